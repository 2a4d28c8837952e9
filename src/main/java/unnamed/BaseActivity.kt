/*
 * Every activity built on this base shows the React root view as its content and sends both back
 * paths to one method it can override. onCreate takes the host from the application, starts it and
 * then sets its root view. On API 34+ a platform back callback is registered as well, and the
 * onBackPressed override covers lower levels. Both paths end in onBackPressedCompat.
 */
package unnamed

import android.app.Activity
import android.os.Build
import android.os.Bundle
import android.window.OnBackInvokedDispatcher
import net.sysatec.delivery.captain.MainApplication

/**
 * The app's activity base: starts the application's React host and shows its root view. Back
 * (onBackPressed, and on API 34+ the platform back callback) goes to onBackPressedCompat.
 */
open class BaseActivity : Activity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    // Throws ClassCastException if the running application is not a MainApplication.
    val host = (application as MainApplication).reactHost
    // Started before the root view is created, so the view is made from a host whose start has
    // already begun.
    host.start()
    setContentView(host.createRootView(this))
    // The adapter is an OnBackAnimationCallback, which exists from API 34.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      onBackInvokedDispatcher.registerOnBackInvokedCallback(
          OnBackInvokedDispatcher.PRIORITY_DEFAULT,
          BackCallbackAdapter(BackDispatcher(), object : BackHandler {
            override fun onStarted(event: BackEventData) {}

            override fun onProgressed(event: BackEventData) {}

            override fun onCancelled() {}

            override fun onInvoked() {
              // A subclass that overrides onBackPressedCompat changes both back paths at once.
              onBackPressedCompat()
            }
          }))
    }
  }

  @Deprecated("Back goes to onBackPressedCompat")
  override fun onBackPressed() {
    onBackPressedCompat()
  }

  /** The platform's default back. */
  open fun onBackPressedCompat() {
    // Calls the platform's own onBackPressed, which by default finishes the activity.
    @Suppress("DEPRECATION")
    super.onBackPressed()
  }
}
