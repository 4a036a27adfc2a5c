package dispatch;

import android.app.Activity;

import de.veldalin.bosch.toolbox2.R;

/**
 * Puts the app theme on a screen before its views are created.
 */
public final class ThemeHelper {

    private ThemeHelper() {
    }

    public static void apply(Activity activity) {
        activity.setTheme(R.style.ToolboxTheme);
    }
}
