/*
 * Represents one alert raised by a tool device, created through its Builder, which checks that the
 * id, device id, device name and type are set. Identity is the id alone: equals and hashCode
 * ignore every other field, so a changed copy made with setFrom still matches the original in sets
 * and maps. The natural ordering puts later timestamps first. timestamp, isActive, isNew and
 * lastModified stay mutable after build, so an alert can be updated in place without changing its
 * equality.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools;

import de.veldalin.bosch.toolbox2.boschdevice.utils.Assert;

public class ToolAlert implements Comparable<ToolAlert> {

	public final String id;

	public final String deviceId;

	public final String deviceName;

	public final ToolAlertType type;

	public long timestamp;

	public final String deviceCategory;

	public final String toolUniqueId;

	public boolean isActive;

	public boolean isNew;

	public long lastModified;

	public static Builder builder() {
		return new Builder();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		ToolAlert alert = (ToolAlert) o;

		if (!id.equals(alert.id)) return false;

		return true;
	}

	@Override
	public int hashCode() {
		return id.hashCode();
	}

	/**
	 * build() calls this after its checks; every builder field is copied as it stands.
	 */
	protected ToolAlert(Builder builder) {
		id = builder.id;
		deviceId = builder.deviceId;
		deviceName = builder.deviceName;
		type = builder.type;
		timestamp = builder.timestamp;
		deviceCategory = builder.deviceCategory;
		toolUniqueId = builder.toolUniqueId;
		isActive = builder.isActive;
		isNew = builder.isNew;
		lastModified = builder.lastModified;
	}

	@Override
	public String toString() {
		return "ToolAlert{" +
				"id='" + id + '\'' +
				", deviceId='" + deviceId + '\'' +
				", type=" + type +
				'}';
	}

	// Newest first
	@Override
	public int compareTo(ToolAlert another) {
		// Long.compare with swapped arguments reverses the order: for timestamps 100 and 200,
		// a(100).compareTo(b(200)) returns 1, so b sorts first. A null argument ranks this alert
		// after it.
		return another == null ? 1 : Long.compare(another.timestamp, timestamp);
	}

	/**
	 * Mutable and reusable; setFrom copies all ten fields of an existing alert, so single values
	 * can be changed before building a new one.
	 */
	public static class Builder {

		String id;

		String deviceId;

		String deviceName;

		public ToolAlertType type;

		long timestamp;

		String deviceCategory;

		String toolUniqueId;

		boolean isActive;

		boolean isNew;

		long lastModified;

		protected Builder() {
		}

		public Builder setFrom(final ToolAlert alert) {
			id = alert.id;
			deviceId = alert.deviceId;
			deviceName = alert.deviceName;
			type = alert.type;
			timestamp = alert.timestamp;
			deviceCategory = alert.deviceCategory;
			toolUniqueId = alert.toolUniqueId;
			isActive = alert.isActive;
			isNew = alert.isNew;
			lastModified = alert.lastModified;
			return this;
		}

		public Builder setId(String id) {
			this.id = id;
			return this;
		}

		public Builder setDeviceId(final String deviceId) {
			this.deviceId = deviceId;
			return this;
		}

		public Builder setToolUniqueId(final String toolUniqueId) {
			this.toolUniqueId = toolUniqueId;
			return this;
		}

		public Builder setDeviceName(final String deviceName) {
			this.deviceName = deviceName;
			return this;
		}

		public Builder setDeviceCategory(final String deviceCategory) {
			this.deviceCategory = deviceCategory;
			return this;
		}

		public Builder setAlertType(final ToolAlertType type) {
			this.type = type;
			return this;
		}

		public Builder setTimeStamp(final long timestamp) {
			this.timestamp = timestamp;
			return this;
		}

		public Builder setIsActive(final boolean isActive) {
			this.isActive = isActive;
			return this;
		}

		public Builder setIsNew(final boolean isNew) {
			this.isNew = isNew;
			return this;
		}

		/**
		 * Only id, device id, device name and type are checked; deviceCategory and toolUniqueId
		 * may stay null, and the numbers and flags keep their defaults of 0 and false.
		 */
		public ToolAlert build() {
			Assert.assertNotEmpty(id, "alert id");
			Assert.assertNotEmpty(deviceId, "device id");
			Assert.assertNotEmpty(deviceName, "device name");
			Assert.assertNotNull(type, "alert type");
			return new ToolAlert(this);
		}

		/**
		 * Builders compare by type only, and hashCode calls type.hashCode(), so it needs a type
		 * set first.
		 */
		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;

			Builder builder = (Builder) o;

			if (type != builder.type) return false;

			return true;
		}

		public Builder setLastModifiedTime(final long lastModified) {
			this.lastModified = lastModified;
			return this;
		}

		@Override
		public int hashCode() {
			return type.hashCode();
		}
	}
}
