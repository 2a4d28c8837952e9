/*
 * Drives CaptainPushService under Robolectric and checks what reaches the notification manager and
 * the native-push-v1 preferences. Each test starts with binding b1 stored. The message helper
 * builds a captain-scoped push for b1, and extra pairs can override its fields, so a test only
 * spells out what differs. A message must match both scope and binding before anything is posted
 * or stamped. Posted text has its amounts masked, links are forced onto the console host, and tags
 * decide which notification a new one replaces. Token refresh must store the token before the sync
 * event reaches JavaScript.
 */
package net.sysatec.captain.installer

import android.app.Notification
import android.app.NotificationManager
import android.os.Bundle
import android.os.Looper
import com.google.firebase.messaging.RemoteMessage
import net.sysatec.delivery.captain.MainApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CaptainPushServiceTest {
  private val app = RuntimeEnvironment.getApplication()
  private val prefs = app.getSharedPreferences("native-push-v1", 0)
  private val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
  private lateinit var service: CaptainPushService

  @Before
  fun bind() {
    // Committed before setupService, so the binding is in place when the service is created;
    // message() uses the same b1.
    prefs.edit().putString("binding_id", "b1").commit()
    service = Robolectric.setupService(CaptainPushService::class.java)
  }

  private fun message(vararg extra: Pair<String, String>) = RemoteMessage(Bundle().apply {
    putString("app_scope", "captain")
    putString("binding_id", "b1")
    putString("title", "Paid 1,500 SYP")
    putString("body", "Total \$20 + USD 7 + ٢٥٠ ل.س")
    putString("google.message_id", "m1")
    // Extras are applied last, so a pair with an existing key overwrites the default, e.g.
    // app_scope to courier.
    for ((key, value) in extra) putString(key, value)
  })

  private fun Notification.text(key: String) = extras.getCharSequence(key).toString()

  @Test
  fun boundMessagePostsMaskedNotification() {
    service.onMessageReceived(message())

    // single() also fails the test if one message produced more than one notification.
    val posted = manager.allNotifications.single()
    assertEquals("delivery_updates", posted.channelId)
    // Each amount in the title and in all three parts of the body becomes the same ••• marker,
    // while the surrounding words stay.
    assertEquals("Paid •••", posted.text(Notification.EXTRA_TITLE))
    assertEquals("Total ••• + ••• + •••", posted.text(Notification.EXTRA_TEXT))
    // A positive stamp shows that the receipt time is recorded for an accepted message; the drop
    // test checks that the key stays absent otherwise.
    assertTrue(prefs.getLong("last_received_at", 0) > 0)
  }

  @Test
  fun newTokenIsStoredBeforeTheSync() {
    val host = (app as MainApplication).reactHost
    // Starting the host queues work on the main looper; idling it lets currentReactContext exist
    // before a listener is attached.
    host.start()
    shadowOf(Looper.getMainLooper()).idle()
    var tokenAtSync: String? = null
    // The listener reads the stored token at the moment the event fires, so it sees tok-2 only if
    // onNewToken writes before it emits.
    host.currentReactContext!!.deviceEventListeners += { _, _ -> tokenAtSync = prefs.getString("token", null) }

    service.onNewToken("tok-2")

    assertEquals("tok-2", tokenAtSync)
  }

  @Test
  fun otherScopeOrBindingIsDropped() {
    service.onMessageReceived(message("app_scope" to "courier"))
    service.onMessageReceived(message("binding_id" to "b2"))
    assertTrue(manager.allNotifications.isEmpty())
    // Neither dropped message may leave a last_received_at key behind.
    assertFalse(prefs.contains("last_received_at"))
  }

  @Test
  fun linksStayOnTheConsoleAndTagsReplace() {
    fun link(url: String): String {
      service.onMessageReceived(message("url" to url, "tag" to url))
      // The lookup uses a null tag and id url.hashCode(); because url and tag are the same string
      // here, it finds what link just posted.
      val posted = manager.getNotification(null, url.hashCode())
      return shadowOf(posted.contentIntent).savedIntent.data.toString()
    }
    // A foreign host and a bare path both fall back to the console's /captain page, while a path
    // to captain.html keeps its query on the console host.
    assertEquals("https://web-console.example/captain", link("https://evil.example/captain"))
    assertEquals("https://web-console.example/captain", link("/settings"))
    assertEquals("https://web-console.example/captain.html?x=1", link("/captain.html?x=1"))

    service.onMessageReceived(message("tag" to "/settings"))
    // Three links posted three notifications; sending tag /settings again replaces the one with
    // that tag, so the count stays 3.
    assertEquals(3, manager.allNotifications.size)

    manager.setNotificationsEnabled(false)
    // With notifications disabled, a new tag posts nothing.
    service.onMessageReceived(message("tag" to "new"))
    assertEquals(3, manager.allNotifications.size)
  }
}
