package unnamed

import java.io.File

/**
 * Orders report files oldest first by lastModified, then by name. The id is only the shrunk
 * lambda's number (13 and 15 are both this order).
 */
class Comparators(id: Int) : Comparator<File> by compareBy({ it.lastModified() }, { it.name })
