/*
 * Switches the activity from the splash theme to the app theme and can hold back drawing of the
 * content view. setKeepCondition adds a pre-draw listener to android.R.id.content that cancels
 * drawing while the condition holds, then removes itself.
 */
package unnamed

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver
import net.sysatec.delivery.captain.R

/**
 * The launch activity's splash screen: attach() leaves the splash theme for the app theme; the
 * content is not drawn while the keep condition holds.
 */
open class SplashScreenHandler(val activity: Activity) {
  open fun attach() {
    // Subclasses call super first, so the theme switch always happens.
    activity.setTheme(R.style.AppTheme)
  }

  fun setKeepCondition(condition: KeepCondition) {
    // requireViewById throws if the content view is not found, so this needs the activity's window
    // to be set up.
    val content = activity.requireViewById<View>(android.R.id.content)
    content.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
      override fun onPreDraw(): Boolean {
        // Checked on every pass, so the content draws on the first frame after the condition turns
        // false.
        if (condition.shouldKeepOnScreen()) {
          return false
        }
        content.viewTreeObserver.removeOnPreDrawListener(this)
        return true
      }
    })
  }
}
