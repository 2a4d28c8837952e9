/*
 * Geometry for fitting camera output into a view: a rotation check, an aspect-ratio test that
 * allows for rounding, and a matrix builder. createTransformMatrix first stretches the source onto
 * a square centered on the origin. It then rotates and mirrors about that center, and finally
 * stretches the square onto the target.
 */
package unnamed

import android.graphics.Matrix
import android.graphics.RectF
import android.util.Size

/** The square every transform passes through; rotating and mirroring about its center keep it in place. */
private val NORMALIZED = RectF(-1f, -1f, 1f, 1f)

/** True for a quarter or three-quarter turn, when width and height swap. */
fun isRotated90(degrees: Int): Boolean = degrees == 90 || degrees == 270

/**
 * True when the two sizes can have the same aspect ratio. The second size may be off by a pixel
 * in each side from rounding, and so may the first unless [firstIsAccurate].
 */
fun isAspectRatioMatching(first: Size, firstIsAccurate: Boolean, second: Size): Boolean {
  // Example: an exact 1920x1080 gives about 1.778. A 640x361 second size spans 639/362 to 641/360,
  // about 1.765 to 1.781, which contains 1.778, so the two match.
  val a = ratioRange(first, if (firstIsAccurate) 0f else 1f)
  val b = ratioRange(second, 1f)
  // Two ranges overlap when each one starts no later than the other ends.
  return a.start <= b.endInclusive && b.start <= a.endInclusive
}

/**
 * The low end shrinks the width and grows the height, and the high end does the reverse, giving
 * the widest ratio the slack allows.
 */
private fun ratioRange(size: Size, slack: Float) =
  (size.width - slack) / (size.height + slack)..(size.width + slack) / (size.height - slack)

/** Maps [source] onto [target], turned by [rotationDegrees] and, if [mirror], flipped horizontally. */
fun createTransformMatrix(source: RectF, target: RectF, rotationDegrees: Int, mirror: Boolean): Matrix {
  val matrix = Matrix()
  // FILL ignores aspect ratio, so any source covers the square exactly.
  matrix.setRectToRect(source, NORMALIZED, Matrix.ScaleToFit.FILL)
  // The rotation is about the origin, the square's center, so the result still covers the same
  // square.
  matrix.postRotate(rotationDegrees.toFloat())
  // Flips x after the rotation, so the mirror is horizontal in the rotated frame.
  if (mirror) matrix.postScale(-1f, 1f)
  val toTarget = Matrix()
  toTarget.setRectToRect(NORMALIZED, target, Matrix.ScaleToFit.FILL)
  // postConcat applies toTarget last, after the rotation and mirroring.
  matrix.postConcat(toTarget)
  return matrix
}
