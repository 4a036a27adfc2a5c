/*
 * Serializable holder of a label, a float amount and a unit string, compared and hashed by all
 * four fields including id.
 */
package app.model2;

import java.io.Serializable;
import java.util.Objects;

/**
 * A material: title (label), amount (value) and unit.
 */
public class Sample implements Serializable {
	/**
	 * No constructor sets this, so it stays -1 until the field is written directly.
	 */
	public long id = -1;

	public String label;

	public float value;

	public String unit;

	public Sample() {
	}

	public Sample(int unused) {
	}

	public Sample(String label, float value, String unit) {
		this.label = label;
		this.value = value;
		this.unit = unit;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Sample))
			return false;
		Sample other = (Sample) o;
		return id == other.id && value == other.value && Objects.equals(label, other.label)
				&& Objects.equals(unit, other.unit);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, label, value, unit);
	}
}
