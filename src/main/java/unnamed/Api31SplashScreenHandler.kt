/*
 * Adds, on top of the base theme switch, removal of the platform splash view when it is handed
 * over.
 */
package unnamed

import android.app.Activity

/**
 * The splash screen on API 31+, where the platform draws it: besides the theme switch, the
 * platform's splash view is removed when the platform hands it over on exit.
 */
class Api31SplashScreenHandler(activity: Activity) : SplashScreenHandler(activity) {
  override fun attach() {
    super.attach()
    // Calling remove() right away takes the splash view off without playing an exit animation.
    activity.splashScreen.setOnExitAnimationListener { it.remove() }
  }
}
