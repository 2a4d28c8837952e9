/*
 * Launches MainActivity under ProviderFirstRunner, so the diagnostics content provider starts
 * before the application, as on a device. The first test resets AppStartup.contentAppeared and
 * uses the pre-draw listener on the content view to watch the splash hold back drawing until the
 * React host reports content. It then checks the startup side effects, that exactly one host was
 * created and that its root view fills the content. The second test covers back handling: with the
 * OnBackInvokedCallback dispatcher the top callback finishes the activity, and on API 30
 * onBackPressed moves the task to the back instead.
 */
package net.sysatec.delivery.captain

import android.os.Build
import android.os.Looper
import android.view.ViewGroup
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsCxxInterop
import com.facebook.react.runtime.ReactHostImpl
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.react.views.view.isEdgeToEdgeFeatureFlagOn
import com.facebook.soloader.SoLoader
import net.sysatec.diagnostics.DiagnosticsProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowApplication
import org.robolectric.util.ReflectionHelpers
import unnamed.AppStartup
import unnamed.ApplicationListeners
import unnamed.DefaultFeatureFlags
import unnamed.FeatureFlags
import unnamed.FeatureFlagsMode
import unnamed.FeatureGate

@RunWith(ProviderFirstRunner::class)
class MainActivityTest {
  @Test
  fun launchKeepsSplashUntilHostContentAppears() {
    // Reset because the flag is shared process-wide and a previous launch may have set it.
    AppStartup.contentAppeared = false
    // Read before the activity is built, so the final check can demand exactly one more than this
    // value.
    val hostsBefore = ReactHostImpl.y.get()
    val controller = Robolectric.buildActivity(MainActivity::class.java).create()
    val activity = controller.get()
    val content = activity.requireViewById<ViewGroup>(android.R.id.content)
    // Drawing is cancelled while the host has not reported content.
    assertTrue(content.viewTreeObserver.dispatchOnPreDraw())

    // Driving the lifecycle to visible and idling the main looper lets the host start and report
    // its first content.
    controller.start().resume().visible()
    shadowOf(Looper.getMainLooper()).idle()
    val app = activity.application as MainApplication
    // dispatchOnPreDraw returns true while the draw is cancelled, so its negation is true once the
    // splash lets drawing through.
    val released = !content.viewTreeObserver.dispatchOnPreDraw()
    // The provider is looked up by its manifest authority; use closes the client once the local
    // instance has been read.
    val provider = activity.contentResolver.acquireContentProviderClient("net.sysatec.delivery.captain.diagnostics")!!
        .use { it.localContentProvider }
    // Printed for the test log only; the assertions below carry the checks.
    println("Started: diagnostics provider ${provider?.javaClass?.simpleName}, " +
        "${activity.javaClass.simpleName} resumed ${activity.isResumed}, content view " +
        "${content.getChildAt(0).javaClass.name}, content appeared ${AppStartup.contentAppeared}, " +
        "splash released $released")

    assertTrue(provider is DiagnosticsProvider && FeatureFlags.mode == FeatureFlagsMode.STABLE)
    assertTrue(SoLoader.a && SoLoader.o === OpenSourceMergedSoMapping)
    assertTrue(ReactNativeFeatureFlagsCxxInterop.provider is DefaultFeatureFlags && FeatureGate.initialized)
    assertTrue(isEdgeToEdgeFeatureFlagOn && ApplicationListeners.cached != null)
    assertTrue(activity.isResumed && AppStartup.contentAppeared && released)
    // The host's root view must be the first child of android.R.id.content.
    assertSame(app.reactHost.host.rootView, content.getChildAt(0))
    assertEquals(hostsBefore + 1, ReactHostImpl.y.get())
  }

  @Test
  fun backFinishesOrMovesTaskToBackOnApi30() {
    // Turns on the OnBackInvokedCallback path, so back reaches the dispatcher's callback instead
    // of onBackPressed.
    ShadowApplication.setEnableOnBackInvokedCallback(true)
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // The platform back callback (BackCallbackAdapter) takes the default back: the activity finishes.
    activity.window.decorView.viewRootImpl.onBackInvokedDispatcher.topCallback.onBackInvoked()
    assertTrue(activity.isFinishing)

    val old = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    // SDK_INT is patched to 30 only around onBackPressed; the finally block sets it again even if
    // the call throws.
    ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 30)
    try {
      old.onBackPressed()
    } finally {
      ReflectionHelpers.setStaticField(Build.VERSION::class.java, "SDK_INT", 35)
    }
    // On API 30, back moves the task to the back and leaves the activity alive.
    assertTrue(shadowOf(old).isTaskMovedToBack && !old.isFinishing)
  }
}
