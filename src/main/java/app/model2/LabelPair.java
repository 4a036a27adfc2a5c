package app.model2;

import java.io.Serializable;
import java.util.Objects;

/**
 * A worker of an operation: key is the workers row id, label the name, value the position.
 */
public class LabelPair implements Serializable {
	public long key = -1;

	public String label;

	public String value;

	public LabelPair() {
	}

	public LabelPair(String label, String value) {
		this.label = label;
		this.value = value;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof LabelPair))
			return false;
		LabelPair other = (LabelPair) o;
		return key == other.key && Objects.equals(label, other.label)
				&& Objects.equals(value, other.value);
	}

	@Override
	public int hashCode() {
		return Objects.hash(key, label, value);
	}
}
