// Stand-ins for Sentry's transport types under their shrunk names: l transport, o no-op transport.
package io.sentry.transport

import io.sentry.m5

/** Sends events. */
fun interface l {
  fun send(event: m5)
}

/** The no-op transport ([x]): drops every event. */
class o private constructor() : l {
  override fun send(event: m5) {}

  companion object {
    @JvmField val x = o()
  }
}
