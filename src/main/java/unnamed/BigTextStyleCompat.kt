/*
 * Holds only the expanded text, which NotificationBuilder.build copies into a platform
 * BigTextStyle.
 */
package unnamed

/** Expanded text of a notification; [kind] 0 is big text, the one kind the app uses. */
class BigTextStyleCompat(kind: Int) {
  var bigText: CharSequence? = null
}
