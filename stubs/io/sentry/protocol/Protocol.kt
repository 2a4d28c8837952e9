// Stand-ins for Sentry's protocol types under their shrunk names: v exception, c0 stack trace,
// a0 stack frame.
package io.sentry.protocol

/** An exception: type (x) and stack trace (Z). */
class v(@JvmField val x: String?, @JvmField val Z: c0?)

/** A stack trace: frames (x), oldest caller first, crashing frame last. */
class c0(@JvmField val x: List<a0>?)

/** A stack frame: module (e0), function (Z), file path (Y), line (f0). */
class a0(@JvmField val e0: String?, @JvmField val Z: String?, @JvmField val Y: String?, @JvmField val f0: Int?)
