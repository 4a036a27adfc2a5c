/*
 * Lists the kinds of values read from a tool's info log and offers two static lookups over them:
 * which types to track for a given tool model, and which alert types relate to a given info type.
 * Both lookups build a new mutable list on each call, so callers may change the result. Both
 * return an empty list rather than null when nothing matches.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.info;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlertType;

import java.util.ArrayList;
import java.util.List;

/**
 * Info Type.
 */
public enum InfoType {
    TOTAL_MOTOR_RUNTIME,
    NUMBER_OF_ERC_ACTIVATIONS,
    NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS,
    NUMBER_OF_DROP_CONTROL_ACTIVATIONS,
    NUMBER_OF_RIVET_CYCLE_DONE,
    NUMBER_OF_SERVICE_CYCLE_DONE,
    /**
     * Not mapped to a single address (InfoVirtualAddress gives it -1); it is the combined type
     * that CutOffProtectionLogInfoItem reports for the three cut-off counters.
     */
    NUMBER_OF_CUT_OFF_COUNTER,
    NUMBER_OF_CUT_OFF_133,
    NUMBER_OF_CUT_OFF_134,
    NUMBER_OF_CUT_OFF_135,
    NUMBER_OF_DERATING_137,
    NUMBER_OF_DERATING_138,
    SWITCH_CYCLES,
    INPUT_POWER_125,
    INPUT_POWER_126,
    INPUT_POWER_127,
    INPUT_POWER_128,
    INPUT_POWER_129,
    INPUT_POWER_130,
    INPUT_POWER_131,
    INPUT_POWER_132,
    ;

    /**
     * Obtain List of Info Types to be tracked for Tool Type.
     *
     * @param toolType Tool Type to consider.
     * @return List of InfoTypes to track.
     */
    public static List<InfoType> getInfoTypesForTracking(ToolType toolType) {
        // Initial capacity 9 matches the nine entries added for supported tool models.
        List<InfoType> infoTypes = new ArrayList<>(9);
        // A null toolType makes the switch throw NullPointerException.
        switch (toolType) {
            case GWS_18V_15_SC:
            case GWS_18V_15_SC_SLOW:
            case GWS_18V_15_C:
            case GWS_18V_13_C:
            case GWX_18V_15_SC:
            case GWX_18V_15_C:
            case GWX_18V_13_C:
            case GKS_18V_68_C:
            case GKS_18V_25_C:
            case GKS_18V_68_GC:
            case GKS_18V_25_GC:
            case GKT_18V_52_GC:
            case GKT_18V_20_GC:
            case GBH_18V_34_CF:
            case GBH_18V_34_CQ:
            case GBH_18V_36_C:
            case GBH_18V_36_C_RNA:
            case GBH_18V_45_C:
            case GBH_18V_45_C_RNA:
            case GCM_18V_305_GDC:
            case GCM_18V_12_C_RNA:
            case GSR_18V_150_C:
            case GSR_18V_1330_C:
            case GSB_18V_150_C:
            case GSB_18V_1330_C:
            case GDR_18V_210_C:
            case GDR_18V_1860_C:
            case GDX_18V_210_C:
            case GDX_18V_1860_C:
            case GDS_18V_210_C:
            case GDS_18V_1860_C:
            case GDS_18V_1000_C:
            case GDS_18V_1050_HC:
            case GDS_18V_740_C:
            case GDS_18V_770_C:
            case GBH_18V_28_DC:
            case GBH_18V_28_DC_SAO:
            case GBH_18V_28_DC_RNA:
            case GCM_18V_216_DC:
            case GDS_450_HC:
            case GDS_330_C_RNA:
            case GDS_450_PC:
            case GDS_330_PC_RNA:
            case GSR_18V_90_C:
            case GSR_18V_800_C:
            case GSB_18V_90_C:
            case GSB_18V_800_C:
            case GSR_18V_90_FC:
            case GSR_18V_800_FC:
            case GWS_18V_15_PSC:
            case GWX_18V_15_PSC:
            case GWS_18V_180_PC:
            case GBH_18V_40_C:
            case GBH_18V_40_C_RNA:
            case GDS_18V_330_HC:
            case GDS_18V_320_C:
            case GDS_18V_230_C:
            case GBH_18V_28_C:
            case GBH_18V_28_CF:
            case GBH_18V_28_C_RNA:
            case GST_18V_155_SC:
            case GST_18V_60_C_RNA:
            case GST_18V_155_BC:
            case GST_18V_60_BC_RNA:
            case GDS_18V_1600_HC:
            case GDS_18V_1180_C:
            case GDS_18V_750_C:
            case GDS_18V_550_C:
            case GDR_18V_220_C:
            case GDR_18V_1950_C:
                // Every listed model gets the same nine types in this order: switch cycles first,
                // then the eight input power types by ascending suffix.
                infoTypes.add(InfoType.SWITCH_CYCLES);
                infoTypes.add(InfoType.INPUT_POWER_125);
                infoTypes.add(InfoType.INPUT_POWER_126);
                infoTypes.add(InfoType.INPUT_POWER_127);
                infoTypes.add(InfoType.INPUT_POWER_128);
                infoTypes.add(InfoType.INPUT_POWER_129);
                infoTypes.add(InfoType.INPUT_POWER_130);
                infoTypes.add(InfoType.INPUT_POWER_131);
                infoTypes.add(InfoType.INPUT_POWER_132);

                break;
            // Any model not listed falls through to here and receives an empty list.
            default:
        }

        return infoTypes;
    }

    /**
     * Get related alert types.
     *
     * @param infoType Info type to consider.
     * @return the list of related alert types if exists, otherwise empty list.
     */
    public static List<ToolAlertType> getRelatedAlertTypes(InfoType infoType) {
        // Capacity 2 covers the most alert types any case adds.
        List<ToolAlertType> alertTypes = new ArrayList<>(2);
        // As above, a null infoType makes the switch throw NullPointerException.
        switch (infoType) {
            case NUMBER_OF_ERC_ACTIVATIONS:
                alertTypes.add(ToolAlertType.KICK_BACK_CONTROL_ACTIVATED);
                break;
            case NUMBER_OF_RESTART_PROTECTION_ACTIVATIONS:
                alertTypes.add(ToolAlertType.RESTART_PROTECTION_ACTIVATED);
                break;
            case NUMBER_OF_DROP_CONTROL_ACTIVATIONS:
                alertTypes.add(ToolAlertType.DROP_CONTROL_ACTIVATED);
                break;
            // Cut-off types 133 and 134 map to WARNING alert types and the derating types map to
            // ALERT types; for example, NUMBER_OF_CUT_OFF_133 gives BATTERY_OVERHEATED_WARNING
            // followed by ELECTRONIC_OVERHEATED_WARNING.
            case NUMBER_OF_CUT_OFF_133:
                alertTypes.add(ToolAlertType.BATTERY_OVERHEATED_WARNING);
                alertTypes.add(ToolAlertType.ELECTRONIC_OVERHEATED_WARNING);
                break;
            case NUMBER_OF_CUT_OFF_134:
                alertTypes.add(ToolAlertType.MOTOR_OVERHEATED_WARNING);
                break;
            case NUMBER_OF_DERATING_137:
                alertTypes.add(ToolAlertType.BATTERY_OVERHEATED_ALERT);
                alertTypes.add(ToolAlertType.ELECTRONIC_OVERHEATED_ALERT);
                break;
            case NUMBER_OF_DERATING_138:
                alertTypes.add(ToolAlertType.MOTOR_OVERHEATED_ALERT);
                break;
            // Types with no related alerts, such as TOTAL_MOTOR_RUNTIME, NUMBER_OF_CUT_OFF_135,
            // SWITCH_CYCLES and every INPUT_POWER type, return an empty list.
            default:
                break;
        }
        return alertTypes;
    }
}
