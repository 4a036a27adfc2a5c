package app.model2;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.Objects;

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

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof DeviceEntry))
			return false;
		DeviceEntry other = (DeviceEntry) o;
		return deviceId == other.deviceId && Objects.equals(name, other.name)
				&& Objects.equals(room, other.room) && Objects.equals(serial, other.serial)
				&& Objects.equals(version, other.version) && Objects.equals(hostName, other.hostName)
				&& Objects.equals(macAddress, other.macAddress) && Objects.equals(notes, other.notes)
				&& Objects.equals(vendor, other.vendor) && Objects.equals(type, other.type);
	}

	@Override
	public int hashCode() {
		return Objects.hash(deviceId, name, room, serial, version, hostName, macAddress, notes, vendor,
				type);
	}
}
