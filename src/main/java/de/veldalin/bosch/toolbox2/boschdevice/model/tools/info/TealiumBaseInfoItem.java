package de.veldalin.bosch.toolbox2.boschdevice.model.tools.info;

import android.text.TextUtils;

import de.veldalin.bosch.toolbox2.boschdevice.tracking.TealiumEvent;
import de.veldalin.bosch.toolbox2.boschdevice.tracking.TrackingObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Abstract base class for tool information items that can be tracked with Tealium.
 */
public abstract class TealiumBaseInfoItem<T> extends BaseInfoItem<T> implements TrackingObject {

    public TealiumBaseInfoItem(InfoType type, T value) {
        super(type, value);
    }

    /**
     * Compares this pair with the first previous item of the same type and returns one event per
     * changed half: none, one or both. Both values must be LogInfoPair, otherwise the casts throw
     * ClassCastException.
     */
    private List<TealiumEvent> getEventsForChangedItems(Map<String, ?> commonData, Set<InfoItem<?>> previousItemsSet) {
        List<TealiumEvent> eventsList = new ArrayList<>(2);
        for (InfoItem<?> infoItem : previousItemsSet) {
            if (infoItem.getType() != getType()) {
                continue;
            }
            LogInfoPair oldLogInfo = (LogInfoPair) infoItem.getValue();
            if (oldLogInfo.getCounterLow() != ((LogInfoPair) value).getCounterLow()) {
                TealiumEvent event = getEventForLowValue(commonData);
                eventsList.add(event);
            }
            if (oldLogInfo.getCounterHigh() != ((LogInfoPair) value).getCounterHigh()) {
                TealiumEvent event = getEventForHighValue(commonData);
                eventsList.add(event);
            }
            // Only the first previous item of the same type is compared; any later ones are
            // ignored.
            break;
        }
        return eventsList;
    }

    /**
     * Get the value to be tracked of this info item.
     * <p>
     * Subclasses may override to return a tracking value different from the value of this info item
     *
     * @return the value for tracking
     */
    @Override
    public Map<String, Object> getDataToTrack() {
        // An empty or null parameter name yields an empty map, so the value itself is not tracked.
        HashMap<String, Object> data = new HashMap<>();
        String parameterName = getParameterToTrack();
        if (!TextUtils.isEmpty(parameterName)) {
            data.put(parameterName, value);
        }
        return data;
    }

    public TealiumEvent getEventForHighValue(Map<String, ?> commonData) {
        return null;
    }

    public TealiumEvent getEventForLowValue(Map<String, ?> commonData) {
        return null;
    }

    /**
     * Evaluates the items and their values in order to determine the corresponding tealium events that has to be tracked.
     *
     * @param commonData       the data that should be added to each tracking event
     * @param previousItemsSet the previous tracked items
     * @return the evaluates tealium events that should be tracked
     */
    public List<TealiumEvent> getEventsForItemsWithPairsOfValues(Map<String, ?> commonData, Set<InfoItem<?>> previousItemsSet) {
        List<TealiumEvent> events = new ArrayList<>(2);
        // Without previous items both the low and the high event are added, so a first evaluation
        // reports both counters.
        if (previousItemsSet == null || previousItemsSet.isEmpty()) {
            events.add(getEventForLowValue(commonData));
            events.add(getEventForHighValue(commonData));
        } else {
            List<TealiumEvent> newEvents = getEventsForChangedItems(commonData, previousItemsSet);
            events.addAll(newEvents);
        }
        return events;
    }

    /**
     * Get the information to track
     * <p>
     * Subclasses may need to override this method to fill the tracking events with necessary data
     *
     * @param previousItemsSet the previous tracked items
     * @return the events that should be tracked
     */
    public List<TealiumEvent> getEventsToTrack(Map<String, ?> commonData, Set<InfoItem<?>> previousItemsSet) {
        // Pair values yield zero to two events; any other value yields exactly one event under the
        // tracked name.
        if (value instanceof LogInfoPair) {
            return getEventsForItemsWithPairsOfValues(commonData, previousItemsSet);
        } else {
            List<TealiumEvent> events = new ArrayList<>(1);
            Map<String, Object> data = getDataToTrack(commonData);
            TealiumEvent event = new TealiumEvent(getNameToTrack(), data);
            events.add(event);
            return events;
        }
    }

    @Override
    public String getNameToTrack() {
        return "";
    }

    /**
     * Get the name of the parameter that should be used to send this item to tracking
     * @return the parameter name
     */
    public String getParameterToTrack() {
        return "";
    }

    /**
     * Common data is added after the item's own entry, so a common key equal to the parameter name
     * replaces the item value.
     */
    public Map<String, Object> getDataToTrack(Map<String, ?> commonData) {
        Map<String, Object> data = getDataToTrack();
        data.putAll(commonData);
        return data;
    }
}
