/*
 * Runnable that settles an Expo promise by its type. Type 8 resolves with the push status map read
 * from PushRegistrationStore.
 */
package unnamed

import android.content.Context
import expo.modules.kotlin.Promise

/** Settles a promise where it is posted (the main thread); type 8 gives the legacy push state. */
class DispatchRunnable(private val context: Context, private val type: Int, private val promise: Promise) : Runnable {
  override fun run() {
    when (type) {
      8 -> promise.resolve(PushRegistrationStore(context).loadStatus())
    }
  }
}
