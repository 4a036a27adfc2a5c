/*
 * Builds the HTML-style text for a tool's specification value column from Android string-array
 * resources. getSpecsForTool is the entry point. It fills the static sSpecsMap once, then picks a
 * values array in this order: the caller's id if non-zero, else a lookup by bareNumber, else a
 * choice by toolType with an eloNumber lookup as the fallback. The units array is always chosen by
 * toolType alone, and formStringSpecsForValueColumn pairs values and units by index and joins them
 * with "<br>". getSpecsBasedOnElo reads sSpecsMap, so initializeMapWithSpecs must run before it;
 * getBoldTitleKeysForTool does not use the map.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils;

import android.content.res.Resources;
import android.text.TextUtils;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds only static members; the private constructor below means it is never instantiated.
 */
public class ToolSpecsProvider {
    /**
     * Maps bareNumber and eloNumber strings to R.array ids. It stays null until
     * initializeMapWithSpecs first runs, then is filled once and reused by every later call.
     */
    private static Map<String, Integer> sSpecsMap;

    private ToolSpecsProvider() {

    }

    /**
     * Joins values[i] with units[i] by position. Each unit follows its value after one space, and
     * entries are separated by "<br>" with nothing after the last. For example, values {"18", "",
     * "2.0"} with units {"V", "mm"} give "18 V<br><br>2.0": the second value is empty so its unit
     * is dropped, and the third has no unit at that index.
     */
    private static String formStringSpecsForValueColumn(final String[] values, final String[] units) {
        // With no values the result is "", whatever the units array holds.
        if (values.length == 0) {
            return "";
        }

        StringBuilder stringBuilder = new StringBuilder();
        String currentUnit;
        boolean isUnitWithUnicodeValue;

        for (int i = 0; i < values.length; i++) {
            String value = values[i];
            // A units array shorter than values is allowed; missing positions count as no unit,
            // and extra units beyond values.length are ignored.
            currentUnit = i < units.length ? units[i] : "";
            isUnitWithUnicodeValue = false;
            // The value is appended even when it is empty, so the position and its "<br>"
            // separator are kept in the output.
            stringBuilder.append(value);

            // A unit is only attached to a non-empty value; a null or missing unit skips the check
            // entirely.
            if (!TextUtils.isEmpty(value) && currentUnit != null) {
                int index = 0;
                int length = currentUnit.length();

                // The unit is appended only if it contains a non-whitespace character
                while (index < length) {
                    // The scan works on code points rather than chars, so a unit made of a
                    // supplementary character is tested as one character instead of as two
                    // surrogate halves.
                    int codePoint = currentUnit.codePointAt(index);
                    if (!Character.isWhitespace(codePoint)) {
                        isUnitWithUnicodeValue = true;
                        break;
                    }

                    // charCount is 2 for a supplementary code point and 1 otherwise, which keeps
                    // index on code-point boundaries; a unit such as "  " ends the loop with the
                    // flag still false.
                    index += Character.charCount(codePoint);
                }

                if (isUnitWithUnicodeValue) {
                    // One space separates value and unit, so "18" with "V" becomes "18 V".
                    stringBuilder.append(" ").append(currentUnit);
                }
            }

            // The separator is omitted after the last entry, so three values produce exactly two
            // "<br>" tags.
            stringBuilder.append((i < values.length - 1) ? "<br>" : "");
        }

        return stringBuilder.toString();
    }

    /**
     * Returns the string resource ids of titles for this tool, which are only the
     * max-cutting-depth title for the three listed GCM toolTypes. Any other type gets an empty
     * array, never null, and each call allocates a new array. Switching on a null toolType throws
     * NullPointerException, which also holds for the other switches in this class.
     */
    public static int[] getBoldTitleKeysForTool(ToolDevice toolDevice) {
        switch (toolDevice.toolType) {
            case GCM_18V_12_C_RNA:
            case GCM_18V_216_DC:
            case GCM_18V_305_GDC:
                return new int[]{R.string.mytools_max_cutting_depth};
            default:
                return new int[0];
        }
    }

    /**
     * Chooses a values array for a tool that has an eloNumber but no bareNumber. Listed toolTypes
     * return a fixed array regardless of the map. Every other type falls through to the sSpecsMap
     * entry for eloNumber, which is null when the key is absent. The method depends on
     * initializeMapWithSpecs having run first, because it reads sSpecsMap directly.
     */
    private static Integer getSpecsBasedOnElo(ToolDevice toolDevice) {
        // The lookup is done before the switch but is only used by the default branch; for listed
        // types its result is discarded.
        Integer specsId = sSpecsMap.get(toolDevice.eloNumber);

        switch (toolDevice.toolType) {
            case GBH_18V_34_CF:   return R.array.tool_spec_gbh_34_values;
            case GBH_18V_34_CQ:   return R.array.tool_spec_gbh_34_rna_values;

            case GBH_18V_36_C:    return R.array.tool_spec_gbh_36_values;
            case GBH_18V_36_C_RNA:return R.array.tool_spec_gbh_36_rna_values;

            // The fallthrough groups here and below give several toolTypes one shared values
            // array.
            case GBH_18V_28_DC:
            case GBH_18V_28_DC_SAO: return R.array.tool_spec_gbh_28_values;

            case GBH_18V_28_DC_RNA: return R.array.tool_spec_gbh_28_rna_values;

            case GBH_18V_45_C:    return R.array.tool_spec_gbh_45_values;
            case GBH_18V_45_C_RNA:return R.array.tool_spec_gbh_45_rna_values;

            case GKS_18V_68_C:    return R.array.tool_spec_gks_68_c_values;
            case GKS_18V_25_C:    return R.array.tool_spec_gks_25_c_values;

            case GKS_18V_68_GC:   return R.array.tool_spec_gks_68_gc_values;
            case GKS_18V_25_GC:   return R.array.tool_spec_gks_25_gc_values;

            case GKT_18V_52_GC:   return R.array.tool_spec_gkt_52_gc_values;
            case GKT_18V_20_GC:   return R.array.tool_spec_gkt_205_gc_values;

            case GSB_18V_150_C:   return R.array.tool_spec_gsb_150_c_values;

            case GSR_18V_150_C:   return R.array.tool_spec_gsr_150_c_values;
            case GSR_18V_1330_C:  return R.array.tool_spec_gsr_1330_c_values;

            case GSB_18V_1330_C:  return R.array.tool_spec_gsb_1330_c_values;

            case GDR_18V_210_C:   return R.array.tool_spec_gdr_18v_210c_values;
            case GDR_18V_1860_C:  return R.array.tool_spec_gdr_18v_1860c_values;
            case GDX_18V_210_C:   return R.array.tool_spec_gdx_18v_210c_values;
            case GDX_18V_1860_C:  return R.array.tool_spec_gdx_18v_1860c_values;
            case GDS_18V_210_C:   return R.array.tool_spec_gds_18v_210c_values;
            case GDS_18V_1860_C:  return R.array.tool_spec_gds_18v_1860c_values;

            case GDS_18V_1000_C:  return R.array.tool_spec_gds_1000c_values;
            case GDS_18V_1000_PC: return R.array.tool_spec_gds_1000pc_values;

            case GDS_18V_1050_HC: return R.array.tool_spec_gds_1050hc_values;
            case GDS_18V_740_C:   return R.array.tool_spec_gds_740c_values;
            case GDS_18V_740_PC:  return R.array.tool_spec_gds_740pc_values;
            case GDS_18V_770_C:   return R.array.tool_spec_gds_770c_values;

            // GDS_450_HC and GDS_450_PC share the thor values; the two GDS_330 RNA types share the
            // thor rna values.
            case GDS_450_HC:  // fallthrough
            case GDS_450_PC:      return R.array.tool_spec_thor_gds_values;
            case GDS_330_C_RNA: // fallthrough
            case GDS_330_PC_RNA:  return R.array.tool_spec_thor_gds_rna_values;

            case GBH_18V_24_C:           // fallthrough
            case GBH_187_LI:             // fallthrough
            case GBH_187_LI_ONE_CHUCK:        return R.array.tool_spec_virgo_values;
            case GBH_18V_24_C_RNA:        return R.array.tool_spec_virgo_rna_values;

            case GBH_18V_40_C:    return R.array.tool_spec_gbh_40_c_values;
            case GBH_18V_40_C_RNA:    return R.array.tool_spec_gbh_40_rna_values;

            case GST_18V_155_SC:  return R.array.tool_spec_pegasus_sc_values;
            case GST_18V_60_C_RNA:return R.array.tool_spec_pegasus_sc_rna_values;
            case GST_18V_155_BC:  return R.array.tool_spec_pegasus_bc_values;
            case GST_18V_60_BC_RNA:return R.array.tool_spec_pegasus_bc_rna_values;

            case GSR_18V_90_C:    // fallthrough
            case GSR_18V_90_FC:   return R.array.tool_spec_striker4_gsr_values;
            case GSB_18V_90_C:    return R.array.tool_spec_striker4_gsb_values;
            case GSR_18V_800_C:   // fallthrough
            case GSR_18V_800_FC:  return R.array.tool_spec_striker4_gsr_rna_values;
            case GSB_18V_800_C:   return R.array.tool_spec_striker4_gsb_rna_values;

            case GBH_18V_28_C:    return R.array.tool_spec_gbh_28_c_values;
            case GBH_18V_28_CF:   return R.array.tool_spec_gbh_28_cf_values;
            case GBH_18V_28_C_RNA:return R.array.tool_spec_gbh_28_c_rna_values;


            case GAS_18V_12_M:    return R.array.tool_spec_gas_12m_values;
            case GAS_18V_110_RNA: return R.array.tool_spec_gas_12m_rna_values;

            case GRG_18V_16_C:    return R.array.tool_spec_maverick_values;
            case GRG_18V_3600_C: return R.array.tool_spec_maverick_rna_values;

            case GDS_18V_1600_HC: return R.array.tool_spec_gds_18v_1600hc_values;
            case GDS_18V_1180_C:  return R.array.tool_spec_gds_18v_1180c_values;
            case GDR_18V_220_C:   return R.array.tool_spec_gdr_18v_220c_values;
            case GDR_18V_1950_C:  return R.array.tool_spec_gdr_18v_1950c_values;

            case GDS_18V_750_C:   return R.array.tool_spec_falcon_values;
            case GDS_18V_550_C:   return R.array.tool_spec_falcon_rna_values;

            case GDS_18V_330_HC:  return R.array.tool_spec_hawkeye_gds_330_hc_values;
            case GDS_18V_320_C:   return R.array.tool_spec_hawkeye_gds_320_c_values;
            case GDS_18V_230_C:   return R.array.tool_spec_hawkeye_gds_230_c_rna_values;

            // Types without a case here, such as the GWS, GWX, GCM and GSH types that do have
            // units in getSpecsUnitsForTool, get their values only from the map by eloNumber.
            default:
                return specsId;
        }
    }

    /**
     * Returns the value-column text for a tool, or "" when no values array is found. A non-zero
     * specsId is used as the values resource directly. Zero means look it up from the tool's
     * bareNumber or eloNumber.
     */
    public static String getSpecsForTool(Resources resources, int specsId, ToolDevice toolDevice) {
        // This must come before any lookup, since both the bareNumber branch and
        // getSpecsBasedOnElo read sSpecsMap. It also runs when specsId is non-zero, so the map is
        // built on the first call either way.
        initializeMapWithSpecs();

        Integer specs = specsId;

        // Only a zero specsId triggers the lookups; any other id, valid or not, goes straight to
        // getStringArray.
        if (specsId == 0) {
            // bareNumber takes priority. If it is non-empty but not a key in the map, specs
            // becomes null and eloNumber is not tried, so the result is "".
            if (!TextUtils.isEmpty(toolDevice.bareNumber)) {
                specs = sSpecsMap.get(toolDevice.bareNumber);
            } else if (!TextUtils.isEmpty(toolDevice.eloNumber)) {
                // This runs only when bareNumber is empty or null. If eloNumber is also empty,
                // specs keeps the value 0 and no array is loaded.
                specs = getSpecsBasedOnElo(toolDevice);
            }
        }

        // The default empty array makes formStringSpecsForValueColumn return "" when no resource
        // is found.
        String[] values = new String[0];

        // The null test must come first: comparing a null Integer with 0 unboxes it and would
        // throw NullPointerException.
        if (specs != null && specs != 0) {
            values = resources.getStringArray(specs);
        }

        // Units depend only on toolType, not on which path picked the values. A tool whose values
        // come from the map but whose type has no units case therefore shows bare values.
        String[] units = getSpecsUnitsForTool(resources, toolDevice);

        return formStringSpecsForValueColumn(values, units);
    }

    /**
     * Picks the units array that matches the position order of a tool type's values array. Types
     * without a case get an empty array, and formStringSpecsForValueColumn then prints every value
     * without a unit.
     */
    private static String[] getSpecsUnitsForTool(Resources resources, ToolDevice toolDevice) {
        int units = 0;

        // Starts at 0, so the default branch and any unmatched type end up with no resource
        // lookup.
        switch (toolDevice.toolType) {
            case GBH_18V_28_DC:
            case GBH_18V_28_DC_SAO: units = R.array.tool_spec_gbh_28_units; break;

            case GBH_18V_28_DC_RNA: units = R.array.tool_spec_gbh_28_rna_units; break;

            // The six GKS and GKT types share one units array while having separate values arrays,
            // so those values arrays must list their entries in the same order.
            case GKS_18V_68_C:      // fallthrough
            case GKS_18V_25_C:      // fallthrough
            case GKS_18V_68_GC:     // fallthrough
            case GKS_18V_25_GC:     // fallthrough
            case GKT_18V_52_GC:     // fallthrough
            case GKT_18V_20_GC:  units = R.array.tool_spec_gks_gkt_units; break;

            case GSB_18V_150_C:     units = R.array.tool_spec_gsb_150_c_units; break;

            case GSR_18V_150_C:     units = R.array.tool_spec_gsr_150_c_units; break;
            case GSR_18V_1330_C:     units = R.array.tool_spec_gsr_1330_c_units; break;

            case GSB_18V_1330_C:     units = R.array.tool_spec_gsb_1330_c_units; break;

            // The GDR and GDS types at 210 C share units, while the GDX type at 210 C has its own
            // array below.
            case GDR_18V_210_C:  // fallthrough
            case GDS_18V_210_C:  units = R.array.tool_spec_gdr_gds_210c_units; break;

            case GDR_18V_1860_C: // fallthrough
            case GDS_18V_1860_C: units = R.array.tool_spec_gdr_gds_18v_1860c_units; break;

            case GDX_18V_210_C: units = R.array.tool_spec_gdx_18v_210c_units; break;

            case GDX_18V_1860_C: units = R.array.tool_spec_gdx_18v_1860c_units; break;

            // The hulk units cover the GDS 1000 C, 1000 PC and 1050 HC types, whose values arrays
            // differ per type.
            case GDS_18V_1000_C: // fallthrough
            case GDS_18V_1000_PC: // fallthrough
            case GDS_18V_1050_HC: units = R.array.tool_spec_hulk_gds_units; break;

            case GDS_18V_740_C: // fallthrough
            case GDS_18V_740_PC: // fallthrough
            case GDS_18V_770_C: units = R.array.tool_spec_hulk_gds_rna_units; break;

            case GDS_450_HC: // fallthrough
            case GDS_450_PC: units = R.array.tool_spec_thor_gds_units; break;

            case GDS_330_C_RNA: // fallthrough
            case GDS_330_PC_RNA: units = R.array.tool_spec_thor_gds_rna_units; break;

            case GBH_18V_24_C:   //fallthrough
            case GBH_187_LI:     //fallthrough
            case GBH_187_LI_ONE_CHUCK: units = R.array.tool_spec_virgo_units; break;

            case GBH_18V_24_C_RNA: units = R.array.tool_spec_virgo_rna_units; break;

            case GBH_18V_40_C: units = R.array.tool_spec_gbh_40_c_units; break;
            case GBH_18V_40_C_RNA: units = R.array.tool_spec_gbh_40_c_rna_units; break;

            // The blank line inside this case group does not break the fallthrough; both GST 155
            // types reach the pegasus units.
            case GST_18V_155_SC:  // fallthrough
            case GST_18V_155_BC:

                units = R.array.tool_spec_pegasus_units; break;
            case GST_18V_60_C_RNA: // fallthrough
            case GST_18V_60_BC_RNA: units = R.array.tool_spec_pegasus_rna_units; break;

            case GSR_18V_90_C:
            case GSR_18V_90_FC: units = R.array.tool_spec_striker4_gsr_units; break;
            case GSB_18V_90_C: units = R.array.tool_spec_striker4_gsb_units; break;
            case GSR_18V_800_C:
            case GSR_18V_800_FC: units = R.array.tool_spec_striker4_gsr_rna_units; break;
            case GSB_18V_800_C: units = R.array.tool_spec_striker4_gsb_rna_units; break;

            case GBH_18V_28_C:
            case GBH_18V_28_CF: units = R.array.tool_spec_gbh_28_c_cf_units; break;
            case GBH_18V_28_C_RNA: units = R.array.tool_spec_gbh_28_c_rna_units; break;

            case GAS_18V_12_M: units = R.array.tool_spec_gas_12m_units; break;

            case GAS_18V_110_RNA: units = R.array.tool_spec_gas_12m_rna_units; break;

            case GRG_18V_16_C: units = R.array.tool_spec_maverick_units; break;
            case GRG_18V_3600_C: units = R.array.tool_spec_maverick_rna_units; break;

            case GDS_18V_1600_HC: units = R.array.tool_spec_gds_18v_1600hc_units;
                                break;
            case GDS_18V_1180_C: units = R.array.tool_spec_gds_18v_1180c_units; break;
            case GDR_18V_220_C: units = R.array.tool_spec_gdr_18v_220c_units; break;
            case GDR_18V_1950_C: units = R.array.tool_spec_gdr_18v_1950c_units; break;

            case GDS_18V_750_C: units = R.array.tool_spec_falcon_units; break;
            case GDS_18V_550_C: units = R.array.tool_spec_falcon_rna_units; break;

            case GDS_18V_330_HC:
            case GDS_18V_320_C: units = R.array.tool_spec_hawkeye_gds_units;
                                break;
            case GDS_18V_230_C: units = R.array.tool_spec_hawkeye_gds_230_c_rna_units;
                                break;

            // GCM_18V_12_C_RNA has units here but no values case in getSpecsBasedOnElo, so its
            // values come from the map entry for bareNumber or eloNumber.
            case GCM_18V_12_C_RNA: units = R.array.tool_spec_miter_saw_gcm_rna_units;
                break;

            // The seven GWS and GWX types share one units array, and all of their values come from
            // the map.
            case GWS_18V_15_SC:
            case GWS_18V_15_SC_SLOW:
            case GWS_18V_15_C:
            case GWS_18V_13_C:
            case GWX_18V_15_SC:
            case GWX_18V_15_C:
            case GWX_18V_13_C: units = R.array.tool_spec_beast_units;
                break;

            case GSR_18V_110_C: units = R.array.tool_spec_gsr_110_c_units;
                break;

            case GSB_18V_110_C: units = R.array.tool_spec_gsb_110_c_units;
                break;

            case GCM_18V_216_DC: units = R.array.tool_spec_lion_units;
                break;
            case GSR_18V_60_C:
            case GSR_18V_60_FC: units = R.array.tool_spec_gsr_60_fc_units;
                break;
            case GWS_18V_15_PSC:
            case GWS_18V_180_PC: units = R.array.tool_spec_beast_paddle_gws_units;
                break;
            case GWX_18V_15_PSC: units = R.array.tool_spec_beast_paddle_gwx_psc_units;
                break;
            case GSR_18V_975_C:
            case GSB_18V_975_C:
            case GSR_18V_755_C:
            case GSB_18V_755_C: units = R.array.tool_spec_como1_gsr_gsb_775_975_c_units;
                break;

            // The three GSH types share the proxima units, whether the values key maps to the
            // standard or the low-voltage proxima array.
            case GSH_14_C_PRO:
            case GSH_14_C_PRO_2:
            case GSH_14_C_PRO_LOW_VOLTAGE: units = R.array.tool_spec_proxima_units;
                                            break;

            // Types such as GCM_18V_305_GDC reach this branch, so their values are shown without
            // units.
            default:                    units = 0; break;
        }

        // An id of 0 is never passed to getStringArray; an empty array stands for no units.
        return (units != 0) ? resources.getStringArray(units) : new String[0];
    }

    /**
     * Fills sSpecsMap on the first call and does nothing on later calls. Keys are matched exactly
     * by HashMap.get, so a bareNumber or eloNumber that differs in letter case or has surrounding
     * spaces finds no entry. Each value is an R.array id of spec values only; the matching units
     * still come from toolType in getSpecsUnitsForTool.
     */
    private static void initializeMapWithSpecs() {
        // Maps article numbers to the string array resources holding their spec values
        if (sSpecsMap == null) {
            // The null check above is the only guard, so the map is built once per process and
            // never rebuilt or cleared.
            sSpecsMap = new HashMap<>();

            // Many keys point to one values array; this map chooses only which values to show, and
            // the same array may also be returned directly by getSpecsBasedOnElo for some
            // toolTypes.
            sSpecsMap.put("16072335LC", R.array.tool_spec_xlock_c_pc_gwx_values);
            sSpecsMap.put("3601GB0200", R.array.tool_spec_xlock_c_pc_gwx_values);
            sSpecsMap.put("3601GB0700", R.array.tool_spec_xlock_c_pc_gwx_values);
            sSpecsMap.put("3601GB0610", R.array.tool_spec_xlock_c_pc_rna_gwx_values);

            sSpecsMap.put("16072335LB", R.array.tool_spec_xlock_sc_psc_gwx_values);
            sSpecsMap.put("3601GB04B0", R.array.tool_spec_xlock_sc_psc_gwx_values);
            sSpecsMap.put("3601GB0400", R.array.tool_spec_xlock_sc_psc_gwx_values);
            sSpecsMap.put("3601GB0450", R.array.tool_spec_xlock_sc_psc_gwx_values);
            sSpecsMap.put("3601GB0800", R.array.tool_spec_xlock_sc_psc_gwx_values);

            sSpecsMap.put("3601JH61B2", R.array.tool_spec_sax_uni_fast_grinder_values);
            sSpecsMap.put("3601JH6102", R.array.tool_spec_sax_uni_fast_grinder_values);
            sSpecsMap.put("3601JH61B0", R.array.tool_spec_sax_saj_fast_grinder_values);
            sSpecsMap.put("3601JH6150", R.array.tool_spec_sax_saj_fast_grinder_values);
            sSpecsMap.put("3601JH6180", R.array.tool_spec_sax_saj_fast_grinder_values);
            sSpecsMap.put("16072335F9", R.array.tool_spec_sax_uni_fast_grinder_values);

            sSpecsMap.put("3601JH6303", R.array.tool_spec_uni_slow_grinder_values);
            sSpecsMap.put("16072335LU", R.array.tool_spec_uni_slow_grinder_values);

            sSpecsMap.put("3601JH6042", R.array.tool_spec_sao_uni_fast_grinder_values);
            sSpecsMap.put("3601JH6002", R.array.tool_spec_sao_uni_fast_grinder_values);
            sSpecsMap.put("3601JH60E2", R.array.tool_spec_sao_uni_fast_grinder_values);
            sSpecsMap.put("3601JH6050", R.array.tool_spec_saj_fast_grinder_values);
            sSpecsMap.put("16072335LV", R.array.tool_spec_sao_uni_fast_grinder_values);

            sSpecsMap.put("3601JH6213", R.array.tool_spec_rna_slow_grinder_values);
            sSpecsMap.put("16072335LW", R.array.tool_spec_rna_slow_grinder_values);

            sSpecsMap.put("3601JH6502", R.array.tool_spec_gwx_fast_grinder_values);
            sSpecsMap.put("3601JH65B2", R.array.tool_spec_gwx_fast_grinder_values);
            sSpecsMap.put("16072335LD", R.array.tool_spec_gwx_fast_grinder_values);

            sSpecsMap.put("3601JH6402", R.array.tool_spec_gwx_slow_grinder_values);
            sSpecsMap.put("16072335LZ", R.array.tool_spec_gwx_slow_grinder_values);

            sSpecsMap.put("3601JH6613", R.array.tool_spec_gwx_rna_grinder_values);
            sSpecsMap.put("16072335MY", R.array.tool_spec_gwx_rna_grinder_values);

            // These keys return the same arrays that getSpecsBasedOnElo gives for the GKS types,
            // so bareNumber and eloNumber lookups agree for those types.
            sSpecsMap.put("3601FB5100", R.array.tool_spec_gks_68_gc_values);
            sSpecsMap.put("3601FB5101", R.array.tool_spec_gks_68_gc_values);
            sSpecsMap.put("3601FB51B0", R.array.tool_spec_gks_68_gc_values);
            sSpecsMap.put("3601FB51B1", R.array.tool_spec_gks_68_gc_values);
            sSpecsMap.put("3601FB5140", R.array.tool_spec_gks_68_gc_values);
            sSpecsMap.put("3601FB5150", R.array.tool_spec_gks_68_gc_values);
            sSpecsMap.put("3601FB51E0", R.array.tool_spec_gks_68_gc_values);
            sSpecsMap.put("3601FB5180", R.array.tool_spec_gks_68_gc_values);

            sSpecsMap.put("3601FB5000", R.array.tool_spec_gks_68_c_values);
            sSpecsMap.put("3601FB50B0", R.array.tool_spec_gks_68_c_values);
            sSpecsMap.put("3601FB5040", R.array.tool_spec_gks_68_c_values);
            sSpecsMap.put("3601FB5050", R.array.tool_spec_gks_68_c_values);

            sSpecsMap.put("3601FB5110", R.array.tool_spec_gks_25_gc_values);
            sSpecsMap.put("3601FB5010", R.array.tool_spec_gks_25_c_values);
            sSpecsMap.put("16072335G6", R.array.tool_spec_gks_68_gc_values);

            sSpecsMap.put("3601FB4000", R.array.tool_spec_gkt_52_gc_values);
            sSpecsMap.put("3601FB40B0", R.array.tool_spec_gkt_52_gc_values);
            sSpecsMap.put("3601FB4040", R.array.tool_spec_gkt_52_gc_values);
            sSpecsMap.put("3601FB4050", R.array.tool_spec_gkt_52_gc_values);
            sSpecsMap.put("3601FB4080", R.array.tool_spec_gkt_52_gc_values);
            sSpecsMap.put("3601FB4010", R.array.tool_spec_gkt_205_gc_values);
            sSpecsMap.put("16072335F7", R.array.tool_spec_gkt_52_gc_values);

            sSpecsMap.put("3611J14000", R.array.tool_spec_gbh_34_values);
            sSpecsMap.put("3611J14050", R.array.tool_spec_gbh_34_values);
            sSpecsMap.put("3611J14080", R.array.tool_spec_gbh_34_values);
            sSpecsMap.put("3611J14010", R.array.tool_spec_gbh_34_rna_values);
            sSpecsMap.put("16072335MG", R.array.tool_spec_gbh_34_values);

            sSpecsMap.put("3611J15000", R.array.tool_spec_gbh_36_values);
            sSpecsMap.put("3611J15050", R.array.tool_spec_gbh_36_values);
            sSpecsMap.put("3611J15080", R.array.tool_spec_gbh_36_values);
            sSpecsMap.put("3611J15010", R.array.tool_spec_gbh_36_rna_values);
            sSpecsMap.put("16072335F5", R.array.tool_spec_gbh_36_values);

            sSpecsMap.put("3611J13000", R.array.tool_spec_gbh_45_values);
            sSpecsMap.put("3611J13120", R.array.tool_spec_gbh_45_values);
            sSpecsMap.put("3611J13180", R.array.tool_spec_gbh_45_values);
            sSpecsMap.put("3611J13050", R.array.tool_spec_gbh_45_values);
            sSpecsMap.put("3611J13150", R.array.tool_spec_gbh_45_values);
            sSpecsMap.put("3611J130B0", R.array.tool_spec_gbh_45_values);
            sSpecsMap.put("3611J13080", R.array.tool_spec_gbh_45_values);
            sSpecsMap.put("16072335F6", R.array.tool_spec_gbh_45_values);
            sSpecsMap.put("16072335NB", R.array.tool_spec_gbh_45_values);

            sSpecsMap.put("3611J13110", R.array.tool_spec_gbh_45_rna_values);
            sSpecsMap.put("3611J13010", R.array.tool_spec_gbh_45_rna_values);

            // If a key here belongs to a GCM type with no units case, for example GCM_18V_305_GDC,
            // these values are shown without units.
            sSpecsMap.put("3601M43000", R.array.tool_spec_miter_saw_gcm_values);
            sSpecsMap.put("3601M43040", R.array.tool_spec_miter_saw_gcm_values);
            sSpecsMap.put("3601M430B0", R.array.tool_spec_miter_saw_gcm_values);
            sSpecsMap.put("3601M43080", R.array.tool_spec_miter_saw_gcm_values);
            sSpecsMap.put("3601M430K0", R.array.tool_spec_miter_saw_gcm_values);
            sSpecsMap.put("16072335FM", R.array.tool_spec_miter_saw_gcm_values);

            // This array pairs with the GCM_18V_12_C_RNA units in getSpecsUnitsForTool.
            sSpecsMap.put("3601M43010", R.array.tool_spec_miter_saw_gcm_rna_values);
            sSpecsMap.put("3601BB4000", R.array.tool_spec_ggs_lsc_values);
            sSpecsMap.put("3601BB40B0", R.array.tool_spec_ggs_lsc_values);
            sSpecsMap.put("3601BB4040", R.array.tool_spec_ggs_lsc_values);
            sSpecsMap.put("16072335MF", R.array.tool_spec_ggs_lsc_values);

            sSpecsMap.put("3601JJ5000", R.array.tool_spec_gsr_150_c_values);
            sSpecsMap.put("3601JJ50B0", R.array.tool_spec_gsr_150_c_values);
            sSpecsMap.put("3601JJ5051", R.array.tool_spec_gsr_150_c_values);
            sSpecsMap.put("3601JJ5080", R.array.tool_spec_gsr_150_c_values);

            sSpecsMap.put("3601JJ5100", R.array.tool_spec_gsb_150_c_values);
            sSpecsMap.put("3601JJ51B0", R.array.tool_spec_gsb_150_c_values);
            sSpecsMap.put("3601JJ5180", R.array.tool_spec_gsb_150_c_values);
            sSpecsMap.put("3601JJ51E0", R.array.tool_spec_gsb_150_c_values);
            sSpecsMap.put("3601JJ5151", R.array.tool_spec_gsb_150_c_values);

            sSpecsMap.put("3601JJ5010", R.array.tool_spec_gsr_1330_c_values);
            sSpecsMap.put("3601JJ5110", R.array.tool_spec_gsb_1330_c_values);

            sSpecsMap.put("3611J19000", R.array.tool_spec_gbh_28_values);
            sSpecsMap.put("3611J19050", R.array.tool_spec_gbh_28_values);
            sSpecsMap.put("3611J19040", R.array.tool_spec_gbh_28_values);
            sSpecsMap.put("3611J19010", R.array.tool_spec_gbh_28_rna_values);
            sSpecsMap.put("16072335JA", R.array.tool_spec_gbh_28_values);

            sSpecsMap.put("3601JJ0100", R.array.tool_spec_gdr_18v_210c_values);
            sSpecsMap.put("3601JJ01B0", R.array.tool_spec_gdr_18v_210c_values);
            sSpecsMap.put("3601JJ0150", R.array.tool_spec_gdr_18v_210c_values);
            sSpecsMap.put("3601JJ0110", R.array.tool_spec_gdr_18v_1860c_values);

            sSpecsMap.put("3601JJ0200", R.array.tool_spec_gdx_18v_210c_values);
            sSpecsMap.put("3601JJ02B0", R.array.tool_spec_gdx_18v_210c_values);
            // This key points to a separate jp values array. If the tool's type is GDX_18V_210_C,
            // it still receives tool_spec_gdx_18v_210c_units, so the two arrays must keep the same
            // entry order.
            sSpecsMap.put("3601JJ0250", R.array.tool_spec_gdx_18v_210c_jp_values);
            sSpecsMap.put("3601JJ0210", R.array.tool_spec_gdx_18v_1860c_values);

            sSpecsMap.put("3601JJ0300", R.array.tool_spec_gds_18v_210c_values);
            sSpecsMap.put("3601JJ03B0", R.array.tool_spec_gds_18v_210c_values);
            sSpecsMap.put("3601JJ0350", R.array.tool_spec_gds_18v_210c_values);
            sSpecsMap.put("3601JJ0310", R.array.tool_spec_gds_18v_1860c_values);

            sSpecsMap.put("3601JJ8000", R.array.tool_spec_gds_1000c_values);
            sSpecsMap.put("3601JJ80B0", R.array.tool_spec_gds_1000c_values);

            sSpecsMap.put("3601JJ8100", R.array.tool_spec_gds_1000pc_values);

            sSpecsMap.put("3601JJ8200", R.array.tool_spec_gds_1050hc_values);
            sSpecsMap.put("3601JJ82B0", R.array.tool_spec_gds_1050hc_values);
            sSpecsMap.put("3601JJ8250", R.array.tool_spec_gds_1050hc_values);

            sSpecsMap.put("3601JJ8010", R.array.tool_spec_gds_740c_values);
            sSpecsMap.put("3601JJ8110", R.array.tool_spec_gds_740pc_values);

            sSpecsMap.put("3601JJ8210", R.array.tool_spec_gds_770c_values);

            sSpecsMap.put("3601JK5000", R.array.tool_spec_maverick_values);
            sSpecsMap.put("3601JK5050", R.array.tool_spec_maverick_values);
            sSpecsMap.put("3601JK50E0", R.array.tool_spec_maverick_values);
            sSpecsMap.put("3601JK5080", R.array.tool_spec_maverick_values);
            sSpecsMap.put("1619PB6096", R.array.tool_spec_maverick_values);

            sSpecsMap.put("3601JK5010", R.array.tool_spec_maverick_rna_values);

            sSpecsMap.put("3611J23080", R.array.tool_spec_virgo_values);
            sSpecsMap.put("3611J23081", R.array.tool_spec_virgo_values);
            sSpecsMap.put("3611J23020", R.array.tool_spec_virgo_values);
            sSpecsMap.put("3611J23000", R.array.tool_spec_virgo_values);
            sSpecsMap.put("3611J23050", R.array.tool_spec_virgo_values);
            sSpecsMap.put("3611J230B0", R.array.tool_spec_virgo_values);
            sSpecsMap.put("3611J23040", R.array.tool_spec_virgo_values);

            sSpecsMap.put("3611J23010", R.array.tool_spec_virgo_rna_values);

            sSpecsMap.put("3611J23180", R.array.tool_spec_virgo_values);
            sSpecsMap.put("3611J23181", R.array.tool_spec_virgo_values);
            sSpecsMap.put("3611J23120", R.array.tool_spec_virgo_values);
            sSpecsMap.put("3611J23121", R.array.tool_spec_virgo_values);
            sSpecsMap.put("3611J231E0", R.array.tool_spec_virgo_values);

            // The lion values pair with the GCM_18V_216_DC units case.
            sSpecsMap.put("3601M47000", R.array.tool_spec_lion_gcm_values);
            sSpecsMap.put("3601M47040", R.array.tool_spec_lion_gcm_values);
            sSpecsMap.put("3601M470B0", R.array.tool_spec_lion_gcm_values);
            sSpecsMap.put("16072335ND", R.array.tool_spec_lion_gcm_values);

            sSpecsMap.put("3611J17100", R.array.tool_spec_gbh_40_c_values);
            sSpecsMap.put("3611J17150", R.array.tool_spec_gbh_40_c_values);
            sSpecsMap.put("3611J171B0", R.array.tool_spec_gbh_40_c_values);
            sSpecsMap.put("3611J17180", R.array.tool_spec_gbh_40_c_values);
            sSpecsMap.put("3611J17120", R.array.tool_spec_gbh_40_c_values);
            sSpecsMap.put("3611J17080", R.array.tool_spec_gbh_40_c_values);

            sSpecsMap.put("3611J17110", R.array.tool_spec_gbh_40_rna_values);

            sSpecsMap.put("3601JK4000", R.array.tool_spec_thor_gds_values);
            sSpecsMap.put("3601JK40B0", R.array.tool_spec_thor_gds_values);
            sSpecsMap.put("3601JK4050", R.array.tool_spec_thor_gds_values);
            sSpecsMap.put("3601JK4010", R.array.tool_spec_thor_gds_rna_values);
            sSpecsMap.put("3601JK4100", R.array.tool_spec_thor_gds_values);
            sSpecsMap.put("3601JK4110", R.array.tool_spec_thor_gds_rna_values);

            // These keys all give the proxima values; the units are the shared proxima units when
            // the toolType is one of the three GSH types.
            sSpecsMap.put("3611C44080", R.array.tool_spec_proxima_values);
            sSpecsMap.put("3611C440F0", R.array.tool_spec_proxima_values);
            sSpecsMap.put("3611C440L0", R.array.tool_spec_proxima_values);
            sSpecsMap.put("3611C440K0", R.array.tool_spec_proxima_values);
            sSpecsMap.put("3611C440E0", R.array.tool_spec_proxima_values);
            sSpecsMap.put("3611C440N0", R.array.tool_spec_proxima_values);
            sSpecsMap.put("3611C440H0", R.array.tool_spec_proxima_values);
            sSpecsMap.put("3611C44020", R.array.tool_spec_proxima_values);
            sSpecsMap.put("3611C44090", R.array.tool_spec_proxima_values);
            sSpecsMap.put("3611C44000", R.array.tool_spec_proxima_values);
            sSpecsMap.put("3611C44060", R.array.tool_spec_proxima_values);
            sSpecsMap.put("3611C44030", R.array.tool_spec_proxima_values);
            sSpecsMap.put("3611C44050", R.array.tool_spec_proxima_values);
            sSpecsMap.put("1619P16862", R.array.tool_spec_proxima_values);
            sSpecsMap.put("1600A031HH", R.array.tool_spec_proxima_values);
            // The low-voltage values array is reached only through these two keys; no switch
            // branch returns it.
            sSpecsMap.put("3611C440G0", R.array.tool_spec_proxima_low_voltage_values);

            sSpecsMap.put("1619P18096", R.array.tool_spec_proxima_low_voltage_values);


            sSpecsMap.put("3601EB0000", R.array.tool_spec_pegasus_sc_values);
            sSpecsMap.put("3601EB00B0", R.array.tool_spec_pegasus_sc_values);
            sSpecsMap.put("3601EB0050", R.array.tool_spec_pegasus_sc_values);
            sSpecsMap.put("3601EB0010", R.array.tool_spec_pegasus_sc_rna_values);
            sSpecsMap.put("3601EB0040", R.array.tool_spec_pegasus_sc_values);
            sSpecsMap.put("16072335MX", R.array.tool_spec_pegasus_sc_values);

            sSpecsMap.put("3601EB1000", R.array.tool_spec_pegasus_bc_values);
            sSpecsMap.put("3601EB10B0", R.array.tool_spec_pegasus_bc_values);
            sSpecsMap.put("3601EB1050", R.array.tool_spec_pegasus_bc_values);
            sSpecsMap.put("3601EB1010", R.array.tool_spec_pegasus_bc_rna_values);
            sSpecsMap.put("3601EB1040", R.array.tool_spec_pegasus_bc_values);
            sSpecsMap.put("16072335MW", R.array.tool_spec_pegasus_bc_values);

            sSpecsMap.put("3601JL5000", R.array.tool_spec_hawkeye_gds_330_hc_values);
            sSpecsMap.put("3601JL50B0", R.array.tool_spec_hawkeye_gds_330_hc_values);
            sSpecsMap.put("3601JL5050", R.array.tool_spec_hawkeye_gds_330_hc_values);
            sSpecsMap.put("16072335RD", R.array.tool_spec_hawkeye_gds_330_hc_values);

            sSpecsMap.put("3601JL5100", R.array.tool_spec_hawkeye_gds_320_c_values);
            sSpecsMap.put("3601JL5110", R.array.tool_spec_hawkeye_gds_230_c_rna_values);

            sSpecsMap.put("3601JK6000", R.array.tool_spec_striker4_gsr_values);
            sSpecsMap.put("3601JK6050", R.array.tool_spec_striker4_gsr_values);
            sSpecsMap.put("3601JK6080", R.array.tool_spec_striker4_gsr_values);
            sSpecsMap.put("3601JK6200", R.array.tool_spec_striker4_gsr_values);
            sSpecsMap.put("3601JK6250", R.array.tool_spec_striker4_gsr_values);
            sSpecsMap.put("3601JK6280", R.array.tool_spec_striker4_gsr_values);
            sSpecsMap.put("3601JK62E0", R.array.tool_spec_striker4_gsr_values);

            sSpecsMap.put("3601JK6100", R.array.tool_spec_striker4_gsb_values);
            sSpecsMap.put("3601JK6180", R.array.tool_spec_striker4_gsb_values);
            sSpecsMap.put("3601JK6150", R.array.tool_spec_striker4_gsb_values);
            sSpecsMap.put("3601JK61E0", R.array.tool_spec_striker4_gsb_values);

            sSpecsMap.put("3601JK6010", R.array.tool_spec_striker4_gsr_rna_values);
            sSpecsMap.put("3601JK6210", R.array.tool_spec_striker4_gsr_rna_values);

            sSpecsMap.put("3601JK6110", R.array.tool_spec_striker4_gsb_rna_values);

            // These values pair with units chosen by toolType, for example
            // tool_spec_beast_paddle_gws_units for GWS_18V_15_PSC and GWS_18V_180_PC.
            sSpecsMap.put("3601JH6B02", R.array.tool_spec_beast_paddle_gws_values);
            sSpecsMap.put("16072335P3", R.array.tool_spec_beast_paddle_gws_values);

            sSpecsMap.put("3601JH6G02", R.array.tool_spec_beast_paddle_gwx_psc_values);
            sSpecsMap.put("16072335P7", R.array.tool_spec_beast_paddle_gwx_psc_values);

            // No switch branch returns this pcl values array, so it is used only through these
            // keys, and its units depend on the tool's toolType.
            sSpecsMap.put("3601JH6E04", R.array.tool_spec_beast_paddle_gws_pcl_values);
            sSpecsMap.put("3601JH6EE4", R.array.tool_spec_beast_paddle_gws_pcl_values);
            sSpecsMap.put("3601JH6EB4", R.array.tool_spec_beast_paddle_gws_pcl_values);
            sSpecsMap.put("3601JH6E84", R.array.tool_spec_beast_paddle_gws_pcl_values);
            sSpecsMap.put("16072335NW", R.array.tool_spec_beast_paddle_gws_pcl_values);

            sSpecsMap.put("3611J20000", R.array.tool_spec_gbh_28_c_values);
            sSpecsMap.put("3611J20050", R.array.tool_spec_gbh_28_c_values);

            sSpecsMap.put("3611J21000", R.array.tool_spec_gbh_28_cf_values);
            sSpecsMap.put("3611J21050", R.array.tool_spec_gbh_28_cf_values);
            sSpecsMap.put("3611J21081", R.array.tool_spec_gbh_28_cf_values);

            sSpecsMap.put("3611J20010", R.array.tool_spec_gbh_28_c_rna_values);

            sSpecsMap.put("3601JK2000", R.array.tool_spec_gas_12m_values);
            sSpecsMap.put("3601JK20B0", R.array.tool_spec_gas_12m_values);
            sSpecsMap.put("3601JK2050", R.array.tool_spec_gas_12m_values);
            sSpecsMap.put("3601JK2010", R.array.tool_spec_gas_12m_rna_values);

            sSpecsMap.put("3601JM1000", R.array.tool_spec_gds_18v_1600hc_values);
            sSpecsMap.put("3601JM1050", R.array.tool_spec_gds_18v_1600hc_values);
            sSpecsMap.put("3601JM10B0", R.array.tool_spec_gds_18v_1600hc_values);
            sSpecsMap.put("3601JM1080", R.array.tool_spec_gds_18v_1600hc_values);
            sSpecsMap.put("3601JM10L0", R.array.tool_spec_gds_18v_1600hc_values);
            sSpecsMap.put("3601JM10E0", R.array.tool_spec_gds_18v_1600hc_values);
            sSpecsMap.put("3601JM1010", R.array.tool_spec_gds_18v_1180c_values);

            sSpecsMap.put("3601JL6000", R.array.tool_spec_gdr_18v_220c_values);
            sSpecsMap.put("3601JL60B0", R.array.tool_spec_gdr_18v_220c_values);
            sSpecsMap.put("3601JL6050", R.array.tool_spec_gdr_18v_220c_values);
            sSpecsMap.put("3601JL60E0", R.array.tool_spec_gdr_18v_220c_values);
            sSpecsMap.put("3601JL60L0", R.array.tool_spec_gdr_18v_220c_values);
            sSpecsMap.put("3601JL6010", R.array.tool_spec_gdr_18v_1950c_values);

            // These entries match the arrays that getSpecsBasedOnElo returns for GDS_18V_750_C and
            // GDS_18V_550_C, so a lookup by bareNumber and one by toolType give the same values.
            sSpecsMap.put("3601JL9000", R.array.tool_spec_falcon_values);
            sSpecsMap.put("3601JL9050", R.array.tool_spec_falcon_values);
            sSpecsMap.put("3601JL90B0", R.array.tool_spec_falcon_values);
            sSpecsMap.put("3601JL9010", R.array.tool_spec_falcon_rna_values);
        }
    }
}
