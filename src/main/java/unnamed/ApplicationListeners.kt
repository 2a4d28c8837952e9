/*
 * Holds the cache slot for lifecycle listeners. Null means the list is not built yet, and volatile
 * makes a stored list visible to every thread.
 */
package unnamed

import expo.modules.core.interfaces.ApplicationLifecycleListener

/** The application lifecycle listeners, built once from the packages and cached. */
object ApplicationListeners {
  @Volatile var cached: List<ApplicationLifecycleListener>? = null
}
