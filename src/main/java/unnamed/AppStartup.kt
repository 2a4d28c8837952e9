/*
 * Holds one start-up fact that the splash keep condition and the pre-draw hold both read: a flag
 * that the marker listener raises once content has appeared.
 */
package unnamed

import com.facebook.react.bridge.ReactMarker
import com.facebook.react.bridge.ReactMarkerConstants

/** Start-up state: whether the React host has reported its first content on screen. */
object AppStartup {
  /** Start-up tracking is on; MainActivity touches it before setting up the splash. */
  val enabled: Boolean = true

  /**
   * Volatile, so a write from the marker's thread is seen by readers on the UI thread. Nothing
   * here sets it back to false, so once true it stays true.
   */
  @Volatile var contentAppeared = false

  /** Notes content appeared when the host logs CONTENT_APPEARED. */
  val markerListener = ReactMarker.MarkerListener { name, _ ->
    if (name == ReactMarkerConstants.CONTENT_APPEARED) {
      contentAppeared = true
    }
  }
}
