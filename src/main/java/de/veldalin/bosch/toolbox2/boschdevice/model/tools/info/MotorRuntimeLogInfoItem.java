/*
 * Reports total motor runtime under its own event name and overrides how the tracked data map is
 * built.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.info;

import java.util.HashMap;
import java.util.Map;

/**
 * Motor Runtime Log Info Item.
 */
public class MotorRuntimeLogInfoItem extends TealiumBaseInfoItem<Long> {
    /**
     * Constructor for MotorRuntimeLogInfoItem.
     *
     * @param value Value to be set.
     */
    public MotorRuntimeLogInfoItem(Long value) {
        super(InfoType.TOTAL_MOTOR_RUNTIME, value);
    }

    @Override
    public Map<String, Object> getDataToTrack(Map<String, ?> dataToTrack) {
        Map<String, Object> map = new HashMap<>(dataToTrack);
        // Long division truncates, so a stored 12345 is sent as 123. The key overwrites any
        // motor_runtime entry already in the copied map.
        map.put("motor_runtime", getValue() / 100L);
        return map;
    }

    @Override
    public String getNameToTrack() {
        return "toolbox_MotorRuntimeRead";
    }
}
