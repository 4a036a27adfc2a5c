package ui.colors;

import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Build;
import android.util.StateSet;

import androidx.core.graphics.ColorUtils;

/**
 * Color state list helper.
 */
public abstract class ColorStateLists {

    public static final int[] statePressed = new int[] {android.R.attr.state_pressed};
    public static final int[] stateFocused = new int[] {android.R.attr.state_focused};
    public static final int[] stateSelectedPressed = new int[] {
            android.R.attr.state_selected, android.R.attr.state_pressed};
    public static final int[] stateSelected = new int[] {android.R.attr.state_selected};
    public static final int[] stateEnabledPressed = new int[] {
            android.R.attr.state_enabled, android.R.attr.state_pressed};

    /**
     * Builds a selected / focused / default ColorStateList from the given list.
     * @param baseColor the base color for the state list
     * @return a new ColorStateList
     */
    public static ColorStateList buildColorStateList(ColorStateList baseColor) {
        // Entries are matched in order and the first match wins; StateSet.NOTHING matches every
        // state, so it must stay last or the entries after it are never reached.
        final int[][] states = new int[3][];
        final int[] colors = new int[3];
        int i = 0;

        // The selected entry takes the base list's selected-and-pressed color, so a selected item
        // shows its pressed look.
        colors[i] = getStateColor(baseColor, stateSelectedPressed);
        states[i] = stateSelected; i ++;
        colors[i] = getStateColor(baseColor, stateFocused);
        states[i] = stateFocused; i ++;
        colors[i] = getStateColor(baseColor, statePressed);
        states[i] = StateSet.NOTHING; i ++;

        return new ColorStateList(states, colors);
    }

    /**
     * Returns the color for the requested state with its alpha doubled, capped at 255.
     * @param baseColor the base color for the state list
     * @param state The requested state
     * @return an integer representing a color
     */
    public static int getStateColor(ColorStateList baseColor, int[] state) {
        int color = 0;
        // A null list yields color 0, and doubling an alpha of 0 keeps the result fully
        // transparent.
        if (baseColor != null) {
            color = baseColor.getColorForState(state, baseColor.getDefaultColor());
        }
        // Example: alpha 64 becomes 128, while alpha 144 would be 288 and is capped to 255.
        final int alpha = Math.min(Color.alpha(color) * 2, 255);
        return ColorUtils.setAlphaComponent(color, alpha);
    }

    /**
     * Returns the given list, or a transparent one if it is null.
     * @param baseColor the base color for the state list
     * @return the given ColorStateList or a transparent one
     */
    public static ColorStateList withFallbackColor(ColorStateList baseColor) {
        // A null list becomes a single-color transparent list, so callers never receive null.
        if (baseColor == null) {
            return ColorStateList.valueOf(0);
        }

        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O_MR1) {
            if (Color.alpha(baseColor.getDefaultColor()) == 0) {
                Color.alpha(baseColor.getColorForState(stateEnabledPressed, 0));
            }

        }
        return baseColor;
    }
}
