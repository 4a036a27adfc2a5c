/*
 * Holds one alert for a device, built through the nested Builder, whose build checks the required
 * id, device id, device name and type before copying every field into the alert. Identity fields
 * are final, while the read, active, hidden, timestamp and counter fields stay mutable;
 * Builder.setFrom copies an existing alert so a changed copy can be built. Equality and hashing
 * use only id. The query methods classify the alert by its ToolAlertType and that type's int
 * category from AlertCategory, and compareTo orders alerts for display by log-event kind, active
 * flag and timestamp.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotBatteryInfo;
import de.veldalin.bosch.toolbox2.boschdevice.utils.Assert;

@SuppressWarnings("WeakerAccess")
public class ToolAlert implements Comparable<ToolAlert> {
    public final String id;
    public final String deviceId;
    public final ToolAlertType type;
    public final String toolUniqueId;
    public final SlotBatteryInfo batteryInfo;
    public final int slotNumber;
    public final ToolType toolType;
    public final boolean deletedByUSer;

    public final boolean shouldDelete;
    /**
     * The fields from here down are not final, so code holding an alert can change them in place;
     * none of them feeds equals or hashCode.
     */
    public String deviceName;
    public boolean isActive;
    public boolean isNew;
    public boolean isRead;
    public boolean isHidden;
    public long timestamp;
    public long lastModified;
    public int dataLogCounter;
    public int deltaLogCounter;

    /**
     * Copies the builder's fields as they are, leaving out deviceCategory, which ToolAlert has no
     * field for; the required-field checks run in Builder.build, not here.
     */
    public ToolAlert(Builder builder) {
        id = builder.id;
        deviceId = builder.deviceId;
        deviceName = builder.deviceName;
        type = builder.type;
        timestamp = builder.timestamp;
        toolUniqueId = builder.toolUniqueId;
        isActive = builder.isActive;
        isNew = builder.isNew;
        lastModified = builder.lastModified;
        isRead = builder.isRead;
        batteryInfo = builder.batteryInfo;
        slotNumber = builder.slotNumber;
        toolType = builder.toolType;
        dataLogCounter = builder.dataLogCounter;
        deltaLogCounter = builder.deltaLogCounter;
        isHidden = builder.isHidden;
        shouldDelete = builder.shouldDelete;
        deletedByUSer = builder.deletedByUSer;
    }

    /**
     * Returns a fresh Builder whose numeric fields start at 0, flags at false and references at
     * null.
     */
    public static Builder builder() {
        return new Builder();
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object == null || getClass() != object.getClass()) {
            return false;
        }

        ToolAlert toolAlert = (ToolAlert) object;
        // Only id decides equality, so two alerts with the same id but different read or active
        // flags count as the same alert, for example in sets or list lookups.
        return id.equals(toolAlert.id);
    }

    /**
     * Delegates to ToolAlertType.getAlertTypeForTracking, which yields an empty string for types
     * that have no tracking name.
     */
    public String getAlertTypeForTracking(){
        return ToolAlertType.getAlertTypeForTracking(type);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    public boolean isAlertOfTypeLogEvent() {
        // True only for the three LOG_* categories (4, 5, 6); for example,
        // MOTOR_OVERHEATED_LOG_WARNING (category 4) gives true and MOTOR_OVERHEATED_WARNING
        // (category 3) gives false.
        return AlertCategory.LOG_ALERT_EVENT == type.getCategory() || AlertCategory.LOG_WARNING_EVENT == type.getCategory() || AlertCategory.LOG_NOTIFICATION_EVENT == type.getCategory();
    }

    public boolean isAlertOfTypeSoc() {
        // Covers only the two battery-low types, one in the ALERT category and one in the WARNING
        // category.
        return ToolAlertType.BATTERY_LOW_ALERT == type || ToolAlertType.BATTERY_LOW_WARNING == type;
    }

    public boolean isNotification() {
        return type.getCategory() == AlertCategory.NOTIFICATION;
    }

    public boolean shouldCountAlert() {
        // An alert counts only if it is unread, is not the power-boost charge notification and is
        // not a reminder type; an unread SPINDLE_REPLACEMENT_DUE_ALERT is still not counted, while
        // an unread BATTERY_LOW_ALERT is.
        return type != ToolAlertType.BATTERY_GBA_CHARGED_WITH_POWER_BOOST && !isRead && !ToolAlertType.isReminderAlertType(type);
    }

    public boolean shouldDisplayAlert() {
        return !isHidden;
    }

    public boolean shouldDisplayAlertDelta() {
        // Log-event alerts show a delta except GENERIC_TEMP_LOG_ALERT; any non-log type returns
        // false.
        return isAlertOfTypeLogEvent() && type != ToolAlertType.GENERIC_TEMP_LOG_ALERT;
    }

    public boolean shouldTrackAlert() {
        // Both checks must hold, so a log type such as MOTOR_OVERHEATED_LOG_ALERT is never tracked
        // even though the Tealium filter in ToolAlertType lets it through.
        return ToolAlertType.shouldTrackAlertTypeWithTealium(type) && !isAlertOfTypeLogEvent();
    }

    @Override
    public String toString() {
        // Shows only id, device id, type, active and read flags, times and counters; device name,
        // tool id, battery info, slot, tool type and the hidden and delete flags are left out.
        return "ToolAlert{" +
                "id='" + id + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", type=" + type +
                ", isActive=" + isActive +
                ", timestamp=" + timestamp +
                ", lastModified=" + lastModified +
                ", isRead=" + isRead +
                ", dataLogCounter=" + dataLogCounter +
                ", deltaLogCounter=" + deltaLogCounter +
                '}';
    }

    @Override
    public int compareTo(ToolAlert o) {
        // A null argument ranks below this alert.
        if (o == null) {
            return 1;
        }
        //If both are log events compare category; if neither is, active ones come first, then newer timestamp
        boolean isLogA = isAlertOfTypeLogEvent();
        boolean isLogB = o.isAlertOfTypeLogEvent();
        // In a mixed pair the non-log alert goes before the log event when active and after it
        // when inactive, so a sorted list runs active alerts, then log events, then inactive
        // alerts.
        if (!isLogA && isLogB) {
            if (isActive) {
                return -1;
            } else {
                return 1;
            }
        } else if (isLogA && !isLogB) {
            if (o.isActive) {
                return 1;
            } else {
                return -1;
            }
        } else if (isLogA) {
            // Two log events sort by category value ascending: LOG_WARNING_EVENT (4), then
            // LOG_ALERT_EVENT (5), then LOG_NOTIFICATION_EVENT (6).
            return Integer.compare(this.type.getCategory(), o.type.getCategory());
        } else if (this.isActive && !o.isActive) {
            return -1;
        } else if (!this.isActive && o.isActive) {
            return 1;
        } else {
            // The arguments are swapped to put the newest first: with this at 200 and o at 100,
            // Long.compare(100, 200) gives -1, so this comes first.
            return Long.compare(o.timestamp, timestamp);
        }
    }

    /**
     * Collects field values through chained setters, each of which returns this; fields left unset
     * keep Java defaults (0, false, null) in the built alert.
     */
    public static class Builder {
        String deviceName;
        public ToolAlertType type;
        boolean isActive;
        String id;
        String deviceId;
        long timestamp;
        String toolUniqueId;
        boolean isNew;
        boolean isRead;
        long lastModified;
        SlotBatteryInfo batteryInfo;
        int slotNumber;
        ToolType toolType;
        int dataLogCounter;
        int deltaLogCounter;
        boolean isHidden;
        boolean shouldDelete;
        String deviceCategory;
        boolean deletedByUSer;

        public ToolAlert build() {
            // id, device id and device name must be non-empty and type non-null; every other
            // field, including batteryInfo and toolType, may stay unset.
            Assert.assertNotEmpty(id, "alert id");
            Assert.assertNotEmpty(deviceId, "device id");
            Assert.assertNotEmpty(deviceName, "device name");
            Assert.assertNotNull(type, "alert type");

            return new ToolAlert(this);
        }

        @Override
        public boolean equals(Object object) {
            if (this == object) {
                return true;
            }
            if (object == null || getClass() != object.getClass()) {
                return false;
            }

            Builder toolAlert = (Builder) object;
            // Builders compare equal by alert type alone, ignoring id and every other field.
            return type == toolAlert.type;
        }

        @Override
        public int hashCode() {
            return type.hashCode();
        }

        public Builder setAlertType(ToolAlertType type) {
            this.type = type;
            return this;
        }

        public Builder setBatteryInfo(SlotBatteryInfo batteryInfo) {
            this.batteryInfo = batteryInfo;
            return this;
        }

        public Builder setDataLogCounter(int dataLogCounter) {
            this.dataLogCounter = dataLogCounter;
            return this;
        }

        public Builder setDeletedByUSer(boolean deletedByUSer) {
            this.deletedByUSer = deletedByUSer;
            return this;
        }

        public Builder setDeltaLogCounter(int deltaLogCounter) {
            this.deltaLogCounter = deltaLogCounter;
            return this;
        }

        public Builder setDeviceCategory(String deviceCategory) {
            this.deviceCategory = deviceCategory;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setDeviceName(String deviceName) {
            this.deviceName = deviceName;
            return this;
        }

        /**
         * Copies each field of an existing alert, so a caller can change a few through the setters
         * and build a modified alert while the original's final fields stay as they were;
         * deviceCategory is left untouched.
         */
        public Builder setFrom(ToolAlert toolAlert) {
            id = toolAlert.id;
            deviceId = toolAlert.deviceId;
            deviceName = toolAlert.deviceName;
            type = toolAlert.type;
            timestamp = toolAlert.timestamp;
            toolUniqueId = toolAlert.toolUniqueId;
            isActive = toolAlert.isActive;
            isNew = toolAlert.isNew;
            lastModified = toolAlert.lastModified;
            isRead = toolAlert.isRead;
            batteryInfo = toolAlert.batteryInfo;
            slotNumber = toolAlert.slotNumber;
            toolType = toolAlert.toolType;
            dataLogCounter = toolAlert.dataLogCounter;
            deltaLogCounter = toolAlert.deltaLogCounter;
            isHidden = toolAlert.isHidden;
            shouldDelete = toolAlert.shouldDelete;
            deletedByUSer = toolAlert.deletedByUSer;
            return this;
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setIsActive(boolean isActive) {
            this.isActive = isActive;
            return this;
        }

        public Builder setIsHidden(boolean isHidden) {
            this.isHidden = isHidden;
            return this;
        }

        public Builder setIsNew(boolean isNew) {
            this.isNew = isNew;
            return this;
        }

        public Builder setLastModifiedTime(long lastModified) {
            this.lastModified = lastModified;
            return this;
        }

        public Builder setReadStatus(boolean isRead) {
            this.isRead = isRead;
            return this;
        }

        public Builder setShouldDelete(boolean shouldDelete) {
            this.shouldDelete = shouldDelete;
            return this;
        }

        public Builder setSlotNumber(int slotNumber) {
            this.slotNumber = slotNumber;
            return this;
        }

        public Builder setTimeStamp(long timestamp) {
            this.timestamp = timestamp;
            return this;
        }

        public Builder setToolType(ToolType toolType) {
            this.toolType = toolType;
            return this;
        }

        public Builder setToolUniqueId(String toolUniqueId) {
            this.toolUniqueId = toolUniqueId;
            return this;
        }
    }
}
