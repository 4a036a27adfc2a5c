/*
 * Classifies integer module ids by comparing each one against a single fixed value, and groups
 * them into two tool families. getBleModuleName turns an id into a display string.
 */
package de.veldalin.bosch.toolbox2.boschdevice.utils;

import android.content.res.Resources;

import de.veldalin.bosch.toolbox2.boschdevice.R;

public class BleModuleUtil {

    private BleModuleUtil() {
    }

    /**
     * Checks id 15 first, then 13. Any other value, such as 0 or 96, falls back to the
     * mytools_ble_variant_como2 string.
     */
    public static String getBleModuleName(Resources resources, int sourceAddr) {
        if (isHedwigWithCoinCellModule(sourceAddr)) {
            return resources.getString(R.string.mytools_ble_variant_hedwig);
        }
        if (isHedwigWithoutCoinCellModule(sourceAddr)) {
            return resources.getString(R.string.mytools_ble_variant_hedwig15);
        }
        return resources.getString(R.string.mytools_ble_variant_como2);
    }

    /**
     * True for ids 2, 13 and 15. isPtBusTool covers 0 and 1, so the two families never overlap.
     */
    public static boolean isStpTool(int shortId) {
        return isComo2Module(shortId) || isHedwigWithCoinCellModule(shortId) || isHedwigWithoutCoinCellModule(shortId);
    }

    public static boolean isPtBusTool(int shortId) {
        return isComoLegacyModule(shortId) || isComo11Module(shortId);
    }

    /**
     * Each remaining check matches exactly one value. The values 96, 80 and 64 belong to neither
     * family above.
     */
    public static boolean isMeasuringTool(int shortId) {
        return shortId == 96;
    }

    public static boolean isTag(int shortId) {
        return shortId == 80;
    }

    public static boolean isBuffaloModule(int shortId) {
        return shortId == 64;
    }

    public static boolean isHedwigWithoutCoinCellModule(int shortId) {
        return shortId == 13;
    }

    public static boolean isHedwigWithCoinCellModule(int shortId) {
        return shortId == 15;
    }

    public static boolean isComoLegacyModule(int shortId) {
        return shortId == 0;
    }

    public static boolean isComo11Module(int shortId) {
        return shortId == 1;
    }

    public static boolean isComo2Module(int shortId) {
        return shortId == 2;
    }


}
