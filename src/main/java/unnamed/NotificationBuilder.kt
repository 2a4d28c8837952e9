/*
 * Collects notification fields in properties and applies them all to a platform
 * Notification.Builder in build. From API O the builder is tied to the channel; below that, the
 * deprecated form is used. Flags and the icon are kept on a template Notification, and build
 * merges them into the result.
 */
package unnamed

import android.app.Notification
import android.app.PendingIntent
import android.content.Context
import android.os.Build

/** Builds a notification for a channel over the platform `Notification.Builder`. */
class NotificationBuilder(context: Context, channelId: String) {
  /**
   * Made once per instance, so every build call on the same instance reuses this builder.
   */
  private val builder = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
    Notification.Builder(context, channelId)
  } else {
    @Suppress("DEPRECATION") Notification.Builder(context)
  }

  /** Template whose `icon` and `flags` go into the built notification. */
  val notification = Notification()
  var contentTitle: CharSequence? = null
  var contentText: CharSequence? = null
  var contentIntent: PendingIntent? = null
  var priority = Notification.PRIORITY_DEFAULT
  var visibility = Notification.VISIBILITY_PRIVATE
  var publicVersion: Notification? = null
  private var style: BigTextStyleCompat? = null

  fun setStyle(style: BigTextStyleCompat) {
    this.style = style
  }

  fun setFlag(flag: Int, on: Boolean) {
    // Example: flags 0x10 with setFlag(0x02, true) gives 0x12, and setFlag(0x10, false) then gives
    // 0x02.
    notification.flags = if (on) notification.flags or flag else notification.flags and flag.inv()
  }

  @Suppress("DEPRECATION")
  fun build(): Notification {
    // The template's icon stays 0 unless someone sets notification.icon before build.
    builder.setSmallIcon(notification.icon)
      .setContentTitle(contentTitle)
      .setContentText(contentText)
      .setContentIntent(contentIntent)
      .setPriority(priority)
      .setVisibility(visibility)
      .setPublicVersion(publicVersion)
    // Only the big text is copied from the style.
    style?.let { builder.setStyle(Notification.BigTextStyle().bigText(it.bigText)) }
    // OR keeps the flags the builder set itself and adds the template's flags.
    return builder.build().also { it.flags = it.flags or notification.flags }
  }

  companion object {
    /**
     * 5 * 1024 is 5120 characters. A 6000-character text keeps its first 5120; null or shorter
     * text comes back unchanged.
     */
    private const val MAX_TEXT_LENGTH = 5 * 1024

    /** The text cut to the length a notification shows. */
    @JvmStatic
    fun toDisplayText(text: CharSequence?): CharSequence? =
      if (text != null && text.length > MAX_TEXT_LENGTH) text.subSequence(0, MAX_TEXT_LENGTH) else text
  }
}
