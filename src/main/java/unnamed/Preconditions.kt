/*
 * Example: checkState("closed", false) throws with message "closed", and a true value returns
 * without doing anything.
 */
package unnamed

/** Throws [IllegalStateException] with [message] unless [value] holds. */
fun checkState(message: String?, value: Boolean) {
  if (!value) throw IllegalStateException(message)
}
