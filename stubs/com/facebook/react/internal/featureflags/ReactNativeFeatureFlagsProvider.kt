// Stand-in for React Native's ReactNativeFeatureFlagsProvider: only the flags the app reads.
package com.facebook.react.internal.featureflags

interface ReactNativeFeatureFlagsProvider {
  fun useNestedScrollViewAndroid(): Boolean

  fun enablePreparedTextLayout(): Boolean
}
