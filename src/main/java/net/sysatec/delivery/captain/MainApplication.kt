/*
 * Application startup: picks the feature flag mode, loads native libraries, applies the matching
 * flag provider and edge-to-edge flag, then loads lifecycle listeners. Listeners come from the
 * service loader on first use and are cached in ApplicationListeners.cached, shared by onCreate
 * and onConfigurationChanged.
 */
package net.sysatec.delivery.captain

import android.app.Application
import android.content.res.Configuration
import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsCxxInterop
import com.facebook.react.soloader.OpenSourceMergedSoMapping
import com.facebook.react.views.view.setEdgeToEdgeFeatureFlagOn
import com.facebook.soloader.SoLoader
import java.io.IOException
import unnamed.AppReactHost
import unnamed.ApplicationListeners
import unnamed.DefaultFeatureFlags
import unnamed.ErrorLogger
import unnamed.EspressoUtil
import unnamed.FeatureFlags
import unnamed.FeatureFlagsMode
import unnamed.FeatureFlagsProvider
import unnamed.FeatureGate
import unnamed.ListenerRegistry
import unnamed.ProviderHooks
import unnamed.ReactHostFactory
import unnamed.ReactHostLazy
import unnamed.ServiceLoaderUtil

class MainApplication : Application() {
  /**
   * The React host is created on first access, not during onCreate.
   */
  val reactHost: AppReactHost by ReactHostLazy(
      ReactHostFactory(0, this))

  override fun onCreate() {
    super.onCreate()
    // "stable" always parses, and the catch falls back to the same STABLE mode.
    FeatureFlags.mode = try {
      FeatureFlagsMode.valueOf("stable".uppercase())
    } catch (e: IllegalArgumentException) {
      FeatureFlagsMode.STABLE
    }
    // The merged library mapping is set under the SoLoader class lock before init. On IOException
    // the error is reported and all later setup, flags and listeners included, is skipped.
    try {
      val mapping = OpenSourceMergedSoMapping
      SoLoader.a
      synchronized(SoLoader::class.java) {
        SoLoader.o = mapping
      }
      SoLoader.init(this, DEFAULT_INTEROP_FLAGS)
    } catch (e: IOException) {
      ErrorLogger
          .report(e)
      return
    }
    // Mode ordinals 0, 1 and 2 each get their own flag provider. Any other ordinal calls
    // ProviderHooks.fail and stops setup.
    when (FeatureFlags.mode.ordinal) {
      0 -> {
        ReactNativeFeatureFlagsCxxInterop.override(DefaultFeatureFlags(0))
      }
      1 -> {
        ReactNativeFeatureFlagsCxxInterop.override(FeatureFlagsProvider(0))
      }
      2 -> {
        ReactNativeFeatureFlagsCxxInterop.override(FeatureFlagsProvider(1))
      }
      else -> {
        ProviderHooks.fail()
        return
      }
    }
    FeatureGate.initialize()
    setEdgeToEdgeFeatureFlagOn()

    var listeners = ApplicationListeners.cached
    if (listeners == null) {
      ListenerRegistry.lazyPackages
      val created = ServiceLoaderUtil.packages().flatMap { it.createApplicationLifecycleListeners(this) }
      ApplicationListeners.cached = created
      listeners = created
    }
    // For each listener, the Espresso class lookup decides its path. When the class is absent,
    // continue skips the install and flush.
    for (listener in listeners) {
      try {
        Class.forName("androidx.test.espresso.Espresso")
      } catch (ignored: ClassNotFoundException) {
        continue
      }
      EspressoUtil.install(listener.config, false)
      EspressoUtil.getInstance().flush()
    }
  }

  override fun onConfigurationChanged(newConfig: Configuration) {
    super.onConfigurationChanged(newConfig)
    var listeners = ApplicationListeners.cached
    if (listeners == null) {
      ListenerRegistry.lazyPackages
      val created = ServiceLoaderUtil.packages().flatMap { it.createApplicationLifecycleListeners(this) }
      ApplicationListeners.cached = created
      listeners = created
    }
    for (listener in listeners) {
      // Configuration changes reach every cached listener, and they are created first if onCreate
      // never filled the cache.
      listener.onConfigurationChanged()
    }
  }

  companion object {
    const val DEFAULT_INTEROP_FLAGS: Int = 0
  }
}
