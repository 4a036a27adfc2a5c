/*
 * Feature of type REST_REMINDER whose value is a RestReminderSetting, tracked either as a reset or
 * as a control change. The setting's reset flag chooses the tracked name and whether any data is
 * tracked.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.BaseFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;

import java.util.HashMap;
import java.util.Map;

public class RestReminderFeature extends BaseFeature<RestReminderSetting> {

    public RestReminderFeature(RestReminderSetting value) {
        super(FeatureType.REST_REMINDER, value);
    }

    /**
     * A reset gives "resetRestReminder" and any other value gives "setRestReminderControl"; a null
     * value throws NullPointerException.
     */
    @Override
    public String getNameToTrack() {
        if (getValue().isRestReminderReset()) {
            return "resetRestReminder";
        } else {
            return "setRestReminderControl";
        }
    }

    /**
     * A reset tracks an empty map. Otherwise each of the three entries is added only if its
     * presence flag is set. For example, with only the enabled flag set, the map is
     * {isRestReminderEnabled=...}.
     */
    @Override
    public Map<String, Object> getDataToTrack() {
        Map<String, Object> map = new HashMap<>();
        if (!value.isRestReminderReset()) {
            if(value.isRestReminderEnabledSet()) {
                map.put("isRestReminderEnabled", value.isRestReminderEnabled());
            }
            if(value.isAlertSetThresholdSet()) {
                map.put("restReminderAlertThreshold", value.getAlertSetThreshold());
            }
            if(value.isAlertResetThresholdSet()) {
                map.put("restReminderAlertResetThreshold", value.getAlertResetThreshold());
            }
        }
        return map;
    }
}
