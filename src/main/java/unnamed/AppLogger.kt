/*
 * Writes every message at debug level under the caller's tag.
 */
package unnamed

import android.util.Log

/** The app's logger, writing to android.util.Log. */
object AppLogger {
  @JvmStatic fun log(tag: String, message: String) {
    Log.d(tag, message)
  }
}
