/*
 * Wraps a ServiceReminderSetting as the SERVICE_REMINDER feature and decides how a change is
 * tracked. A reset is reported under its own event name with no data. Any other change is reported
 * under the control event, carrying only the fields whose flags are set.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature;

import androidx.annotation.NonNull;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.BaseFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;

import java.util.HashMap;
import java.util.Map;

public class ServiceReminderFeature extends BaseFeature<ServiceReminderSetting> {

    public ServiceReminderFeature(ServiceReminderSetting value) {
        super(FeatureType.SERVICE_REMINDER, value);
    }

    /**
     * Example: with the enabled flag set and the threshold flag false, the map holds only
     * isServiceReminderEnabled. Any reset gives an empty map whatever the other flags say.
     */
    @NonNull @Override public Map<String, Object> getDataToTrack() {
        final Map<String, Object> data = new HashMap<>();

        final ServiceReminderSetting valueToTrack = value;

        if (valueToTrack.isServiceReminderReset() == false) {
            if (valueToTrack.isServiceReminderEnabledSet()) {
                data.put("isServiceReminderEnabled", valueToTrack.isServiceReminderEnabled());
            }
            if (valueToTrack.isCounterAlertThresholdSet()) {
                data.put("serviceReminderCounterAlertThreshold", valueToTrack.getCounterAlertThreshold());
            }
        }

        return data;
    }

    @NonNull @Override public String getNameToTrack() {
        if (getValue().isServiceReminderReset()) {
            return "resetServiceReminder";
        } else {
            return "setServiceReminderControl";
        }
    }
}
