/*
 * Builds the delivery channel in two steps: create it at high importance, then set its description
 * and lock-screen visibility.
 */
package unnamed

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager

/** Makes the `delivery_updates` notification channel (API 26+). */
object ChannelFactory {
  /** The platform channel needs nothing set up before it is made. */
  fun prepareChannel() {}

  /**
   * At high importance, notifications on this channel can make sound and peek onto the screen.
   */
  fun createDeliveryChannel() =
    NotificationChannel("delivery_updates", "Delivery updates", NotificationManager.IMPORTANCE_HIGH)

  fun configureChannel(channel: NotificationChannel) {
    channel.description = "Updates about your deliveries"
    // With private visibility, a secure lock screen shows that a notification exists but hides its
    // content.
    channel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
  }
}
