/*
 * Shows short toast messages marking a feature as not implemented or coming soon, each from the
 * given context.
 */
package de.veldalin.bosch.toolbox2.rapport.util;

import android.content.Context;
import android.widget.Toast;

public abstract class DevelopmentHelper {
    public static void notImplemented(Context context) {
        Toast.makeText(context, "Not implemented", Toast.LENGTH_SHORT).show();
    }

    public static void comingSoon(Context context) {
        Toast.makeText(context, "Coming soon", Toast.LENGTH_SHORT).show();
    }
}
