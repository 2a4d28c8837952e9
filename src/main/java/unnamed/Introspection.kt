/*
 * Lets values describe themselves to debugging tools, with one shared empty description for values
 * that have nothing to add.
 */
package unnamed

/** Describes a value to debugging tools. */
class IntrospectionData

/** A value that describes itself to debugging tools. */
interface IntrospectionAware {
  fun getIntrospectionData(): IntrospectionData
}

/** The description used when a value has nothing of its own to add. */
object IntrospectionDefaults {
  /**
   * One instance shared by all callers instead of a new one per call.
   */
  @JvmField
  val DEFAULT = IntrospectionData()
}
