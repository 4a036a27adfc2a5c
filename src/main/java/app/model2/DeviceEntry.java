package app.model2;

import java.io.Serializable;

/**
 * A client: name, first name (room), company (serial), contact person (version), branch
 * (hostName), address (macAddress), phone (notes), email (vendor) and fax (type).
 */
public class DeviceEntry implements Serializable {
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
}
