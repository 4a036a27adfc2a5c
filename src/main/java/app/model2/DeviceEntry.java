package app.model2;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A client: name, first name (room), company (serial), contact person (version), branch
 * (hostName), address (macAddress), phone (notes), email (vendor) and fax (type).
 */
public class DeviceEntry implements Serializable, Comparable<DeviceEntry> {
	public long deviceId = -1;

	public String name;

	public String room;

	public String serial;

	public String version;

	public String hostName;

	public String macAddress;

	public String notes;

	public String vendor;

	public String type;

	public DeviceEntry() {
	}

	public DeviceEntry(int unused) {
	}

	public DeviceEntry(long deviceId, String name, String room, String serial, String version,
			String hostName, String macAddress, String notes, String vendor, String type) {
		this.deviceId = deviceId;
		this.name = name;
		this.room = room;
		this.serial = serial;
		this.version = version;
		this.hostName = hostName;
		this.macAddress = macAddress;
		this.notes = notes;
		this.vendor = vendor;
		this.type = type;
	}

	/**
	 * "name, first name", or whichever of the two is set, else the company.
	 */
	public String displayName() {
		if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(room))
			return name + ", " + room;
		if (!TextUtils.isEmpty(name))
			return name;
		if (!TextUtils.isEmpty(room))
			return room;
		return serial == null ? "" : serial;
	}

	/**
	 * Clients sort by display name, ignoring case.
	 */
	@Override
	public int compareTo(DeviceEntry other) {
		return displayName().compareToIgnoreCase(other.displayName());
	}
}
