/*
 * Tests how DiagnosticsProvider starts against the shared static state of CrashDiagnostics. It
 * covers the Sentry options the provider configures, the single delayed upload it schedules, and
 * the report an uncaught crash leaves in nc-diagnostics-v1. Each test clears the started flag and
 * the default uncaught handler so the provider installs its handler afresh, and the handler saved
 * at construction is put back afterwards. The start helper parks the scheduler's thread while the
 * provider starts, so freshly scheduled tasks are still in the queue and can be told apart from
 * older ones.
 */
package net.sysatec.diagnostics

import android.app.Application
import io.sentry.android.core.v1
import io.sentry.g
import io.sentry.internal.debugmeta.c
import io.sentry.n0
import io.sentry.transport.o
import java.io.File
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ScheduledFuture
import java.util.concurrent.ScheduledThreadPoolExecutor
import java.util.concurrent.TimeUnit
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import unnamed.CrashDiagnostics
import unnamed.ProviderHooks

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DiagnosticsProviderTest {
  private val app = RuntimeEnvironment.getApplication()
  /**
   * Captured when the test instance is created, before reset clears it, so restore can put back
   * the runner's handler.
   */
  private val previousHandler = Thread.getDefaultUncaughtExceptionHandler()

  @Before fun reset() {
    CrashDiagnostics.started = false
    Thread.setDefaultUncaughtExceptionHandler(null)
  }

  @After fun restore() = Thread.setDefaultUncaughtExceptionHandler(previousHandler)

  /** Starts the provider while the scheduler's thread is held; gives the tasks the start queued. */
  private fun start(): List<ScheduledFuture<*>> {
    // The cast gives access to the work queue, where scheduled tasks wait until they run.
    val queue = (CrashDiagnostics.scheduler as ScheduledThreadPoolExecutor).queue
    val held = CountDownLatch(1)
    val release = CountDownLatch(1)
    // Blocks the scheduler thread until release is counted down; held.await makes sure it is
    // parked before the snapshot is taken.
    CrashDiagnostics.scheduler.execute { held.countDown(); release.await() }
    held.await()
    val before = queue.toSet()
    Robolectric.setupContentProvider(DiagnosticsProvider::class.java)
    // Tasks missing from the earlier snapshot are the ones this start scheduled; with the thread
    // parked, none can have run and left the queue yet.
    val added = queue.filter { it !in before }.map { it as ScheduledFuture<*> }
    // Released only after the comparison, so the returned tasks and later work can run normally.
    release.countDown()
    return added
  }

  @Test fun startConfiguresSentryOnceAndSchedulesUpload() {
    // single() requires the start to schedule exactly one task.
    val task = start().single()
    val options = v1.options!!
    assertSame(app, CrashDiagnostics.context)
    assertEquals("https://public@localhost/1", options.dsn)
    assertSame(o.x, options.transportFactory!!.f(options, c(options.dsn)))
    // A maximum of zero, plus a breadcrumb hook that returns null, means no breadcrumb is kept.
    assertEquals(0, options.maxBreadcrumbs)
    assertNull(options.beforeBreadcrumb!!.b(g(), n0()))
    assertTrue(options.beforeSend is ProviderHooks)
    // The upload is delayed, but by no more than a second.
    assertTrue(task.getDelay(TimeUnit.MILLISECONDS) in 1..1000)
    // A second start does nothing.
    assertTrue(start().isEmpty())
    // The same instance is left in place, so the options were not configured a second time.
    assertSame(options, v1.options)
    // Cancelled so the upload does not run after the test.
    task.cancel(false)
  }

  @Test fun crashOnAThreadLeavesOneReport() {
    // The upload tasks are cancelled so the report stays on disk to be read.
    start().forEach { it.cancel(false) }
    // Thrown uncaught on a fresh thread, so it reaches the default handler the provider installed.
    val thread = Thread { throw IllegalStateException("outer", IllegalArgumentException("inner")) }
    thread.start()
    thread.join()
    // single() fails if the crash wrote no report or more than one.
    val file = File(app.filesDir, "nc-diagnostics-v1").listFiles()!!.single()
    val report = JSONObject(file.readText())
    assertEquals(
      setOf("schema", "event_id", "installation", "app", "platform", "environment", "version", "build", "occurred_at",
        "category", "severity", "error_type", "error_code", "stack", "os", "device", "breadcrumbs"),
      report.keys().asSequence().toSet())
    assertEquals(report.getString("event_id") + ".json", file.name)
    assertEquals(app.getSharedPreferences("nc_diagnostics", 0).getString("installation", null), report["installation"])
    // error_type names the inner IllegalArgumentException, not the outer IllegalStateException.
    assertEquals(listOf("captain", "acceptance", "1.0.0", "native_crash", "fatal", "java.lang.IllegalArgumentException", "NATIVE"),
      listOf("app", "environment", "version", "category", "severity", "error_type", "error_code").map { report[it] })
    // occurred_at is a UTC timestamp with millisecond precision.
    assertTrue(Regex("""\d{4}-\d\d-\d\dT\d\d:\d\d:\d\d\.\d{3}Z""").matches(report.getString("occurred_at")))
    // The innermost exception's crashing frame comes first.
    val first = report.getString("stack").lines().first()
    // A stack line reads class.method (File.kt:line:0); the first must be a frame of this test's
    // own lambda.
    assertTrue(first, Regex("""net\.sysatec\.diagnostics\.DiagnosticsProviderTest\.\S+ \(DiagnosticsProviderTest\.kt:\d+:0\)""").matches(first))
  }
}
