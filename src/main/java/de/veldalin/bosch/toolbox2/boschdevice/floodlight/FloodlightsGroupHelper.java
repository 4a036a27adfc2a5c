package de.veldalin.bosch.toolbox2.boschdevice.floodlight;

import java.util.List;

import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.LightMode;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.TimeControl;

/** What a group shows, derived from its floodlights. */
public final class FloodlightsGroupHelper {

    private FloodlightsGroupHelper() {
    }

    /** The timer all lights share; a group whose lights differ, or that has none, shows no timer. */
    public static TimeControl getTimeControlForGroupOfLights(List<FloodlightDevice> devices) {
        TimeControl common = null;
        for (FloodlightDevice device : devices) {
            TimeControl timeControl = device.timeControl != null ? device.timeControl : TimeControl.DISABLED_TIMER_CONTROL;
            if (common == null) {
                common = timeControl;
            } else if (!common.equals(timeControl)) {
                return TimeControl.DISABLED_TIMER_CONTROL;
            }
        }
        return common != null ? common : TimeControl.DISABLED_TIMER_CONTROL;
    }

    /** The light mode most lights of the group are in (the first one's on a tie); off for none. */
    public static int countLightModeForGroup(List<FloodlightDevice> devices) {
        int bestMode = LightMode.OFF;
        int bestCount = 0;
        for (FloodlightDevice device : devices) {
            int count = 0;
            for (FloodlightDevice other : devices) {
                if (other.lightMode == device.lightMode) {
                    count++;
                }
            }
            if (count > bestCount) {
                bestCount = count;
                bestMode = device.lightMode;
            }
        }
        return bestMode;
    }
}
