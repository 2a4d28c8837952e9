// Stand-in for Expo's ApplicationLifecycleListener: the members the app's MainApplication calls.
package expo.modules.core.interfaces

interface ApplicationLifecycleListener {
  val config: Any?

  fun onConfigurationChanged()
}
