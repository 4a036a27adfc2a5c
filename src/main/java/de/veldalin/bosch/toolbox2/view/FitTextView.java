/*
 * Text view that picks the largest of the theme's large, medium and small text appearance sizes
 * that fits its width, never setting a size above the one it was created with. The three sizes are
 * resolved once and cached in static fields shared by every instance, and a separate Paint copy
 * measures candidates without changing the view's own paint. Fitting runs again whenever the width
 * or the text changes.
 */
package de.veldalin.bosch.toolbox2.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

public class FitTextView extends AppCompatTextView {
    public static final int[] TEXT_SIZE_ATTRS = {android.R.attr.textSize};
    public static int largeTextSize = -1;
    public static int mediumTextSize = -1;
    public static int smallTextSize = -1;
    public final float originalTextSize;
    public final Paint textPaint;

    public FitTextView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        // -1 marks a size not resolved yet; the first instance resolves it from its own theme and
        // later instances reuse that value.
        if (smallTextSize == -1) {
            smallTextSize = resolveTextSize(context, android.R.attr.textAppearanceSmall);
        }
        if (mediumTextSize == -1) {
            mediumTextSize = resolveTextSize(context, android.R.attr.textAppearanceMedium);
        }
        if (largeTextSize == -1) {
            largeTextSize = resolveTextSize(context, android.R.attr.textAppearanceLarge);
        }
        this.originalTextSize = getTextSize();
        this.textPaint = new Paint();
        this.textPaint.set(getPaint());
    }

    public static int resolveTextSize(Context context, int themeAttr) {
        TypedValue typedValue = new TypedValue();
        context.getTheme().resolveAttribute(themeAttr, typedValue, true);
        // typedValue.data holds the resolved text appearance style, from which textSize is read in
        // pixels; -1 comes back if the style has none.
        TypedArray attributes = context.obtainStyledAttributes(typedValue.data, TEXT_SIZE_ATTRS);
        int textSize = attributes.getDimensionPixelSize(0, -1);
        attributes.recycle();
        return textSize;
    }

    public final void fitTextToWidth(int textViewWidth, String text) {
        // Before layout the width is 0 and nothing happens; this also covers text set while the
        // superclass constructor runs, before textPaint exists.
        if (textViewWidth > 0) {
            // Example: width 300 with 10 padding on each side leaves 280; text measuring 290 at
            // large size falls through to medium, which is used if it measures under 280 and is
            // not above the original size.
            float widthAvailable = textViewWidth - getPaddingLeft() - getPaddingRight();
            this.textPaint.setTextSize(largeTextSize);
            if (this.textPaint.measureText(text) < widthAvailable && largeTextSize <= this.originalTextSize) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, largeTextSize);
                return;
            }
            this.textPaint.setTextSize(mediumTextSize);
            if (this.textPaint.measureText(text) < widthAvailable && mediumTextSize <= this.originalTextSize) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, mediumTextSize);
            } else if (smallTextSize < this.originalTextSize) {
                setTextSize(TypedValue.COMPLEX_UNIT_PX, smallTextSize);
            }
        }
    }

    @Override
    public final void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
        if (width != oldWidth) {
            fitTextToWidth(width, getText().toString());
        }
    }

    @Override
    public final void onTextChanged(CharSequence text, int start, int lengthBefore, int lengthAfter) {
        fitTextToWidth(getWidth(), text.toString());
    }
}
