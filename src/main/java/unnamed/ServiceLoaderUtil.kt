/*
 * Delegates to ListenerRegistry, so the first call triggers the one-time ServiceLoader scan.
 */
package unnamed

import expo.modules.core.interfaces.Package

/** Gives the packages found through ServiceLoader. */
object ServiceLoaderUtil {
  fun packages(): List<Package> = ListenerRegistry.lazyPackages.value
}
