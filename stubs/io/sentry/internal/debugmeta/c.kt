// Stand-in for Sentry's request details (shrunk c): where a transport would send, from the DSN.
package io.sentry.internal.debugmeta

/** Request details for the DSN. */
class c(@JvmField val dsn: String?)
