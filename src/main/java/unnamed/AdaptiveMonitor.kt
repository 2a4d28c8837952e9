/*
 * Shared state for the adaptive monitor, exposed to Java as static fields: pending adjustments per
 * target, three outcome counters, a main-looper handler and the two periodic runners. The map and
 * counters are concurrent types, so they can be updated from any thread.
 */
package unnamed

import android.os.Handler
import android.os.Looper
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

/**
 * Counts outcomes per 2-second window; PeriodicTaskRunner(1) ([adjustTask]) applies or reverts
 * the pending adjustments by them, PeriodicTaskRunner(2) ([cleanupTask]) sweeps ExpiringRegistry.
 * Both re-post themselves on the main-looper handler.
 */
object AdaptiveMonitor {
  /**
   * TuningTarget does not override equals, so each target instance is its own key, even when two
   * targets have the same level.
   */
  @JvmField val pendingAdjustments = ConcurrentHashMap<TuningTarget, Int>()
  @JvmField val okCount = AtomicInteger()
  @JvmField val warnCount = AtomicInteger()
  @JvmField val errorCount = AtomicInteger()
  /**
   * Lazy, so the Handler is made on the first read of value and not when the object loads.
   */
  @JvmField val lazyHandler: Lazy<Handler> = lazy { Handler(Looper.getMainLooper()) }
  @JvmField val adjustTask = PeriodicTaskRunner(1)
  @JvmField val cleanupTask = PeriodicTaskRunner(2)

  /** Changes [target]'s level by [amount] (negative to revert). */
  @JvmStatic fun adjust(target: TuningTarget, amount: Int) {
    // Example: level 3 with amount -2 gives 1, and amount 2 then brings it back to 3.
    target.level += amount
  }
}

/** A tuned setting whose level the monitor's adjustments change. */
class TuningTarget(var level: Int)
