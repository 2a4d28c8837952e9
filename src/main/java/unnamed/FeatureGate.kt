/*
 * A one-way volatile flag: only initialize can set it, and nothing here resets it.
 */
package unnamed

/** Marks the React entry point loaded, once the feature flags are set. */
object FeatureGate {
  @Volatile var initialized = false
    private set

  fun initialize() {
    initialized = true
  }
}
