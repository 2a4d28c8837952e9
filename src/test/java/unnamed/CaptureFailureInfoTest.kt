/*
 * Builds a CaptureFailure with reason REASON_FLUSHED and the captured flag set, then checks that
 * CaptureFailureInfo copies both. unwrapAs returns the same failure for the CaptureFailure class
 * key but null for the Any key, so the key must match exactly.
 */
package unnamed

import android.hardware.camera2.CaptureFailure
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class CaptureFailureInfoTest {
  @Test
  fun copiesAndUnwraps() {
    val failure = CaptureFailure(null, CaptureFailure.REASON_FLUSHED, true, 1, 42L, null)
    val info = CaptureFailureInfo(CaptureRequestInfo(), failure)
    assertEquals(CaptureFailure.REASON_FLUSHED, info.reason)
    assertTrue(info.wasImageCaptured())
    assertSame(failure, info.unwrapAs(ClassKeys.factory.keyOf(CaptureFailure::class.java)))
    assertNull(info.unwrapAs(ClassKeys.factory.keyOf(Any::class.java)))
  }
}
