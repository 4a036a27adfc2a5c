/*
 * Holds a timer delay in hours and minutes with the action to perform, plus an absolute end time
 * in epoch seconds fixed when the object is built. Equality and hashing use only hours, minutes
 * and action.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.timer;

public class Delay {

    public static final Delay DISABLED_DELAY = new Delay(0, 0, TimerAction.OFF);

    public final int hours;
    public final int minutes;
    public final TimerAction action;
    public final int time;

    public Delay(int hours, int minutes, TimerAction action) {
        this.hours = hours;
        this.minutes = minutes;
        this.action = action;
        // Example: Delay(1, 30, ON) built at epoch second T gets time T + 5400.
        this.time = (int) (System.currentTimeMillis() / 1000 + hours * 60 * 60 + minutes * 60);
    }

    /**
     * OFF maps to off and ON maps to on; DIM, DIM_HIGH and null all fall through to dimHigh.
     */
    public static String getActionValueForTracking(TimerAction timerAction) {
        TimerAction action = TimerAction.OFF;
        String actionValue = "dimHigh";
        if (TimerAction.OFF == timerAction) {
            actionValue = "off";
        } else if (TimerAction.ON == timerAction) {
            actionValue = "on";
        }
        return actionValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Delay delay = (Delay) o;

        return hours == delay.hours && minutes == delay.minutes && action == delay.action;
    }

    @Override
    public int hashCode() {
        int result = hours;
        result = 31 * result + minutes;
        result = 31 * result + action.hashCode();
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Delay{");
        sb.append("hours=").append(hours);
        sb.append(", minutes=").append(minutes);
        sb.append(", action=").append(action);
        sb.append('}');
        return sb.toString();
    }

    /**
     * TimerFeature sends ordinal() of this enum, so reordering the constants changes the
     * transmitted value.
     */
    public enum TimerAction {
        OFF,
        ON,
        DIM,
        DIM_HIGH
    }
}
