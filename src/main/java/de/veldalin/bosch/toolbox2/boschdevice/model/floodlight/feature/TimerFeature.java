package de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature;

import de.veldalin.bosch.toolbox2.boschdevice.model.feature.BaseFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.Delay;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.Duration;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.TimeControl;

/**
 * Value layout: [pin, delay hours, delay minutes, duration hours, duration minutes, delay action
 * ordinal].
 */
public class TimerFeature extends BaseFeature<Integer[]> {

    private int devicePin;
    private boolean overwrite = false;
    private boolean stopTimerTask = false;

    public TimerFeature(Integer[] value) {
        super(FeatureType.TIMER, value);
        // Index 0 is taken as the pin, so value must hold at least one element.
        this.devicePin = value[0];
    }

    /**
     *
     * @param devicePin local pin of the device
     * @param timeControl time control whose delay and duration form the value
     */
    public TimerFeature(Integer devicePin, TimeControl timeControl) {
        // The action is encoded by ordinal, so reordering Delay.TimerAction changes what this
        // value means.
        super(FeatureType.TIMER, new Integer[]{
                devicePin,
                timeControl.delay.hours,
                timeControl.delay.minutes,
                timeControl.duration.hours,
                timeControl.duration.minutes,
                timeControl.delay.action.ordinal()
        });
        this.devicePin = devicePin;
        // Delay and Duration equality ignore time, so any 0h0m OFF delay with a 0h0m duration
        // marks a stop; a 0h0m ON delay does not.
        this.stopTimerTask = (timeControl.delay.equals(Delay.DISABLED_DELAY) && timeControl.duration.equals(Duration.DISABLED_DURATION));
    }

    /**
     *
     * @param devicePin local pin of the device
     * @param timeControl time control whose delay and duration form the value
     * @param overwrite value reported by isOverwrite()
     */
    public TimerFeature(Integer devicePin, TimeControl timeControl, boolean overwrite) {
        super(FeatureType.TIMER, new Integer[]{
                devicePin,
                timeControl.delay.hours,
                timeControl.delay.minutes,
                timeControl.duration.hours,
                timeControl.duration.minutes,
                timeControl.delay.action.ordinal()
        });
        this.devicePin = devicePin;
        this.overwrite = overwrite;
        this.stopTimerTask = (timeControl.delay.equals(Delay.DISABLED_DELAY) && timeControl.duration.equals(Duration.DISABLED_DURATION));
    }

    /**
     *
     * @return timer value for this device with all times and the action set to 0
     */
    public Integer[] getDisabledValue() {
        // Ordinal 0 is TimerAction.OFF, so the disabled value also encodes an OFF action.
        return new Integer[]{
                devicePin,
                0,
                0,
                0,
                0,
                0
        };
    }

    public boolean isOverwrite() {
        return overwrite;
    }

    /**
     *
     * @return true if both delay and duration of the time control were disabled
     */
    public boolean isStopTimerTask() {
        return stopTimerTask;
    }

    @Override
    public boolean equals(Object o) {
        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }
}
