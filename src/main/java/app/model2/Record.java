/*
 * Serializable holder of an id, title, time span, note and a list of LabelPair items; equals and
 * hashCode cover all five, and the items list is compared element by element in order.
 */
package app.model2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Objects;

import time.TimeSpan;

/**
 * An operation: title, working time (unit), description (note) and its workers (items).
 */
public class Record implements Serializable {
	public long recordId = -1;

	public String title;

	public TimeSpan unit = new TimeSpan(0, 0);

	public String note;

	/**
	 * Starts as an empty list; the full constructor replaces it with the caller's list object, so
	 * changes made through either reference show in both.
	 */
	public ArrayList<LabelPair> items = new ArrayList<LabelPair>();

	public Record() {
	}

	public Record(long recordId, String title, TimeSpan unit, String note,
			ArrayList<LabelPair> items) {
		this.recordId = recordId;
		this.title = title;
		this.unit = unit;
		this.note = note;
		this.items = items;
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Record))
			return false;
		Record other = (Record) o;
		return recordId == other.recordId && Objects.equals(title, other.title)
				&& Objects.equals(unit, other.unit) && Objects.equals(note, other.note)
				&& Objects.equals(items, other.items);
	}

	@Override
	public int hashCode() {
		return Objects.hash(recordId, title, unit, note, items);
	}
}
