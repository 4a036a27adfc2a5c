/*
 * Holds one tool mode (id, name, icon path, modification date, current and default settings,
 * presets) plus two mutable UI flags, and is assembled through the nested Builder. Two special
 * items are recognised before anything else: the create mode item, whose id is "3", and the item
 * whose name equals CUSTOM_MODE_ON_TOOL. equals, hashCode and compareTo check these first and then
 * fall back to the id or to the mode id of the first current setting. Instances travel through
 * Parcel, with writeToParcel and the Parcel constructor using the same field order.
 * Builder.setFrom and the private constructor assign list references, so a builder and the
 * configurations built from it share their lists.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ImpactControlSetting;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Representation of a tool's mode and its settings and presets.
 * Use the {@link ModeConfiguration.Builder} to build mode configuration items.
 */
public class ModeConfiguration implements Comparable<ModeConfiguration>, Parcelable {

    /**
     * String constant for the custom mode name on tool.
     */
    public static final String CUSTOM_MODE_ON_TOOL = "Custom mode on tool";

    /**
     * Compared with "3" to detect the create mode item, and it is the main key for equals and
     * hashCode.
     */
    private final String id;
    /**
     * Orders two items with mode id 4 in compareTo; it is written to and read from the Parcel but
     * plays no part in equals.
     */
    private final long lastModifiedDate;
    private final String name;
    private final String iconPath;
    /**
     * The first element's mode id classifies the mode, so isCustomMode, equals and compareTo call
     * get(0) and throw IndexOutOfBoundsException on an empty list.
     */
    private final List<ImpactControlSetting> currentSettings;
    private final List<ImpactControlSetting> defaultSettings;
    private final List<ModePreset> presets;
    /**
     * Neither flag is written to the Parcel, so an instance rebuilt from a Parcel has both set to
     * false.
     */
    private boolean isCreateModeActive;
    private boolean isCustomModeBeingCreated;

    /**
     * Joins each setting's toString with no separator, and returns "empty" for a null or empty
     * list.
     */
    private String printSettings(final List<ImpactControlSetting> currentSettings) {
        if (currentSettings == null || currentSettings.isEmpty()) {
            return "empty";
        }
        final StringBuilder stringBuilder = new StringBuilder();
        for (final ImpactControlSetting setting : currentSettings) {
            stringBuilder.append(setting.toString());
        }
        return stringBuilder.toString();
    }

    public List<ImpactControlSetting> getCurrentSettings() {
        return currentSettings;
    }

    public List<ImpactControlSetting> getDefaultSettings() {
        return defaultSettings;
    }

    public String getIconPath() {
        return iconPath;
    }

    public String getName() {
        return name;
    }

    public List<ModePreset> getPresets() {
        return presets;
    }

    public String getUuid() {
        return id;
    }

    /**
     * Returns whether or not the current mode is the createModeItem.
     */
    public boolean isCreateModeItem() {
        // The id is compared with String.valueOf(3), which is "3", so an item counts as the create
        // mode item only when its id is exactly that string.
        return !TextUtils.isEmpty(id) && id.equals(String.valueOf(3));
    }

    /**
     * Whether or not custom create mode is currently active.
     */
    public boolean isCreateModeActive() {
        return this.isCreateModeActive;
    }

    /**
     * Whether or not this is the custom mode item being created.
     */
    public boolean isCustomModeBeingCreated() {
        return this.isCustomModeBeingCreated;
    }

    /**
     * Whether or not this is the custom mode set on the tool.
     */
    public boolean isCustomModeOnTool() {
        // TextUtils.isEmpty also covers a null name, so no NullPointerException can come from the
        // equals call.
        return !TextUtils.isEmpty(name) && name.equals(CUSTOM_MODE_ON_TOOL);
    }

    /**
     * Whether or not this mode item is a custom mode.
     */
    public boolean isCustomMode() {
        // A null list gives false, but an empty non-null list throws at get(0).
        return this.getCurrentSettings() != null && this.getCurrentSettings().get(0).getModeId() == 4;
    }

    @Override
    public String toString() {
        // The create mode item prints as just "3", whatever its other fields hold.
        if (isCreateModeItem()) {
            return String.valueOf(3);
        }
        return "ModeConfiguration{"
                + "uuid=" + id
                + "name=" + name
                + "lastModifiedDate=" + lastModifiedDate
                + "picture =" + iconPath
                + ", settings=" + printSettings(currentSettings)
                + "}";
    }

    @Override
    public boolean equals(final Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        // Example: two create mode items are equal even with different names, while a create mode
        // item and any other item are never equal; items named CUSTOM_MODE_ON_TOOL follow the same
        // pattern next.
        final boolean isCreateModeItem = this.isCreateModeItem();
        final boolean otherIsCreateModeItem = ((ModeConfiguration) obj).isCreateModeItem();
        final boolean isCustomModeOnTool = this.isCustomModeOnTool();
        final boolean otherIsCustomModeOnTool = ((ModeConfiguration) obj).isCustomModeOnTool();
        if (isCreateModeItem && otherIsCreateModeItem) {
            return true;
        }
        if (isCreateModeItem || otherIsCreateModeItem) {
            return false;
        }
        if (isCustomModeOnTool && otherIsCustomModeOnTool) {
            return true;
        }
        if (isCustomModeOnTool || otherIsCustomModeOnTool) {
            return false;
        }
        // Both items need a non-empty current settings list here, since the mode ids are read
        // before the ids are compared.
        final int myStaticMode = this.getCurrentSettings().get(0).getModeId();
        final int theirStaticMode = ((ModeConfiguration) obj).getCurrentSettings().get(0).getModeId();

        if (myStaticMode != 4
                || theirStaticMode != 4) {
            return this.id.equals(((ModeConfiguration) obj).id);
        }
        return getUuid().equals(((ModeConfiguration) obj).getUuid());
    }

    @Override
    public int hashCode() {
        // Items named CUSTOM_MODE_ON_TOOL (other than the create mode item) share one hash, as
        // equals treats them as equal. Otherwise a non-null id takes the id branch, so the hash
        // then depends on the id alone.
        int result = 0;
        if (isCustomModeOnTool() && !isCreateModeItem()) {
            result = CUSTOM_MODE_ON_TOOL.hashCode();
        } else if (getUuid() != null) {
            result = Objects.hashCode(getUuid());
        } else if (currentSettings != null) {
            // Reached only when the id is null, so this hash comes from the first setting's mode
            // id.
            result = Integer.valueOf(currentSettings.get(0).getModeId()).hashCode();
        } else {
            // Here both the id and the settings are null, so Objects.hashCode gives 0.
            result = Objects.hashCode(this.id);
        }
        return result;
    }

    @Override
    public int compareTo(final ModeConfiguration another) {
        // Example: a normal item compared with the create mode item returns -1, so the create mode
        // item always sorts last.
        final boolean isCreateModeItem = this.isCreateModeItem();
        final boolean otherIsCreateModeItem = another.isCreateModeItem();
        final boolean isCustomModeOnTool = this.isCustomModeOnTool();
        final boolean otherIsCustomModeOnTool = another.isCustomModeOnTool();

        if (isCreateModeItem && otherIsCreateModeItem) {
            return 0;
        } else if (isCreateModeItem) {
            return 1;
        } else if (otherIsCreateModeItem) {
            return -1;
        }
        // Neither is the create mode item, so sort by mode id; custom modes go last.
        final int myStaticMode = this.currentSettings.get(0).getModeId();
        final int theirStaticMode = another.currentSettings.get(0).getModeId();
        // Two items without mode id 4 compare as equal, so a stable sort such as List.sort keeps
        // them in their input order.
        if (myStaticMode != 4 && theirStaticMode != 4) {
            return 0;
        } else if (myStaticMode == 4 && theirStaticMode == 4) {
            // Between two mode-4 items, the one named CUSTOM_MODE_ON_TOOL goes last; otherwise the
            // older date goes first, so dates 100 and 200 give -1.
            if (isCustomModeOnTool && otherIsCustomModeOnTool) {
                return 0;
            } else if (isCustomModeOnTool) {
                return 1;
            } else if (otherIsCustomModeOnTool) {
                return -1;
            }
            return Long.compare(lastModifiedDate, another.lastModifiedDate);
        } else if (myStaticMode == 4) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Lists are taken by reference, so a later addImpactControlSetting or addPreset on the same
     * builder changes this instance's lists as well.
     */
    private ModeConfiguration(final Builder builder) {
        this.id = builder.getId();
        this.name = builder.getName();
        this.iconPath = builder.iconPath;
        this.lastModifiedDate = builder.lastModifiedDate;
        this.currentSettings = builder.getCurrentSettings();
        this.defaultSettings = builder.defaultSettings;
        this.presets = builder.getPresets();
        this.isCreateModeActive = builder.isCreateModeActive;
        this.isCustomModeBeingCreated = builder.isCustomModeBeingCreated;
    }

    /**
     * Creates and returns a new {@link ModeConfiguration.Builder} for the mode.
     *
     * @return current builder for the ModeConfiguration.
     */
    public static Builder builder() {
        return new Builder();
    }

    /*
     * Builder for ModeConfiguration
     */
    public static class Builder {

        /**
         * id and name have getters because addImpactControlSetting callers and the constructor
         * read them back.
         */
        private String id;
        private String name;
        private String iconPath;
        private long lastModifiedDate;
        List<ImpactControlSetting> currentSettings;
        List<ImpactControlSetting> defaultSettings;
        List<ModePreset> presets;
        boolean isCreateModeActive;
        boolean isCustomModeBeingCreated;

        public Builder() {
        }

        public Builder setUuid(final String id) {
            this.id = id;
            return this;
        }

        public Builder setName(final String name) {
            this.name = name;
            return this;
        }

        /**
         * An empty name makes isCustomModeOnTool false for the built item.
         */
        public Builder clearName() {
            this.name = "";
            return this;
        }

        public String getName() {
            return this.name;
        }

        public String getId() {
            return this.id;
        }

        public Builder setDate(final long lastModifiedDate) {
            this.lastModifiedDate = lastModifiedDate;
            return this;
        }

        public Builder setIconPath(final String iconPath) {
            this.iconPath = iconPath;
            return this;
        }

        public Builder setCurrentSettings(final List<ImpactControlSetting> settings) {
            this.currentSettings = settings;
            return this;
        }

        public List<ImpactControlSetting> getCurrentSettings() {
            return this.currentSettings;
        }

        /**
         * If the list already holds settings and the new mode id differs from the first one's, or
         * the list already has three or more entries, the list is cleared first. Example: two
         * mode-1 settings plus a mode-2 setting leaves only the new one; a mode-1 setting whose
         * spindle motion and reaction type match entry 0 replaces it, and the size stays 2.
         */
        public Builder addImpactControlSetting(final ImpactControlSetting setting) {
            if (currentSettings == null) {
                currentSettings = new ArrayList<>();
            }
            if (!currentSettings.isEmpty()) {
                final int newModeId = setting.getModeId();
                if (currentSettings.get(0).getModeId() != newModeId
                        || currentSettings.size() > 2) {
                    // clear() mutates the list in place, which also empties the list of any
                    // configuration built from, or copied by setFrom into, this builder.
                    currentSettings.clear();
                }
            }
            boolean isAlreadyIn = false;
            // The loop does not break, so every entry with the same spindle motion and reaction
            // type is replaced.
            for (int i = 0; i < currentSettings.size(); i++) {
                final ImpactControlSetting impactControlSetting = currentSettings.get(i);
                if (impactControlSetting.getSpindleMotion() == setting.getSpindleMotion() && impactControlSetting.getReactionType() == setting.getReactionType()) {
                    currentSettings.set(i, setting);
                    isAlreadyIn = true;
                }
            }
            if (!isAlreadyIn) {
                currentSettings.add(setting);
            }
            return this;
        }

        /**
         * Returns void, unlike most setters here, so it cannot be chained.
         */
        public void setDefaultSettings(final List<ImpactControlSetting> defaultSettings) {
            this.defaultSettings = defaultSettings;
        }

        public Builder addPreset(final ModePreset preset) {
            if (presets == null) {
                presets = new ArrayList<>();
            }
            presets.add(preset);
            return this;
        }

        public Builder setPresets(final List<ModePreset> presets) {
            this.presets = presets;
            return this;
        }

        public List<ModePreset> getPresets() {
            return this.presets;
        }

        /**
         * Assigns the source's list references rather than copies, so add and remove calls on this
         * builder also change the source configuration's lists.
         */
        public Builder setFrom(final ModeConfiguration config) {
            this.id = config.id;
            this.name = config.name;
            this.iconPath = config.iconPath;
            this.lastModifiedDate = config.lastModifiedDate;
            this.currentSettings = config.currentSettings;
            this.defaultSettings = config.defaultSettings;
            this.presets = config.presets;
            this.isCreateModeActive = config.isCreateModeActive;
            this.isCustomModeBeingCreated = config.isCustomModeBeingCreated;
            return this;
        }

        /**
         * List.remove relies on ModePreset.equals, which compares names, so it removes the first
         * preset whose name matches.
         */
        public Builder removePreset(final ModePreset preset) {
            if (presets == null || presets.isEmpty()) {
                return this;
            }
            this.presets.remove(preset);
            return this;
        }

        public void setCreateModeActive(final boolean isActive) {
            isCreateModeActive = isActive;
        }

        /**
         * The builder can be built again later, and each result shares the builder's current
         * lists.
         */
        public ModeConfiguration build() {
            return new ModeConfiguration(this);
        }

        public Builder setCustomModeBeingCreated(final boolean isModeCreation) {
            this.isCustomModeBeingCreated = isModeCreation;
            return this;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The write order must match the Parcel constructor exactly; isCreateModeActive and
        // isCustomModeBeingCreated are not written.
        dest.writeString(id);
        dest.writeLong(lastModifiedDate);
        dest.writeString(name);
        dest.writeString(iconPath);
        dest.writeTypedList(currentSettings);
        dest.writeTypedList(defaultSettings);
        // Presets go through writeList and readList, not a typed list, so reading them needs
        // ModePreset's class loader.
        dest.writeList(presets);
    }

    public static final Creator<ModeConfiguration> CREATOR = new Creator<ModeConfiguration>() {
        @Override
        public ModeConfiguration createFromParcel(final Parcel in) {
            return new ModeConfiguration(in);
        }

        @Override
        public ModeConfiguration[] newArray(final int size) {
            return new ModeConfiguration[size];
        }
    };

    /**
     * Reads fields in the order writeToParcel writes them; presets always end up as a non-null
     * list, because readList fills a fresh ArrayList.
     */
    public ModeConfiguration(final Parcel in) {
        this.id = in.readString();
        this.lastModifiedDate = in.readLong();
        this.name = in.readString();
        this.iconPath = in.readString();
        this.currentSettings = in.createTypedArrayList(ImpactControlSetting.CREATOR);
        this.defaultSettings = in.createTypedArrayList(ImpactControlSetting.CREATOR);
        this.presets = new ArrayList<>();
        in.readList(this.presets, ModePreset.class.getClassLoader());
    }
}
