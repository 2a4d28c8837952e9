/*
 * Builds OutputConfig values that differ only in frame rate and stream use case. It checks that
 * toString shows format 35, and that isSupportedConfig refuses frame rate 2 with use case 2 while
 * passing a missing value and the other pairs tried.
 */
package unnamed

import android.util.Size
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OutputConfigTest {
  private fun config(frameRate: Long?, useCase: Long?) = OutputConfig(35, 90, DynamicRangeValue(1), MirrorModeValue(0),
    frameRate?.let(::FrameRateValue), useCase?.let(::StreamUseCaseValue), Size(640, 480), "preview", ColorSpaceValue(0))

  @Test
  fun printsFormat() = assertEquals("Output-35", config(2, 2).toString())

  @Test
  fun supportRule() {
    assertTrue(config(null, 5).isSupportedConfig())
    assertTrue(config(5, null).isSupportedConfig())
    assertTrue(config(3, 5).isSupportedConfig())
    assertTrue(config(2, 1).isSupportedConfig())
    assertFalse(config(2, 2).isSupportedConfig())
  }
}
