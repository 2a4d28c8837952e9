/*
 * Types for a failed capture: details that can be unwrapped by type, a request marker, and type
 * keys made by one shared factory.
 */
package unnamed

/** What a failed capture tells. */
interface FailureDetails {
  fun getReason(): Int

  fun wasImageCaptured(): Boolean

  /** The underlying object for [typeKey], or null when it is not of that type. */
  fun unwrapAs(typeKey: TypeKey): Any?
}

/** The request a capture was made for. */
class CaptureRequestInfo

/** Identifies a type; keys of the same class are equal. */
data class TypeKey(val type: Class<*>)

/** Makes type keys. */
class ClassKeys private constructor() {
  /**
   * Each call makes a new key. Data-class equality still makes two keys for the same class equal,
   * so they work as map keys.
   */
  fun keyOf(type: Class<*>): TypeKey = TypeKey(type)

  companion object {
    // The constructor is private, so this is the only factory instance.
    @JvmField
    val factory = ClassKeys()
  }
}
