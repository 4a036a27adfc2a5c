/*
 * Tints a view's background with one colour, using a copy of the drawable, and sets it with the
 * setter that suits the platform level.
 */
package de.veldalin.bosch.toolbox2.rapport.util;

import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import androidx.appcompat.widget.AppCompatDrawableManager;
import android.view.View;

public class ViewHintBackgroundHelper {
    public static void tintEditText(View view, int color) {
        // mutate gives this view its own drawable state, so the filter on the copy below does not
        // reach other views. The view must already have a background.
        Drawable background = view.getBackground().mutate();
        Drawable tintBackground = background.getConstantState().newDrawable();

        // SRC_IN keeps the drawable's shape and alpha and paints its opaque pixels in the given
        // colour.
        tintBackground.setColorFilter(AppCompatDrawableManager.getPorterDuffColorFilter(color, PorterDuff.Mode.SRC_IN));

        // setBackground exists only from API 16, so older devices use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackgroundDrawable(tintBackground);
        } else {
            view.setBackground(tintBackground);
        }
    }
}
