/*
 * Exercises CaptainInstallerModule through its own definition, calling functions by name as
 * JavaScript would, with a Robolectric application behind the React and Expo contexts. Async
 * results land in Outcome, which is read straight after the call. Each call here must therefore
 * settle at once, unless the test first idles the main looper, as legacyState needs. The tests
 * cover the launcher icon switch, how the notification privacy setting changes what
 * CaptainPushService posts, the push binding lifecycle with its generation check, and the error
 * messages of APK verification. All push state lives in the native-push-v1 preferences shared with
 * the push service.
 */
package unnamed

import android.app.Notification
import android.app.NotificationManager
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import com.facebook.react.bridge.ReactApplicationContext
import expo.modules.kotlin.AppContext
import com.google.firebase.messaging.RemoteMessage
import expo.modules.kotlin.Promise
import java.io.File
import net.sysatec.captain.installer.CaptainPushService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CaptainInstallerModuleTest {
  private val app = RuntimeEnvironment.getApplication()
  private val react = ReactApplicationContext(app)
  private val module = CaptainInstallerModule().apply { appContext = AppContext(react) }
  private val js = module.definition()
  private val prefs = app.getSharedPreferences("native-push-v1", 0)
  /**
   * A 64-character secret is accepted; the refusal test uses 63.
   */
  private val secret = "s".repeat(64)

  /** The settled outcome of one async call, as JS would see it. */
  private class Outcome : Promise {
    // value and error stay null until the call settles; settled tells a resolve with null apart
    // from no answer at all.
    var value: Any? = null
    var error: String? = null
    var settled = false

    override fun resolve(value: Any?) {
      this.value = value
      settled = true
    }

    // Only the message is kept, since the tests compare messages; the code and cause are dropped.
    override fun reject(code: String, message: String?, cause: Throwable?) {
      error = message
      settled = true
    }
  }

  private fun call(name: String, vararg args: Any?) = Outcome().also { js.callAsync(name, it, *args) }

  /**
   * Reads one key from the map pushState resolves with, relying on pushState settling at once.
   */
  private fun state(key: String) = (call("pushState").value as Map<*, *>)[key]

  /**
   * queryIntentActivities lists only enabled components, so the result names the launcher entry
   * currently in effect.
   */
  private fun launcher() = app.packageManager
    .queryIntentActivities(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName), 0)
    .map { it.activityInfo.name.substringAfterLast('.') }

  @Test
  fun switchesLauncherIcon() {
    val icons = listOf("default", "dark")
    assertEquals(listOf("MainActivityDefault"), launcher())
    // Before any switch the current icon is default, matching MainActivityDefault.
    assertEquals("default", js.call("currentIcon", icons))
    // applyIcon returns true, and the launcher entry moves from MainActivityDefault to
    // MainActivityDark.
    assertEquals(true, js.call("applyIcon", "dark", icons))
    assertEquals("dark", js.call("currentIcon", icons))
    assertEquals(listOf("MainActivityDark"), launcher())
  }

  @Test
  fun sharedPreviewShowsAmountsAndPrivateOneMasksThem() {
    prefs.edit().putString("binding_id", "b1").commit()
    val service = Robolectric.setupService(CaptainPushService::class.java)
    val manager = shadowOf(app.getSystemService(NotificationManager::class.java))
    fun push(): Notification {
      service.onMessageReceived(RemoteMessage(Bundle().apply {
        putString("app_scope", "captain")
        putString("binding_id", "b1")
        putString("title", "Paid 1,500 SYP")
        // A fixed tag makes the second push replace the first, so single() still finds exactly one
        // notification.
        putString("tag", "t1")
      }))
      return manager.allNotifications.single()
    }
    fun Notification.title() = extras.getCharSequence(Notification.EXTRA_TITLE).toString()

    // With privacy set to true the title keeps its amount; set to false, both the notification and
    // its public version show the masked title.
    assertEquals(true, call("setNotificationPrivacy", true).value)
    assertEquals("Paid 1,500 SYP", push().title())
    assertEquals(true, call("setNotificationPrivacy", false).value)
    val masked = push()
    assertEquals("Paid •••", masked.title())
    assertEquals("Paid •••", masked.publicVersion.title())
  }

  @Test
  fun bindsReadsBackAndUnbinds() {
    // The last argument, 0.0, is the generation the binding is saved for; it matches a fresh
    // store, so the save succeeds.
    assertEquals(true, call("savePushBinding", "inst", secret, "tok", "acct", "bind", 0.0).value)
    assertEquals("bind", (call("flushPush").value as Map<*, *>)["binding_id"])
    assertEquals(true, state("bound"))

    val manager = app.getSystemService(NotificationManager::class.java)!!
    // A notification is posted on delivery_updates first, so the unbind can be seen clearing it.
    manager.notify(1, Notification.Builder(app, "delivery_updates").setSmallIcon(1).build())
    val events = mutableListOf<String>()
    react.deviceEventListeners += { name, _ -> events += name }
    // Unbinding removes posted notifications, emits exactly one sync event, moves the generation
    // from 0 to 1 and marks an unbind as pending.
    assertEquals(true, call("clearPushBinding").value)
    assertTrue(shadowOf(manager).allNotifications.isEmpty())
    assertEquals(listOf(PushRegistrationStore.SYNC_EVENT), events)
    assertEquals(false, state("bound"))
    assertEquals(1L, state("generation"))
    assertEquals(true, state("pending_unbind"))
  }

  @Test
  fun bindIsRefusedForBadSecretOrMovedGenerationAndLegacyStateSettles() {
    // This is the text Kotlin's require gives when no message is passed, so the 63-character
    // secret fails a bare requirement.
    assertEquals("Failed requirement.", call("savePushBinding", "inst", "s".repeat(63), "tok", "acct", "bind", 0.0).error)
    // Clearing moves the generation to 1, so the next save made for generation 0.0 is stale.
    call("clearPushBinding")
    val stale = call("savePushBinding", "inst", secret, "tok", "acct", "bind", 0.0)
    // The stale save must settle with an error rather than stay pending.
    assertTrue(stale.settled && stale.error != null)
    assertEquals(false, state("bound"))

    val legacy = call("legacyState")
    // legacyState settles only after queued main-thread work runs.
    shadowOf(Looper.getMainLooper()).idle()
    assertEquals(false, (legacy.value as Map<*, *>)["bound"])
  }

  @Test
  fun verifyApkRejectsWithItsMessages() {
    assertEquals("Path is required", call("verifyApk", "", "ab", 1.0, app.packageName).error)
    val junk = File(app.cacheDir, "update.apk").apply { writeText("not an apk") }
    // A file under cacheDir gets as far as parsing and fails there.
    assertEquals("Cannot parse APK", call("verifyApk", junk.path, "ab", 1.0, app.packageName).error)

    val outside = File(app.filesDir, "update.apk").apply { writeText("not an apk") }
    // The same content under filesDir is refused with an IllegalStateException carrying the
    // message asserted below, rather than the parse error.
    val refused = assertThrows(IllegalStateException::class.java) {
      NativePushCommandHandler(module, 2).invoke(arrayOf<Any?>("file://" + outside.path, app.packageName, 2.0, "1.0"))
    }
    assertEquals("\u0645\u0644\u0641 \u0627\u0644\u062a\u062d\u062f\u064a\u062b \u062e\u0627\u0631\u062c \u0645\u062c\u0644\u062f \u0627\u0644\u062a\u0637\u0628\u064a\u0642", refused.message)
  }
}
