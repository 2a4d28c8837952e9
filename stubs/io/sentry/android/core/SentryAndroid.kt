// Stand-ins for Sentry Android under the shrunk names the app calls: SentryAndroidOptions,
// v logger, v1 init (SentryAndroid.init).
package io.sentry.android.core

import android.content.Context
import io.sentry.m5
import io.sentry.n0
import io.sentry.protocol.a0
import io.sentry.protocol.c0
import io.sentry.protocol.v as SentryException
import io.sentry.internal.debugmeta.c
import io.sentry.h6
import io.sentry.w1
import io.sentry.x4
import unnamed.BeforeSendHook

/** The options a configuration sets, with Sentry's defaults. */
class SentryAndroidOptions {
  var dsn: String? = null
  var transportFactory: w1? = null
  var sendDefaultPii = false
  var enableAutoSessionTracking = true
  var enableUserInteractionTracing = false
  var enableUserInteractionBreadcrumbs = true
  var enableActivityLifecycleBreadcrumbs = true
  var enableAppLifecycleBreadcrumbs = true
  var enableSystemEventBreadcrumbs = true
  var enableAppComponentBreadcrumbs = true
  var enableNetworkEventBreadcrumbs = true
  var maxBreadcrumbs = 100
  var tracesSampleRate: Double? = null
  var beforeBreadcrumb: h6? = null
  var beforeSend: BeforeSendHook? = null
}

/** A logger from the given level up. */
class v(level: Int)

/** The init ([b]). */
object v1 {
  /** The options of the last init. */
  @JvmStatic var options: SentryAndroidOptions? = null
    private set

  /**
   * Makes the options, applies the configuration, gets the transport from the factory, and installs
   * an uncaught-exception handler that turns the crash into an event for the before-send hook,
   * then passes the crash on to the handler that was there before.
   */
  @JvmStatic
  fun b(context: Context, logger: v, configuration: x4) {
    val options = SentryAndroidOptions()
    configuration.c(options)
    // The transport the factory makes is dropped and nothing is sent, unlike Sentry, which sends
    // captured events through it.
    options.transportFactory?.f(options, c(options.dsn))
    this.options = options
    val previous = Thread.getDefaultUncaughtExceptionHandler()
    Thread.setDefaultUncaughtExceptionHandler { thread, error ->
      val event = m5(error, exceptions(error))
      // The hook's result is ignored here, whereas in Sentry a null return drops the event.
      options.beforeSend?.a(event, n0())
      previous?.uncaughtException(thread, error)
    }
  }

  /** Innermost cause first, the thrown exception last; frames oldest caller first. */
  private fun exceptions(error: Throwable): List<SentryException> =
    generateSequence(error) { it.cause }.map { e ->
      val frames = e.stackTrace.reversed().map { a0(it.className, it.methodName, it.fileName, it.lineNumber.takeIf { n -> n >= 0 }) }
      SentryException(e.javaClass.name, c0(frames))
    }.toList().reversed()
}
