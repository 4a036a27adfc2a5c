/*
 * Holds a timer duration in hours and minutes along with its absolute end time in epoch seconds,
 * computed at construction the same way as in Delay.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.timer;

public class Duration {

    /**
     * Its time is fixed at class load, but any Duration(0, 0) equals it because equals ignores
     * time.
     */
    public static final Duration DISABLED_DURATION = new Duration(0, 0);

    public final int hours;
    public final int minutes;
    /**
     * This field is not part of equals or hashCode, so equal durations may end at different
     * instants.
     */
    public final int time;

    public Duration(int hours, int minutes) {
        this.hours = hours;
        this.minutes = minutes;
        this.time = (int) (System.currentTimeMillis() / 1000 + hours * 60 * 60 + minutes * 60);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        Duration duration = (Duration) o;

        return hours == duration.hours && minutes == duration.minutes;
    }

    @Override
    public int hashCode() {
        int result = hours;
        result = 31 * result + minutes;
        return result;
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("Duration{");
        sb.append("hours=").append(hours);
        sb.append(", minutes=").append(minutes);
        sb.append('}');
        return sb.toString();
    }
}
