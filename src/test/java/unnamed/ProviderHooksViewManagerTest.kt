/*
 * Checks which view manager ProviderHooks(type).get() builds for each type number, and how flags
 * installed through ReactNativeFeatureFlagsCxxInterop.override switch two of them.
 */
package unnamed

import com.facebook.react.internal.featureflags.ReactNativeFeatureFlagsCxxInterop
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Test

class ProviderHooksViewManagerTest {
  /**
   * The provider sits in a process-wide object, so it is cleared after each test to keep flags
   * from reaching the next test.
   */
  @After
  fun resetFlags() {
    ReactNativeFeatureFlagsCxxInterop.provider = null
  }

  private fun made(type: Int) = ProviderHooks(type).get()?.javaClass?.simpleName

  @Test
  fun getMakesTheMappedViewManager() {
    ReactNativeFeatureFlagsCxxInterop.override(DefaultFeatureFlags(0))
    val expected = listOf("ReactProgressBarViewManager", "ReactSafeAreaViewManager", "ReactScrollViewManager",
        "ReactSwitchManager", "SwipeRefreshLayoutManager", "ReactImageManager", "ReactModalHostManager",
        "ReactDrawerLayoutManager", "ReactTextInputManager", "ReactTextViewManager", "SelectableTextViewManager",
        "ReactViewManager", "ReactVirtualViewManager", "ReactUnimplementedViewManager",
        "ReactHorizontalScrollViewManager")
    // The list starts at type 4, so entry i is type i + 4, ending at 18.
    expected.forEachIndexed { i, name -> assertEquals("type ${i + 4}", name, made(i + 4)) }
    assertEquals("ReactHorizontalScrollContainerViewManager", made(27))
    val hooks = ProviderHooks(15)
    // Each get() builds a new manager rather than returning a kept one.
    assertNotSame(hooks.get(), hooks.get())

    // The canary flags choose the nested scroll view and the prepared text layout.
    ReactNativeFeatureFlagsCxxInterop.override(FeatureFlagsProvider(0))
    // Types 6 and 13 gave ReactScrollViewManager and ReactTextViewManager under
    // DefaultFeatureFlags(0).
    assertEquals("ReactNestedScrollViewManager", made(6))
    assertEquals("PreparedLayoutTextViewManager", made(13))
  }
}
