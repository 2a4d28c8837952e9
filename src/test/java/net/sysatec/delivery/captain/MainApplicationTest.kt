/*
 * Checks that MainApplication forwards configuration changes to the application lifecycle
 * listeners kept in ApplicationListeners.cached. CountingPackage contributes one CountingListener
 * through the service registration, so after startup the cache holds exactly that listener, and
 * its counter shows how many changes reached it. Clearing the cache then checks that the next
 * change rebuilds and caches the listeners before notifying them.
 */
package net.sysatec.delivery.captain

import android.app.Application
import android.content.res.Configuration
import expo.modules.core.interfaces.ApplicationLifecycleListener
import expo.modules.core.interfaces.Package
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import unnamed.ApplicationListeners

/** A package registered for tests in META-INF/services. */
class CountingPackage : Package {
  override fun createApplicationLifecycleListeners(application: Application) = listOf(CountingListener())
}

class CountingListener : ApplicationLifecycleListener {
  override val config: Any? = null
  var changes = 0

  override fun onConfigurationChanged() {
    changes++
  }
}

@RunWith(RobolectricTestRunner::class)
class MainApplicationTest {
  @Test
  fun configurationChangeReachesCachedListeners() {
    val app = RuntimeEnvironment.getApplication() as MainApplication
    val listener = ApplicationListeners.cached!!.single() as CountingListener
    val before = listener.changes
    app.onConfigurationChanged(Configuration())
    assertEquals(before + 1, listener.changes)

    // With nothing cached, the change builds the listeners, caches them and reaches them.
    ApplicationListeners.cached = null
    app.onConfigurationChanged(Configuration())
    assertEquals(1, (ApplicationListeners.cached!!.single() as CountingListener).changes)
  }
}
