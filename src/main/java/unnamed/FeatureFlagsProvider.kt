/*
 * Turns on both flags that the base turns off, and passes the set number to the base unchanged.
 */
package unnamed

/** The canary (0) and experimental (1) flag overrides: nested scroll and prepared text layout on. */
class FeatureFlagsProvider(set: Int) : DefaultFeatureFlags(set) {
  override fun useNestedScrollViewAndroid(): Boolean = true

  override fun enablePreparedTextLayout(): Boolean = true
}
