/*
 * Groups the string identifiers for tool categories as public constants in a class that cannot be
 * instantiated. Several identifiers differ from their constant names, so matching must use the
 * string value, not the name.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools;

public class ToolCategory {

    /**
     * All impact variants start with "IMPACT", so a prefix test would also match
     * IMPACT_WRENCH_FALCON; compare whole strings to tell them apart.
     */
    public final static String TOOL_CATEGORY_IMPACT_DRIVER = "IMPACT";
    public final static String TOOL_CATEGORY_ANGLE_GRINDER_SC = "ANGLE_SC";
    public final static String TOOL_CATEGORY_DRILL_DRIVER = "DRILL";
    public final static String TOOL_CATEGORY_DRILL_DRIVER_SECOND_GEN = "DRILL_SECOND_GEN";
    public final static String TOOL_CATEGORY_DIE_GRINDER = "DIE_GRINDER";
    public static final String TOOL_CATEGORY_IMPACT_DRIVER_OPTIMUS = "IMPACT_OPTIMUS";
    public static final String TOOL_CATEGORY_IMPACT_DRIVER_BARACUS_PLUS = "IMPACT_BARACUS_PLUS";
    public static final String TOOL_CATEGORY_IMPACT_DRIVER_BARACUS_2 = "IMPACT_BARACUS_2";
    public static final String TOOL_CATEGORY_IMPACT_DRIVER_THOR = "IMPACT_THOR";
    public static final String TOOL_CATEGORY_IMPACT_DRIVER_HAWKEYE = "IMPACT_HAWKEYE";
    public static final String TOOL_CATEGORY_IMPACT_DRIVER_HULK = "IMPACT_HULK";

    public static final String TOOL_CATEGORY_IMPACT_WRENCH_FALCON = "IMPACT_WRENCH_FALCON";

    /**
     * The two circular saw categories differ only in their suffix: "CIRCULAR_SAW_GC" with HMI,
     * "CIRCULAR_SAW_C" without.
     */
    public final static String TOOL_CATEGORY_CIRCULAR_SAW_WITH_HMI = "CIRCULAR_SAW_GC";
    public final static String TOOL_CATEGORY_CIRCULAR_SAW_WITHOUT_HMI = "CIRCULAR_SAW_C";
    public final static String TOOL_CATEGORY_RIVET_GUN = "RIVET_GUN";
    public final static String TOOL_CATEGORY_MEASURING_TOOL = "MEASURING_TOOL";
    public final static String TOOL_CATEGORY_HAMMER = "HAMMER";
    public final static String TOOL_CATEGORY_ROUTER = "ROUTER";
    public final static String TOOL_CATEGORY_DEMOLITION_HAMMER = "DEMOLITION_HAMMER";
    public static final String TOOL_CATEGORY_FLOODLIGHT = "FLOODLIGHT";
    public static final String TOOL_CATEGORY_VACUUM = "VACUUM";
    /**
     * Pairs with ANGLE_SC above; neither string contains the word GRINDER.
     */
    public static final String TOOL_CATEGORY_ANGLE_GRINDER_C = "ANGLE_C";
    public static final String TOOL_CATEGORY_VERTICAL_SAW_WITH_HMI = "VERTICAL_SAW_WITH_HMI";
    public static final String TOOL_CATEGORY_CHARGER = "CHARGER";


    /**
     * Private so that the class serves only as a holder of constants.
     */
    private ToolCategory() {
    }

}
