/*
 * Stores an hours and minutes pair as plain ints with no range check or normalization, so new
 * TimeInterval(1, 75) stays 1 hour 75 minutes. Equality and hash use both fields, and the string
 * forms pad each value to two digits.
 */
package de.veldalin.bosch.toolbox2.rapport.database.model.support;

public class TimeInterval {

    private int mHours;
    private int mMinutes;

    /**
     * Returns a fresh 00:00 instance on each call, not a shared one.
     */
    public static TimeInterval getEmpty() {
        return new TimeInterval();
    }

    public TimeInterval(int hours, int minutes) {
        this.mHours = hours;
        this.mMinutes = minutes;
    }

    private TimeInterval() {
        this.mHours = 0;
        this.mMinutes = 0;
    }

    public int getHours() {
        return mHours;
    }

    public String getHoursString() {
        return String.format("%02d", mHours);
    }

    public int getMinutes() {
        return mMinutes;
    }

    public String getMinutesString() {
        return String.format("%02d", mMinutes);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        TimeInterval that = (TimeInterval) o;

        return mHours == that.mHours
                && mMinutes == that.mMinutes;
    }

    @Override
    public int hashCode() {
        int result = mHours;
        result = 31 * result + mMinutes;
        return result;
    }

    @Override
    public String toString() {
        // For 7 hours 5 minutes this gives "07:05", and values above 99 keep all their digits.
        return String.format("%02d:%02d", mHours, mMinutes);
    }
}
