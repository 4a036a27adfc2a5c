package time;

import java.io.Serializable;

/**
 * A duration in hours and minutes, as stored for approaches, operations and the break time.
 */
public class TimeSpan implements Serializable {
	public int hours;

	public int minutes;

	public TimeSpan(int hours, int minutes) {
		this.hours = hours;
		this.minutes = minutes;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof TimeSpan))
			return false;
		TimeSpan other = (TimeSpan) o;
		return hours == other.hours && minutes == other.minutes;
	}

	@Override
	public int hashCode() {
		return hours * 60 + minutes;
	}
}
