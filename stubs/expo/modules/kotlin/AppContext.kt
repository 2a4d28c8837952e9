// Stand-in for Expo modules core's AppContext: the host's context as a module sees it.
package expo.modules.kotlin

import android.content.Context
import com.facebook.react.bridge.ReactApplicationContext

class AppContext(reactContext: ReactApplicationContext?) {
  /** Holder of the React context (the compiled handler reads `b.f()`). */
  @JvmField val b = ReactContextHolder(reactContext)

  val reactContext: Context?
    get() = b.f()
}

class ReactContextHolder(private val context: ReactApplicationContext?) {
  fun f(): ReactApplicationContext? = context
}
