// Stand-in for React Native's ReactApplicationContext (the engine does not run here): a context
// wrapper that hands device events to the listeners the JS side would register.
package com.facebook.react.bridge

import android.content.Context
import android.content.ContextWrapper
import java.util.concurrent.CopyOnWriteArrayList

class ReactApplicationContext(base: Context) : ContextWrapper(base) {
  val deviceEventListeners = CopyOnWriteArrayList<(String, Any?) -> Unit>()

  fun emitDeviceEvent(eventName: String, data: Any?) {
    // Calls local listeners; React Native sends events to JS.
    for (listener in deviceEventListeners) listener(eventName, data)
  }
}
