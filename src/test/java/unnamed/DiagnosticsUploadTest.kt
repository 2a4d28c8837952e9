/*
 * Tests the upload run of PeriodicTaskRunner(6) against a local HTTP server that answers each
 * report with the status code written as its body. Reports are seeded in nc-diagnostics-v1 with
 * chosen ages, and the environment is read from the app's meta-data, which the metaData property
 * edits in place. The first test shows that reports are posted oldest first and that posting stops
 * at the first failure. The second shows that, with this plain-HTTP endpoint, a production
 * environment sends nothing, while acceptance deletes stale and oversized files without sending
 * them.
 */
package unnamed

import android.app.Application
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DiagnosticsUploadTest {
  private val app = RuntimeEnvironment.getApplication()
  /**
   * A getter, so every use reaches the live meta-data bundle of the installed package.
   */
  private val metaData get() = shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).applicationInfo!!.metaData
  private val requests = mutableListOf<String>()
  private val release = CountDownLatch(1)
  private lateinit var server: HttpServer

  @Before fun setUp() {
    CrashDiagnostics.context = app
    // Holds the scheduler's thread so that no upload scheduled by an earlier start runs meanwhile.
    val held = CountDownLatch(1)
    CrashDiagnostics.scheduler.execute { held.countDown(); release.await() }
    held.await()
    // The local backend answers with the status code written in the report.
    server = HttpServer.create(InetSocketAddress("127.0.0.1", 54321), 0)
    server.createContext("/") { exchange ->
      val body = exchange.requestBody.readBytes().decodeToString()
      requests += "${exchange.requestMethod} ${exchange.requestURI} ${exchange.requestHeaders.getFirst("apikey")} $body"
      // A length of -1 means the response has no body.
      exchange.sendResponseHeaders(body.toInt(), -1)
      exchange.close()
    }
    server.start()
  }

  @After fun tearDown() {
    server.stop(0)
    // Released last, so the scheduler thread is freed for later tests.
    release.countDown()
  }

  private fun report(name: String, body: String, age: Long) =
    File(app.filesDir, "nc-diagnostics-v1").let { it.mkdirs(); File(it, "$name.json") }
      .apply { writeText(body); setLastModified(System.currentTimeMillis() - age) }

  @Test fun uploadPostsReportsOldestFirstUntilAFailure() {
    val files = listOf(report("a", "200", 4000), report("b", "413", 3000), report("c", "500", 2000), report("d", "200", 1000))
    PeriodicTaskRunner(6).run()
    // A 413 answer removes the file just as a 200 does; the 500 stops the run, so c and d stay and
    // d is never sent.
    assertEquals(listOf("200", "413", "500").map { "POST /functions/v1/app-diagnostics local-diagnostics-key $it" }, requests)
    assertEquals(listOf(false, false, true, true), files.map { it.exists() })
  }

  @Test fun plainHttpOutsideAcceptanceSendsNothingAndStaleFilesGoUnsent() {
    val files = listOf(report("old", "200", 8 * 86_400_000L), report("big", "200" + " ".repeat(20_000), 2000), report("new", "200", 1000))
    metaData.putString("sysatec.diagnostics.environment", "production")
    PeriodicTaskRunner(6).run()
    assertEquals(listOf<String>(), requests)
    // Nothing is sent and nothing is deleted, not even the stale file.
    assertEquals(listOf(true, true, true), files.map { it.exists() })
    metaData.putString("sysatec.diagnostics.environment", "acceptance")
    PeriodicTaskRunner(6).run()
    assertEquals(listOf("POST /functions/v1/app-diagnostics local-diagnostics-key 200"), requests)
    // Only new is posted; old (eight days) and big (over 20,000 bytes) are deleted unsent.
    assertEquals(listOf(false, false, false), files.map { it.exists() })
  }
}
