/*
 * Shared crash-report state in a single object. The fields are volatile, so a write on one thread
 * reaches readers on other threads. The scheduler has one thread, so queued uploads run one after
 * another.
 */
package unnamed

import android.content.Context
import java.util.concurrent.ScheduledExecutorService
import java.util.concurrent.ScheduledThreadPoolExecutor

/**
 * The one diagnostics holder: the context DiagnosticsProvider keeps (read by the report writer and
 * the upload task), the started flag, the upload scheduler, and the route and operation a report
 * names. The object itself is the lock.
 */
object CrashDiagnostics {
  @JvmField @Volatile var started = false
  @JvmField @Volatile var context: Context? = null
  @JvmField @Volatile var currentRoute: String? = null
  @JvmField @Volatile var currentOperation: String? = null
  /** One thread runs the upload task. */
  @JvmField val scheduler: ScheduledExecutorService = ScheduledThreadPoolExecutor(1)

  /**
   * Matches a single character outside the allowed set, so replace deletes each one. Example:
   * "Home Screen!" becomes "HomeScreen", null stays null, and a 200-character token keeps its
   * first 160.
   */
  private val unsafe = Regex("[^A-Za-z0-9._$<>:/-]")

  /** A short safe token: characters outside letters, digits and . _ $ < > : / - dropped, cut to 160. */
  @JvmStatic
  fun sanitize(value: String?): String? = value?.replace(unsafe, "")?.take(160)
}
