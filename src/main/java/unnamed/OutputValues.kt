/*
 * Single-Long holders for output configuration codes, with exact-equality checks, a surface sink
 * marker and a prefix joiner.
 */
package unnamed

/** Mirror mode code of an output. */
class MirrorModeValue(@JvmField val value: Long)

/** Dynamic range code of an output. */
class DynamicRangeValue(@JvmField val value: Long)

/** Color space code of an output. */
class ColorSpaceValue(@JvmField val value: Long)

/** Frame rate code of an output. */
class FrameRateValue(@JvmField val value: Long) {
  companion object {
    /**
     * Plain equality: no code is treated as matching every other code.
     */
    @JvmStatic
    fun matches(code: Long, other: Long): Boolean = code == other
  }
}

/** Stream use case code of an output. */
class StreamUseCaseValue(@JvmField val value: Long) {
  companion object {
    @JvmStatic
    fun matches(code: Long, other: Long): Boolean = code == other
  }
}

/** Where an output's frames go. */
interface SurfaceSink

/** Small text builders. */
object TextJoiner {
  /** [prefix] followed by [value]. */
  @JvmStatic
  fun prefixed(value: Int, prefix: String): String = prefix + value
}
