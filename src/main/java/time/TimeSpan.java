package time;

import java.io.Serializable;
import java.util.Locale;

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

	/**
	 * Hours and minutes as the report sheets show them; for example, 2 and 5 give "02:05".
	 */
	@Override
	public String toString() {
		return String.format(Locale.ENGLISH, "%02d:%02d", hours, minutes);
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
