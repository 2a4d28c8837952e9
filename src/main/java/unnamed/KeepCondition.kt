/*
 * Reads AppStartup's flag on every call, so the answer turns false as soon as content appears.
 */
package unnamed

/** When the splash stays on screen. Type 2, the only one the app makes: until content appeared. */
class KeepCondition(type: Int) {
  fun shouldKeepOnScreen(): Boolean = !AppStartup.contentAppeared
}
