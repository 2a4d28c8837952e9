/*
 * Callback contract for one back gesture: started, then progressed any number of times, then
 * cancelled or invoked.
 */
package unnamed

/** Receives the stages of a back gesture. */
interface BackHandler {
  fun onStarted(event: BackEventData)

  fun onProgressed(event: BackEventData)

  fun onCancelled()

  fun onInvoked()
}
