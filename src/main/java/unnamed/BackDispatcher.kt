/*
 * Plain storage only: nothing here sets or clears the field, so the callers decide when it holds a
 * handler.
 */
package unnamed

/** Dispatches back to the activity; inProgress is the handler of a back gesture under way. */
class BackDispatcher {
  @JvmField var inProgress: BackHandler? = null
}
