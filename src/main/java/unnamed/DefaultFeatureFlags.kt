/*
 * Base flag provider that answers false for both flags. FeatureFlagsProvider overrides both to
 * return true.
 */
package unnamed

import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsProvider

/** The stable feature flags: nested scroll and prepared text layout off. */
open class DefaultFeatureFlags(set: Int) : ReactNativeFeatureFlagsProvider {
  override fun useNestedScrollViewAndroid(): Boolean = false

  override fun enablePreparedTextLayout(): Boolean = false
}
