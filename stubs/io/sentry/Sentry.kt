// Stand-ins for Sentry core types under the shrunk names the app calls: m5 event, n0 hint,
// g breadcrumb, and the x4, w1, h6, j6 callback interfaces.
package io.sentry

import io.sentry.android.core.SentryAndroidOptions
import io.sentry.internal.debugmeta.c
import io.sentry.protocol.v
import io.sentry.transport.l
import java.util.Date

/** An event: exceptions (d), timestamp (o0), the crashing throwable (f, null unless a crash), tags (Z). */
class m5(private val throwable: Throwable?, private val exceptions: List<v>?) {
  @JvmField val o0: Date = Date()
  @JvmField var Z: Map<String, String>? = null

  fun d(): List<v>? = exceptions

  fun f(): Throwable? = throwable
}

/** A hint passed with an event or breadcrumb. */
class n0

/** A breadcrumb. */
class g

/** Options configuration, applied by the init. */
fun interface x4 {
  fun c(options: SentryAndroidOptions)
}

/** Transport factory. */
fun interface w1 {
  fun f(options: SentryAndroidOptions, details: c): l
}

/** Before-breadcrumb callback; null drops the breadcrumb. */
fun interface h6 {
  fun b(breadcrumb: g, hint: n0): g?
}

/** Value transform. */
fun interface j6 {
  fun apply(value: Any?): Any?
}
