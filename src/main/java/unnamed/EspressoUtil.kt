/*
 * Queues listener configurations and logs each one on flush. The list is guarded by its own
 * monitor, so install and flush can run on different threads.
 */
package unnamed

import android.util.Log

/** Hands listener configurations to Espresso; only reached when Espresso is on the class path. */
class EspressoUtil private constructor() {
  private val configs = ArrayList<Any?>()

  fun flush() {
    synchronized(configs) {
      configs.forEach { Log.d("EspressoUtil", "installed $it") }
      // Cleared inside the same lock, so a config added during a flush waits for the next flush
      // instead of being dropped.
      configs.clear()
    }
  }

  companion object {
    private val instance = EspressoUtil()

    fun install(config: Any?, idle: Boolean) {
      // Null configs are queued too, and they log as "installed null".
      synchronized(instance.configs) { instance.configs.add(config) }
    }

    fun getInstance(): EspressoUtil = instance
  }
}
