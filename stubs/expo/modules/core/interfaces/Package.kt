// Stand-in for Expo's Package (expo.modules.core.interfaces): a package found on the class path
// that gives application lifecycle listeners.
package expo.modules.core.interfaces

import android.app.Application

interface Package {
  fun createApplicationLifecycleListeners(application: Application): List<ApplicationLifecycleListener>
}
