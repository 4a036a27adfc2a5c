/*
 * Describes a named group of floodlights: a set of device ids, light mode, timer control, creation
 * time, a GroupStatus code and summary flags, normally assembled through Builder. Identity rests
 * on the id alone, since equals and hashCode use only the id. compareTo sorts by name and pushes
 * the STUB, id "-1", to the end. build() requires a non-empty id and a non-null name and replaces
 * a null timer with the disabled one. createWith copies an existing group into a new builder so a
 * changed copy can be built.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.floodlight;

import de.veldalin.bosch.toolbox2.boschdevice.model.Group;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.TimeControl;
import de.veldalin.bosch.toolbox2.boschdevice.utils.Assert;

import java.util.Collections;
import java.util.Set;

public class FloodlightGroup implements Group, Comparable<FloodlightGroup> {

    /**
     * Placeholder group with id "-1" and an empty name; compareTo recognises that id to keep it
     * last.
     */
    public static final FloodlightGroup STUB = new Builder().setId("-1").setName("").build();

    public final String id;
    public final String name;
    public final Set<String> devices;
    public final int lightMode;
    private final boolean isAtLeastOneTimerRunning;
    public final boolean isAtLeastOneLockedFloodlight;
    /**
     * The only non-final field, so the timer can be replaced on a built group.
     */
    public TimeControl timeControl;
    private final long createdDate;
    private final int groupStatus;
    private final boolean hasOnlyNewLights;

    public static long createdDateOf(FloodlightGroup floodlightGroup) {
        // Static access to the private creation time, used by Builder.createWith.
        return floodlightGroup.createdDate;
    }

    public FloodlightGroup(String id, String name, int lightMode, TimeControl timeControl, Set<String> devices,
                           long createdDate, boolean isAnyTimerRunning, boolean isAtLeastOneLockedFloodlight,
                           @GroupStatus int groupStatus, boolean hasOnlyNewLights) {
        this.id = id;
        this.name = name;
        // A null device set becomes an empty set, so getDevices and toString's size() never see
        // null; a non-null set is stored as passed.
        this.devices = (null == devices) ? Collections.EMPTY_SET : devices;
        this.lightMode = lightMode;
        this.timeControl = timeControl;
        this.createdDate = createdDate;
        this.isAtLeastOneTimerRunning = isAnyTimerRunning;
        this.isAtLeastOneLockedFloodlight = isAtLeastOneLockedFloodlight;
        this.groupStatus = groupStatus;
        this.hasOnlyNewLights = hasOnlyNewLights;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) return true;
        if (obj == null || getClass() != obj.getClass()) return false;

        FloodlightGroup other = (FloodlightGroup) obj;
        // Groups with the same id are equal even if names or devices differ; the id must be
        // non-null here.
        return this.id.equals(other.id);
    }

    @Override
    public long getCreatedDate() {
        return createdDate;
    }

    @Override
    public Set<String> getDevices() {
        // Wraps the stored set in a read-only view, so later changes to the set originally passed
        // in still show through it.
        return Collections.unmodifiableSet(devices);
    }

    @GroupStatus
    public int getGroupStatus() {
        return groupStatus;
    }

    @Override
    public String getId() {
        return id;
    }

    public int getLightMode() {
        return lightMode;
    }

    @Override
    public String getName() {
        return name;
    }

    public TimeControl getTimeControl() {
        return timeControl;
    }

    public boolean hasOnlyNewLights() {
        return hasOnlyNewLights;
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }

    public boolean isAtLeastOneLockedFloodlight() {
        return isAtLeastOneLockedFloodlight;
    }

    public boolean isAtLeastOneTimerRunning() {
        return isAtLeastOneTimerRunning;
    }

    public boolean isGroupDisabled() {
        // Only STATUS_DISABLED counts; STATUS_ACTIONS_NOT_ALLOWED does not disable the group.
        return groupStatus == GroupStatus.STATUS_DISABLED;
    }

    @Override
    public String toString() {
        return "FloodlightGroup{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", devices=" + devices.size() +
                ", lightMode=" + lightMode +
                ", timeControl=" + timeControl +
                '}';
    }

    /**
     * Null sorts before any group. Compared against the stub (id "-1"), any other group reports
     * itself as smaller, so the stub sorts last. Otherwise ordering is the case-sensitive String
     * order of the names.
     */
    @Override
    public int compareTo(FloodlightGroup anotherFloodlightGroup) {
        if (null == anotherFloodlightGroup) {
            return 1;
        } else if (anotherFloodlightGroup.id.equals("-1")) {
            return id.equals("-1") ? 0 : -1;
        } else if (id.equals("-1")) {
            return 1;
        }
        // Case-sensitive, e.g. "Zone" sorts before "attic" because uppercase letters have lower
        // char values.
        return name.compareTo(anotherFloodlightGroup.name);
    }

    public static class Builder {
        private String id = "";
        private String name = "";
        private int lightMode;
        private boolean isAtLeastOneTimerRunning;
        private boolean isAtLeastOneLockedFloodlight;
        private Set<String> devices = Collections.EMPTY_SET;
        private TimeControl timeControl = TimeControl.DISABLED_TIMER_CONTROL;
        /**
         * Defaults to when the builder was created, not when build() runs.
         */
        private long createdDate = System.currentTimeMillis();
        private int groupStatus;
        private boolean hasOnlyNewLights;

        /**
         * Copies every field except timeControl, which stays at the disabled default unless set
         * again; keeping the original creation date preserves the group's age.
         */
        public static Builder createWith(FloodlightGroup other) {
            return new Builder()
                    .setId(other.getId())
                    .setName(other.getName())
                    .setDevices(other.getDevices())
                    .setLightMode(other.getLightMode())
                    .setCreatedDate(createdDateOf(other))
                    .setIsAtLeastOneTimerRunning(other.isAtLeastOneTimerRunning())
                    .setIsAtLeastOneLockedFloodlight(other.isAtLeastOneLockedFloodlight())
                    .setGroupStatus(other.getGroupStatus())
                    .setHasOnlyNewLights(other.hasOnlyNewLights());
        }

        public FloodlightGroup build() {
            // An empty id fails here, including the builder's default of "".
            Assert.assertNotEmpty(id, "group id");
            Assert.assertNotNull(name, "group name");
            return new FloodlightGroup(id, name, lightMode,
                    (null == timeControl) ? TimeControl.DISABLED_TIMER_CONTROL : timeControl,
                    devices, createdDate, isAtLeastOneTimerRunning,
                    isAtLeastOneLockedFloodlight, groupStatus, hasOnlyNewLights);
        }

        public Builder setCreatedDate(long createdDate) {
            this.createdDate = createdDate;
            return this;
        }

        /**
         * Null is accepted here; the constructor turns it into an empty set.
         */
        public Builder setDevices(Set<String> devices) {
            this.devices = devices;
            return this;
        }

        public Builder setGroupStatus(@GroupStatus int groupStatus) {
            this.groupStatus = groupStatus;
            return this;
        }

        public Builder setHasOnlyNewLights(boolean hasOnlyNewLights) {
            this.hasOnlyNewLights = hasOnlyNewLights;
            return this;
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setIsAtLeastOneLockedFloodlight(boolean isAtLeastOneLockedFloodlight) {
            this.isAtLeastOneLockedFloodlight = isAtLeastOneLockedFloodlight;
            return this;
        }

        public Builder setIsAtLeastOneTimerRunning(boolean isAtLeastOneTimerRunning) {
            this.isAtLeastOneTimerRunning = isAtLeastOneTimerRunning;
            return this;
        }

        public Builder setLightMode(int lightMode) {
            this.lightMode = lightMode;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setTimeControl(TimeControl timeControl) {
            this.timeControl = timeControl;
            return this;
        }
    }
}
