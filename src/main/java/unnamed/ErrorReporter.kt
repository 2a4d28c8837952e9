/*
 * The return type is Nothing, so fail can stand where a value is expected; it always throws.
 */
package unnamed

/** Fails a command with its message, as Kotlin's `error` does. */
object ErrorReporter {
  @JvmStatic
  fun fail(message: String): Nothing = throw IllegalStateException(message)
}
