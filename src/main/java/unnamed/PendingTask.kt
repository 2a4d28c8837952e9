/*
 * Minimal task with continuations. complete records the outcome and runs the steps queued so far.
 * continueWith queues a step, or runs it at once if the task is already done, and returns a new
 * task that completes with the step's result or error. Chaining steps this way passes a failure
 * from task to task.
 */
package unnamed

import java.util.concurrent.Executor

/**
 * A task of the React host: done once it holds a result or an error. continueWith runs a step on
 * the executor after this task is done and gives the task of the step's outcome.
 */
class PendingTask {
  var isDone = false
    private set
  var result: Any? = null
    private set
  var error: Exception? = null
    private set
  private val continuations = ArrayList<Runnable>()

  /**
   * The outcome is set under the lock, and the queued steps run after the lock is released, so no
   * step runs while holding this task's lock.
   */
  fun complete(result: Any?, error: Exception?) {
    val pending: List<Runnable>
    synchronized(this) {
      this.result = result
      this.error = error
      isDone = true
      // Copied before clearing, so the steps can run outside the synchronized block.
      pending = ArrayList(continuations)
      continuations.clear()
    }
    pending.forEach { it.run() }
  }

  fun continueWith(step: HostTaskStep, executor: Executor): PendingTask {
    val next = PendingTask()
    val run = Runnable {
      // The step is submitted to the executor rather than called in place.
      executor.execute {
        try {
          next.complete(step.then(this), null)
        } catch (e: Exception) {
          // A thrown exception, including an error the step rethrew from this task, becomes the
          // next task's error.
          next.complete(null, e)
        }
      }
    }
    synchronized(this) {
      // Checked under the same lock as complete, so every step is either queued before completion
      // or run after it.
      if (!isDone) {
        continuations.add(run)
        return next
      }
    }
    // Already done, so the step is submitted now.
    run.run()
    return next
  }
}
