/*
 * Checks the exact exception class and message each ProviderHooks throw helper produces, and the
 * report store's housekeeping when a hook call records a new event. Reports live as JSON files in
 * nc-diagnostics-v1. The test seeds them with chosen modification times to show that expired
 * reports are removed, that the store is trimmed to forty, and that only trimmed reports count as
 * dropped.
 */
package unnamed

import android.app.Application
import io.sentry.m5
import io.sentry.n0
import io.sentry.protocol.v
import java.io.File
import java.util.NoSuchElementException
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class CrashReportTest {
  private fun thrown(type: Class<*>, message: String?, call: () -> Unit) {
    // Catching Throwable and comparing classes exactly rejects even a subclass of the expected
    // type.
    val error = assertThrows(Throwable::class.java) { call() }
    assertEquals(type, error.javaClass)
    assertEquals(message, error.message)
  }

  @Test fun failureHelpersThrowTheirExceptions() {
    thrown(UnsupportedException::class.java, null) { ProviderHooks.fail() }
    // The message is the text followed by 1, 2, 9, 3, so the first number lands third.
    thrown(IllegalArgumentException::class.java, "m1293") { ProviderHooks.failWithMessage(9, 1, 2, 3, "m") }
    thrown(AssertionError::class.java, "a12") { ProviderHooks.failAssertion(1, 2, "a") }
    thrown(RuntimeException::class.java, "r") { ProviderHooks.throwRuntime("r") }
    thrown(DiagnosticsException::class.java, "w5") { ProviderHooks.throwWrapped("w", 5) }
    thrown(NoSuchElementException::class.java, null) { ProviderHooks.throwNoSuchElement() }
    thrown(IllegalStateException::class.java, "s6") { ProviderHooks.throwIllegalState("s", 6) }
    thrown(IllegalArgumentException::class.java, "i7") { ProviderHooks.throwIllegalArgument("i", 7) }
  }

  @Test fun storedReportsExpireAndArePrunedToForty() {
    val app = RuntimeEnvironment.getApplication()
    CrashDiagnostics.context = app
    val dir = File(app.filesDir, "nc-diagnostics-v1").apply { mkdirs() }
    val now = System.currentTimeMillis()
    // r00 is eight days old; r01..r40 are fresh, oldest first.
    val stored = (0..40).map { i ->
      File(dir, "r%02d.json".format(i)).apply {
        writeText("{}")
        // r00 is set eight days back; r01 is 40 seconds old and r40 one second, so r01 is the
        // oldest fresh file.
        setLastModified(if (i == 0) now - 8 * 86_400_000L else now - (41 - i) * 1000L)
      }
    }
    // An ApplicationNotResponding exception type with an nc.operation value makes this a hang
    // report that names its operation.
    val event = m5(null, listOf(v("io.sentry.android.core.ApplicationNotResponding", null)))
    event.Z = mapOf("nc.operation" to "sync orders")
    ProviderHooks(26).a(event, n0())
    // r00 expired, r01 pruned; with the new report 40 remain.
    assertEquals(stored.drop(2).map { it.name }, dir.list()!!.filter { it.startsWith("r") }.sorted())
    assertEquals(40, dir.list()!!.size)
    // Only the pruned r01 counts as dropped; the expired r00 does not.
    assertEquals(1, app.getSharedPreferences("nc_diagnostics", 0).getInt("dropped", 0))
    // A handled hang: its tag names the operation.
    val report = JSONObject((dir.listFiles()!!.toSet() - stored.toSet()).single().readText())
    // The space is removed from the operation name, and the hang carries an empty stack.
    assertEquals(listOf("hang", "error", "syncorders", ""), listOf("category", "severity", "operation", "stack").map { report[it] })
  }
}
