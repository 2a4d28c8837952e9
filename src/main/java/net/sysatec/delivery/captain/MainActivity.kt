/*
 * Sets up the splash screen, using the Android 12 handler where it is available, and a pre-draw
 * listener before the base activity is created, and sends the app to the background on back press
 * for older versions.
 */
package net.sysatec.delivery.captain

import android.os.Build
import android.os.Bundle
import android.view.View
import com.facebook.react.bridge.ReactMarker
import unnamed.Api31SplashScreenHandler
import unnamed.AppStartup
import unnamed.BaseActivity
import unnamed.KeepCondition
import unnamed.PreDrawCallback
import unnamed.SplashScreenHandler

class MainActivity : BaseActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    // Touches AppStartup before the splash screen handler is set up.
    AppStartup.enabled
    val startup: SplashScreenHandler = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
      Api31SplashScreenHandler(this)
    } else {
      SplashScreenHandler(this)
    }
    startup.attach()
    ReactMarker.addListener(AppStartup
        .markerListener)

    val view = findViewById<View>(android.R.id.content)
    view.viewTreeObserver.addOnPreDrawListener(PreDrawCallback(2, view))

    startup.setKeepCondition(KeepCondition(2))

    // The base class receives null saved state, so the activity does not restore earlier state,
    // and it runs only after the splash screen is wired.
    super.onCreate(null)
  }

  override fun onBackPressedCompat() {
    // On API 30 and below, back press moves the task to the background instead of finishing it.
    // The default handling runs only when the move fails.
    if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
      if (!moveTaskToBack(false)) {
        super.onBackPressedCompat()
      }
    } else {
      super.onBackPressedCompat()
    }
  }
}
