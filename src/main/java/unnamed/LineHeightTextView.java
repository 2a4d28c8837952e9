/*
 * A text view that, whenever a text appearance is applied, also reads a line height from that
 * appearance and sets it. readDimension tries attribute indices in order and follows theme
 * references, and setTextAppearance calls it only when a theme flag allows it.
 */
package unnamed;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;

import net.sysatec.delivery.captain.R;

public final class LineHeightTextView extends BaseTextView {
    public LineHeightTextView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    public static int readDimension(Context context, TypedArray typedArray, int... indices) {
        int size = -1;
        // The loop stops at the first index that yields a size of 0 or more, so with indices 2 and
        // 4 the value at index 4 is used only when index 2 gives -1; -1 is returned when none give
        // a size.
        for (int position = 0; position < indices.length && size < 0; position++) {
            int index = indices[position];
            TypedValue typedValue = new TypedValue();
            // Attribute references are resolved against the theme.
            if (typedArray.getValue(index, typedValue) && typedValue.type == TypedValue.TYPE_ATTRIBUTE) {
                TypedArray themeAttributes = context.getTheme().obtainStyledAttributes(new int[]{typedValue.data});
                size = themeAttributes.getDimensionPixelSize(0, -1);
                themeAttributes.recycle();
            } else {
                size = typedArray.getDimensionPixelSize(index, -1);
            }
        }
        return size;
    }

    @Override
    public final void setTextAppearance(Context context, int resId) {
        super.setTextAppearance(context, resId);
        // The flag defaults to true, so the line height is applied unless the theme sets it to
        // false.
        if (ThemeAttrs.resolveBoolean(context, R.attr.textAppearanceLineHeightEnabled, true)) {
            TypedArray attributes = context.getTheme().obtainStyledAttributes(resId, Styleables.textAppearance);
            int lineHeight = readDimension(getContext(), attributes, 2, 4);
            attributes.recycle();
            // A negative result means neither index held a dimension, so the current line height
            // is kept.
            if (lineHeight >= 0) {
                setLineHeight(lineHeight);
            }
        }
    }
}
