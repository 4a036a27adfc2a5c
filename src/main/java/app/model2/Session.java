package app.model2;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Objects;

import time.TimeSpan;

/**
 * A report sheet. Field meanings: device the client, backupDevice the client copy of a read-only
 * report, name the assignment number, location the note, owner the author, active the task state,
 * summary the task title, startDate the task date, endDate the task time, synced the signature
 * state, tag the client signature path, archived read-only, unit the break time, samples the
 * approaches, attachments the operations, records the materials, photos the photos and notes the
 * measuring-camera images.
 */
public class Session implements Serializable {
	public long id;

	/** Null until a client is chosen. */
	public DeviceEntry device;

	public DeviceEntry backupDevice;

	public String name;

	public String location;

	public String owner;

	public boolean active;

	public String summary;

	public Date startDate = new Date();

	public Date endDate;

	public boolean synced;

	public String tag;

	public boolean archived;

	public TimeSpan unit = new TimeSpan(0, 0);

	public ArrayList<MeasurementValue> samples = new ArrayList<MeasurementValue>();

	public ArrayList<Record> attachments = new ArrayList<Record>();

	public ArrayList<Sample> records = new ArrayList<Sample>();

	public ArrayList<FileEntry> photos = new ArrayList<FileEntry>();

	public ArrayList<DefaultFileEntry> notes = new ArrayList<DefaultFileEntry>();

	/**
	 * Equal in every field: a report loaded again equals the one loaded before, and an edit changes
	 * the hash that ReportOverviewActivity keeps to see whether the report is to be saved.
	 */
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Session))
			return false;
		Session other = (Session) o;
		return id == other.id && active == other.active && synced == other.synced
				&& archived == other.archived && Objects.equals(device, other.device)
				&& Objects.equals(backupDevice, other.backupDevice) && Objects.equals(name, other.name)
				&& Objects.equals(location, other.location) && Objects.equals(owner, other.owner)
				&& Objects.equals(summary, other.summary) && Objects.equals(startDate, other.startDate)
				&& Objects.equals(endDate, other.endDate) && Objects.equals(tag, other.tag)
				&& Objects.equals(unit, other.unit) && Objects.equals(samples, other.samples)
				&& Objects.equals(attachments, other.attachments) && Objects.equals(records, other.records)
				&& Objects.equals(photos, other.photos) && Objects.equals(notes, other.notes);
	}

	@Override
	public int hashCode() {
		return Objects.hash(id, device, backupDevice, name, location, owner, active, summary, startDate,
				endDate, synced, tag, archived, unit, samples, attachments, records, photos, notes);
	}

	/**
	 * The task date, and the task time when one is set, e.g. "24.12.2024, 14:30".
	 */
	public String describeTimes() {
		String text = new SimpleDateFormat("dd.MM.yyyy").format(startDate);
		if (endDate != null)
			text += ", " + new SimpleDateFormat("HH:mm").format(endDate);
		return text;
	}
}
