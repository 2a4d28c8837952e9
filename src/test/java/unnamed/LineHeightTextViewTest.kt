/*
 * Checks how LineHeightTextView handles line height. Applying a text appearance that has no line
 * height keeps the current one. readDimension takes the value at its first index when one is
 * present, resolving theme references through the given context.
 */
package unnamed

import android.view.ContextThemeWrapper
import net.sysatec.delivery.captain.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LineHeightTextViewTest {
  private val app = RuntimeEnvironment.getApplication()

  @Test
  fun keepsOwnLineHeightWhenAppearanceHasNone() {
    val view = LineHeightTextView(app, null, 0)
    val own = view.lineHeight
    view.setTextAppearance(app, android.R.style.TextAppearance_Material_Body1)
    assertEquals(own, view.lineHeight)
  }

  @Test
  fun readsIndexTwoBeforeFourResolvingThemeReferences() {
    val attrs = Robolectric.buildAttributeSet()
      .addAttribute(android.R.attr.lineHeight, "?android:attr/listPreferredItemHeight")
      .addAttribute(R.attr.lineHeight, "40px").build()
    // Read in a bare theme the reference stays unresolved; the app theme (Material) resolves it to 64px.
    val values = ContextThemeWrapper(app, app.resources.newTheme()).obtainStyledAttributes(attrs, Styleables.textAppearance)
    // Index 2 holds the android:lineHeight reference, resolved to 64px, and index 4 holds the 40px
    // value, so whichever index is passed first wins.
    assertEquals(64, LineHeightTextView.readDimension(app, values, 2, 4))
    assertEquals(40, LineHeightTextView.readDimension(app, values, 4, 2))
    values.recycle()
  }
}
