/*
 * Continuation that finishes the host start. It rethrows a failed task's error; otherwise it runs
 * PeriodicTaskRunner(9), passes the result to the host and returns that result.
 */
package unnamed

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.runtime.ReactHostImpl

/**
 * A step of the React host's tasks. Step 1, the only one the app makes, ends the start: once the
 * instance task is done it logs the end of loading and hands the instance's context to the host.
 * A failed instance task fails the start task with the same error.
 */
class HostTaskStep(private val host: ReactHostImpl, step: Int) {
  fun then(task: PendingTask): Any? {
    // Rethrowing lets continueWith turn the earlier error into the failure of the next task.
    task.error?.let { throw it }
    PeriodicTaskRunner(9).run()
    // The cast needs the result to be a React context; a null or different result throws here, and
    // that also fails the next task.
    host.onStarted(task.result as ReactApplicationContext)
    return task.result
  }
}
