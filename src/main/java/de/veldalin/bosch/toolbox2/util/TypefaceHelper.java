package de.veldalin.bosch.toolbox2.util;

import android.content.Context;
import android.graphics.Typeface;

import androidx.core.content.res.ResourcesCompat;

import de.veldalin.bosch.toolbox2.R;

/**
 * The app's text font for titles and labels that set it in code.
 */
public class TypefaceHelper {

    public static Typeface getTypeface(Context context) {
        Typeface typeface = ResourcesCompat.getFont(context, R.font.boschsans_regular);
        return typeface != null ? typeface : Typeface.DEFAULT;
    }
}
