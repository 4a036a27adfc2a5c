package de.veldalin.bosch.toolbox2.converter.util;

import de.veldalin.bosch.toolbox2.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds a lookup table for the different icons used in the converter section.
 * <p/>
 * Backed by a lazily created {@link HashMap} keyed by converter name.
 */
public abstract class ConverterIconsMap {

////-----------------------------------------------------------------------------------------////
//				STATIC FIELDS                                                                 ////
////-----------------------------------------------------------------------------------------////

	private static volatile Map<String, IconConfig> mInstance;

////-----------------------------------------------------------------------------------------////
//				CONSTRUCTORS                                                                  ////
////-----------------------------------------------------------------------------------------////

	/**
	 * Utility classes should not have a public or default constructor.
	 */
	private ConverterIconsMap() {
	}

////-----------------------------------------------------------------------------------------////
//				PUBLIC METHODS                                                                ////
////-----------------------------------------------------------------------------------------////

	/**
	 * Retrieve a reference to the {@link Map} instance backing this {@link ConverterIconsMap}.
	 * @return a reference to the Map instance.
	 */
	public static Map<String, IconConfig> instance() {
		// The map is built on the first call, and later calls return that same map. All callers
		// share it and see any change made through it.
		return (mInstance == null) ? (mInstance = create()) : mInstance;
	}

	/**
	 * Creates a new instance of {@code Map<String, IconConfig>}
	 * @return a new instance of the {@link Map}.
	 */
	private static Map<String, IconConfig> create() {
		// Sized for the thirteen entries below.
		Map<String, IconConfig> m = new HashMap<String, IconConfig>(13);
		// Each entry pairs the action bar icon (first) with the menu icon (second).
		m.put("Angle", new IconConfig(R.drawable.converter_ab_angle, R.drawable.converter_menu_angle));
		m.put("Area", new IconConfig(R.drawable.converter_ab_area, R.drawable.converter_menu_area));
		m.put("Consumption", new IconConfig(R.drawable.converter_ab_consumption, R.drawable.converter_menu_consumption));
		m.put("Distance", new IconConfig(R.drawable.converter_ab_distance, R.drawable.converter_menu_distance));
		m.put("Force", new IconConfig(R.drawable.converter_ab_force, R.drawable.converter_menu_force));
		m.put("Power", new IconConfig(R.drawable.converter_ab_power, R.drawable.converter_menu_power));
		m.put("Pressure", new IconConfig(R.drawable.converter_ab_pressure, R.drawable.converter_menu_pressure));
		m.put("Speed", new IconConfig(R.drawable.converter_ab_speed, R.drawable.converter_menu_speed));
		// Keys are matched case-sensitively. This key and "windforce" are lowercase, so callers
		// must pass them in exactly that form.
		m.put("temperature", new IconConfig(R.drawable.converter_ab_temperature, R.drawable.converter_menu_temperature));
		m.put("Torque", new IconConfig(R.drawable.converter_ab_torque, R.drawable.converter_menu_torque));
		m.put("Volume", new IconConfig(R.drawable.converter_ab_volume, R.drawable.converter_menu_volume));
		m.put("Weight", new IconConfig(R.drawable.converter_ab_weight, R.drawable.converter_menu_weight));
		m.put("windforce", new IconConfig(R.drawable.converter_ab_windforce, R.drawable.converter_menu_windforce));
		return m;
	}

////-----------------------------------------------------------------------------------------////
//				INNER CLASSES                                                                 ////
////-----------------------------------------------------------------------------------------////

	/**
	 * Static inner class that holds references to the resource IDs of the different icons
	 * to be used throughout the converter section.
	 */
	public static class IconConfig {
		/**
		 * These fields are public and mutable. The map is shared, so changing one affects every
		 * user of that entry.
		 */
		public int mActionBarIconResId;
		/**
		 * Read by ConverterSelectAdapter for each menu row.
		 */
		public int mMenuIconResId;

		public IconConfig(final int aActionBarIconResId,
				final int aMenuIconResId) {
			this.mActionBarIconResId = aActionBarIconResId;
			this.mMenuIconResId = aMenuIconResId;
		}
	}
}
