/*
 * Maps tool types to drawable resource ids. getIconResource returns a selection icon and switches
 * to a combined icon when more than one type is passed. getImageResource returns the image for a
 * single type. Several types share one drawable, and a type with no mapping raises
 * IllegalArgumentException instead of getting a default id.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;

public final class ToolDeviceIconProvider {

    /**
     * Only the first element decides the icon; the count only picks which table is used. An empty
     * call falls into the else branch and throws ArrayIndexOutOfBoundsException, and a null first
     * element throws NullPointerException at the switch.
     */
    public static int getIconResource(ToolType... toolType) {
        int resId;

        // Example: getIconResource(GWS_18V_100_ISC) falls through to tool_select_stub_gws_125_sc,
        // the same icon as GWS_18V_125_ISC.
        if (toolType.length == 1) {
            switch (toolType[0]) {
                case GSR_18V_85_C:
                    resId = R.drawable.tool_select_stub_gsr;
                    break;
                case GSR_18V_60_FC:
                case GSR_18V_60_C:
                    resId = R.drawable.tool_select_stub_gsr_60;
                    break;
                case GSB_18V_85_C:
                    resId = R.drawable.tool_select_stub_gsb;
                    break;
                case GSB_18V_60_C:
                    resId = R.drawable.tool_select_stub_gsb_60;
                    break;
                case GWS_18V_45_PC:
                case GWS_18V_125_PC:
                    resId = R.drawable.tool_select_stub_gws_pc;
                    break;
                case GWS_18V_45_IC:
                case GWS_18V_100_IC:
                case GWS_18V_115_IC:
                case GWS_18V_125_IC:
                    resId = R.drawable.tool_select_stub_gws_125_c;
                    break;
                case GWS_18V_100_ISC:
                case GWS_18V_115_ISC:
                case GWS_18V_125_ISC:
                case GWS_18V_150_ISC:
                    resId = R.drawable.tool_select_stub_gws_125_sc;
                    break;
                case GWS_18V_45_PSC:
                case GWS_18V_125_PSC:
                    resId = R.drawable.tool_select_stub_gws_psc;
                    break;
                default:
                    throw new IllegalArgumentException("There is no such icon for this tool type");
            }
        } else {
            // Example: (GSB_18V_60_C, GSR_18V_60_C) takes GSB_18V_60_C and gives
            // tool_select_stub_gsrb_60. The 60 types map to gsrb_60 and the 85 types to gsrb,
            // whichever comes first. GSR_18V_60_FC and every GWS type throw here.
            switch (toolType[0]) {
                case GSR_18V_60_C:
                    resId = R.drawable.tool_select_stub_gsrb_60;
                    break;
                case GSR_18V_85_C:
                    resId = R.drawable.tool_select_stub_gsrb;
                    break;
                case GSB_18V_60_C:
                    resId = R.drawable.tool_select_stub_gsrb_60;
                    break;
                case GSB_18V_85_C:
                    resId = R.drawable.tool_select_stub_gsrb;
                    break;
                default:
                    throw new IllegalArgumentException("There is no such icon for this tool type");
            }
        }

        return resId;
    }

    public static int getImageResource(ToolType toolType) {
        int resId;
        switch (toolType) {
            case GSR_18V_85_C:
                resId = R.drawable.tool_gsr_image_stub;
                break;
            case GSR_18V_60_FC:
            case GSR_18V_60_C:
                resId = R.drawable.tool_gsr_image_stub_60;
                break;
            case GSB_18V_85_C:
                resId = R.drawable.tool_gsb_image_stub;
                break;
            case GSB_18V_60_C:
                resId = R.drawable.tool_gsb_image_stub_60;
                break;
            case GWS_18V_45_PC:
            case GWS_18V_125_PC:
                resId = R.drawable.tool_gws_pc_stub;
                break;
            case GWS_18V_45_IC:
            case GWS_18V_100_IC:
            case GWS_18V_115_IC:
            case GWS_18V_125_IC:
                resId = R.drawable.tool_gws_c_stub;
                break;
            // Unlike the icon table, GWS_18V_125_ISC gets its own image, while the other ISC types
            // share tool_gws_sc_stub.
            case GWS_18V_125_ISC:
                resId = R.drawable.tool_gws_125sc_stub;
                break;
            case GWS_18V_100_ISC:
            case GWS_18V_115_ISC:
            case GWS_18V_150_ISC:
                resId = R.drawable.tool_gws_sc_stub;
                break;
            case GWS_18V_45_PSC:
            case GWS_18V_125_PSC:
                resId = R.drawable.tool_gws_psc_stub;
                break;
            default:
                // Any type not listed above ends here; a null argument fails earlier, at the
                // switch, with NullPointerException.
                throw new IllegalArgumentException("There is no such icon for this tool type");
        }

        return resId;
    }
}
