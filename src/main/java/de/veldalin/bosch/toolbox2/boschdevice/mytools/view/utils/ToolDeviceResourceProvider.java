/*
 * Maps a tool type, category or setting to the strings, drawables and value tables that the tool
 * screens show. Drawables are found by building a resource name from the type's enum name and
 * reading that field of R.drawable by reflection. When no such field exists, the lookup falls back
 * to a fixed picture chosen by category prefix. Most other lookups pick a resource from tests on
 * the enum name, the category string or flags on the type, and the tests run in order, so the
 * first match wins. The class is stateless: every method is static, and the value-table methods
 * return new arrays.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.LightMode;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolCategory;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.BatteryType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotBatteryInfo;

/**
 * Texts, pictures and level tables of a tool type. Pictures are looked up by the type's name
 * (thumb_ and header_ plus the name in lower case) and fall back to one picture per category.
 */
public final class ToolDeviceResourceProvider {

    /**
     * The private constructor keeps this static-only helper from being instantiated.
     */
    private ToolDeviceResourceProvider() {
    }

    public static String getToolName(Context context, Device device) {
        // A name the user set wins; TextUtils.isEmpty treats both null and "" as unset, and either
        // falls back to the factory name.
        if (!TextUtils.isEmpty(device.name)) {
            return device.name;
        }
        return getFactoryNameForTool(context, device.toolType);
    }

    public static String getFactoryNameForTool(Context context, ToolType toolType) {
        // A null type or an unknown tool shows the generic app name instead of a factory name.
        if (toolType == null || ToolType.isUnknownTool(toolType)) {
            return context.getString(R.string.tools_app_name);
        }
        return toolType.factoryName;
    }

    public static int getThumbnailResource(ToolType... toolTypes) {
        // Only the first element is used, so callers must pass at least one type; an empty call
        // throws ArrayIndexOutOfBoundsException.
        ToolType toolType = toolTypes[0];
        int resId = findDrawable("thumb_", toolType);
        // findDrawable returns 0 for "not found", which switches to the category picture.
        return resId != 0 ? resId : getCategoryPicture(toolType);
    }

    public static int getHeaderResource(ToolType toolType, Locale locale) {
        int resId = findDrawable("header_", toolType);
        // Uses the same fallback as the thumbnail, so a type without a header still gets the
        // category picture.
        return resId != 0 ? resId : getCategoryPicture(toolType);
    }

    /** The drawable named prefix + the type's name, without a leading BOSCH_; 0 when none. */
    private static int findDrawable(String prefix, ToolType toolType) {
        if (toolType == null) {
            return 0;
        }
        // Lower-casing uses Locale.US so a device locale with special casing rules (such as
        // Turkish dotless i) cannot change the field name. The anchored regex strips the prefix
        // only at the start of the name.
        String name = prefix + toolType.name().toLowerCase(Locale.US).replaceFirst("^bosch_", "");
        try {
            // R.drawable fields are static, so getInt takes null. A missing field throws
            // NoSuchFieldException, which is a ReflectiveOperationException, and that gives 0.
            return R.drawable.class.getField(name).getInt(null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
    }

    private static int getCategoryPicture(ToolType toolType) {
        // A null type is treated as having an empty category and falls through to the last
        // picture.
        String category = toolType == null ? "" : toolType.getCategory();
        // Drill driver is a prefix match, so every category that begins with it shares this
        // picture. Angle categories also match by prefix, while the die grinder and hammer
        // categories must match exactly.
        if (category.startsWith(ToolCategory.TOOL_CATEGORY_DRILL_DRIVER)) {
            return R.drawable.tool_gsr_image_stub;
        } else if (category.startsWith("ANGLE") || ToolCategory.TOOL_CATEGORY_DIE_GRINDER.equals(category)) {
            return R.drawable.tool_gws_c_stub;
        } else if (ToolCategory.TOOL_CATEGORY_HAMMER.equals(category)) {
            return R.drawable.tool_gsb_image_stub;
        }
        return R.drawable.tool_gsr_image_stub_60;
    }

    public static int getBatteryResource(boolean isRnaTool, SlotBatteryInfo slotBatteryInfo) {
        if (slotBatteryInfo != null && slotBatteryInfo.batteryType != null
                && BatteryType.PROCORE.equals(slotBatteryInfo.batteryType.getValue())) {
            // The picture depends only on capacity. For example, a ProCore battery with capacity 6
            // is below 8 and gets the 4 Ah picture, while 8 or more gets the 8 Ah one.
            return slotBatteryInfo.batteryCapacity >= 8 ? R.drawable.procore_18v_8ah : R.drawable.procore_18v_4ah;
        }
        // Missing info, a missing battery type or any non-ProCore type gets the GBA picture.
        return R.drawable.gba_18v_5ah;
    }

    public static String getCorrectProcoreNaming(ToolType toolType) {
        // A null type gets the plain ProCore name.
        return toolType != null && toolType.isRnaTool ? BatteryType.PROCORE_RNA : BatteryType.PROCORE;
    }

    public static String getShortGBANaming(ToolType toolType, Resources resources, boolean withVoltage) {
        return withVoltage ? BatteryType.GBA + " 18V" : BatteryType.GBA;
    }

    public static String getLongGBANaming(ToolType toolType, Resources resources) {
        // Joins both battery families, each followed by " 18V", with the ProCore part depending on
        // the type's RNA flag.
        return BatteryType.GBA + " 18V " + getCorrectProcoreNaming(toolType) + " 18V";
    }

    public static int getBigLightIcon(int lightMode) {
        // Any light mode other than the three listed, including off, gets the plain icon. The next
        // two methods use the same mapping at smaller sizes.
        switch (lightMode) {
            case LightMode.ON:
                return R.drawable.ic_big_light_on;
            case LightMode.DIMMED:
                return R.drawable.ic_big_light_dim_low;
            case LightMode.MEDIUM:
                return R.drawable.ic_big_light_dim_high;
            default:
                return R.drawable.ic_big_light;
        }
    }

    public static int getSmallLightIcon(int lightMode) {
        switch (lightMode) {
            case LightMode.ON:
                return R.drawable.ic_light_on_small_24;
            case LightMode.DIMMED:
                return R.drawable.ic_light_dim_low_small_24;
            case LightMode.MEDIUM:
                return R.drawable.ic_light_dim_high_small_24;
            default:
                return R.drawable.ic_light_off_state_small_24;
        }
    }

    public static int getVerySmallLightIcon(int lightMode) {
        switch (lightMode) {
            case LightMode.ON:
                return R.drawable.ic_light_on_small_18;
            case LightMode.DIMMED:
                return R.drawable.ic_light_dim_low_small_18;
            case LightMode.MEDIUM:
                return R.drawable.ic_light_dim_high_small_18;
            default:
                return R.drawable.ic_light_off_state_small_18;
        }
    }

    /** Measuring tools open a companion app: levels and line lasers one, thermal detectors another. */
    private static boolean isLevellingTool(ToolType toolType) {
        // These checks call toolType.name(), so the type must not be null. Matching is by prefix
        // of the enum name.
        return toolType.name().startsWith("GLL") || toolType.name().startsWith("GRL") || toolType.name().startsWith("GCL");
    }

    private static boolean isThermalTool(ToolType toolType) {
        // Uses contains rather than a prefix, so the marker may sit anywhere in the name.
        return toolType.name().contains("GIS");
    }

    public static int getAppApplicationIdForToolType(ToolType toolType) {
        // Returns 0 when no companion app applies: a null type or a tool that is not a measuring
        // tool.
        if (toolType == null || !toolType.isMeasuringTool()) {
            return 0;
        }
        // Levelling is tested before thermal, so a name that matches both gets the levelling app.
        if (isLevellingTool(toolType)) {
            return R.string.mytools_levelling_remote_app_id;
        }
        if (isThermalTool(toolType)) {
            return R.string.mytools_thermal_app_id;
        }
        // Any other measuring tool gets one of the two measure apps, chosen by the RNA flag.
        return toolType.isRnaTool ? R.string.mytools_measure_on_rna_app_id : R.string.mytools_measure_on_app_id;
    }

    public static int getAppApplicationNameResForToolType(ToolType toolType) {
        // This method has no null or measuring-tool check, so the type must be non-null. It keeps
        // the same levelling-then-thermal order as the id lookup.
        if (isLevellingTool(toolType)) {
            return R.string.mytools_app_name_levelling_remote;
        }
        return isThermalTool(toolType) ? R.string.mytools_app_name_thermal : R.string.mytools_app_name_measure_on;
    }

    public static int getAppIconResForToolType(ToolType toolType) {
        if (isLevellingTool(toolType)) {
            return R.drawable.ic_app_levelling_remote;
        }
        return isThermalTool(toolType) ? R.drawable.ic_app_thermal : R.drawable.ic_app_measure_on;
    }

    public static List<String> loadAlertsTitles(Resources resources, String category) {
        int arrayId;
        // The category must be non-null. Unknown categories reuse the drill titles, so the list is
        // never missing.
        if (category.startsWith(ToolCategory.TOOL_CATEGORY_DRILL_DRIVER) || ToolCategory.TOOL_CATEGORY_HAMMER.equals(category)) {
            arrayId = R.array.drill_tool_alert_titles;
        } else if (category.startsWith("ANGLE") || ToolCategory.TOOL_CATEGORY_DIE_GRINDER.equals(category)) {
            arrayId = R.array.angle_tool_alert_titles;
        } else if ("CHARGER".equals(category)) {
            arrayId = R.array.charger_alert_titles;
        } else {
            arrayId = R.array.drill_tool_alert_titles;
        }
        return Arrays.asList(resources.getStringArray(arrayId));
    }

    public static List<String> loadAlertsDescriptions(Resources resources, String category) {
        int arrayId;
        if (category.startsWith(ToolCategory.TOOL_CATEGORY_DRILL_DRIVER) || ToolCategory.TOOL_CATEGORY_HAMMER.equals(category)) {
            arrayId = R.array.drill_tool_alert_descriptions;
        } else if ("ANGLE_C".equals(category)) {
            arrayId = R.array.angle_c_tool_alert_descriptions;
        } else if (ToolCategory.TOOL_CATEGORY_ANGLE_GRINDER_SC.equals(category)) {
            arrayId = R.array.angle_sc_tool_alert_descriptions;
        } else if ("CHARGER".equals(category)) {
            arrayId = R.array.charger_alert_descriptions;
        } else if (ToolCategory.TOOL_CATEGORY_CIRCULAR_SAW_WITH_HMI.equals(category) || "VERTICAL_SAW_WITH_HMI".equals(category)) {
            arrayId = R.array.tool_with_hmi_alerts_descriptions;
        } else if (ToolCategory.TOOL_CATEGORY_CIRCULAR_SAW_WITHOUT_HMI.equals(category)) {
            arrayId = R.array.corded_tool_with_hmi_alerts_descriptions;
        } else {
            arrayId = R.array.generic_tool_alert_descriptions;
        }
        return Arrays.asList(resources.getStringArray(arrayId));
    }

    public static String[] getEnhancedVisibilityTexts(Resources resources, ToolType toolType) {
        // A null type counts as a battery tool.
        return resources.getStringArray(toolType != null && toolType.isCordedTool
                ? R.array.enhanced_visibility_help_texts_corded_tool
                : R.array.enhanced_visibility_help_texts_battery_tool);
    }

    public static String[] getEcoModeHelpTexts(Resources resources, ToolType toolType) {
        String name = toolType.name();
        int arrayId;
        // The tests run in order. For example, a name containing "_200_" that starts with neither
        // GCM, GKS nor GKT gets the 20 list, and everything left over gets the 30 list.
        if (name.startsWith("GCM")) {
            arrayId = R.array.tool_help_eco_mode_miter_saw;
        } else if (name.startsWith("GKS") || name.startsWith("GKT")) {
            arrayId = R.array.tool_help_eco_mode_lion;
        } else if (name.contains("_20_") || name.contains("_200_")) {
            arrayId = R.array.tool_help_eco_mode_20;
        } else {
            arrayId = R.array.tool_help_eco_mode_30;
        }
        return resources.getStringArray(arrayId);
    }

    public static String[] getFavoriteModeHammerDrillingHelpTexts(Resources resources, ToolType toolType) {
        String name = toolType.name();
        // "_45" is tested before "_28", so a name containing both gets the 45 texts.
        if (name.contains("_45")) {
            return resources.getStringArray(R.array.tool_help_hammer_drilling_descriptions_45);
        }
        if (name.contains("_28")) {
            return resources.getStringArray(R.array.tool_help_hammer_drilling_descriptions_avatar);
        }
        return resources.getStringArray(R.array.tool_help_hammer_drilling_descriptions_34_36);
    }

    public static String[] getFavoriteModeChiselingHelpTexts(Resources resources, ToolType toolType) {
        return resources.getStringArray(toolType.name().contains("_45")
                ? R.array.tool_help_chiseling_descriptions_45
                : R.array.tool_help_chiseling_descriptions_34_36);
    }

    /** Work light brightness per level (low, medium, high), in percent. */
    public static int[] getWorkLightBrightnessLevels(ToolType toolType) {
        // A new array is built on each call, so a caller may change its copy.
        return new int[]{10, 50, 100};
    }

    public static int[] getUserInterfaceBrightnessLevels(ToolType toolType) {
        return new int[]{5, 50, 100};
    }

    /** Shortest and longest afterglow of the work light, in seconds. */
    public static int[] getWorkLightAfterglowInterval(ToolType toolType) {
        // Corded tools allow 1 to 10 seconds; other tools, including a null type, allow 1 to 60.
        return toolType != null && toolType.isCordedTool ? new int[]{1, 10} : new int[]{1, 60};
    }

    public static boolean hasUserInterfaceAuto(ToolType toolType) {
        // Requires the brightness feature and a non-corded tool; a null type gives false.
        return toolType != null && toolType.hasFeature(FeatureType.USER_INTERFACE_BRIGHTNESS) && !toolType.isCordedTool;
    }

    /** Title and message of the "save changes?" question for the feature being edited. */
    public static int[] getResourcesForUnsavedChangesAlert(FeatureType featureType, ToolType toolType) {
        // The same title and message pair is returned whatever feature or type is passed.
        return new int[]{R.string.unsaved_changes_title, R.string.unsaved_changes_message};
    }
}
