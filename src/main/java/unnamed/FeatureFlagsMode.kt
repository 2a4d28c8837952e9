/*
 * Declared in the order stable, canary, experimental, which gives them ordinals 0 to 2.
 */
package unnamed

/** The React Native release level whose feature flags the app runs with. */
enum class FeatureFlagsMode {
  STABLE,
  CANARY,
  EXPERIMENTAL,
}
