/*
 * Pre-draw listener that cancels each frame of its view until AppStartup reports content, then
 * unregisters itself and lets drawing go ahead.
 */
package unnamed

import android.view.View
import android.view.ViewTreeObserver

/**
 * Holds the view's drawing until the React host's content appeared, then removes itself. Type 2,
 * the only one the app makes, waits for AppStartup.
 */
class PreDrawCallback(type: Int, private val view: View) : ViewTreeObserver.OnPreDrawListener {
  override fun onPreDraw(): Boolean {
    // Returning false cancels this draw pass; the check runs again on the next pass.
    if (!AppStartup.contentAppeared) {
      return false
    }
    // Removed once content is shown, because AppStartup never clears the flag.
    view.viewTreeObserver.removeOnPreDrawListener(this)
    return true
  }
}
