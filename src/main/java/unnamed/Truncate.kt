package unnamed

/** The first [max] characters of this string. */
fun String.truncate(max: Int): String = take(max)
