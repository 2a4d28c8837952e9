/*
 * Functional interface, so a Kotlin lambda can serve as the factory that getValue-style callers
 * invoke.
 */
package unnamed

/** Gives a new view manager on each call. */
fun interface ViewManagerProvider {
  fun get(): Any?
}
