/*
 * Wraps a pair of low and high counters read for one of the cut-off types and turns each counter
 * into its own tracking event. All three types are grouped under NUMBER_OF_CUT_OFF_COUNTER as the
 * combined type. Both event builders pick an event name and a parameter key from the item's type,
 * so the three types give six distinct reason keys.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.info;

import de.veldalin.bosch.toolbox2.boschdevice.tracking.TealiumEvent;

import java.util.HashMap;
import java.util.Map;

/**
 * CutOffProtection Log Info Item.
 */
public class CutOffProtectionLogInfoItem extends TealiumBaseInfoItem<LogInfoPair> {
    /**
     * Constructor for CutOffProtectionLogInfoItem.
     *
     * @param type      Type to be set.
     * @param logInfoPair  LogInfoPair  to be set.
     */
    public CutOffProtectionLogInfoItem(InfoType type, LogInfoPair logInfoPair) {
        super(type, logInfoPair);
    }

    /**
     * Overrides the base class's null so every instance reports the shared cut-off counter type.
     */
    @Override
    public InfoType getCombinedType() {
        return InfoType.NUMBER_OF_CUT_OFF_COUNTER;
    }

    @Override
    public TealiumEvent getEventForHighValue(Map<String, ?> dataToTrack) {
        // Copying leaves the caller's map unchanged and lets the counter key be added, or
        // overwrite an entry with the same key.
        Map<String, Object> map = new HashMap<>(dataToTrack);
        String event;
        String key;
        if (type == InfoType.NUMBER_OF_CUT_OFF_133) {
            event = "toolbox_CutoffReason2Read";
            key = "cut_off_reason_2";
        } else if (type == InfoType.NUMBER_OF_CUT_OFF_134) {
            event = "toolbox_CutoffReason4Read";
            key = "cut_off_reason_4";
        } else {
            event = "toolbox_CutoffReason6Read";
            key = "cut_off_reason_6";
        }
        map.put(key, getValue().getCounterHigh());
        return new TealiumEvent(event, map);
    }

    @Override
    public TealiumEvent getEventForLowValue(Map<String, ?> dataToTrack) {
        Map<String, Object> map = new HashMap<>(dataToTrack);
        String event;
        String key;
        if (type == InfoType.NUMBER_OF_CUT_OFF_133) {
            event = "toolbox_CutoffReason1Read";
            key = "cut_off_reason_1";
        } else if (type == InfoType.NUMBER_OF_CUT_OFF_134) {
            event = "toolbox_CutoffReason3Read";
            key = "cut_off_reason_3";
        } else {
            event = "toolbox_CutoffReason5Read";
            key = "cut_off_reason_5";
        }
        map.put(key, getValue().getCounterLow());
        return new TealiumEvent(event, map);
    }
}
