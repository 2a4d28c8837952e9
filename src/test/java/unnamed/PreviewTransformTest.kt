/*
 * Runs under Robolectric so that Matrix, Rect and RectF do real arithmetic, and checks where
 * PreviewTransform puts a 640x480 buffer, turned a quarter turn, inside a view. transform() sets
 * the buffer size, a crop spanning the whole buffer, rotation 90 and the crop mode, and only then
 * calls createSensorMatrix. The tests read the results as bounds from getCroppedBounds, as points
 * mapped by createCropMatrix and as points normalised by createNormalizedMatrix.
 */
package unnamed

import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.util.Size
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PreviewTransformTest {
  /**
   * Portrait target: its ratio 1080/1920 = 0.5625 is narrower than the turned buffer's 480/640 =
   * 0.75, so FIT scales by width and leaves bands above and below.
   */
  private val view = Size(1080, 1920)

  /**
   * width changes only the buffer's width; the height stays 480 and the crop always covers the
   * whole buffer.
   */
  private fun transform(mode: CropMode, width: Int = 640) = PreviewTransform().apply {
    mPreviewSize = Size(width, 480)
    mCropRect = Rect(0, 0, width, 480)
    mSensorRotation = 90
    cropMode = mode
    mSensorMatrix = createSensorMatrix()
  }

  /**
   * Compares the four edges with a 0.01 tolerance, since floats from matrix math need not match
   * exactly.
   */
  private fun assertRect(expected: RectF, actual: RectF) =
    assertArrayEquals(floatArrayOf(expected.left, expected.top, expected.right, expected.bottom),
      floatArrayOf(actual.left, actual.top, actual.right, actual.bottom), 0.01f)

  /**
   * mapPoints writes the mapped point back into the array, so the returned array holds the result.
   */
  private fun Matrix.map(x: Float, y: Float) = floatArrayOf(x, y).also { mapPoints(it) }

  @Test
  fun placesRotatedBufferInView() {
    // FILL covers the view: 480x640 scaled by 3 and centred; FIT shows all: scaled by 2.25.
    assertRect(RectF(-180f, 0f, 1260f, 1920f), transform(CropMode.FILL_CENTER).getCroppedBounds(0, view))
    val fit = transform(CropMode.FIT_CENTER)
    assertRect(RectF(0f, 240f, 1080f, 1680f), fit.getCroppedBounds(0, view))
    // A quarter turn clockwise puts the buffer's top-left corner at the target's top-right.
    assertArrayEquals(floatArrayOf(1080f, 240f), fit.createCropMatrix(0, view).map(0f, 0f), 0.01f)
    // The normalised matrix takes the view point showing the buffer's far corner to (1, 1).
    val toView = Matrix(fit.mSensorMatrix).apply { postConcat(fit.createCropMatrix(0, view)) }
    // postConcat makes the crop matrix apply after the sensor matrix.
    val corner = toView.map(640f, 480f)
    assertArrayEquals(floatArrayOf(1f, 1f),
      fit.createNormalizedMatrix(view, 0, fit.mCropRect)!!.map(corner[0], corner[1]), 0.001f)
  }

  @Test
  fun placementRules() {
    // Ratios matching within a pixel of rounding fill the whole view (480x853 ~ 1080x1920).
    assertRect(RectF(0f, 0f, 1080f, 1920f), transform(CropMode.FIT_CENTER, 853).getCroppedBounds(0, view))
    // FIT_START sits left; a right-to-left layout (1) mirrors the target within the view.
    val wide = Size(1920, 1080)
    // The wide view scales the turned 480x640 buffer by min(1920/480, 1080/640) = 1.6875 to
    // 810x1080, so mirrored it starts at 1920 - 810 = 1110.
    assertRect(RectF(0f, 0f, 810f, 1080f), transform(CropMode.FIT_START).getCroppedBounds(0, wide))
    assertRect(RectF(1110f, 0f, 1920f, 1080f), transform(CropMode.FIT_START).getCroppedBounds(1, wide))
    // Front-facing with mirroring flips y before the quarter turn: the corner lands top-left.
    val front = transform(CropMode.FIT_CENTER).apply { mIsFrontFacing = true; mTargetRotation = 0; mMirroringEnabled = true }
    // Unmirrored, this point went to (1080, 240), so the flip moves it across the whole width.
    assertArrayEquals(floatArrayOf(0f, 240f), front.createCropMatrix(0, view).map(0f, 0f), 0.01f)
  }

  @Test
  fun invalidInputs() {
    // A transform with no sizes or rotation set gives null rather than a matrix.
    assertNull(PreviewTransform().createNormalizedMatrix(view, 0, Rect(0, 0, 1, 1)))
    val unknownRotation = transform(CropMode.FIT_CENTER).apply { mIsFrontFacing = true; mTargetRotation = -1 }
    // With an unknown target rotation of -1 on a front-facing camera, the normalised matrix is
    // null, but getCroppedBounds throws.
    assertNull(unknownRotation.createNormalizedMatrix(view, 0, Rect(0, 0, 1, 1)))
    assertThrows(IllegalStateException::class.java) { unknownRotation.getCroppedBounds(0, view) }
  }
}
