/*
 * Turns user-entered text into numbers and yields 0 instead of throwing when the text will not
 * parse.
 */
package de.veldalin.bosch.toolbox2.rapport.util;

/**
 * Helper to convert data format
 */
public abstract class NumberFormatHelper {
    public static float tryParseFloat(String floatText) {
        float rvalue = 0;

        // A comma becomes a dot, so "1,5" gives 1.5f, but "1.000,5" becomes "1.000.5", fails, and
        // gives 0. Text must not be null.
        if (floatText.contains(",")) {
            floatText = floatText.replace(",", ".");
        }
        try {
            rvalue = Float.valueOf(floatText);
        } catch (NumberFormatException e) {
            //rValue = 0
        }

        return rvalue;
    }

    public static int tryParseInteger(String integerText) {
        int rvalue = 0;
        try {
            rvalue = Integer.valueOf(integerText);
        } catch (NumberFormatException e) {
            //rValue= 0
        }

        return rvalue;
    }
}
