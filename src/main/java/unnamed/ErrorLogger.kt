/*
 * Logs the failure at error level, with its stack trace, under the MainApplication tag, and does
 * not rethrow it.
 */
package unnamed

import android.util.Log

/** Logs errors the app's start cannot recover from. */
object ErrorLogger {
  fun report(e: Throwable) {
    Log.e("MainApplication", "Start failed", e)
  }
}
