/*
 * Turns incoming push messages into notifications, but only while the device is still bound to the
 * message's app_scope and binding_id. onMessageReceived checks the binding and records the receipt
 * time. On API 26 and later it sets up the channel, builds a launch intent limited to allowed
 * paths, masks amounts when the preference asks for it, and posts under PushRegistrationStore.LOCK
 * after checking the binding again. The lock-screen version always has its amounts masked.
 * onNewToken stores the new token before calling syncUnbind.
 */
package net.sysatec.captain.installer

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import unnamed.AmountMasker
import unnamed.BigTextStyleCompat
import unnamed.ChannelFactory
import unnamed.NotificationBuilder
import unnamed.NotifierCompat
import unnamed.PushRegistrationStore
import unnamed.truncate

/**
 * Shows Captain push messages as notifications.
 */
class CaptainPushService : FirebaseMessagingService() {
  override fun onMessageReceived(message: RemoteMessage) {
    val data = message.data
    val helper = PushRegistrationStore(this)
    // The same check runs again under the lock just before posting, so a binding removed in
    // between still stops the notification.
    if (!helper.isBoundToCaptain(data["app_scope"], data["binding_id"])) return

    // The receipt time is written before the enabled check, so a message counts as received even
    // when it is never shown.
    helper.prefs.edit().putLong("last_received_at", System.currentTimeMillis()).apply()

    val manager = getSystemService(NotificationManager::class.java)

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
      ChannelFactory.prepareChannel()
      val channel = ChannelFactory.createDeliveryChannel()
      ChannelFactory.configureChannel(channel)
      manager.createNotificationChannel(channel)
    }

    // If the user has turned off notifications for the app, nothing is posted.
    if (!NotifierCompat(this).manager.areNotificationsEnabled()) return

    val base = Uri.parse("https://web-console.example")
    val requested = Uri.parse(data["url"].orEmpty())
    val allowed = listOf("/captain", "/captain.html")
    // Only a relative url whose path is exactly one of the allowed paths keeps its path and query.
    // For example, "/captain?order=5" keeps order=5, while an absolute url, any other path or a
    // missing url opens /captain with no query.
    val target = if (requested.isRelative && allowed.contains(requested.path))
      base.buildUpon().path(requested.path).encodedQuery(requested.encodedQuery).build()
    else
      base.buildUpon().path("/captain").build()

    val launch = packageManager.getLaunchIntentForPackage(packageName) ?: return
    launch.action = Intent.ACTION_VIEW
    launch.data = target
    launch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP)

    // Source order is a non-blank tag, then the two message-id keys, then the current nanotime.
    // The hash is both the request code and the notification id, so a repeated tag replaces the
    // earlier notification and, through FLAG_UPDATE_CURRENT, its intent.
    val identity = (data["tag"]?.takeIf { it.isNotBlank() }
      ?: message.x.getString("google.message_id")
      ?: message.x.getString("message_id")
      ?: System.nanoTime().toString()).hashCode()
    val pending = PendingIntent.getActivity(
      this,
      identity,
      launch,
      PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
    )

    // getIdentifier returns 0 when the drawable is missing, and the app icon is used instead.
    val iconId = resources.getIdentifier("notification_icon", "drawable", packageName)
    val smallIcon = if (iconId != 0) iconId else applicationInfo.icon
    val rawTitle = data["title"].orEmpty().truncate(200)
    val rawBody = data["body"].orEmpty().truncate(4000)
    // With no stored value, amounts are hidden.
    val hideAmounts = getSharedPreferences("native-push-v1", Context.MODE_PRIVATE)
      .getBoolean("hide_amounts", true)
    val title = if (hideAmounts) AmountMasker.mask(rawTitle) else rawTitle
    val body = if (hideAmounts) AmountMasker.mask(rawBody) else rawBody

    val placeholderBuilder = NotificationBuilder(this, "delivery_updates")
    placeholderBuilder.notification.icon = smallIcon
    // The placeholder masks amounts whatever the preference says, because with VISIBILITY_PRIVATE
    // it is the version shown on a secure lock screen.
    placeholderBuilder.contentTitle = NotificationBuilder.toDisplayText(AmountMasker.mask(rawTitle))
    placeholderBuilder.contentText = NotificationBuilder.toDisplayText(AmountMasker.mask(rawBody))
    val placeholder = placeholderBuilder.build()

    val builder = NotificationBuilder(this, "delivery_updates")
    builder.notification.icon = smallIcon
    builder.contentTitle = NotificationBuilder.toDisplayText(title)
    builder.contentText = NotificationBuilder.toDisplayText(body)
    val style = BigTextStyleCompat(0)
    style.bigText = NotificationBuilder.toDisplayText(body)
    builder.setStyle(style)
    builder.contentIntent = pending
    builder.setFlag(Notification.FLAG_AUTO_CANCEL, true)
    builder.priority = Notification.PRIORITY_HIGH
    builder.visibility = Notification.VISIBILITY_PRIVATE
    builder.publicVersion = placeholder

    val scope = data["app_scope"]
    val bindingId = data["binding_id"]
    // The check and the post happen under one lock, so they cannot interleave with other code that
    // holds PushRegistrationStore.LOCK.
    synchronized(PushRegistrationStore.LOCK) {
      if (helper.isBoundToCaptain(scope, bindingId)) {
        try {
          NotifierCompat(this).notify(null, identity, builder.build())
        } catch (e: SecurityException) {
          // Without permission to post, the notification is dropped.
        }
      }
    }
  }

  override fun onNewToken(token: String) {
    val helper = PushRegistrationStore(this)
    // commit writes synchronously, so the token is stored before syncUnbind runs.
    helper.prefs.edit().putString("token", token).commit()
    helper.syncUnbind()
  }

  companion object {
    /**
     * Matches a number with a currency marker before or after it (Arabic forms, SYP, $ or USD), or
     * a number with grouped thousands, using ASCII or Arabic-Indic digits. For example, "1,250
     * SYP" and "USD 40" both match.
     */
    val AMOUNT_PATTERN = Regex(
      "[0-9٠-٩][0-9٠-٩,٬.،]*\\s*(?:ل\\.?\\s?س\\.?|ليرة|SYP|\\$|USD)|" +
        "(?:ل\\.?\\s?س\\.?|ليرة|SYP|\\$|USD)\\s*[0-9٠-٩][0-9٠-٩,٬.،]*|" +
        "[0-9٠-٩]{1,3}(?:[,٬][0-9٠-٩]{3})+(?:[.،][0-9٠-٩]+)?"
    )

  }
}
