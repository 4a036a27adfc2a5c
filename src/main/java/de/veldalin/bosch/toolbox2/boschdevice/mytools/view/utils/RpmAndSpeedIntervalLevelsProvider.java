/*
 * Supplies per-tool-type speed-level and RPM settings for the tool view: the allowed RPM range and
 * step, the default number of speed levels, default RPM lists per level count, and the drawables
 * for levels and materials. Everything is static. The fixed default tables are built once in the
 * static initializer and are then only read. getPossibleRpmValues combines the step, minimum and
 * maximum lookups into a list of labels. isRpmDefaultValue compares a value against the lists
 * returned by getDefaultRpmPerSpeedLevelList, which chooses a table by tool group and reads it at
 * key speedLevel - 1.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils;

import android.util.SparseArray;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class RpmAndSpeedIntervalLevelsProvider {

    public static final int RPM_SCALE = 10;
    private static final int MAX_SPEED_LEVEL = 6;
    private static final int MIN_SPEED_LEVEL = 2;
    /**
     * Each default table maps a key k to an ascending list of k + 1 RPM values. The list runs from
     * the group's getMinRpmValueForTool value to its getMaxRpmValueForTool value, so key 0 holds
     * only the maximum. Every entry is the minimum plus a whole number of getIncrementationStep
     * steps.
     */
    private static final SparseArray<ArrayList<Integer>> sDefaultRpmForSlowBeastTools = new SparseArray<>();
    private static final SparseArray<ArrayList<Integer>> sDefaultRpmForFastBeastTools = new SparseArray<>();
    private static final SparseArray<ArrayList<Integer>> sDefaultRpmForGksTools = new SparseArray<>();
    private static final SparseArray<ArrayList<Integer>> sDefaultRpmForGktTools = new SparseArray<>();
    /**
     * The miter saw, hammer drill and impact driver tables below hold only keys 0 to 2, so they
     * cover speed levels 1 to 3. A higher level makes getDefaultRpmPerSpeedLevelList return null
     * for those groups.
     */
    private static final SparseArray<ArrayList<Integer>> sDefaultRpmForMiterSawTools =  new SparseArray<>();
    private static final SparseArray<ArrayList<Integer>> sDefaultRpmForBaracusPlusTools =  new SparseArray<>();
    private static final SparseArray<ArrayList<Integer>> sDefaultRpmForHulkTools =  new SparseArray<>();

    static {
        //slow beast tools
        sDefaultRpmForSlowBeastTools.put(0, new ArrayList<>(Collections.singletonList(7400)));
        sDefaultRpmForSlowBeastTools.put(1, new ArrayList<>(Arrays.asList(2600,
                7400)));
        sDefaultRpmForSlowBeastTools.put(2, new ArrayList<>(Arrays.asList(2600,
                5000,
                7400)));
        sDefaultRpmForSlowBeastTools.put(3, new ArrayList<>(Arrays.asList(2600,
                4200,
                5800,
                7400)));
        sDefaultRpmForSlowBeastTools.put(4, new ArrayList<>(Arrays.asList(2600,
                3800,
                5000,
                6200,
                7400)));
        // With six levels the entries are not evenly spaced. The gaps are 1000, 1000, 800, 1000
        // and 1000, and all of them are multiples of the 200 step.
        sDefaultRpmForSlowBeastTools.put(5, new ArrayList<>(Arrays.asList(2600,
                3600,
                4600,
                5400,
                6400,
                7400)));
        //fast beast tools
        sDefaultRpmForFastBeastTools.put(0, new ArrayList<>(Collections.singletonList(9800)));
        sDefaultRpmForFastBeastTools.put(1, new ArrayList<>(Arrays.asList(3400,
                9800)));
        sDefaultRpmForFastBeastTools.put(2, new ArrayList<>(Arrays.asList(3400,
                6600,
                9800)));
        sDefaultRpmForFastBeastTools.put(3, new ArrayList<>(Arrays.asList(3400,
                5600,
                7600,
                9800)));
        sDefaultRpmForFastBeastTools.put(4, new ArrayList<>(Arrays.asList(3400,
                5000,
                6600,
                8200,
                9800)));
        sDefaultRpmForFastBeastTools.put(5, new ArrayList<>(Arrays.asList(3400,
                4600,
                6000,
                7200,
                8600,
                9800)));

        //GKS tools
        sDefaultRpmForGksTools.put(0, new ArrayList<>(Collections.singletonList(5000)));
        sDefaultRpmForGksTools.put(1, new ArrayList<>(Arrays.asList(2500,
                5000)));
        sDefaultRpmForGksTools.put(2, new ArrayList<>(Arrays.asList(2500,
                3800,
                5000)));
        sDefaultRpmForGksTools.put(3, new ArrayList<>(Arrays.asList(2500,
                3300,
                4200,
                5000)));
        sDefaultRpmForGksTools.put(4, new ArrayList<>(Arrays.asList(2500,
                3100,
                3800,
                4400,
                5000)));
        sDefaultRpmForGksTools.put(5, new ArrayList<>(Arrays.asList(2500,
                3000,
                3500,
                4000,
                4500,
                5000)));

        //GKT tools
        sDefaultRpmForGktTools.put(0, new ArrayList<>(Collections.singletonList(5500)));
        sDefaultRpmForGktTools.put(1, new ArrayList<>(Arrays.asList(2800,
                5500)));
        sDefaultRpmForGktTools.put(2, new ArrayList<>(Arrays.asList(2800,
                4100,
                5500)));
        sDefaultRpmForGktTools.put(3, new ArrayList<>(Arrays.asList(2800,
                3700,
                4600,
                5500)));
        sDefaultRpmForGktTools.put(4, new ArrayList<>(Arrays.asList(2800,
                3500,
                4100,
                4800,
                5500)));
        sDefaultRpmForGktTools.put(5, new ArrayList<>(Arrays.asList(2800,
                3300,
                3900,
                4400,
                5000,
                5500)));

        //GCM.. tools
        sDefaultRpmForMiterSawTools.put(0, new ArrayList<>(Collections.singletonList(4000)));
        // Three levels with 500 between them. Each value is a multiple of the 100 step above the
        // 3000 minimum.
        sDefaultRpmForMiterSawTools.put(1, new ArrayList<>(Arrays.asList(3000, 4000)));
        sDefaultRpmForMiterSawTools.put(2, new ArrayList<>(Arrays.asList(3000, 3500, 4000)));

        //hammer drill tools
        sDefaultRpmForBaracusPlusTools.put(0, new ArrayList<>(Collections.singletonList(3400)));
        sDefaultRpmForBaracusPlusTools.put(1, new ArrayList<>(Arrays.asList(1100,
                3400)));
        sDefaultRpmForBaracusPlusTools.put(2, new ArrayList<>(Arrays.asList(1100,
                2300,
                3400)));

        //impact driver Hulk tools
        sDefaultRpmForHulkTools.put(0, new ArrayList<>(Collections.singletonList(1800)));
        sDefaultRpmForHulkTools.put(1, new ArrayList<>(Arrays.asList(800,
                1800)));
        sDefaultRpmForHulkTools.put(2, new ArrayList<>(Arrays.asList(800,
                1300,
                1800)));
    }

    /**
     * Private, so the class cannot be instantiated and all access goes through the static members.
     */
    private RpmAndSpeedIntervalLevelsProvider() {

    }

    // Every tool shares the same minimum speed level.
    public static int getMinSpeedLevelForTool(final ToolType toolType) {
        return MIN_SPEED_LEVEL;
    }

    // Every tool shares the same maximum speed level.
    public static int getMaxSpeedLevelForTool(final ToolType toolType) {
        return MAX_SPEED_LEVEL;
    }

    /**
     * Returns 6 for the circular saws (GKS/GKT) and 3 for every other listed type. Any other type
     * gets 0. A null toolType throws NullPointerException, because switching on an enum
     * dereferences it. For a listed tool, the result used as speedLevel in
     * getDefaultRpmPerSpeedLevelList selects a table key that exists, for example 6 gives key 5
     * and 3 gives key 2.
     */
    public static int getDefaultSpeedLevels(final ToolType toolType) {
        switch (toolType) {
            case GKS_18V_68_GC:
            case GKS_18V_25_GC:
            case GKT_18V_52_GC:
            case GKT_18V_20_GC: return 6;
            case GWS_18V_15_SC:
            case GWS_18V_15_SC_SLOW:
            case GWS_18V_15_C:
            case GWS_18V_13_C:
            case GWX_18V_15_SC: return 3;
            case GDR_18V_210_C:
            case GDR_18V_1860_C:
            case GDX_18V_210_C:
            case GDX_18V_1860_C:
            case GDS_18V_210_C:
            case GDS_18V_1860_C:
            case GDS_18V_1000_C:
            case GDS_18V_1000_PC:
            case GDS_18V_1050_HC:
            case GDS_18V_740_C:
            case GDS_18V_740_PC:
            case GDS_18V_770_C: return 3;
            case GDS_450_HC:
            case GDS_330_C_RNA:
            case GDS_450_PC:
            case GDS_330_PC_RNA: return 3;
            case GCM_18V_305_GDC:
            case GCM_18V_12_C_RNA: return 3;
            default: return 0;
        }
    }

    /**
     * Grinders step by 200 RPM and all other listed types by 100. Unlisted types get 0, which
     * makes getPossibleRpmValues return an empty list.
     */
    public static int getIncrementationStep(final ToolType toolType) {
        switch (toolType) {
            case GWS_18V_15_SC:
            case GWS_18V_15_SC_SLOW:
            case GWS_18V_15_C:
            case GWS_18V_13_C:
            case GWX_18V_15_SC:
                return 200;
            case GKS_18V_68_GC:
            case GKS_18V_25_GC:
            case GKT_18V_52_GC:
            case GKT_18V_20_GC:
            case GCM_18V_305_GDC:
            case GCM_18V_12_C_RNA:
            case GDR_18V_210_C:
            case GDR_18V_1860_C:
            case GDX_18V_210_C:
            case GDX_18V_1860_C:
            case GDS_18V_210_C:
            case GDS_18V_1860_C:
            case GDS_18V_1000_C:
            case GDS_18V_1000_PC:
            case GDS_18V_1050_HC:
            case GDS_18V_740_C:
            case GDS_18V_740_PC:
            case GDS_18V_770_C:
            case GDS_450_HC:
            case GDS_330_C_RNA:
            case GDS_450_PC:
            case GDS_330_PC_RNA:
                return 100;
            default: return 0;
        }
    }

    /**
     * Each minimum equals the first entry of that group's default tables, for example 2500 for GKS
     * and the first value of every sDefaultRpmForGksTools list. Unlisted types return 0.
     */
    public static int getMinRpmValueForTool(final ToolType toolType) {
        switch(toolType) {
            case GKS_18V_68_GC:
            case GKS_18V_25_GC:
                return 2500;
            case GKT_18V_52_GC:
            case GKT_18V_20_GC:
                return 2800;
            case GWS_18V_15_SC_SLOW:
            case GWS_18V_13_C: return 2600;
            case GDS_18V_1000_C:
            case GDS_18V_1000_PC:
            case GDS_18V_1050_HC:
            case GDS_18V_740_C:
            case GDS_18V_740_PC:
            case GDS_18V_770_C: return 800;
            case GWS_18V_15_SC:
            case GWS_18V_15_C:
            case GWX_18V_15_SC: return 3400;
            case GDR_18V_210_C:
            case GDR_18V_1860_C:
            case GDX_18V_210_C:
            case GDX_18V_1860_C:
            case GDS_18V_210_C:
            case GDS_18V_1860_C:
            case GDS_450_HC:
            case GDS_330_C_RNA:
            case GDS_450_PC:
            case GDS_330_PC_RNA: return 1100;
            case GCM_18V_305_GDC:
            case GCM_18V_12_C_RNA: return 3000;
            default: return 0;
        }
    }

    /**
     * Each maximum equals the last entry of that group's default tables, for example 9800 ends
     * every sDefaultRpmForFastBeastTools list. Unlisted types return 0 here and in the minimum
     * lookup, so min <= max still holds for them.
     */
    public static int getMaxRpmValueForTool(final ToolType toolType) {
        switch(toolType) {
            case GKS_18V_68_GC:
            case GKS_18V_25_GC:
                return 5000;
            case GKT_18V_52_GC:
            case GKT_18V_20_GC: return 5500;
            case GWS_18V_15_SC_SLOW:
            case GWS_18V_13_C: return 7400;
            case GDS_18V_1000_C:
            case GDS_18V_1000_PC:
            case GDS_18V_1050_HC:
            case GDS_18V_740_C:
            case GDS_18V_740_PC:
            case GDS_18V_770_C: return 1800;
            case GWS_18V_15_SC:
            case GWS_18V_15_C:
            case GWX_18V_15_SC: return 9800;
            case GDR_18V_210_C:
            case GDR_18V_1860_C:
            case GDX_18V_210_C:
            case GDX_18V_1860_C:
            case GDS_18V_210_C:
            case GDS_18V_1860_C:
            case GDS_450_HC:
            case GDS_330_C_RNA:
            case GDS_450_PC:
            case GDS_330_PC_RNA: return 3400;
            case GCM_18V_305_GDC:
            case GCM_18V_12_C_RNA: return 4000;
            default: return 0;
        }
    }

    /**
     * Builds the selectable RPM values as decimal strings, stepping from the minimum up to and
     * including the maximum. Example: GKS gives 2500, 2600, ... 5000, which is 26 strings. The
     * result is a new list on each call.
     */
    public static List<String> getPossibleRpmValues(final ToolType toolType) {
        final ArrayList<String> rpmValues = new ArrayList<>();
        int step = getIncrementationStep(toolType);
        int minValue = getMinRpmValueForTool(toolType);
        int maxValue = getMaxRpmValueForTool(toolType);

        // Every tool type with a nonzero range here also has a positive step; a zero step gives
        // no values. Example: 3400..9800 with step 200 gives 33 values, both ends
        // included.
        while (step > 0 && minValue <= maxValue) {
            // For a tool whose category is IMPACT_HULK, the value landing exactly on the maximum
            // is listed as 1750 instead. The maximum is reached only when (max - min) is a whole
            // number of steps. For the 800..1800 range with step 100 that is the eleventh value,
            // so the list ends ..., 1700, 1750. The step is still added so that the loop ends.
            if ("IMPACT_HULK".equals(toolType.getCategory()) && minValue == maxValue) {
                rpmValues.add(String.valueOf(1750));
                minValue += step;
                continue;
            }
            rpmValues.add(String.valueOf(minValue));
            minValue += step;
        }
        return rpmValues;
    }

    /**
     * Miter saws get three material drawables in the order aluminium, PVC, wood. Every other type
     * gets an empty array, never null. The non-empty case covers the same two types for which
     * hasMaterials returns true.
     */
    public static int[] getRpmMaterialIcons(final ToolType toolType) {
        if (toolType == ToolType.GCM_18V_305_GDC || toolType == ToolType.GCM_18V_12_C_RNA) {
            return new int[] {
                    R.drawable.ic_material_aluminium,
                    R.drawable.ic_material_pvc,
                    R.drawable.ic_material_wood
            };
        }
        return new int[] {};
    }

    /**
     * Returns 0 for the saws and grinders and -1 for every other type, including all drills and
     * impact drivers. -1 lies outside the 0 to 5 levels that getRpmLevelIcon accepts, so it never
     * matches a real level index.
     */
    public static int getNonEditableRpmLevel(final ToolType toolType) {
        switch (toolType) {
            case GKS_18V_68_GC:
            case GKS_18V_25_GC:
            case GKT_18V_52_GC:
            case GKT_18V_20_GC:
            case GCM_18V_305_GDC:
            case GCM_18V_12_C_RNA:
            case GWS_18V_15_SC:
            case GWS_18V_15_SC_SLOW:
            case GWS_18V_15_C:
            case GWS_18V_13_C:
            case GWX_18V_15_SC: return 0;
            default: return -1;
        }
    }

    /**
     * True for every type except the 16 drill and impact driver types listed, which makes it the
     * negation of membership in that list. Unlike the switch-based lookups, a null toolType does
     * not throw here and yields true.
     */
    public static boolean requiresConfirmationForEditing(final ToolType toolType) {
        return ToolType.GDR_18V_210_C != toolType
                && ToolType.GDR_18V_1860_C != toolType
                && ToolType.GDX_18V_210_C != toolType
                && ToolType.GDX_18V_1860_C != toolType
                && ToolType.GDS_18V_210_C != toolType
                && ToolType.GDS_18V_1860_C != toolType
                && ToolType.GDS_18V_1000_C != toolType
                && ToolType.GDS_18V_1000_PC != toolType
                && ToolType.GDS_18V_1050_HC != toolType
                && ToolType.GDS_18V_740_C != toolType
                && ToolType.GDS_18V_740_PC != toolType
                && ToolType.GDS_18V_770_C != toolType
                && ToolType.GDS_450_HC != toolType
                && ToolType.GDS_330_C_RNA != toolType
                && ToolType.GDS_450_PC != toolType
                && ToolType.GDS_330_PC_RNA != toolType;
    }

    /**
     * Must stay in step with getRpmMaterialIcons. Only the two miter saw types return true.
     */
    public static boolean hasMaterials(final ToolType toolType) {
        switch(toolType) {
            case GCM_18V_305_GDC:
            case GCM_18V_12_C_RNA:
                return true;
            default:
                return false;
        }
    }

    /**
     * Picks the table by tool group and reads it at key speedLevel - 1. The returned list is the
     * table's own instance, not a copy, so callers must not modify it. A key outside the table,
     * such as speedLevel 4 for a miter saw or speedLevel 0, gives null. An unlisted type instead
     * gets a new empty list.
     */
    public static List<Integer> getDefaultRpmPerSpeedLevelList(final ToolType toolType, final int speedLevel) {
        // Levels are counted from 1 but the tables are keyed from 0. For example, speedLevel 3 on
        // GWS_18V_15_C reads key 2, which is 3400, 6600, 9800.
        final int speedLevelIndex = speedLevel - 1;
        switch(toolType) {
            //slow beast tools
            case GWS_18V_15_SC_SLOW:
            case GWS_18V_13_C:
                return sDefaultRpmForSlowBeastTools.get(speedLevelIndex);
            //fast beast tools
            case GWS_18V_15_SC:
            case GWS_18V_15_C:
            case GWX_18V_15_SC:
                return sDefaultRpmForFastBeastTools.get(speedLevelIndex);
            //gks tools
            case GKS_18V_68_GC:
            case GKS_18V_25_GC:
                return sDefaultRpmForGksTools.get(speedLevelIndex);
            //gkt tools
            case GKT_18V_52_GC:
            case GKT_18V_20_GC:
                return sDefaultRpmForGktTools.get(speedLevelIndex);
            //Miter Saw tools
            case GCM_18V_305_GDC:
            case GCM_18V_12_C_RNA:
                return sDefaultRpmForMiterSawTools.get(speedLevelIndex);
            //impact driver Hulk tools
            case GDS_18V_1000_C:
            case GDS_18V_1000_PC:
            case GDS_18V_1050_HC:
            case GDS_18V_740_C:
            case GDS_18V_740_PC:
            case GDS_18V_770_C:
                return sDefaultRpmForHulkTools.get(speedLevelIndex);
            case GDR_18V_210_C:
            case GDR_18V_1860_C:
            case GDX_18V_210_C:
            case GDX_18V_1860_C:
            case GDS_18V_210_C:
            case GDS_18V_1860_C:
            case GDS_450_HC:
            case GDS_330_C_RNA:
            case GDS_450_PC:
            case GDS_330_PC_RNA:
                return sDefaultRpmForBaracusPlusTools.get(speedLevelIndex);
             default: return new ArrayList<>();
        }
    }

    /**
     * True only when the default list exists and its entry at rpmPerSpeedIndex equals rpmValue.
     * The Integer entry is unboxed, so the comparison is numeric. rpmPerSpeedIndex must be below
     * speedLevel for the tables above, otherwise List.get throws IndexOutOfBoundsException.
     * Example: GKT_18V_20_GC, level 3, index 1, value 4100 gives true.
     */
    public static boolean isRpmDefaultValue(final ToolType toolType, final int speedLevel, final int rpmValue, final int rpmPerSpeedIndex) {
            List<Integer> defaultRpmList = getDefaultRpmPerSpeedLevelList(toolType, speedLevel);
            // The null check covers speed levels missing from a table. An unlisted tool type
            // returns an empty list rather than null, so for it any index reaches get and throws.
            return defaultRpmList != null && defaultRpmList.get(rpmPerSpeedIndex) == rpmValue;
    }

    /**
     * Maps a zero-based level index 0 to 5 to the drawable numbered one higher. For example,
     * rpmLevel 2 with defaultIcon false gives vector_3_speed_level_custom. defaultIcon chooses
     * between the default and custom variants of the same number.
     */
    public static int getRpmLevelIcon(final int rpmLevel, final boolean defaultIcon) {
        switch (rpmLevel) {
            case 0:
                return defaultIcon ? R.drawable.vector_1_speed_level_default : R.drawable.vector_1_speed_level_custom;
            case 1:
                return defaultIcon ? R.drawable.vector_2_speed_level_default : R.drawable.vector_2_speed_level_custom;
            case 2:
                return defaultIcon ? R.drawable.vector_3_speed_level_default : R.drawable.vector_3_speed_level_custom;
            case 3:
                return defaultIcon ? R.drawable.vector_4_speed_level_default : R.drawable.vector_4_speed_level_custom;
            case 4:
                return defaultIcon ? R.drawable.vector_5_speed_level_default : R.drawable.vector_5_speed_level_custom;
            case 5:
                return defaultIcon ? R.drawable.vector_6_speed_level_default : R.drawable.vector_6_speed_level_custom;
            default:
                // Any index outside 0 to 5, including the -1 from getNonEditableRpmLevel, ends
                // here with an empty exception message.
                throw new IllegalArgumentException("");
        }
    }

}
