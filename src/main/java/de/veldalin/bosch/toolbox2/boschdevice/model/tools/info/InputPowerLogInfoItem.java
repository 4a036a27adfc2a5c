/*
 * Carries one input power reading and reports it under a single shared event name, with a
 * parameter key numbered by the type.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.info;

/**
 * Log InputPowerLogInfo Item.
 */
public class InputPowerLogInfoItem extends TealiumBaseInfoItem<Integer> {

    /**
     * Constructor for InputPowerLogInfoItem.
     *
     * @param type  Type to be set.
     * @param value Value to be set.
     */
    public InputPowerLogInfoItem(InfoType type, Integer value) {
        super(type, value);
    }

    @Override
    public String getNameToTrack() {
        // All eight input power types share this name, so only the parameter key tells them apart.
        return "toolbox_InputPowerRead";
    }

    @Override
    public String getParameterToTrack() {
        // Maps the eight types in order to keys 1 through 8, so INPUT_POWER_128 gives
        // input_power_4. Any type not matched earlier, including INPUT_POWER_132, gets
        // input_power_8.
        if (type == InfoType.INPUT_POWER_125) {
            return "input_power_1";
        } else if (type == InfoType.INPUT_POWER_126) {
            return "input_power_2";
        } else if (type == InfoType.INPUT_POWER_127) {
            return "input_power_3";
        } else if (type == InfoType.INPUT_POWER_128) {
            return "input_power_4";
        } else if (type == InfoType.INPUT_POWER_129) {
            return "input_power_5";
        } else if (type == InfoType.INPUT_POWER_130) {
            return "input_power_6";
        } else if (type == InfoType.INPUT_POWER_131) {
            return "input_power_7";
        } else {
            return "input_power_8";
        }
    }
}
