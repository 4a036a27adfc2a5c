/*
 * Restricts a text field to whole numbers from 0 to 59 by checking each edit before Android
 * applies it.
 */
package app.report;

import android.text.InputFilter;
import android.text.Spanned;

public final class MinuteInputFilter implements InputFilter {


    public final int minValue;
    public final int maxValue;

    public MinuteInputFilter() {
        this.minValue = Integer.parseInt("0");
        this.maxValue = Integer.parseInt("59");
    }

    @Override
    public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
            // Checks the text as it would read after the edit. For example, "4"+"5" gives
            // 45, which is kept, and "6"+"0" gives 60, which is rejected.
            String newVal = dest.subSequence(0, dstart).toString()
                    + source.subSequence(start, end).toString()
                    + dest.subSequence(dend, dest.length()).toString();
            int input = Integer.parseInt(newVal);
            int min = minValue;
            int max = maxValue;
            boolean isInRange;
            // The bounds are compared in either order, so swapped min and max values still define
            // the same range.
            if (max > min) {
                isInRange = input >= min && input <= max;
            } else {
                isInRange = input >= max && input <= min;
            }
            if (isInRange) return null;
        } catch (NumberFormatException ignored) {
        }
        return "";
    }
}
