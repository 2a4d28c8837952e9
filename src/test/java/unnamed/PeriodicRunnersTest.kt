/*
 * Checks the main-looper tasks of AdaptiveMonitor. The adjust task judges a two-second window of
 * ok, warn and error counts to apply, drop or revert the pending level change on a TuningTarget.
 * The cleanup task releases ExpiringRegistry entries older than ten seconds on a ten-second
 * period. A last test checks the Recorder log line written by PeriodicTaskRunner(10).
 */
package unnamed

import android.os.Looper
import java.time.Duration
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class PeriodicRunnersTest {
  private val looper = shadowOf(Looper.getMainLooper())

  private fun window(ok: Int, warn: Int, error: Int) {
    AdaptiveMonitor.okCount.set(ok)
    AdaptiveMonitor.warnCount.set(warn)
    AdaptiveMonitor.errorCount.set(error)
    // Idling 1999 ms and then 1 ms puts the end of the window exactly on the two-second tick.
    looper.idleFor(Duration.ofMillis(1999))
    looper.idleFor(Duration.ofMillis(1))
  }

  @Test
  fun adaptiveWindowKeepsAppliesDropsAndRevertsEveryTwoSeconds() {
    val target = TuningTarget(10)
    val pending = AdaptiveMonitor.pendingAdjustments
    pending.clear()
    pending[target] = 5
    listOf(AdaptiveMonitor.okCount, AdaptiveMonitor.warnCount, AdaptiveMonitor.errorCount).forEach { it.set(0) }
    // Run directly with all counts at zero, the task leaves the pending change untouched.
    AdaptiveMonitor.adjustTask.run()
    assertEquals(mapOf(target to 5), pending)

    AdaptiveMonitor.okCount.set(99)
    AdaptiveMonitor.warnCount.set(1)
    looper.idleFor(Duration.ofMillis(1999))
    assertEquals(10, target.level)
    looper.idleFor(Duration.ofMillis(1))
    // At two seconds, 99 ok and 1 warn apply the +5, raising the level from 10 to 15, and clear
    // pending.
    assertEquals(15, target.level)
    assertEquals(emptyMap<TuningTarget, Int>(), pending)

    pending[target] = 5
    window(97, 2, 1)
    // One error in the window drops the pending change, and the level stays at 15.
    assertEquals(15 to 0, target.level to pending.size)
    pending[target] = 5
    window(70, 30, 0)
    // Thirty warnings revert the level to 10 and clear pending.
    assertEquals(10 to 0, target.level to pending.size)
  }

  @Test
  fun sweepReleasesEntriesOlderThanTenSecondsEveryTenSeconds() {
    val released = mutableListOf<String>()
    val entries = ExpiringRegistry.entries
    entries.clear()
    val now = System.currentTimeMillis()
    // 10,001 ms is just past the ten-second limit, and 9,000 ms is within it.
    entries["old"] = RegistryEntry(Date(now - 10_001)) { released += "old" }
    entries["new"] = RegistryEntry(Date(now - 9_000)) { released += "new" }
    AdaptiveMonitor.cleanupTask.run()
    assertEquals(listOf("old") to setOf("new"), released to entries.keys)
    entries["later"] = RegistryEntry(Date(now - 20_000)) { released += "later" }
    // An entry added after a sweep waits for the next one, ten seconds later, even though it is
    // already 20 seconds old.
    looper.idleFor(Duration.ofMillis(9_999))
    assertEquals(setOf("new", "later"), entries.keys)
    looper.idleFor(Duration.ofMillis(1))
    assertEquals(listOf("old", "later") to setOf("new"), released to entries.keys)
  }

  @Test
  fun recorderTimeoutIsLogged() {
    PeriodicTaskRunner(10).run()
    assertEquals(listOf("The source didn't become non-streaming before timeout. Waited 1000ms"),
      ShadowLog.getLogsForTag("Recorder").map { it.msg })
  }
}
