/*
 * A shared map from key to entry. Each entry holds its store time and a release callback that is
 * called when the entry expires.
 */
package unnamed

import java.util.Date
import java.util.concurrent.ConcurrentHashMap

/** Resources kept by key; PeriodicTaskRunner(2) releases and removes those stored over 10 s ago. */
object ExpiringRegistry {
  /**
   * A concurrent map, so a sweep can remove entries while others are being added without a
   * ConcurrentModificationException.
   */
  @JvmField val entries = ConcurrentHashMap<Any, RegistryEntry>()
}

/** A registry entry: when it was stored, and the resource released when it expires. */
class RegistryEntry(@JvmField val timestamp: Date, @JvmField val resource: Resource) {
  /** Something that holds a resource until released. */
  fun interface Resource {
    fun release()
  }
}
