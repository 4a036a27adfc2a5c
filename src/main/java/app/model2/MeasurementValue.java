/*
 * Serializable value holder whose equals and hashCode cover all five fields, so two instances are
 * equal only when id, value, name, unit and note all match.
 */
package app.model2;

import java.io.Serializable;
import java.util.Objects;

import time.TimeSpan;

/**
 * An approach: distance (value), description (name), travel time (unit) and flat charge (note).
 */
public class MeasurementValue implements Serializable {
	/**
	 * Defaults to -1; since equals compares it, an instance with an assigned id differs from an
	 * otherwise identical one still at -1.
	 */
	public long id = -1;

	public float value;

	public String name;

	/**
	 * Starts as a zero TimeSpan rather than null, so a fresh instance always has a unit to
	 * compare.
	 */
	public TimeSpan unit = new TimeSpan(0, 0);

	public String note;

	public MeasurementValue() {
	}

	public MeasurementValue(int unused) {
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof MeasurementValue))
			return false;
		MeasurementValue other = (MeasurementValue) o;
		return id == other.id && value == other.value && Objects.equals(name, other.name)
				&& Objects.equals(unit, other.unit) && Objects.equals(note, other.note);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, value, name, unit, note);
	}
}
