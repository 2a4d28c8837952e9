/*
 * Camera preview helpers: crop modes, surface rotation constants turned into degrees, and warning
 * logs.
 */
package unnamed

import android.util.Log
import android.view.Surface

/** How the preview is placed in its view: FILL_* covers the view, FIT_* shows all of it. */
enum class CropMode { FILL_START, FILL_CENTER, FILL_END, FIT_START, FIT_CENTER, FIT_END }

/** Surface rotation constants as degrees. */
object RotationUtils {
  /**
   * Only the four platform constants are accepted, mapping for example ROTATION_90 to 90; any
   * other int throws IllegalArgumentException.
   */
  @JvmStatic
  fun getRotationDegrees(surfaceRotation: Int): Int = when (surfaceRotation) {
    Surface.ROTATION_0 -> 0
    Surface.ROTATION_90 -> 90
    Surface.ROTATION_180 -> 180
    Surface.ROTATION_270 -> 270
    else -> throw IllegalArgumentException("Unsupported surface rotation: $surfaceRotation")
  }
}

/** The camera code's log. */
object Logger {
  @JvmStatic
  fun warn(tag: String, message: String) {
    // Logs at warning level under the caller's tag.
    Log.w(tag, message)
  }
}
