/*
 * Maps a charging mode, a state-of-charge step and a battery name to a remaining-time string
 * through a three-key table that is built lazily. getTimeRemainingValue returns an empty string at
 * once for batteries whose type value is "GBA". For any other battery it builds the table if
 * needed and looks up the text forms of the mode and state-of-charge values together with the
 * battery's English name. The table lives in one static field shared by every caller. clearMap
 * drops it, and the next lookup rebuilds all 175 entries from scratch.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.utils;

import org.apache.commons.collections4.map.MultiKeyMap;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotBatteryInfo;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotChargingMode;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotStateOfCharge;

import java.util.Locale;

/**
 * Lookup table of remaining charge times, keyed by charging mode, state of charge
 * and battery name.
 */

public class ChargerTimeRemaining {

	/**
	 * State-of-charge keys are decimal text at steps of ten. A lookup only hits when the
	 * state-of-charge value's text is exactly one of these, so a value such as 35 or a form such
	 * as "30.0" finds nothing.
	 */
	private static final String KEY_SOC_0 = "0";
	private static final String KEY_SOC_10 = "10";
	private static final String KEY_SOC_100 = "100";
	private static final String KEY_SOC_20 = "20";
	private static final String KEY_SOC_30 = "30";
	private static final String KEY_SOC_40 = "40";
	private static final String KEY_SOC_50 = "50";
	private static final String KEY_SOC_60 = "60";
	private static final String KEY_SOC_70 = "70";
	private static final String KEY_SOC_80 = "80";
	private static final String KEY_SOC_90 = "90";

	/**
	 * These must equal the string getName returns character for character, spacing included. Any
	 * other battery name yields null from the lookup.
	 */
	private static final String KEY_BATTERY_PROCORE_4AH = "ProCORE18V 4.0 Ah";
	private static final String KEY_BATTERY_PROCORE_55AH = "ProCORE18V 5.5 Ah";
	private static final String KEY_BATTERY_PROCORE_7AH = "ProCORE18V 7.0 Ah";
	private static final String KEY_BATTERY_PROCORE_8AH = "ProCORE18V 8.0 Ah";
	private static final String KEY_BATTERY_PROCORE_12AH = "ProCORE18V 12.0 Ah";

	/**
	 * Every member is static, so the class is never instantiated.
	 */
	private ChargerTimeRemaining() {
	}

	/**
	 * Null until the first non-GBA lookup and again after clearMap. initializeMap treats null as
	 * the signal to rebuild.
	 */
	private static MultiKeyMap<String, String> multiKeyMap;

	/**
	 * Releases the table. Calling it while the field is already null does nothing. After it runs,
	 * the next non-GBA call to getTimeRemainingValue repopulates every entry, so lookups keep
	 * working.
	 */
	public static void clearMap() {
		if (multiKeyMap != null) {
			multiKeyMap.clear();
			multiKeyMap = null;
		}
	}

	/**
	 * Returns the remaining charge time for the given battery, state of charge and charging mode.
	 * 
	 * @param batteryInfo SlotBatteryInfo
	 * @param stateOfCharge SlotStateOfCharge
	 * @param chargingMode SlotChargingMode
	 * @return the table value, an empty string for GBA batteries, or null if no entry matches
	 */
	public static String getTimeRemainingValue(SlotBatteryInfo batteryInfo, SlotStateOfCharge stateOfCharge,
			SlotChargingMode chargingMode) {

		// The constant sits on the left of equals, so a null type value does not throw here. It
		// counts as non-GBA and goes on to the table lookup. A null batteryInfo or batteryType
		// still throws.
		if (!"GBA".equals(batteryInfo.batteryType.getValue())) {
			// Runs before every lookup because clearMap may have set the field back to null since
			// the last call.
			initializeMap();
			// The mode becomes its text form to match the first key, e.g. a mode value of 1 gives
			// "1". Only "1", "2", "3", "4" and "6" have rows, so any other mode, such as 5,
			// returns null.
			String mode = String.valueOf(chargingMode.getValue());
			// Trace: mode 1, state of charge 30 and name "ProCORE18V 5.5 Ah" give the keys ("1",
			// "30", "ProCORE18V 5.5 Ah") and return "28". The same battery at state of charge 30
			// in mode 2 gives "4".
			String soc = String.valueOf(stateOfCharge.getValue());
			// The name is asked for with Locale.ENGLISH and a null second argument, and the result
			// is used directly as the third key.
			String name = batteryInfo.getName(Locale.ENGLISH, null);
			// Null for an unknown mode, an off-step state of charge, a state of charge outside that
			// mode's rows, or a battery name not in the table.
			return multiKeyMap.get(mode, soc, name);
		}
		// The empty string lets callers tell a GBA battery, which skips the table, apart from a
		// non-GBA battery with no matching entry, which yields null.
		return "";
	}

	/**
	 * Key order in every put is (mode, state of charge, battery name). The lookup in
	 * getTimeRemainingValue uses the same order, so a change to either side must change both.
	 */
	private static void initializeMap() {
		// The guard means a call only fills the table when it is missing. Filling it again after
		// clearMap gives the same 175 entries, because each put with the same three keys replaces
		// the old value.
		if (multiKeyMap == null) {
			// A fresh map is made instead of reusing the cleared one, because clearMap leaves the
			// field null.
			multiKeyMap = new MultiKeyMap<>();

			// Mode 1 has rows for every step from 0 to 100, five batteries each, giving 55
			// entries. Values fall as charge rises, e.g. the 4.0 Ah battery goes from "51" at 0 to
			// "9" at 90.
			multiKeyMap.put(String.valueOf(1), KEY_SOC_0, KEY_BATTERY_PROCORE_4AH, "51");
			multiKeyMap.put(String.valueOf(1), KEY_SOC_0, KEY_BATTERY_PROCORE_55AH, "36");
			multiKeyMap.put(String.valueOf(1), KEY_SOC_0, KEY_BATTERY_PROCORE_7AH, "48");
			multiKeyMap.put(String.valueOf(1), KEY_SOC_0, KEY_BATTERY_PROCORE_8AH, "51");
			multiKeyMap.put(String.valueOf(1), KEY_SOC_0, KEY_BATTERY_PROCORE_12AH, "55");

			multiKeyMap.put(String.valueOf(1), KEY_SOC_10, KEY_BATTERY_PROCORE_4AH, "47");
			multiKeyMap.put(String.valueOf(1), KEY_SOC_10, KEY_BATTERY_PROCORE_55AH, "34");
			multiKeyMap.put(String.valueOf(1), KEY_SOC_10, KEY_BATTERY_PROCORE_7AH, "45");
			multiKeyMap.put(String.valueOf(1), KEY_SOC_10, KEY_BATTERY_PROCORE_8AH, "47");
			multiKeyMap.put(String.valueOf(1), KEY_SOC_10, KEY_BATTERY_PROCORE_12AH, "50");

			multiKeyMap.put(String.valueOf(1), KEY_SOC_20, KEY_BATTERY_PROCORE_4AH, "43");
			multiKeyMap.put(String.valueOf(1), KEY_SOC_20, KEY_BATTERY_PROCORE_55AH, "31");
			multiKeyMap.put(String.valueOf(1), KEY_SOC_20, KEY_BATTERY_PROCORE_7AH, "41");
			multiKeyMap.put(String.valueOf(1), KEY_SOC_20, KEY_BATTERY_PROCORE_8AH, "43");
			multiKeyMap.put(String.valueOf(1), KEY_SOC_20, KEY_BATTERY_PROCORE_12AH, "45");

			multiKeyMap.put(String.valueOf(1), KEY_SOC_30, KEY_BATTERY_PROCORE_4AH, "39");
			multiKeyMap.put(String.valueOf(1), KEY_SOC_30, KEY_BATTERY_PROCORE_55AH, "28");
			multiKeyMap.put(String.valueOf(1), KEY_SOC_30, KEY_BATTERY_PROCORE_7AH, "38");
			multiKeyMap.put(String.valueOf(1), KEY_SOC_30, KEY_BATTERY_PROCORE_8AH, "39");
			multiKeyMap.put(String.valueOf(1), KEY_SOC_30, KEY_BATTERY_PROCORE_12AH, "41");

			multiKeyMap.put(String.valueOf(1), KEY_SOC_40, KEY_BATTERY_PROCORE_4AH, "35");
			multiKeyMap.put(String.valueOf(1), KEY_SOC_40, KEY_BATTERY_PROCORE_55AH, "25");
			multiKeyMap.put(String.valueOf(1), KEY_SOC_40, KEY_BATTERY_PROCORE_7AH, "34");
			multiKeyMap.put(String.valueOf(1), KEY_SOC_40, KEY_BATTERY_PROCORE_8AH, "35");
			multiKeyMap.put(String.valueOf(1), KEY_SOC_40, KEY_BATTERY_PROCORE_12AH, "36");

			multiKeyMap.put(String.valueOf(1), KEY_SOC_50, KEY_BATTERY_PROCORE_4AH, "31");
			multiKeyMap.put(String.valueOf(1), KEY_SOC_50, KEY_BATTERY_PROCORE_55AH, "22");
			multiKeyMap.put(String.valueOf(1), KEY_SOC_50, KEY_BATTERY_PROCORE_7AH, "31");
			multiKeyMap.put(String.valueOf(1), KEY_SOC_50, KEY_BATTERY_PROCORE_8AH, "31");
			multiKeyMap.put(String.valueOf(1), KEY_SOC_50, KEY_BATTERY_PROCORE_12AH, "32");

			multiKeyMap.put(String.valueOf(1), KEY_SOC_60, KEY_BATTERY_PROCORE_4AH, "25");
			multiKeyMap.put(String.valueOf(1), KEY_SOC_60, KEY_BATTERY_PROCORE_55AH, "19");
			multiKeyMap.put(String.valueOf(1), KEY_SOC_60, KEY_BATTERY_PROCORE_7AH, "27");
			multiKeyMap.put(String.valueOf(1), KEY_SOC_60, KEY_BATTERY_PROCORE_8AH, "25");
			multiKeyMap.put(String.valueOf(1), KEY_SOC_60, KEY_BATTERY_PROCORE_12AH, "28");

			multiKeyMap.put(String.valueOf(1), KEY_SOC_70, KEY_BATTERY_PROCORE_4AH, "22");
			multiKeyMap.put(String.valueOf(1), KEY_SOC_70, KEY_BATTERY_PROCORE_55AH, "16");
			multiKeyMap.put(String.valueOf(1), KEY_SOC_70, KEY_BATTERY_PROCORE_7AH, "24");
			multiKeyMap.put(String.valueOf(1), KEY_SOC_70, KEY_BATTERY_PROCORE_8AH, "22");
			multiKeyMap.put(String.valueOf(1), KEY_SOC_70, KEY_BATTERY_PROCORE_12AH, "24");

			multiKeyMap.put(String.valueOf(1), KEY_SOC_80, KEY_BATTERY_PROCORE_4AH, "19");
			multiKeyMap.put(String.valueOf(1), KEY_SOC_80, KEY_BATTERY_PROCORE_55AH, "14");
			multiKeyMap.put(String.valueOf(1), KEY_SOC_80, KEY_BATTERY_PROCORE_7AH, "20");
			multiKeyMap.put(String.valueOf(1), KEY_SOC_80, KEY_BATTERY_PROCORE_8AH, "19");
			multiKeyMap.put(String.valueOf(1), KEY_SOC_80, KEY_BATTERY_PROCORE_12AH, "19");

			multiKeyMap.put(String.valueOf(1), KEY_SOC_90, KEY_BATTERY_PROCORE_4AH, "9");
			multiKeyMap.put(String.valueOf(1), KEY_SOC_90, KEY_BATTERY_PROCORE_55AH, "10");
			multiKeyMap.put(String.valueOf(1), KEY_SOC_90, KEY_BATTERY_PROCORE_7AH, "14");
			multiKeyMap.put(String.valueOf(1), KEY_SOC_90, KEY_BATTERY_PROCORE_8AH, "9");
			multiKeyMap.put(String.valueOf(1), KEY_SOC_90, KEY_BATTERY_PROCORE_12AH, "9");

			// The 100 row is all "0". Mode 1 is the only mode with a row at 90 or 100, so those
			// steps return null in every other mode.
			multiKeyMap.put(String.valueOf(1), "100", KEY_BATTERY_PROCORE_4AH, "0");
			multiKeyMap.put(String.valueOf(1), "100", KEY_BATTERY_PROCORE_55AH, "0");
			multiKeyMap.put(String.valueOf(1), "100", KEY_BATTERY_PROCORE_7AH, "0");
			multiKeyMap.put(String.valueOf(1), "100", KEY_BATTERY_PROCORE_8AH, "0");
			multiKeyMap.put(String.valueOf(1), "100", KEY_BATTERY_PROCORE_12AH, "0");

			// Mode 2 covers only 0 to 40. A state of charge of 50 or more in mode 2 finds no entry
			// and returns null.
			multiKeyMap.put(String.valueOf(2), KEY_SOC_0, KEY_BATTERY_PROCORE_4AH, "9");
			multiKeyMap.put(String.valueOf(2), KEY_SOC_0, KEY_BATTERY_PROCORE_55AH, "12");
			multiKeyMap.put(String.valueOf(2), KEY_SOC_0, KEY_BATTERY_PROCORE_7AH, "13");
			multiKeyMap.put(String.valueOf(2), KEY_SOC_0, KEY_BATTERY_PROCORE_8AH, "15");
			multiKeyMap.put(String.valueOf(2), KEY_SOC_0, KEY_BATTERY_PROCORE_12AH, "22");

			// "7.5" is the only value in the table that is not a whole number, so code that parses
			// these strings must accept a decimal point.
			multiKeyMap.put(String.valueOf(2), KEY_SOC_10, KEY_BATTERY_PROCORE_4AH, "7.5");
			multiKeyMap.put(String.valueOf(2), KEY_SOC_10, KEY_BATTERY_PROCORE_55AH, "9");
			multiKeyMap.put(String.valueOf(2), KEY_SOC_10, KEY_BATTERY_PROCORE_7AH, "11");
			multiKeyMap.put(String.valueOf(2), KEY_SOC_10, KEY_BATTERY_PROCORE_8AH, "12");
			multiKeyMap.put(String.valueOf(2), KEY_SOC_10, KEY_BATTERY_PROCORE_12AH, "17");

			multiKeyMap.put(String.valueOf(2), KEY_SOC_20, KEY_BATTERY_PROCORE_4AH, "6");
			multiKeyMap.put(String.valueOf(2), KEY_SOC_20, KEY_BATTERY_PROCORE_55AH, "7");
			multiKeyMap.put(String.valueOf(2), KEY_SOC_20, KEY_BATTERY_PROCORE_7AH, "8");
			multiKeyMap.put(String.valueOf(2), KEY_SOC_20, KEY_BATTERY_PROCORE_8AH, "9");
			multiKeyMap.put(String.valueOf(2), KEY_SOC_20, KEY_BATTERY_PROCORE_12AH, "12");

			multiKeyMap.put(String.valueOf(2), KEY_SOC_30, KEY_BATTERY_PROCORE_4AH, "4");
			multiKeyMap.put(String.valueOf(2), KEY_SOC_30, KEY_BATTERY_PROCORE_55AH, "4");
			multiKeyMap.put(String.valueOf(2), KEY_SOC_30, KEY_BATTERY_PROCORE_7AH, "5");
			multiKeyMap.put(String.valueOf(2), KEY_SOC_30, KEY_BATTERY_PROCORE_8AH, "6");
			multiKeyMap.put(String.valueOf(2), KEY_SOC_30, KEY_BATTERY_PROCORE_12AH, "8");

			// This is the last mode 2 row, and it has no zero row. At 40 the values still range
			// from "2" to "4".
			multiKeyMap.put(String.valueOf(2), KEY_SOC_40, KEY_BATTERY_PROCORE_4AH, "2");
			multiKeyMap.put(String.valueOf(2), KEY_SOC_40, KEY_BATTERY_PROCORE_55AH, "2");
			multiKeyMap.put(String.valueOf(2), KEY_SOC_40, KEY_BATTERY_PROCORE_7AH, "2");
			multiKeyMap.put(String.valueOf(2), KEY_SOC_40, KEY_BATTERY_PROCORE_8AH, "3");
			multiKeyMap.put(String.valueOf(2), KEY_SOC_40, KEY_BATTERY_PROCORE_12AH, "4");

			// Mode 6 covers only 50 to 80. Together with mode 2's 0 to 40 it spans the range
			// without overlap, and steps below 50 in mode 6 return null.
			multiKeyMap.put(String.valueOf(6), KEY_SOC_50, KEY_BATTERY_PROCORE_4AH, "12");
			multiKeyMap.put(String.valueOf(6), KEY_SOC_50, KEY_BATTERY_PROCORE_55AH, "8");
			multiKeyMap.put(String.valueOf(6), KEY_SOC_50, KEY_BATTERY_PROCORE_7AH, "8");
			multiKeyMap.put(String.valueOf(6), KEY_SOC_50, KEY_BATTERY_PROCORE_8AH, "12");
			multiKeyMap.put(String.valueOf(6), KEY_SOC_50, KEY_BATTERY_PROCORE_12AH, "13");

			multiKeyMap.put(String.valueOf(6), KEY_SOC_60, KEY_BATTERY_PROCORE_4AH, "8");
			multiKeyMap.put(String.valueOf(6), KEY_SOC_60, KEY_BATTERY_PROCORE_55AH, "5");
			multiKeyMap.put(String.valueOf(6), KEY_SOC_60, KEY_BATTERY_PROCORE_7AH, "5");
			multiKeyMap.put(String.valueOf(6), KEY_SOC_60, KEY_BATTERY_PROCORE_8AH, "8");
			multiKeyMap.put(String.valueOf(6), KEY_SOC_60, KEY_BATTERY_PROCORE_12AH, "9");

			multiKeyMap.put(String.valueOf(6), KEY_SOC_70, KEY_BATTERY_PROCORE_4AH, "4");
			multiKeyMap.put(String.valueOf(6), KEY_SOC_70, KEY_BATTERY_PROCORE_55AH, "3");
			multiKeyMap.put(String.valueOf(6), KEY_SOC_70, KEY_BATTERY_PROCORE_7AH, "3");
			multiKeyMap.put(String.valueOf(6), KEY_SOC_70, KEY_BATTERY_PROCORE_8AH, "4");
			multiKeyMap.put(String.valueOf(6), KEY_SOC_70, KEY_BATTERY_PROCORE_12AH, "5");

			// The mode 6 table ends with an all-"0" row at 80, so 90 and 100 in this mode return
			// null, not zero.
			multiKeyMap.put(String.valueOf(6), KEY_SOC_80, KEY_BATTERY_PROCORE_4AH, "0");
			multiKeyMap.put(String.valueOf(6), KEY_SOC_80, KEY_BATTERY_PROCORE_55AH, "0");
			multiKeyMap.put(String.valueOf(6), KEY_SOC_80, KEY_BATTERY_PROCORE_7AH, "0");
			multiKeyMap.put(String.valueOf(6), KEY_SOC_80, KEY_BATTERY_PROCORE_8AH, "0");
			multiKeyMap.put(String.valueOf(6), KEY_SOC_80, KEY_BATTERY_PROCORE_12AH, "0");

			// Mode 3 has rows from 0 to 80, 45 entries. Here the 4.0 Ah, 8.0 Ah and 12.0 Ah
			// batteries share the same value on every row, e.g. "48" at 0.
			multiKeyMap.put(String.valueOf(3), KEY_SOC_0, KEY_BATTERY_PROCORE_4AH, "48");
			multiKeyMap.put(String.valueOf(3), KEY_SOC_0, KEY_BATTERY_PROCORE_55AH, "33");
			multiKeyMap.put(String.valueOf(3), KEY_SOC_0, KEY_BATTERY_PROCORE_7AH, "42");
			multiKeyMap.put(String.valueOf(3), KEY_SOC_0, KEY_BATTERY_PROCORE_8AH, "48");
			multiKeyMap.put(String.valueOf(3), KEY_SOC_0, KEY_BATTERY_PROCORE_12AH, "48");

			multiKeyMap.put(String.valueOf(3), KEY_SOC_10, KEY_BATTERY_PROCORE_4AH, "42");
			multiKeyMap.put(String.valueOf(3), KEY_SOC_10, KEY_BATTERY_PROCORE_55AH, "29");
			multiKeyMap.put(String.valueOf(3), KEY_SOC_10, KEY_BATTERY_PROCORE_7AH, "37");
			multiKeyMap.put(String.valueOf(3), KEY_SOC_10, KEY_BATTERY_PROCORE_8AH, "42");
			multiKeyMap.put(String.valueOf(3), KEY_SOC_10, KEY_BATTERY_PROCORE_12AH, "42");

			multiKeyMap.put(String.valueOf(3), KEY_SOC_20, KEY_BATTERY_PROCORE_4AH, "36");
			multiKeyMap.put(String.valueOf(3), KEY_SOC_20, KEY_BATTERY_PROCORE_55AH, "25");
			multiKeyMap.put(String.valueOf(3), KEY_SOC_20, KEY_BATTERY_PROCORE_7AH, "32");
			multiKeyMap.put(String.valueOf(3), KEY_SOC_20, KEY_BATTERY_PROCORE_8AH, "36");
			multiKeyMap.put(String.valueOf(3), KEY_SOC_20, KEY_BATTERY_PROCORE_12AH, "36");

			multiKeyMap.put(String.valueOf(3), KEY_SOC_30, KEY_BATTERY_PROCORE_4AH, "30");
			multiKeyMap.put(String.valueOf(3), KEY_SOC_30, KEY_BATTERY_PROCORE_55AH, "21");
			multiKeyMap.put(String.valueOf(3), KEY_SOC_30, KEY_BATTERY_PROCORE_7AH, "26");
			multiKeyMap.put(String.valueOf(3), KEY_SOC_30, KEY_BATTERY_PROCORE_8AH, "30");
			multiKeyMap.put(String.valueOf(3), KEY_SOC_30, KEY_BATTERY_PROCORE_12AH, "30");

			multiKeyMap.put(String.valueOf(3), KEY_SOC_40, KEY_BATTERY_PROCORE_4AH, "24");
			multiKeyMap.put(String.valueOf(3), KEY_SOC_40, KEY_BATTERY_PROCORE_55AH, "17");
			multiKeyMap.put(String.valueOf(3), KEY_SOC_40, KEY_BATTERY_PROCORE_7AH, "21");
			multiKeyMap.put(String.valueOf(3), KEY_SOC_40, KEY_BATTERY_PROCORE_8AH, "24");
			multiKeyMap.put(String.valueOf(3), KEY_SOC_40, KEY_BATTERY_PROCORE_12AH, "24");

			multiKeyMap.put(String.valueOf(3), KEY_SOC_50, KEY_BATTERY_PROCORE_4AH, "18");
			multiKeyMap.put(String.valueOf(3), KEY_SOC_50, KEY_BATTERY_PROCORE_55AH, "13");
			multiKeyMap.put(String.valueOf(3), KEY_SOC_50, KEY_BATTERY_PROCORE_7AH, "16");
			multiKeyMap.put(String.valueOf(3), KEY_SOC_50, KEY_BATTERY_PROCORE_8AH, "18");
			multiKeyMap.put(String.valueOf(3), KEY_SOC_50, KEY_BATTERY_PROCORE_12AH, "18");

			multiKeyMap.put(String.valueOf(3), KEY_SOC_60, KEY_BATTERY_PROCORE_4AH, "12");
			multiKeyMap.put(String.valueOf(3), KEY_SOC_60, KEY_BATTERY_PROCORE_55AH, "9");
			multiKeyMap.put(String.valueOf(3), KEY_SOC_60, KEY_BATTERY_PROCORE_7AH, "11");
			multiKeyMap.put(String.valueOf(3), KEY_SOC_60, KEY_BATTERY_PROCORE_8AH, "12");
			multiKeyMap.put(String.valueOf(3), KEY_SOC_60, KEY_BATTERY_PROCORE_12AH, "12");

			multiKeyMap.put(String.valueOf(3), KEY_SOC_70, KEY_BATTERY_PROCORE_4AH, "6");
			multiKeyMap.put(String.valueOf(3), KEY_SOC_70, KEY_BATTERY_PROCORE_55AH, "5");
			multiKeyMap.put(String.valueOf(3), KEY_SOC_70, KEY_BATTERY_PROCORE_7AH, "5");
			multiKeyMap.put(String.valueOf(3), KEY_SOC_70, KEY_BATTERY_PROCORE_8AH, "6");
			multiKeyMap.put(String.valueOf(3), KEY_SOC_70, KEY_BATTERY_PROCORE_12AH, "6");

			// The all-"0" row at 80 is mode 3's last step. Higher steps in this mode return null.
			multiKeyMap.put(String.valueOf(3), KEY_SOC_80, KEY_BATTERY_PROCORE_4AH, "0");
			multiKeyMap.put(String.valueOf(3), KEY_SOC_80, KEY_BATTERY_PROCORE_55AH, "0");
			multiKeyMap.put(String.valueOf(3), KEY_SOC_80, KEY_BATTERY_PROCORE_7AH, "0");
			multiKeyMap.put(String.valueOf(3), KEY_SOC_80, KEY_BATTERY_PROCORE_8AH, "0");
			multiKeyMap.put(String.valueOf(3), KEY_SOC_80, KEY_BATTERY_PROCORE_12AH, "0");

			// Mode 4 has rows from 0 to 50, 30 entries, with the same pattern of equal values for
			// the 4.0 Ah, 8.0 Ah and 12.0 Ah batteries as mode 3.
			multiKeyMap.put(String.valueOf(4), KEY_SOC_0, KEY_BATTERY_PROCORE_4AH, "30");
			multiKeyMap.put(String.valueOf(4), KEY_SOC_0, KEY_BATTERY_PROCORE_55AH, "21");
			multiKeyMap.put(String.valueOf(4), KEY_SOC_0, KEY_BATTERY_PROCORE_7AH, "26");
			multiKeyMap.put(String.valueOf(4), KEY_SOC_0, KEY_BATTERY_PROCORE_8AH, "30");
			multiKeyMap.put(String.valueOf(4), KEY_SOC_0, KEY_BATTERY_PROCORE_12AH, "30");

			multiKeyMap.put(String.valueOf(4), KEY_SOC_10, KEY_BATTERY_PROCORE_4AH, "24");
			multiKeyMap.put(String.valueOf(4), KEY_SOC_10, KEY_BATTERY_PROCORE_55AH, "17");
			multiKeyMap.put(String.valueOf(4), KEY_SOC_10, KEY_BATTERY_PROCORE_7AH, "21");
			multiKeyMap.put(String.valueOf(4), KEY_SOC_10, KEY_BATTERY_PROCORE_8AH, "24");
			multiKeyMap.put(String.valueOf(4), KEY_SOC_10, KEY_BATTERY_PROCORE_12AH, "24");

			multiKeyMap.put(String.valueOf(4), KEY_SOC_20, KEY_BATTERY_PROCORE_4AH, "18");
			multiKeyMap.put(String.valueOf(4), KEY_SOC_20, KEY_BATTERY_PROCORE_55AH, "13");
			multiKeyMap.put(String.valueOf(4), KEY_SOC_20, KEY_BATTERY_PROCORE_7AH, "16");
			multiKeyMap.put(String.valueOf(4), KEY_SOC_20, KEY_BATTERY_PROCORE_8AH, "18");
			multiKeyMap.put(String.valueOf(4), KEY_SOC_20, KEY_BATTERY_PROCORE_12AH, "18");

			multiKeyMap.put(String.valueOf(4), KEY_SOC_30, KEY_BATTERY_PROCORE_4AH, "12");
			multiKeyMap.put(String.valueOf(4), KEY_SOC_30, KEY_BATTERY_PROCORE_55AH, "9");
			multiKeyMap.put(String.valueOf(4), KEY_SOC_30, KEY_BATTERY_PROCORE_7AH, "10");
			multiKeyMap.put(String.valueOf(4), KEY_SOC_30, KEY_BATTERY_PROCORE_8AH, "12");
			multiKeyMap.put(String.valueOf(4), KEY_SOC_30, KEY_BATTERY_PROCORE_12AH, "12");

			multiKeyMap.put(String.valueOf(4), KEY_SOC_40, KEY_BATTERY_PROCORE_4AH, "6");
			multiKeyMap.put(String.valueOf(4), KEY_SOC_40, KEY_BATTERY_PROCORE_55AH, "5");
			multiKeyMap.put(String.valueOf(4), KEY_SOC_40, KEY_BATTERY_PROCORE_7AH, "5");
			multiKeyMap.put(String.valueOf(4), KEY_SOC_40, KEY_BATTERY_PROCORE_8AH, "6");
			multiKeyMap.put(String.valueOf(4), KEY_SOC_40, KEY_BATTERY_PROCORE_12AH, "6");

			// The mode 4 table ends with zeros at 50. Steps from 60 upward in mode 4 have no entry
			// and return null.
			multiKeyMap.put(String.valueOf(4), KEY_SOC_50, KEY_BATTERY_PROCORE_4AH, "0");
			multiKeyMap.put(String.valueOf(4), KEY_SOC_50, KEY_BATTERY_PROCORE_55AH, "0");
			multiKeyMap.put(String.valueOf(4), KEY_SOC_50, KEY_BATTERY_PROCORE_7AH, "0");
			multiKeyMap.put(String.valueOf(4), KEY_SOC_50, KEY_BATTERY_PROCORE_8AH, "0");
			multiKeyMap.put(String.valueOf(4), KEY_SOC_50, KEY_BATTERY_PROCORE_12AH, "0");
		}
	}

}
