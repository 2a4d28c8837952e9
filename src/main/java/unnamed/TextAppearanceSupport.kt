/*
 * Text view support: a TextView base, a lookup for boolean theme attributes, and the styleable
 * array for the line-height text appearance.
 */
package unnamed

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.widget.TextView
import net.sysatec.delivery.captain.R

/** The app's text view base. */
open class BaseTextView(context: Context, attrs: AttributeSet?, defStyleAttr: Int) :
  TextView(context, attrs, defStyleAttr)

/** Reads theme attributes. */
object ThemeAttrs {
  /** The boolean theme attribute [attr], or [default] when the theme does not set it. */
  @JvmStatic
  fun resolveBoolean(context: Context, attr: Int, default: Boolean): Boolean {
    val value = TypedValue()
    // Passing true resolves references, so an attribute that points to a boolean resource still
    // resolves. A missing attribute or any other type gives the default.
    if (!context.theme.resolveAttribute(attr, value, true) || value.type != TypedValue.TYPE_INT_BOOLEAN) {
      return default
    }
    // Any nonzero data counts as true.
    return value.data != 0
  }
}

/** Attribute sets the views read. */
object Styleables {
  /**
   * The same array as the generated R.styleable entry, not a copy.
   */
  @JvmField
  val textAppearance: IntArray = R.styleable.LineHeightTextAppearance
}
