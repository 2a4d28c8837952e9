// Stand-in for React Native's ReactNativeFeatureFlagsCxxInterop: keeps the provider that overrides
// the engine's feature flags.
package com.facebook.react.internal.featureflags

object ReactNativeFeatureFlagsCxxInterop {
  @Volatile var provider: ReactNativeFeatureFlagsProvider? = null

  @JvmStatic
  fun override(provider: ReactNativeFeatureFlagsProvider) {
    // Kept here, not passed to C++.
    this.provider = provider
  }
}
