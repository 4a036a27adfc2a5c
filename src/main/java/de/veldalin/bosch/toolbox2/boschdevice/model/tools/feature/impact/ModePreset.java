/*
 * Defines a named preset of impact control settings with an id and a creation date, built through
 * the nested Builder and moved between components through Parcel. Equality, hashing and ordering
 * depend only on the name, so two presets with different ids but the same name are interchangeable
 * in sets, maps, sorting and ModeConfiguration.Builder.removePreset. Builder.setFrom copies the
 * settings list, while the private constructor takes the builder's list by reference.
 * addSettingToPreset keeps at most one setting for each pair of spindle motion and reaction type.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact;

import android.os.Parcel;
import android.os.Parcelable;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ImpactControlSetting;

import java.util.ArrayList;
import java.util.List;

/**
 * Class implementation for a mode preset, a named set of mode settings.
 * Use the {@link ModePreset.Builder} to build mode presets.
 */
public class ModePreset implements Comparable<ModePreset>, Parcelable {
    private final String id;
    private final String name;
    private final long createdDate;
    /**
     * The same list object as the builder's at build time, so later builder edits show up here.
     */
    private final List<ImpactControlSetting> settings;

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

    public String getName() {
        return name;
    }

    public List<ImpactControlSetting> getSettings() {
        return settings;
    }

    public String getId() {
        return id;
    }

    @Override
    public String toString() {
        return "ModePreset{"
                + "uuid=" + id
                + "name=" + name
                + "createdDate=" + createdDate
                + ", settings=" + printSettings(this.settings)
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
        // Presets are compared by name.
        final ModePreset modePreset = (ModePreset) obj;
        // A null name on this side throws NullPointerException, while a null name on the other
        // side just yields false.
        return name.equals(modePreset.name);
    }

    @Override
    public int hashCode() {
        // Hashes the name alone, as equals compares names. A null name throws.
        return name.hashCode();
    }

    @Override
    public int compareTo(final ModePreset another) {
        // Uses String's natural, case-sensitive order, so "B" sorts before "a"; either name being
        // null throws.
        return name.compareTo(another.getName());
    }

    /**
     * Every field, including the settings list reference, is taken directly from the builder.
     */
    private ModePreset(final Builder builder) {

        this.id = builder.id;
        this.name = builder.name;
        this.createdDate = builder.createdDate;
        this.settings = builder.settings;
    }

    /**
     * Creates and returns a new {@link ModePreset.Builder} for the mode preset.
     *
     * @return current builder for the ModePreset.
     */
    public static Builder builder() {
        return new Builder();
    }

    /*
     * Builder for ModePreset
     */
    public static class Builder {
        private String id;
        private String name;
        private long createdDate;
        List<ImpactControlSetting> settings;

        public Builder() {
        }

        public Builder setId(final String id) {
            this.id = id;
            return this;
        }

        public Builder setName(final String name) {
            this.name = name;
            return this;
        }

        public Builder setDate(final long date) {
            this.createdDate = date;
            return this;
        }

        public Builder setSettings(final List<ImpactControlSetting> settings) {
            this.settings = settings;
            return this;
        }

        /**
         * This copies the settings list, so calling addSettingToPreset afterwards leaves the
         * source preset as it was.
         */
        public Builder setFrom(final ModePreset preset) {
            this.id = preset.id;
            this.name = preset.name;
            this.createdDate = preset.createdDate;
            // A null source list stays null instead of becoming an empty list.
            this.settings = preset.settings == null ? null : new ArrayList<>(preset.settings);
            return this;
        }

        /**
         * Unlike ModeConfiguration.Builder.addImpactControlSetting, this never clears the list by
         * mode id or size. Example: with [motion A/reaction 1], adding motion A/reaction 1
         * replaces that entry, while adding motion A/reaction 2 appends, giving two entries.
         */
        public Builder addSettingToPreset(final ImpactControlSetting newSetting) {
            if (settings == null) {
                settings = new ArrayList<>();
            }
            boolean isAlreadyIn = false;
            // The loop does not stop at the first match, so every entry with the same spindle
            // motion and reaction type is replaced.
            for (int i = 0; i < settings.size(); i++) {
                final ImpactControlSetting impactControlSetting = settings.get(i);
                if (impactControlSetting.getSpindleMotion() == newSetting.getSpindleMotion() && impactControlSetting.getReactionType() == newSetting.getReactionType()) {
                    settings.set(i, newSetting);
                    isAlreadyIn = true;
                }
            }
            if (!isAlreadyIn) {
                settings.add(newSetting);
            }
            return this;
        }


        /**
         * Builds share the builder's settings list, so building twice and then adding a setting
         * changes both presets.
         */
        public ModePreset build() {
            return new ModePreset(this);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(final Parcel dest, final int flags) {
        // The order id, date, name, settings must match the Parcel constructor's reads.
        dest.writeString(id);
        dest.writeLong(createdDate);
        dest.writeString(name);
        dest.writeTypedList(settings);
    }

    public static final Creator<ModePreset> CREATOR = new Creator<ModePreset>() {
        @Override
        public ModePreset createFromParcel(final Parcel in) {
            return new ModePreset(in);
        }

        @Override
        public ModePreset[] newArray(final int size) {
            return new ModePreset[size];
        }
    };

    /**
     * Rebuilds the fields in the order writeToParcel writes them, with the settings read back as
     * ImpactControlSetting objects through their CREATOR.
     */
    public ModePreset(final Parcel in) {
        this.id = in.readString();
        this.createdDate = in.readLong();
        this.name = in.readString();
        this.settings = in.createTypedArrayList(ImpactControlSetting.CREATOR);
    }
}
