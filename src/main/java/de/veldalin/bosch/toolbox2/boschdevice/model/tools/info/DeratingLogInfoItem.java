/*
 * Holds a low and high counter pair for one of the two derating types and produces one tracking
 * event per counter. The high-value builder reports reason 4 or 6 and the low-value builder reason
 * 3 or 5, chosen by whether the type is NUMBER_OF_DERATING_137.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.info;

import de.veldalin.bosch.toolbox2.boschdevice.tracking.TealiumEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * Derating Log Info Item.
 */
public class DeratingLogInfoItem extends TealiumBaseInfoItem<LogInfoPair> {
    /**
     * Constructor for DeratingLogInfoItem.
     *
     * @param type        Type to be set.
     * @param logInfoPair LogInfoPair to be set.
     */
    public DeratingLogInfoItem(InfoType type, LogInfoPair logInfoPair) {
        super(type, logInfoPair);
    }

    @Override
    public TealiumEvent getEventForHighValue(Map<String, ?> dataToTrack) {
        // A copy of the incoming data, so the counter key is added without touching the caller's
        // map.
        Map<String, Object> map = new HashMap<>(dataToTrack);
        String event;
        String key;
        if (type == InfoType.NUMBER_OF_DERATING_137) {
            event = "toolbox_DeratingReason4Read";
            key = "derating_reason_4";
        } else {
            event = "toolbox_DeratingReason6Read";
            key = "derating_reason_6";
        }
        map.put(key, getValue().getCounterHigh());
        return new TealiumEvent(event, map);
    }

    @Override
    public TealiumEvent getEventForLowValue(Map<String, ?> dataToTrack) {
        Map<String, Object> map = new HashMap<>(dataToTrack);
        String event;
        String key;
        if (type == InfoType.NUMBER_OF_DERATING_137) {
            event = "toolbox_DeratingReason3Read";
            key = "derating_reason_3";
        } else {
            event = "toolbox_DeratingReason5Read";
            key = "derating_reason_5";
        }
        map.put(key, getValue().getCounterLow());
        return new TealiumEvent(event, map);
    }
}
