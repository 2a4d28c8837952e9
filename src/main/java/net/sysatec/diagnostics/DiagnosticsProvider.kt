/*
 * Starts crash diagnostics once per process from a content provider's onCreate, then schedules a
 * periodic task. Its data methods serve nothing.
 */
package net.sysatec.diagnostics

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import io.sentry.android.core.v
import io.sentry.android.core.v1
import java.util.concurrent.TimeUnit
import unnamed.CrashDiagnostics
import unnamed.PeriodicTaskRunner
import unnamed.ProviderHooks

/**
 * Starts diagnostics once when the provider is created.
 */
class DiagnosticsProvider : ContentProvider() {
  override fun onCreate(): Boolean {
    val appContext = context ?: return true
    // Locking CrashDiagnostics and checking started makes the start run only once. Because started
    // is set before the try, a failed start is never retried.
    synchronized(CrashDiagnostics) {
      if (!CrashDiagnostics.started) {
        CrashDiagnostics.started = true
        CrashDiagnostics.context = appContext.applicationContext
        try {
          val applicationContext = appContext.applicationContext
          val options = ProviderHooks(23)
          v1.b(applicationContext, v(4), options)
          // The task first runs after 1 second, then 30 seconds after each run ends.
          CrashDiagnostics.scheduler.scheduleWithFixedDelay(PeriodicTaskRunner(6), 1L, 30L, TimeUnit.SECONDS)
        } catch (e: Exception) {
          // Failures while starting diagnostics are ignored.
        }
      }
    }
    // Returning true reports the provider as loaded, even when startup failed or there was no
    // context.
    return true
  }

  /**
   * Query and getType return null, insert returns null, and delete and update report zero rows, so
   * the provider exposes no data.
   */
  override fun query(uri: Uri, projection: Array<String>?, selection: String?, selectionArgs: Array<String>?, sortOrder: String?): Cursor? = null
  override fun getType(uri: Uri): String? = null
  override fun insert(uri: Uri, values: ContentValues?): Uri? = null
  override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?): Int = 0
  override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<String>?): Int = 0
}
