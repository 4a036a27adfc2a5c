/*
 * Maps a ToolType to the favorite-mode settings it supports, and to the default level arrays and
 * step limits for each setting. The SETTING_* ints are the shared vocabulary.
 * getSupportedFavoriteModeSettings builds a list of them from two tool groupings,
 * hasForwardDrillingModeOnly and hasDrillingModeAll. The has* list checks then query that list,
 * and the two public default-level getters pick an array by setting and tool. Every array getter
 * allocates a new array, so a caller may change the result without affecting later calls.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;

import java.util.ArrayList;
import java.util.List;

public class FavoriteModeLevelsProvider {

    /**
     * Setting ids are used both as entries in the supported-settings list and as switch keys in
     * the level and spindle-motion lookups. They must stay distinct, because List.contains is the
     * only test applied to them.
     */
    public static final int SETTING_ELECTRONIC_PRECISION_LEFT = 0;
    public static final int SETTING_ELECTRONIC_PRECISION_RIGHT = 1;
    public static final int SETTING_KICKBACK = 2;
    public static final int SETTING_CHISELING_PRECISION = 3;
    public static final int SETTING_CHISELING_SOFT_START = 4;
    public static final int SETTING_ELECTRONIC_PRECISION_ALL = 5;

    private FavoriteModeLevelsProvider() {
    }

    /**
     * Tools of the 18V-36 and 18V-34 series can disable Kickback.
     *
     * @param toolType type of tool
     * @return true if toolType can disable Kickback, false otherwise.
     */
    public static boolean canDisableKickBack(ToolType toolType) {
        // Only these four tool types return true; any other value, including null, fails every ==
        // test and returns false.
        return toolType == ToolType.GBH_18V_36_C_RNA
                || toolType == ToolType.GBH_18V_36_C
                || toolType == ToolType.GBH_18V_34_CQ
                || toolType == ToolType.GBH_18V_34_CF;
    }

    public static int getMaxStepsForChiselingSoftStart(ToolType toolType) {
        // Forward-only tools allow 2 soft-start steps and every other tool allows 1. This matches
        // getChiselingSoftStartDefaultLevels, which has two entries only for forward-only tools.
        return hasForwardDrillingModeOnly(toolType)
                ? 2
                : 1;
    }

    public static int getMaxStepsForPrecisionPerformance(ToolType toolType) {
        // Each step count is one less than the length of the matching default array from
        // getPrecisionPerformanceDefaultLevels: 4 steps for five levels, 2 steps for three levels.
        return hasForwardDrillingModeOnly(toolType)
                ? 4
                : 2;
    }

    private static int[] getPrecisionPerformanceDefaultLevels(ToolType toolType) {
        // There are three groups. Forward-only tools get five levels ending at 100. The four
        // listed 24_C and 187 tools get {51,72,100}. Every other tool gets {70,85,100}. The
        // forward-only test comes first, but the groups do not overlap.
        return hasForwardDrillingModeOnly(toolType) ? new int[] {70,85,90,95,100}
                : (toolType == ToolType.GBH_18V_24_C || toolType == ToolType.GBH_18V_24_C_RNA
                        || toolType == ToolType.GBH_187_LI || toolType == ToolType.GBH_187_LI_ONE_CHUCK)
                        ? new int[] {51,72,100}
                : new int[] {70,85,100};

    }

    private static int[] getRampUpDefaultLevels() {
        return new int[]{3000, 1500, 500, 100};
    }

    private static int[] getChiselingPerformanceDefaultLevels() {
        return new int[]{80,100};
    }

    private static int[] getChiselingSoftStartDefaultLevels(ToolType toolType) {
        // Tools outside the forward-only group get a zero-length array, so callers must handle
        // length 0.
        if (hasForwardDrillingModeOnly(toolType)) {
            return new int[]{630, 190};
        }

        else {
            return new int[0];
        }
    }

    public static int getSpindleMotionForElectronicPrecisionSetting(int favoritemodeSetting) {
        // Example: RIGHT gives 2, LEFT gives 1 and CHISELING_PRECISION gives 3. KICKBACK,
        // CHISELING_SOFT_START, ELECTRONIC_PRECISION_ALL and unknown ids all reach the 127
        // fallback.
        switch (favoritemodeSetting) {
            case SETTING_ELECTRONIC_PRECISION_RIGHT:
                return 2;
            case SETTING_ELECTRONIC_PRECISION_LEFT:
                return 1;
            case SETTING_CHISELING_PRECISION:
                return 3;
        }
        // fallback
        return 127;
    }

    public static List<Integer> getSupportedFavoriteModeSettings(ToolType toolType) {
        List<Integer> settingList = new ArrayList<>();
        // Examples: GBH_18V_45_C yields [1,2,3,4]. GBH_18V_28_C yields only [5]. A tool in neither
        // group yields [1,0,2,3,4], with the direction entries first.
        if (hasForwardDrillingModeOnly(toolType)) {
            settingList.add(SETTING_ELECTRONIC_PRECISION_RIGHT);
        } else if (hasDrillingModeAll(toolType)) {
            settingList.add(SETTING_ELECTRONIC_PRECISION_ALL);
            // no further settings are supported for these tools
            return settingList;
        } else {
            settingList.add(SETTING_ELECTRONIC_PRECISION_RIGHT);
            settingList.add(SETTING_ELECTRONIC_PRECISION_LEFT);
        }
        // These three settings are appended for every tool except the drilling-mode-all group,
        // which returned early above.
        settingList.add(SETTING_KICKBACK);
        settingList.add(SETTING_CHISELING_PRECISION);
        settingList.add(SETTING_CHISELING_SOFT_START);

        return settingList;
    }

    public static boolean hasKickBackSetting(List<Integer> supportedFavoriteModeSettings) {
        return supportedFavoriteModeSettings.contains(SETTING_KICKBACK);
    }

    public static boolean hasAdaptiveSpeedPrecision(List<Integer> supportedFavoriteModeSettings) {
        return supportedFavoriteModeSettings.contains(SETTING_CHISELING_PRECISION);
    }

    public static boolean hasAdaptiveSpeedSoftStart(List<Integer> supportedFavoriteModeSettings) {
        return supportedFavoriteModeSettings.contains(SETTING_CHISELING_SOFT_START);
    }

    public static boolean hasDrillingInAllDirection(List<Integer> supportedFavoriteModeSettings) {
        return supportedFavoriteModeSettings.contains(SETTING_ELECTRONIC_PRECISION_ALL);
    }

    public static boolean hasDrillingInReverseDirection(List<Integer> supportedFavoriteModeSettings) {
        return supportedFavoriteModeSettings.contains(SETTING_ELECTRONIC_PRECISION_LEFT);
    }

    public static boolean hasDrillingInForwardDirection(List<Integer> supportedFavoriteModeSettings) {
        return supportedFavoriteModeSettings.contains(SETTING_ELECTRONIC_PRECISION_RIGHT);
    }

    /**
     * This is true only when both LEFT and RIGHT are present, which
     * getSupportedFavoriteModeSettings produces only for tools in neither special group.
     */
    public static boolean hasDrillingInBothDirections(List<Integer> supportedFavoriteModeSettings) {
        return supportedFavoriteModeSettings.contains(SETTING_ELECTRONIC_PRECISION_LEFT)
                && supportedFavoriteModeSettings.contains(SETTING_ELECTRONIC_PRECISION_RIGHT);
    }

    public static boolean hasForwardDrillingModeOnly(ToolType toolType) {
        /* special case where tools has only one mode, electric precision to the right. */
        return toolType == ToolType.GBH_18V_45_C || toolType == ToolType.GBH_18V_45_C_RNA
                || toolType == ToolType.GBH_18V_40_C || toolType == ToolType.GBH_18V_40_C_RNA;
    }

    public static boolean hasDrillingModeAll(ToolType toolType) {
        /* special case where tools has preselected mode of electric precision & others */
        return toolType == ToolType.GBH_18V_28_C || toolType == ToolType.GBH_18V_28_CF
                || toolType == ToolType.GBH_18V_28_C_RNA;
    }

    public static int[] getRampUpDefaultLevels(int favoriteModeSetting, ToolType toolType) {
        // Every electronic-precision setting and KICKBACK get {3000,1500,500,100}.
        // CHISELING_PRECISION returns the soft-start array, which is {630,190} for forward-only
        // tools and empty otherwise. CHISELING_SOFT_START and unknown ids match no case and take
        // the fallback.
        switch (favoriteModeSetting) {
            case SETTING_ELECTRONIC_PRECISION_LEFT:
            case SETTING_ELECTRONIC_PRECISION_RIGHT:
            case SETTING_KICKBACK:
            case SETTING_ELECTRONIC_PRECISION_ALL:
                return getRampUpDefaultLevels();
            case SETTING_CHISELING_PRECISION:
                return getChiselingSoftStartDefaultLevels(toolType);
        }
        // fallback
        return getRampUpDefaultLevels();
    }

    public static int[] getPerformanceDefaultLevels(int favoriteModeSetting, ToolType toolType) {
        // Only CHISELING_PRECISION gets {80,100}. Every other id, known or not, gets the
        // tool-dependent precision array; for example, GBH_187_LI gets {51,72,100}.
        switch (favoriteModeSetting) {
            case SETTING_ELECTRONIC_PRECISION_LEFT:
            case SETTING_ELECTRONIC_PRECISION_RIGHT:
            case SETTING_KICKBACK:
            case SETTING_CHISELING_SOFT_START:
            case SETTING_ELECTRONIC_PRECISION_ALL:
                return getPrecisionPerformanceDefaultLevels(toolType);
            case SETTING_CHISELING_PRECISION:
                return getChiselingPerformanceDefaultLevels();
        }
        // fallback
        return getPrecisionPerformanceDefaultLevels(toolType);
    }
}
