/*
 * Wraps the engine's ReactHostImpl for the application. start runs the start task, and
 * createRootView gives the view that an activity shows.
 */
package unnamed

import android.content.Context
import android.view.View
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.runtime.ReactHostImpl

/** The app's React host: starts the engine's host and hands out its root view and context. */
class AppReactHost(context: Context) {
  val host = ReactHostImpl(context)

  /** The running React context; null until the host has started. */
  val currentReactContext: ReactApplicationContext?
    get() = host.currentReactContext

  /**
   * The cast needs the callable's result to be a PendingTask; any other result type throws
   * ClassCastException here.
   */
  fun start(): PendingTask = StartTaskCallable(host, 0).call() as PendingTask

  fun createRootView(activity: Context): View = host.createRootView(activity)
}
