// Stand-ins for Sentry's transport types under their shrunk names: l transport, o no-op transport.
package io.sentry.transport

/** Sends events. */
interface l

/** The no-op transport ([x]): sends nothing. */
class o private constructor() : l {
  companion object {
    @JvmField val x = o()
  }
}
