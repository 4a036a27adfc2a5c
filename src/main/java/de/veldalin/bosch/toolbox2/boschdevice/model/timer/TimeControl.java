/*
 * Bundles a Delay, a Duration, a started flag and two interval times into an immutable timer
 * setting, built either directly or through the nested Builder. recalculate turns the absolute end
 * times stored in the Delay and Duration back into remaining hours and minutes. It returns a new
 * TimeControl whose started flag reflects whether anything is still pending. Equality, hashing and
 * toString consider delay, duration and started, but not the interval times.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.timer;

public class TimeControl {

    public static final TimeControl DISABLED_TIMER_CONTROL = new TimeControl(Delay.DISABLED_DELAY, Duration.DISABLED_DURATION, false, 0, 0);

    public final Delay delay;
    public final Duration duration;
    public final boolean started;
    public final int intervalTimeOn;
    public final int intervalTimeOff;

    public TimeControl(Delay delay, Duration duration, boolean started, int intervalTimeOn, int intervalTimeOff) {
        this.delay = delay;
        this.duration = duration;
        this.started = started;
        this.intervalTimeOn = intervalTimeOn;
        this.intervalTimeOff = intervalTimeOff;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TimeControl that = (TimeControl) o;

        // Two settings that differ only in intervalTimeOn or intervalTimeOff are equal.
        return started == that.started && delay.equals(that.delay) && duration.equals(that.duration);
    }

    @Override
    public int hashCode() {
        int result = delay.hashCode();
        result = 31 * result + duration.hashCode();
        result = 31 * result + (started ? 1 : 0);
        return result;
    }

    /*
     * recompute the remaining delay and duration from their absolute end times
     */
    public TimeControl recalculate() {
        long currentTimeMillis = System.currentTimeMillis();
        // Both end times are in epoch seconds, so the current time is truncated to seconds before
        // comparing.
        int currentTimeInSeconds = (int) (currentTimeMillis / 1000);

        Delay newDelay = Delay.DISABLED_DELAY;
        Duration newDuration = Duration.DISABLED_DURATION;

        // When both end times have passed, the disabled delay and duration are kept and started
        // becomes false.
        if (currentTimeInSeconds <= this.delay.time || currentTimeInSeconds <= this.duration.time) {
            // a few seconds of slack before truncating to whole minutes
            if (this.delay.time > currentTimeInSeconds) {
                // Example: 5397 seconds left plus 3 gives 5400, which is 1 hour 0 minutes; without
                // the slack it would read 1 hour 29 minutes.
                int hours = (this.delay.time - currentTimeInSeconds + 3) / (60 * 60);
                int minutes = ((this.delay.time - currentTimeInSeconds + 3) % (60 * 60)) / 60;

                // The new Delay recomputes its end time from the current clock, which drops the
                // leftover seconds.
                newDelay = new Delay(hours, minutes, this.delay.action);
            }
            if (this.duration.time > currentTimeInSeconds) {
                int hours = (this.duration.time - currentTimeInSeconds + 3) / (60 * 60);
                int minutes = ((this.duration.time - currentTimeInSeconds + 3) % (60 * 60)) / 60;

                newDuration = new Duration(hours, minutes);
            }
        }

        return new TimeControl.Builder()
                .setDelay(newDelay)
                .setDuration(newDuration)
                .setStarted(newDelay != Delay.DISABLED_DELAY || newDuration != Duration.DISABLED_DURATION)
                .setIntervalTimeOn(intervalTimeOn)
                .setIntervalTimeOff(intervalTimeOff)
                .build();
    }

    @Override
    public String toString() {
        return "TimerControl{" +
                "delay=" + delay +
                ", duration=" + duration +
                ", started=" + started +
                '}';
    }

    /**
     * Defaults to the disabled delay and duration, started false and both intervals 0.
     */
    public static class Builder {
        private Delay delay = Delay.DISABLED_DELAY;
        private Duration duration = Duration.DISABLED_DURATION;
        private boolean started;
        private int intervalTimeOn;
        private int intervalTimeOff;

        public static Builder createWith(TimeControl timeControl) {
            // Copies delay, duration and started as they are, but takes the intervals only from a
            // started control; otherwise both become 0.
            return new Builder()
                    .setDelay(timeControl.delay)
                    .setDuration(timeControl.duration)
                    .setStarted(timeControl.started)
                    .setIntervalTimeOn(timeControl.started ? timeControl.intervalTimeOn : 0)
                    .setIntervalTimeOff(timeControl.started ? timeControl.intervalTimeOff : 0);
        }

        public TimeControl build() {
            return new TimeControl(delay, duration, started, intervalTimeOn, intervalTimeOff);
        }

        public Builder setDelay(Delay delay) {
            this.delay = delay;
            return this;
        }

        public Builder setDuration(Duration duration) {
            this.duration = duration;
            return this;
        }

        public Builder setIntervalTimeOff(int intervalTimeOff) {
            this.intervalTimeOff = intervalTimeOff;
            return this;
        }

        public Builder setIntervalTimeOn(int intervalTimeOn) {
            this.intervalTimeOn = intervalTimeOn;
            return this;
        }

        public Builder setStarted(boolean started) {
            this.started = started;
            return this;
        }

        /**
         * Builds a new Delay, so its end time counts from when this setter is called, not from
         * build().
         */
        public Builder setDelay(int hours, int minutes, Delay.TimerAction action) {
            this.delay = new Delay(hours, minutes, action);
            return this;
        }

        public Builder setDuration(int hours, int minutes) {
            this.duration = new Duration(hours, minutes);
            return this;
        }
    }
}
