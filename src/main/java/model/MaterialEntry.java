package model;

import java.io.Serializable;
import java.util.Objects;

/**
 * A preset material (pre_saved_materials), or a suggestion made from a report's material.
 */
public class MaterialEntry implements Serializable {
	public long id = -1;

	public String title;

	public String unit;

	public long parentId = -1;

	public MaterialEntry(String title, String unit) {
		this.title = title;
		this.unit = unit;
	}

	public MaterialEntry(long id, String title, String unit, long parentId) {
		this.id = id;
		this.title = title;
		this.unit = unit;
		this.parentId = parentId;
	}

	// Suggestions are told apart by title and unit only.
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof MaterialEntry))
			return false;
		MaterialEntry other = (MaterialEntry) o;
		return Objects.equals(title, other.title) && Objects.equals(unit, other.unit);
	}

	@Override
	public int hashCode() {
		return Objects.hash(title, unit);
	}

	@Override
	public String toString() {
		return title;
	}
}
