package de.veldalin.bosch.toolbox2.boschdevice.ble.profile.tools;

import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.Attribute;
import de.veldalin.bosch.toolbox2.boschdevice.ble.profile.DeviceProfile;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;

import java.util.UUID;

/**
 * The BLE Profile defined for Measuring tools.
 */

public class MeasuringToolProfile implements DeviceProfile {
    /**
     * Name and type of the advertising service for Measuring Tools
     */
    private static final String SERVICE_NAME = "Advertising";
    private static final String SERVICE_TYPE = "org.bluetooth.service.Advertising";
    /**
     * Three advertising UUIDs; a scan result matches this profile through any one of them.
     */
    public static final Attribute SERVICE_ADVERTISING_MT_GCL = new Attribute(SERVICE_NAME, SERVICE_TYPE, "64588201-6786-4b8a-b98d-23fd72a1c080");
    public static final Attribute SERVICE_ADVERTISING_MT_MIRX = new Attribute(SERVICE_NAME, SERVICE_TYPE, "02A6C0D0-0451-4000-B000-FB3210111989");
    public static final Attribute SERVICE_ADVERTISING_MT_COMO2 = new Attribute(SERVICE_NAME, SERVICE_TYPE, "0000E8FD-0000-1000-8000-00805f9b34fb");
    /**
     * Keys providing information specific to bosch GCL & GIS Toolbox
     */
    private static final String KEY_NAME_GCL = "gcl";
    private static final String KEY_NAME_GIS = "gis";
    private static final String KEY_NAME_GIS1000 = "1000";
    private static final String KEY_NAME_BOSCH = "bosch";

    private final Attribute[] advertisingAttributes;

    /**
     * Creates the profile with its advertising attributes
     */
    public MeasuringToolProfile() {
        // There is no single advertising attribute; callers must use this array.
        advertisingAttributes = new Attribute[]{SERVICE_ADVERTISING_MT_GCL, SERVICE_ADVERTISING_MT_MIRX, SERVICE_ADVERTISING_MT_COMO2};
    }

    /**
     * Return instance of the advertising attribute
     *
     * @return the advertising attribute instance
     */
    @Override
    public Attribute getAdvertisingAttribute() {
        // no single advertising attribute
        return null;
    }

    /**
     * Return the array of advertising attributes
     *
     * @return the array of advertising attributes
     */
    @Override
    public Attribute[] getAdvertisingAttributes() {
        // The internal array itself is returned, so changing it changes this profile.
        return advertisingAttributes;
    }

    /**
     * Get type of the measuring tool from name
     *
     * @param name of the device
     * @return Return the type of Tool
     */
    public static ToolType getToolTypeFromName(String name) {
        // Matching is case-sensitive against lower-case keys, so the name must already be
        // lower-case. A "bosch" name without glm1 or glm5 falls through to the later checks.
        if (name.contains(KEY_NAME_BOSCH)) {
            if (isGLM1Device(name)) {
                return ToolType.BOSCH_GLM_100_C_LEGACY;
            }
            if (isGLM5Device(name)) {
                return ToolType.BOSCH_GLM_50_C_LEGACY;
            }
        }
        if (name.contains(KEY_NAME_GCL)) {
            // The "cg" variants are tested first because "2-50c" and "100-80c" are also substrings
            // of them.
            if (name.contains("2-50cg")) {
                return ToolType.GCL_2_50_CG_PAN;
            } else if (name.contains("2-50c")) {
                return ToolType.GCL_2_50_C_PAN;
            } else if (name.contains("100-80cg")) {
                return ToolType.GCL_100_80_CG_PAN;
            } else if (name.contains("100-80c")) {
                return ToolType.GCL_100_80_C_PAN;
            }
        }
        if (name.contains(KEY_NAME_GIS)) {
            // C2 is tested before C because every name containing "c2" also contains "c".
            if (isGISC2Device(name)) {
                return ToolType.BOSCH_GIS_1000_C2_LEGACY;
            }
            if (isGISCDevice(name)) {
                return ToolType.BOSCH_GIS_1000_C_LEGACY;
            }
        }

        // Returns null when nothing matches; callers must handle that.
        return null;
    }

    /**
     * private method to identify if device is GIS C2
     */
    private static boolean isGISC2Device(String name) {
        return name.contains("c2");
    }

    /**
     * private method to identify if device is GIS C
     */
    private static boolean isGISCDevice(String name) {
        return name.contains("c");
    }

    /**
     * private method to identify if device is GLM1
     */
    private static boolean isGLM1Device(String name) {
        return name.contains("glm1");
    }

    /**
     * private method to identify if device is GLM5
     */
    private static boolean isGLM5Device(String name) {
        return name.contains("glm5");
    }

    /**
     * method to identify if the service uuid belongs to GCL
     */
    public static boolean isMTGclDevice(final UUID serviceUUID) {
        // Returns false for a null UUID.
        return SERVICE_ADVERTISING_MT_GCL.uuid.equals(serviceUUID);
    }

    /**
     * method to identify if the service uuid belongs to Mirx
     */
    public static boolean isMTMirxDevice(final UUID serviceUUID) {
        return SERVICE_ADVERTISING_MT_MIRX.uuid.equals(serviceUUID);
    }

    /**
     * To filter the result based on device names
     *
     * @param lowerCaseNameWithBoschFilter name of the device
     * @return true or false based on the device name
     */
    public static boolean isMTToolByName(String lowerCaseNameWithBoschFilter) {
        boolean isMeasuringTool;
        // A GIS name must contain both "gis" and "1000"; GCL names never match here.
        if (lowerCaseNameWithBoschFilter.contains(KEY_NAME_GIS) && lowerCaseNameWithBoschFilter.contains(KEY_NAME_GIS1000)) {
            isMeasuringTool = true;
        } else if (lowerCaseNameWithBoschFilter.contains(KEY_NAME_BOSCH)) {
            isMeasuringTool = isGLM1Device(lowerCaseNameWithBoschFilter) || isGLM5Device(lowerCaseNameWithBoschFilter);
        } else {
            isMeasuringTool = false;
        }
        return isMeasuringTool;
    }
}
