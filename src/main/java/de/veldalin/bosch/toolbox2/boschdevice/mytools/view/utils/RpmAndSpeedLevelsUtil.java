/*
 * Answers per-ToolType questions about a tool's speed levels: the default RPM list for a given
 * number of levels, the selectable RPM range and its step, how many levels a tool starts with,
 * which icons to show and which editing rules apply. Each getter is a switch or a set of
 * comparisons over ToolType constants, and most fall back to 0, false, -1 or an empty collection
 * for types they do not name. getPossibleRpmValues combines the step, minimum and maximum getters
 * into a list of strings. isRpmDefaultValue checks an edited value against the table that
 * getDefaultRpmPerSpeedLevelList picks. The tables are filled once by static initializers, and the
 * default-RPM lookup hands out those stored lists themselves, so every caller shares them.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils;

import android.util.SparseArray;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Holds only static members, and the private constructor below keeps it from being instantiated.
 */
public final class RpmAndSpeedLevelsUtil {

    public static final int RPM_SCALE = 10;
    /**
     * getMaxSpeedLevelForTool returns this for every tool type. It also equals the size of the
     * longest default lists, the six values stored under key 5.
     */
    public static final int MAX_SPEED_LEVEL = 6;
    /**
     * getMinSpeedLevelForTool returns this for every tool type, whatever argument it gets.
     */
    private static final int MIN_SPEED_LEVEL = 2;


    // default values for speed levels

    private static final SparseArray<ArrayList<Integer>> sDefaultRpmForSlowBeastTools = new SparseArray<ArrayList<Integer>>();

    static {
        // Every table below is keyed by the number of speed levels minus one, and the list under
        // key k holds k+1 RPM values in ascending order. Here every list starts at 2600 and ends
        // at 7400, except the single-level entry, which holds only 7400. These ends match the
        // minimum and maximum reported for the tool types that select this table.
        sDefaultRpmForSlowBeastTools.put(0, new ArrayList<Integer>(Collections.singletonList(7400)));
        sDefaultRpmForSlowBeastTools.put(1, new ArrayList<Integer>(Arrays.asList(2600, 7400)));
        sDefaultRpmForSlowBeastTools.put(2, new ArrayList<Integer>(Arrays.asList(2600, 5000, 7400)));
        sDefaultRpmForSlowBeastTools.put(3, new ArrayList<Integer>(Arrays.asList(2600, 4200, 5800, 7400)));
        sDefaultRpmForSlowBeastTools.put(4, new ArrayList<Integer>(Arrays.asList(2600, 3800, 5000, 6200, 7400)));
        sDefaultRpmForSlowBeastTools.put(5, new ArrayList<Integer>(Arrays.asList(2600, 3600, 4600, 5400, 6400, 7400)));
    }

    /**
     * Same key scheme; the lists span 3400 to 9800 and key 0 holds only 9800. Those are the range
     * ends getMin/MaxRpmValueForTool give for the types mapped here.
     */
    private static final SparseArray<ArrayList<Integer>> sDefaultRpmForFastBeastTools = new SparseArray<ArrayList<Integer>>();

    static {
        sDefaultRpmForFastBeastTools.put(0, new ArrayList<Integer>(Collections.singletonList(9800)));
        sDefaultRpmForFastBeastTools.put(1, new ArrayList<Integer>(Arrays.asList(3400, 9800)));
        sDefaultRpmForFastBeastTools.put(2, new ArrayList<Integer>(Arrays.asList(3400, 6600, 9800)));
        sDefaultRpmForFastBeastTools.put(3, new ArrayList<Integer>(Arrays.asList(3400, 5600, 7600, 9800)));
        sDefaultRpmForFastBeastTools.put(4, new ArrayList<Integer>(Arrays.asList(3400, 5000, 6600, 8200, 9800)));
        sDefaultRpmForFastBeastTools.put(5, new ArrayList<Integer>(Arrays.asList(3400, 4600, 6000, 7200, 8600, 9800)));
    }

    /**
     * Six keys spanning 2500 to 5000. getDefaultSpeedLevels gives 6 for the GKS types, which
     * selects key 5, the evenly spaced list 2500, 3000, ..., 5000.
     */
    private static final SparseArray<ArrayList<Integer>> sDefaultRpmForGksTools = new SparseArray<ArrayList<Integer>>();

    static {
        sDefaultRpmForGksTools.put(0, new ArrayList<Integer>(Collections.singletonList(5000)));
        sDefaultRpmForGksTools.put(1, new ArrayList<Integer>(Arrays.asList(2500, 5000)));
        sDefaultRpmForGksTools.put(2, new ArrayList<Integer>(Arrays.asList(2500, 3800, 5000)));
        sDefaultRpmForGksTools.put(3, new ArrayList<Integer>(Arrays.asList(2500, 3300, 4200, 5000)));
        sDefaultRpmForGksTools.put(4, new ArrayList<Integer>(Arrays.asList(2500, 3100, 3800, 4400, 5000)));
        sDefaultRpmForGksTools.put(5, new ArrayList<Integer>(Arrays.asList(2500, 3000, 3500, 4000, 4500, 5000)));
    }

    /**
     * Six keys spanning 2800 to 5500. A default of 6 levels for the GKT types reads key 5: 2800,
     * 3300, 3900, 4400, 5000, 5500.
     */
    private static final SparseArray<ArrayList<Integer>> sDefaultRpmForGktTools = new SparseArray<ArrayList<Integer>>();

    static {
        sDefaultRpmForGktTools.put(0, new ArrayList<Integer>(Collections.singletonList(5500)));
        sDefaultRpmForGktTools.put(1, new ArrayList<Integer>(Arrays.asList(2800, 5500)));
        sDefaultRpmForGktTools.put(2, new ArrayList<Integer>(Arrays.asList(2800, 4100, 5500)));
        sDefaultRpmForGktTools.put(3, new ArrayList<Integer>(Arrays.asList(2800, 3700, 4600, 5500)));
        sDefaultRpmForGktTools.put(4, new ArrayList<Integer>(Arrays.asList(2800, 3500, 4100, 4800, 5500)));
        sDefaultRpmForGktTools.put(5, new ArrayList<Integer>(Arrays.asList(2800, 3300, 3900, 4400, 5000, 5500)));
    }

    /**
     * Only keys 0 to 2 exist, so a count of 4 or more finds no entry and the lookup returns null.
     */
    private static final SparseArray<ArrayList<Integer>> sDefaultRpmForMiterSawTools = new SparseArray<ArrayList<Integer>>();

    static {
        sDefaultRpmForMiterSawTools.put(0, new ArrayList<Integer>(Collections.singletonList(4000)));
        sDefaultRpmForMiterSawTools.put(1, new ArrayList<Integer>(Arrays.asList(3000, 4000)));
        sDefaultRpmForMiterSawTools.put(2, new ArrayList<Integer>(Arrays.asList(3000, 3500, 4000)));
    }

    /**
     * Keys 0 to 2, spanning 1100 to 3400, the range reported for the types that use this table.
     */
    private static final SparseArray<ArrayList<Integer>> sDefaultRpmForBaracusPlusTools = new SparseArray<ArrayList<Integer>>();

    static {
        sDefaultRpmForBaracusPlusTools.put(0, new ArrayList<Integer>(Collections.singletonList(3400)));
        sDefaultRpmForBaracusPlusTools.put(1, new ArrayList<Integer>(Arrays.asList(1100, 3400)));
        sDefaultRpmForBaracusPlusTools.put(2, new ArrayList<Integer>(Arrays.asList(1100, 2300, 3400)));
    }

    /**
     * Keys 0 to 2, spanning 800 to 1800.
     */
    private static final SparseArray<ArrayList<Integer>> sDefaultRpmForHulkTools = new SparseArray<ArrayList<Integer>>();

    static {
        sDefaultRpmForHulkTools.put(0, new ArrayList<Integer>(Collections.singletonList(1800)));
        sDefaultRpmForHulkTools.put(1, new ArrayList<Integer>(Arrays.asList(800, 1800)));
        sDefaultRpmForHulkTools.put(2, new ArrayList<Integer>(Arrays.asList(800, 1300, 1800)));
    }

    /**
     * Keys 0 to 2, spanning 3000 to 4500; only GCM_18V_216_DC selects this table.
     */
    private static final SparseArray<ArrayList<Integer>> sDefaultRpmForLionTools = new SparseArray<ArrayList<Integer>>();

    static {
        sDefaultRpmForLionTools.put(0, new ArrayList<Integer>(Collections.singletonList(4500)));
        sDefaultRpmForLionTools.put(1, new ArrayList<Integer>(Arrays.asList(3000, 4500)));
        sDefaultRpmForLionTools.put(2, new ArrayList<Integer>(Arrays.asList(3000, 3800, 4500)));
    }

    /**
     * Keys 0 to 2. The two-level list holds 1000 and 1500, and the three-level list adds 2300
     * after them.
     */
    private static final SparseArray<ArrayList<Integer>> sDefaultRpmForThorTools = new SparseArray<ArrayList<Integer>>();

    static {
        sDefaultRpmForThorTools.put(0, new ArrayList<Integer>(Collections.singletonList(2300)));
        sDefaultRpmForThorTools.put(1, new ArrayList<Integer>(Arrays.asList(1000, 1500)));
        sDefaultRpmForThorTools.put(2, new ArrayList<Integer>(Arrays.asList(1000, 1500, 2300)));
    }

    /**
     * Six keys spanning 800 to 3800. The GST types default to 6 levels and so read key 5: 800,
     * 1400, 2000, 2600, 3200, 3800.
     */
    private static final SparseArray<ArrayList<Integer>> sDefaultRpmForPegasusTools = new SparseArray<ArrayList<Integer>>();

    static {
        sDefaultRpmForPegasusTools.put(0, new ArrayList<Integer>(Collections.singletonList(3800)));
        sDefaultRpmForPegasusTools.put(1, new ArrayList<Integer>(Arrays.asList(800, 3800)));
        sDefaultRpmForPegasusTools.put(2, new ArrayList<Integer>(Arrays.asList(800, 2300, 3800)));
        sDefaultRpmForPegasusTools.put(3, new ArrayList<Integer>(Arrays.asList(800, 1800, 2800, 3800)));
        sDefaultRpmForPegasusTools.put(4, new ArrayList<Integer>(Arrays.asList(800, 1600, 2300, 3100, 3800)));
        sDefaultRpmForPegasusTools.put(5, new ArrayList<Integer>(Arrays.asList(800, 1400, 2000, 2600, 3200, 3800)));
    }

    /**
     * Keys 0 to 2. The two-level list holds 1200 and 1900, and the three-level list adds 2800
     * after them.
     */
    private static final SparseArray<ArrayList<Integer>> sDefaultRpmForHawkeyeTools = new SparseArray<ArrayList<Integer>>();

    static {
        sDefaultRpmForHawkeyeTools.put(0, new ArrayList<Integer>(Collections.singletonList(2800)));
        sDefaultRpmForHawkeyeTools.put(1, new ArrayList<Integer>(Arrays.asList(1200, 1900)));
        sDefaultRpmForHawkeyeTools.put(2, new ArrayList<Integer>(Arrays.asList(1200, 1900, 2800)));
    }

    /**
     * Keys 1 to 5 hold the same values as the fast table, but key 0 holds 3400 rather than 9800.
     * The lists are separate instances, so a change to one table does not reach the other.
     */
    private static final SparseArray<ArrayList<Integer>> sDefaultRpmForBeastPaddleTools = new SparseArray<ArrayList<Integer>>();

    static {
        sDefaultRpmForBeastPaddleTools.put(0, new ArrayList<Integer>(Collections.singletonList(3400)));
        sDefaultRpmForBeastPaddleTools.put(1, new ArrayList<Integer>(Arrays.asList(3400, 9800)));
        sDefaultRpmForBeastPaddleTools.put(2, new ArrayList<Integer>(Arrays.asList(3400, 6600, 9800)));
        sDefaultRpmForBeastPaddleTools.put(3, new ArrayList<Integer>(Arrays.asList(3400, 5600, 7600, 9800)));
        sDefaultRpmForBeastPaddleTools.put(4, new ArrayList<Integer>(Arrays.asList(3400, 5000, 6600, 8200, 9800)));
        sDefaultRpmForBeastPaddleTools.put(5, new ArrayList<Integer>(Arrays.asList(3400, 4600, 6000, 7200, 8600, 9800)));
    }

    /**
     * Holds the same values as the Hulk table in separate list instances.
     */
    private static final SparseArray<ArrayList<Integer>> sDefaultRpmForOptimusTools = new SparseArray<ArrayList<Integer>>();

    static {
        sDefaultRpmForOptimusTools.put(0, new ArrayList<Integer>(Collections.singletonList(1800)));
        sDefaultRpmForOptimusTools.put(1, new ArrayList<Integer>(Arrays.asList(800, 1800)));
        sDefaultRpmForOptimusTools.put(2, new ArrayList<Integer>(Arrays.asList(800, 1300, 1800)));
    }

    /**
     * Keys 0 to 2, spanning 800 to 3400.
     */
    private static final SparseArray<ArrayList<Integer>> sDefaultRpmForBaracusTwoTools = new SparseArray<ArrayList<Integer>>();

    static {
        sDefaultRpmForBaracusTwoTools.put(0, new ArrayList<Integer>(Collections.singletonList(3400)));
        sDefaultRpmForBaracusTwoTools.put(1, new ArrayList<Integer>(Arrays.asList(800, 3400)));
        sDefaultRpmForBaracusTwoTools.put(2, new ArrayList<Integer>(Arrays.asList(800, 2300, 3400)));
    }

    /**
     * Keys 0 to 2. The two-level list is 1500 and 2400, and the three-level list puts 800 in front
     * of them.
     */
    private static final SparseArray<ArrayList<Integer>> sDefaultRpmForFalconTools = new SparseArray<ArrayList<Integer>>();

    static {
        sDefaultRpmForFalconTools.put(0, new ArrayList<Integer>(Collections.singletonList(2400)));
        sDefaultRpmForFalconTools.put(1, new ArrayList<Integer>(Arrays.asList(1500, 2400)));
        sDefaultRpmForFalconTools.put(2, new ArrayList<Integer>(Arrays.asList(800, 1500, 2400)));
    }

    /**
     * Dummy constructor.
     */
    private RpmAndSpeedLevelsUtil() {
    }

    /**
     * @param toolType {@link ToolType}
     * @return defaultAscEnabledPerSpeedLevelList
     */
    public static List<Integer> getDefaultAscEnabledPerSpeedLevelList(final ToolType toolType) {
        // Only these two types get a non-empty default, a two-element list of zeros.
        if (ToolType.GST_18V_155_SC == toolType
                || ToolType.GST_18V_60_C_RNA == toolType) {
            return new ArrayList<Integer>(Arrays.asList(0, 0));
        }
        // Any other type, null included since only == is used, gets a new empty list; each call
        // builds a new list, so the caller owns what it receives.
        return new ArrayList<Integer>();
    }

    public static List<Integer> getDefaultRpmPerSpeedLevelList(final ToolType toolType,
                                                               final int count) {
        // Turns the level count into the table key, for example count 3 into key 2. A count of 0
        // gives key -1, which no table holds.
        final int position = count - 1;

        // Switching on a null toolType throws a NullPointerException.
        switch (toolType) {
            case GCM_18V_305_GDC:
            case GCM_18V_12_C_RNA:
                // SparseArray.get returns null for an absent key, so a count outside the keys a
                // table holds (1 to 3 here) yields null, not a list. The list returned is the
                // instance stored in the table, not a copy. Changing it alters the defaults seen
                // by every later call, including isRpmDefaultValue.
                return sDefaultRpmForMiterSawTools.get(position);
            case GCM_18V_216_DC:
                return sDefaultRpmForLionTools.get(position);
            case GWS_18V_15_SC:
            case GWS_18V_15_C:
            case GWX_18V_15_SC:
                // Example: GWS_18V_15_SC with count 3 reads key 2 and returns [3400, 6600, 9800].
                return sDefaultRpmForFastBeastTools.get(position);
            case GWS_18V_15_PSC:
            case GWX_18V_15_PSC:
                return sDefaultRpmForBeastPaddleTools.get(position);
            case GWS_18V_15_SC_SLOW:
            case GWS_18V_13_C:
                return sDefaultRpmForSlowBeastTools.get(position);
            case GKS_18V_68_GC:
            case GKS_18V_25_GC:
                return sDefaultRpmForGksTools.get(position);
            case GKT_18V_52_GC:
            case GKT_18V_20_GC:
                return sDefaultRpmForGktTools.get(position);
            case GDR_18V_210_C:
            case GDR_18V_1860_C:
            case GDX_18V_210_C:
            case GDX_18V_1860_C:
            case GDS_18V_210_C:
            case GDS_18V_1860_C:
                return sDefaultRpmForBaracusPlusTools.get(position);
            case GDS_18V_1000_C:
            case GDS_18V_1000_PC:
            case GDS_18V_1050_HC:
            case GDS_18V_740_C:
            case GDS_18V_740_PC:
            case GDS_18V_770_C:
                return sDefaultRpmForHulkTools.get(position);
            case GST_18V_155_BC:
            case GST_18V_155_SC:
            case GST_18V_60_C_RNA:
            case GST_18V_60_BC_RNA:
                return sDefaultRpmForPegasusTools.get(position);
            case GDS_18V_1600_HC:
            case GDS_18V_1180_C:
                return sDefaultRpmForOptimusTools.get(position);
            case GDR_18V_220_C:
            case GDR_18V_1950_C:
                return sDefaultRpmForBaracusTwoTools.get(position);
            case GDS_18V_550_C:
            case GDS_18V_750_C:
                return sDefaultRpmForFalconTools.get(position);
            case GDS_450_HC:
            case GDS_330_C_RNA:
            case GDS_450_PC:
            case GDS_330_PC_RNA:
                return sDefaultRpmForThorTools.get(position);
            case GDS_18V_330_HC:
            case GDS_18V_320_C:
            case GDS_18V_230_C:
                return sDefaultRpmForHawkeyeTools.get(position);
            default:
                // An unlisted type gets a new empty list, not null. A caller can therefore tell an
                // unknown tool (empty list) from an unsupported count (null).
                return new ArrayList<Integer>();
        }
    }

    /**
     * @param toolType {@link ToolType}
     * @return slots count
     */
    public static int getDefaultSpeedLevels(final ToolType toolType) {
        // The result is meant as the count argument of getDefaultRpmPerSpeedLevelList. Every type
        // returning 6 maps there to a table with keys up to 5, and every type returning 3 maps to
        // a table with at least keys 0 to 2. A null toolType throws a NullPointerException at the
        // switch.
        switch (toolType) {
            case GDS_450_HC:
            case GDS_330_C_RNA:
            case GDS_450_PC:
            case GDS_330_PC_RNA:
            case GDS_18V_210_C:
            case GDS_18V_320_C:
            case GDS_18V_330_HC:
            case GDS_18V_1000_C:
            case GDS_18V_1000_PC:
            case GDS_18V_230_C:
            case GDS_18V_1860_C:
            case GDS_18V_740_C:
            case GDS_18V_740_PC:
            case GDS_18V_770_C:
            case GDS_18V_1050_HC:
            case GDS_18V_1180_C:
            case GDS_18V_1600_HC:
            case GWS_18V_15_SC:
            case GWS_18V_15_C:
            case GWS_18V_15_SC_SLOW:
            case GWS_18V_13_C:
            case GWS_18V_15_PSC:
            case GWX_18V_15_PSC:
            case GWX_18V_15_SC:
            case GCM_18V_216_DC:
            case GCM_18V_305_GDC:
            case GCM_18V_12_C_RNA:
            case GDR_18V_210_C:
            case GDR_18V_220_C:
            case GDR_18V_1860_C:
            case GDR_18V_1950_C:
            case GDS_18V_550_C:
            case GDS_18V_750_C:
            case GDX_18V_210_C:
            case GDX_18V_1860_C:
                return 3;
            case GST_18V_155_BC:
            case GST_18V_155_SC:
            case GST_18V_60_C_RNA:
            case GST_18V_60_BC_RNA:
            case GKS_18V_25_GC:
            case GKS_18V_68_GC:
            case GKT_18V_20_GC:
            case GKT_18V_52_GC:
                return 6;
            default:
                // Passing this 0 on as a count gives key -1, and for a type with a table the
                // lookup then returns null.
                return 0;
        }
    }

    /**
     * Gap in RPM between neighbouring choices in getPossibleRpmValues.
     */
    public static int getIncrementationStep(final ToolType toolType) {
        switch (toolType) {
            case GWS_18V_15_SC:
            case GWS_18V_15_C:
            case GWS_18V_15_PSC:
            case GWX_18V_15_PSC:
            case GWX_18V_15_SC:
            case GWS_18V_15_SC_SLOW:
            case GWS_18V_13_C:
                return 200;
            case GDR_18V_210_C:
            case GDR_18V_1860_C:
            case GDR_18V_220_C:
            case GDR_18V_1950_C:
            case GDS_18V_1600_HC:
            case GDS_18V_1180_C:

            case GDS_450_HC:
            case GDS_330_C_RNA:
            case GDS_450_PC:
            case GDS_330_PC_RNA:

            case GDS_18V_210_C:
            case GDS_18V_230_C:
            case GDS_18V_320_C:
            case GDS_18V_330_HC:
            case GDS_18V_550_C:
            case GDS_18V_740_C:
            case GDS_18V_740_PC:
            case GDS_18V_750_C:
            case GDS_18V_770_C:
            case GDS_18V_1000_C:
            case GDS_18V_1000_PC:
            case GDS_18V_1050_HC:
            case GDS_18V_1860_C:

            case GDX_18V_1860_C:
            case GDX_18V_210_C:

            case GCM_18V_216_DC:
            case GCM_18V_305_GDC:
            case GCM_18V_12_C_RNA:

            case GKS_18V_68_GC:
            case GKS_18V_25_GC:
            case GKT_18V_52_GC:
            case GKT_18V_20_GC:

            case GST_18V_155_BC:
            case GST_18V_155_SC:
            case GST_18V_60_C_RNA:
            case GST_18V_60_BC_RNA:
                return 100;
            default:
                // A step of 0 makes getPossibleRpmValues return an empty list, because its loop
                // runs only for a positive step.
                return 0;
        }
    }

    /**
     * Inclusive upper bound of the selectable range. For each type named here it equals the last
     * value of the longest default list that type selects, for example 2800 and the three-level
     * Hawkeye list.
     */
    public static int getMaxRpmValueForTool(final ToolType toolType) {
        switch (toolType) {
            case GDS_18V_230_C:
            case GDS_18V_320_C:
            case GDS_18V_330_HC:
                return 2800;
            case GDX_18V_210_C:
            case GDX_18V_1860_C:
            case GDR_18V_210_C:
            case GDR_18V_1860_C:
            case GDS_18V_210_C:
            case GDS_18V_1860_C:
            case GDR_18V_220_C:
            case GDR_18V_1950_C:
                return 3400;
            case GDS_450_HC:
            case GDS_330_C_RNA:
            case GDS_450_PC:
            case GDS_330_PC_RNA:
                return 2300;
            case GDS_18V_550_C:
            case GDS_18V_750_C:
                return 2400;
            case GDS_18V_1000_C:
            case GDS_18V_1000_PC:
            case GDS_18V_1050_HC:
            case GDS_18V_740_C:
            case GDS_18V_740_PC:
            case GDS_18V_770_C:
            case GDS_18V_1600_HC:
            case GDS_18V_1180_C:
                return 1800;
            case GST_18V_155_BC:
            case GST_18V_155_SC:
            case GST_18V_60_C_RNA:
            case GST_18V_60_BC_RNA:
                return 3800;
            case GWS_18V_15_SC:
            case GWS_18V_15_C:
            case GWS_18V_15_PSC:
            case GWX_18V_15_PSC:
            case GWX_18V_15_SC:
                return 9800;
            case GWS_18V_15_SC_SLOW:
            case GWS_18V_13_C:
                return 7400;
            case GCM_18V_216_DC:
                return 4500;
            case GCM_18V_305_GDC:
            case GCM_18V_12_C_RNA:
                return 4000;
            case GKS_18V_25_GC:
            case GKS_18V_68_GC:
                return 5000;
            case GKT_18V_20_GC:
            case GKT_18V_52_GC:
                return 5500;
            default:
                // Unlisted types get 0 here, 0 as minimum and 0 as step.
                return 0;
        }
    }

    /**
     * Ignores toolType and returns 6 for every type, including null.
     */
    public static int getMaxSpeedLevelForTool(final ToolType toolType) {
        return MAX_SPEED_LEVEL;
    }

    /**
     * Inclusive lower bound and first entry of getPossibleRpmValues. For each type named here it
     * equals the first value of the longest default list that type selects. Several groups return
     * 800 from separate case blocks, and each returns the same result.
     */
    public static int getMinRpmValueForTool(final ToolType toolType) {
        switch (toolType) {
            case GDS_450_HC:
            case GDS_330_C_RNA:
            case GDS_450_PC:
            case GDS_330_PC_RNA:
                return 1000;
            case GDS_18V_230_C:
            case GDS_18V_320_C:
            case GDS_18V_330_HC:
                return 1200;
            case GDS_18V_210_C:
            case GDS_18V_1860_C:
            case GDX_18V_210_C:
            case GDX_18V_1860_C:
            case GDR_18V_210_C:
            case GDR_18V_1860_C:
                return 1100;
            case GDS_18V_1000_C:
            case GDS_18V_1000_PC:
            case GDS_18V_1050_HC:
            case GDS_18V_740_C:
            case GDS_18V_740_PC:
            case GDS_18V_770_C:
            case GDS_18V_550_C:
            case GDS_18V_750_C:
            case GDS_18V_1600_HC:
            case GDS_18V_1180_C:
                return 800;
            case GST_18V_155_BC:
            case GST_18V_155_SC:
            case GST_18V_60_C_RNA:
            case GST_18V_60_BC_RNA:
                return 800;
            case GWS_18V_15_PSC:
            case GWX_18V_15_PSC:
            case GWS_18V_15_SC:
            case GWS_18V_15_C:
            case GWX_18V_15_SC:
                return 3400;
            case GDR_18V_220_C:
            case GDR_18V_1950_C:
                return 800;
            case GWS_18V_15_SC_SLOW:
            case GWS_18V_13_C:
                return 2600;
            case GCM_18V_216_DC:
            case GCM_18V_305_GDC:
            case GCM_18V_12_C_RNA:
                return 3000;
            case GKS_18V_25_GC:
            case GKS_18V_68_GC:
                return 2500;
            case GKT_18V_20_GC:
            case GKT_18V_52_GC:
                return 2800;
            default:
                // Together with a maximum and a step of 0, this makes an unlisted type produce no
                // selectable values.
                return 0;
        }
    }

    /**
     * Ignores toolType and returns 2 for every type, including null.
     */
    public static int getMinSpeedLevelForTool(final ToolType toolType) {
        return MIN_SPEED_LEVEL;
    }

    /**
     * @param toolType {@link ToolType}
     * @return rpm level if there is only one rpm possible, else -1
     * This rpm will be shown but cannot be edited
     */
    public static int getNonEditableRpmLevel(final ToolType toolType) {
        // cases are ToolType ordinals
        switch (toolType.ordinal()) {
            // The labels are positions of constants in the ToolType declaration. Inserting,
            // removing or reordering constants there silently changes which types land in this
            // group, and the compiler does not object. A null toolType throws a
            // NullPointerException when ordinal() is called.
            case 101:
            case 102:
            case 139:
            case 76:
            case 78:
            case 80:
            case 152:
            case 153:
            case 77:
            case 79:
            case 86:
            case 87:
            case 89:
            case 90:
            case 162:
            case 160:
            case 161:
            case 163:
                // Every type whose ordinal is listed gets 0, and every other type gets -1.
                return 0;
            default:
                return -1;
        }
    }

    /**
     * @return possible rpm values
     * @param toolType {@link ToolType}
     */
    public static List<String> getPossibleRpmValues(final ToolType toolType) {
        // Builds the selectable values as decimal strings, from the minimum up to the maximum by
        // the step. Both ends are included when the step divides the range.
        final ArrayList<String> arrayList = new ArrayList<String>();
        // An unlisted type has step 0, which keeps the loop below from running at all, so the
        // result is empty and the loop cannot spin forever.
        final int incrementationStep = getIncrementationStep(toolType);
        final int minValue = getMinRpmValueForTool(toolType);
        final int maxValue = getMaxRpmValueForTool(toolType);

        // Example: GCM_18V_216_DC gives min 3000, max 4500 and step 100, so the list is "3000",
        // "3100", ..., "4500", sixteen entries. GWS_18V_15_SC runs from 3400 to 9800 by 200,
        // thirty-three entries.
        int currentValue = minValue;

        // Hulk and Optimus tools list 1750 in place of their maximum value
        boolean specialCaseIsFound = false;

        // If the steps never land exactly on maxValue, the last entry is the largest value below
        // it, and the category check below never fires. If minValue exceeds maxValue the list
        // stays empty.
        while (incrementationStep > 0 && currentValue <= maxValue) {

            // The category comes from toolType.getCategory() and is compared with equals called on
            // the literal, so a null category simply fails the test. The check only matters once
            // currentValue reaches maxValue exactly.
            if (("IMPACT_HULK".equals(toolType.getCategory())
                    || "IMPACT_OPTIMUS".equals(toolType.getCategory()))
                    && currentValue == maxValue) {
                specialCaseIsFound = true;
                // Breaking here leaves maxValue out of the list. Example: a type of one of these
                // categories with range 800 to 1800 and step 100 gets 800 through 1700, ten
                // entries, before the break.
                break;
            }
            arrayList.add(String.valueOf(currentValue));
            currentValue += incrementationStep;
        }

        if (specialCaseIsFound) {
            // Appended after the loop, so in that example 1750 follows 1700 and the list ends with
            // eleven entries, still ascending.
            arrayList.add(String.valueOf(1750));
        }

        return arrayList;
    }

    /**
     * speedLevel is zero-based: 0 picks the level-1 drawable and 5 the level-6 one, and isDefault
     * chooses the default or the custom variant.
     */
    public static int getRpmLevelIcon(final int speedLevel, final boolean isDefault) {
        switch (speedLevel) {
            case 0:
                return isDefault ? R.drawable.vector_1_speed_level_default
                        : R.drawable.vector_1_speed_level_custom;
            case 1:
                return isDefault ? R.drawable.vector_2_speed_level_default
                        : R.drawable.vector_2_speed_level_custom;
            case 2:
                return isDefault ? R.drawable.vector_3_speed_level_default
                        : R.drawable.vector_3_speed_level_custom;
            case 3:
                return isDefault ? R.drawable.vector_4_speed_level_default
                        : R.drawable.vector_4_speed_level_custom;
            case 4:
                return isDefault ? R.drawable.vector_5_speed_level_default
                        : R.drawable.vector_5_speed_level_custom;
            case 5:
                return isDefault ? R.drawable.vector_6_speed_level_default
                        : R.drawable.vector_6_speed_level_custom;
            default:
                // Any index outside 0 to 5 throws an IllegalArgumentException with an empty
                // message, so callers must keep speedLevel below MAX_SPEED_LEVEL.
                throw new IllegalArgumentException("");
        }
    }

    /**
     * Tests the same three constants for which hasMaterials returns true, and builds a new array
     * on each call.
     */
    public static int[] getRpmMaterialIcons(final ToolType toolType) {
        if (toolType != ToolType.GCM_18V_305_GDC
                && toolType != ToolType.GCM_18V_12_C_RNA
                && toolType != ToolType.GCM_18V_216_DC) {
            // Other types, null included since only != is used, get an empty array rather than
            // null.
            return new int[]{};
        }

        // The three material drawables always come in this order: aluminium, PVC, wood.
        return new int[]{
                R.drawable.ic_material_aluminium,
                R.drawable.ic_material_pvc,
                R.drawable.ic_material_wood
        };
    }

    /**
     * @param toolType {@link ToolType}
     */
    public static boolean hasMaterials(final ToolType toolType) {
        // Names the same three constants as getRpmMaterialIcons, so true here means that method
        // returns a non-empty array. A null toolType throws a NullPointerException at the switch.
        switch (toolType) {
            case GCM_18V_305_GDC:
            case GCM_18V_12_C_RNA:
            case GCM_18V_216_DC:
                return true;
            default:
                return false;
        }
    }

    /**
     * @param toolType {@link ToolType}
     * @return has given toolType SPM rpm instead of Rpm
     */
    public static boolean hasSpmInsteadOfRpm(final ToolType toolType) {
        // True for exactly the four GST types, which also use the six-level Pegasus table. Because
        // only == is used, null returns false.
        return ToolType.GST_18V_155_SC == toolType
                || ToolType.GST_18V_60_C_RNA == toolType
                || ToolType.GST_18V_155_BC == toolType
                || ToolType.GST_18V_60_BC_RNA == toolType;
    }

    /**
     * @param toolType {@link ToolType}
     * @param count number of speed levels
     * @param value rpm value to compare
     * @param position index of the speed level
     * @return true if the default speed levels equals the edited value, else false
     */
    public static boolean isRpmDefaultValue(final ToolType toolType,
                                            final int count,
                                            final int value,
                                            final int position) {
        // An unmapped count gives a null list, which holds no default. An unlisted tool gives an
        // empty list.
        final List<Integer> defaultValues = RpmAndSpeedLevelsUtil.getDefaultRpmPerSpeedLevelList(toolType, count);
        // The Integer from the list is unboxed for == against the int value, so the test compares
        // numbers, not references. position must be an index within the list, 0 to count-1.
        // Example: GCM_18V_305_GDC, count 3, position 1, value 3500 reads [3000, 3500, 4000] and
        // returns true.
        return defaultValues != null && defaultValues.get(position) == value;
    }

    /**
     * @param toolType {@link ToolType}
     * @return true if edit should be confirmed
     */
    public static boolean requiresConfirmationForEditing(final ToolType toolType) {
        // Returns false only for the constants named here, all with GDS, GDR or GDX names. Every
        // other type, including null and types none of the other getters list, needs confirmation.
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
                && ToolType.GDS_330_PC_RNA != toolType
                && ToolType.GDS_18V_330_HC != toolType
                && ToolType.GDS_18V_320_C != toolType
                && ToolType.GDS_18V_230_C != toolType
                && ToolType.GDS_18V_1600_HC != toolType
                && ToolType.GDS_18V_1180_C != toolType
                && ToolType.GDR_18V_220_C != toolType
                && ToolType.GDR_18V_1950_C != toolType
                && ToolType.GDS_18V_550_C != toolType
                && ToolType.GDS_18V_750_C != toolType;
    }
}
