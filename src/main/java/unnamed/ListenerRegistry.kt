/*
 * Loads the Expo packages through ServiceLoader with the Package class's own loader. Kotlin's
 * default lazy does this once, even under concurrent first use.
 */
package unnamed

import expo.modules.core.interfaces.Package
import java.util.ServiceLoader

/** The packages on the class path, found through ServiceLoader once, on first use. */
object ListenerRegistry {
  val lazyPackages: Lazy<List<Package>> = lazy {
    // toList reads every provider at once, so the list stays fixed after the first use.
    ServiceLoader.load(Package::class.java, Package::class.java.classLoader).toList()
  }
}
