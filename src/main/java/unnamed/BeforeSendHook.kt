/*
 * A single-method fun interface, so a lambda can serve as the hook. It takes the event together
 * with its hint.
 */
package unnamed

import io.sentry.m5
import io.sentry.n0

/** Sentry's before-send hook: sees each event before it is sent. */
fun interface BeforeSendHook {
  fun a(event: m5, hint: n0)
}
