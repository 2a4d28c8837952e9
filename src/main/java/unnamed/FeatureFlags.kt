/*
 * Reads each flag from the provider held by the C++ interop. When none is set, it falls back to
 * the stable defaults.
 */
package unnamed

import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsCxxInterop

/** The app's feature flags: the mode chosen at start, and flags read from the overriding provider. */
object FeatureFlags {
  /**
   * Only stored here. The flag answers come from the provider, not from this mode.
   */
  var mode: FeatureFlagsMode = FeatureFlagsMode.STABLE

  fun useNestedScrollViewAndroid(): Boolean = provider().useNestedScrollViewAndroid()

  fun enablePreparedTextLayout(): Boolean = provider().enablePreparedTextLayout()

  /**
   * When no provider is installed, each call makes a new default provider, so both flags read
   * false.
   */
  private fun provider() = ReactNativeFeatureFlagsCxxInterop.provider ?: DefaultFeatureFlags(0)
}
