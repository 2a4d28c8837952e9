@file:JvmName("CollectionUtils")

package unnamed

/**
 * The shrunk form of the standard library's joinToString: each argument whose bit is set in mask
 * (separator 1, prefix 2, postfix 4, transform 32) takes the library's default.
 */
fun joinToString(
  items: Iterable<*>,
  separator: CharSequence?,
  prefix: CharSequence?,
  postfix: CharSequence?,
  transform: ((Any?) -> CharSequence)?,
  mask: Int,
): String =
  items.joinToString(
    if (mask and 1 != 0) ", " else separator!!,
    if (mask and 2 != 0) "" else prefix!!,
    if (mask and 4 != 0) "" else postfix!!,
    transform = if (mask and 32 != 0) null else transform,
  )
