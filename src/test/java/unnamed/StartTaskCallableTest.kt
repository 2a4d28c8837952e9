/*
 * Checks that StartTaskCallable with index 0 makes the host's start task once, keeps it in host.v
 * and completes it with the instance task's result, while other indices return the instance task.
 */
package unnamed

import android.os.Looper
import com.facebook.react.runtime.ReactHostImpl
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StartTaskCallableTest {
  @Test
  fun startTaskIsMadeOnceAndKeptOnHost() {
    val host = ReactHostImpl(RuntimeEnvironment.getApplication())
    val start = StartTaskCallable(host, 0).call() as PendingTask
    assertSame(start, host.v)
    assertSame(start, StartTaskCallable(host, 0).call())
    // Steps posted through the host's main-thread executor run only when the paused looper is
    // idled.
    shadowOf(Looper.getMainLooper()).idle()
    assertTrue(start.isDone)
    assertSame(host.m(0).result, start.result)

    // Any other index gives the instance task and keeps no start task.
    val other = ReactHostImpl(RuntimeEnvironment.getApplication())
    assertSame(other.m(0), StartTaskCallable(other, 1).call())
    assertNull(other.v)
  }
}
