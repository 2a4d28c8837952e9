/*
 * Function object that ReactHostLazy calls to build the host. Each call makes a new AppReactHost,
 * so the caching is done by ReactHostLazy.
 */
package unnamed

import android.app.Application

/** Makes the app's React host for the application (type 0, the only one the app uses). */
class ReactHostFactory(type: Int, private val application: Application) : () -> AppReactHost {
  override fun invoke(): AppReactHost = AppReactHost(application)
}
