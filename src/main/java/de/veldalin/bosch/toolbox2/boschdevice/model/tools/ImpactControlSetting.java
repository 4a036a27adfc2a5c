/*
 * Holds one impact-control configuration: a mode id, a reaction type, enabled, default and on-tool
 * flags, four reaction tuning numbers, a fallback reaction time and the names of parameters the
 * user may edit. Instances are built through builder(), whose anonymous subclass calls the private
 * builder constructor, or are rebuilt from an Android Parcel through CREATOR. writeToParcel and
 * the Parcel constructor share one fixed field order that also carries three inherited fields, so
 * both must change together. Editing is gated by isSettingEditable and hasEditableParameter, which
 * read the editable-name list.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;
import java.util.Objects;

public class ImpactControlSetting extends ControlSetting implements Parcelable {
    /**
     * Expected to hold a ModeOfOperation constant; the annotation is source-only, so nothing
     * checks it at run time.
     */
    @ModeOfOperation
    int modeId;
    /**
     * Typed with the kickback sensitivity constants, REGULAR 0 or EARLIER 1, and checked only by
     * lint.
     */
    @KickBackControlSensitivity
    int reactionType;
    boolean isImpactControlEnabled;
    /**
     * On the builder this changes only through setFrom, and it takes no part in equals or
     * hashCode.
     */
    boolean isDefaultSettingForMode;
    boolean isActiveOnTool;
    int sensitivity;
    int speedBeforeReaction;
    int speedInReaction;
    int duration;
    int reactionTime;
    /**
     * Null after the no-argument constructor or when the builder never set it, which is why the
     * readers below check for null.
     */
    private List<String> editableParameters;

    public static ImpactControlBuilder builder() {
        return new ImpactControlBuilder() {

            @Override
            public ImpactControlSetting build() {
                return new ImpactControlSetting(this);
            }
        };
    }

    /**
     * Compares the mode, reaction type, enabled and on-tool flags, inherited spindleMotion and the
     * five tuning values; isDefaultSettingForMode, the editable list, operationMode and
     * applicationSelect are ignored, so two settings that differ only there are equal.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ImpactControlSetting)) return false;
        ImpactControlSetting that = (ImpactControlSetting) o;
        return modeId == that.modeId &&
                reactionType == that.reactionType &&
                isImpactControlEnabled == that.isImpactControlEnabled &&
                isActiveOnTool == that.isActiveOnTool &&
                spindleMotion == that.spindleMotion &&
                sensitivity == that.sensitivity &&
                speedBeforeReaction == that.speedBeforeReaction &&
                speedInReaction == that.speedInReaction &&
                duration == that.duration &&
                reactionTime == that.reactionTime;
    }

    /**
     * Hashes exactly the fields equals compares, so equal settings hash alike.
     */
    @Override
    public int hashCode() {
        return Objects.hash(modeId, reactionType, isImpactControlEnabled, isActiveOnTool, spindleMotion, sensitivity, speedBeforeReaction, speedInReaction, duration, reactionTime);
    }

    public int getModeId() {
        return modeId;
    }

    @KickBackControlSensitivity
    public int getReactionType() {
        return reactionType;
    }

    public boolean isActiveOnTool() {
        return isActiveOnTool;
    }

    public boolean isImpactControlEnabled() {
        return isImpactControlEnabled;
    }

    public int getSensitivity() {
        return sensitivity;
    }

    public int getSpeedBeforeReaction() {
        return speedBeforeReaction;
    }

    public int getSpeedInReaction() {
        return speedInReaction;
    }

    public int getDuration() {
        return duration;
    }

    /**
     * False when the list is null; otherwise a plain contains, so names must match exactly, case
     * included.
     */
    public boolean hasEditableParameter(String parameter) {
        return getEditableParameters() != null && getEditableParameters().contains(parameter);
    }

    public List<String> getEditableParameters() {
        return editableParameters;
    }

    /**
     * True only when the setting is active on the tool and at least one parameter is editable; an
     * active setting with an empty list yields false.
     */
    public boolean isSettingEditable() {
        return this.isActiveOnTool && this.getEditableParameters() != null && !this.getEditableParameters().isEmpty();
    }

    /**
     * Lists every field declared here except the editable names, plus inherited spindleMotion.
     */
    @Override
    public String toString() {
        return "{" +
                "modeId='" + modeId +
                ", reactionType=" + reactionType +
                ", spindleMotion=" + spindleMotion +
                ", isImpactControlEnabled=" + isImpactControlEnabled +
                ", isDefaultSettingForMode=" + isDefaultSettingForMode +
                ", isActiveOnTool=" + isActiveOnTool +
                ", sensitivity=" + sensitivity +
                ", speedBeforeReaction=" + speedBeforeReaction +
                ", speedInReaction=" + speedInReaction +
                ", duration=" + duration +
                ", reactionTime=" + reactionTime +
                '}';
    }

    /**
     * 0 because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order: mode, reaction type, three flags as one byte each (1 or 0), five ints, the name list,
     * then inherited operationMode, applicationSelect and spindleMotion; the Parcel constructor
     * reads in this exact order, so a reorder shifts every later value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.modeId);
        dest.writeInt(this.reactionType);
        dest.writeByte(this.isImpactControlEnabled ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isDefaultSettingForMode ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isActiveOnTool ? (byte) 1 : (byte) 0);
        dest.writeInt(this.sensitivity);
        dest.writeInt(this.speedBeforeReaction);
        dest.writeInt(this.speedInReaction);
        dest.writeInt(this.duration);
        dest.writeInt(this.reactionTime);
        dest.writeStringList(this.editableParameters);
        dest.writeInt(this.operationMode);
        dest.writeInt(this.applicationSelect);
        dest.writeInt(this.spindleMotion);
    }

    /**
     * Leaves every field declared here at its Java default: 0, false and a null list.
     */
    public ImpactControlSetting() {
    }

    /**
     * Copies each builder field after the base constructor; the editable list is stored by
     * reference, so later changes to the builder's list show up here.
     */
    private ImpactControlSetting(ImpactControlBuilder builder) {
        super(builder);

        this.modeId = builder.modeId;
        this.reactionType = builder.reactionType;
        this.isImpactControlEnabled = builder.isImpactControlEnabled;
        this.isDefaultSettingForMode = builder.isDefaultSettingForMode;
        this.isActiveOnTool = builder.isActiveOnTool;
        this.sensitivity = builder.sensitivity;
        this.speedBeforeReaction = builder.speedBeforeReaction;
        this.speedInReaction = builder.speedInReaction;
        this.duration = builder.duration;
        this.reactionTime = builder.reactionTime;
        this.editableParameters = builder.editableParameters;
    }

    /**
     * Mirror of writeToParcel: any nonzero byte reads as true, and the three inherited fields are
     * assigned directly because no base builder is involved.
     */
    public ImpactControlSetting(Parcel in) {
        this.modeId = in.readInt();
        this.reactionType = in.readInt();
        this.isImpactControlEnabled = in.readByte() != 0;
        this.isDefaultSettingForMode = in.readByte() != 0;
        this.isActiveOnTool = in.readByte() != 0;
        this.sensitivity = in.readInt();
        this.speedBeforeReaction = in.readInt();
        this.speedInReaction = in.readInt();
        this.duration = in.readInt();
        this.reactionTime = in.readInt();
        this.editableParameters = in.createStringArrayList();
        this.operationMode = in.readInt();
        this.applicationSelect = in.readInt();
        this.spindleMotion = in.readInt();
    }

    /**
     * Android looks up this static field to rebuild instances; newArray only allocates an array
     * filled with nulls.
     */
    public static final Creator<ImpactControlSetting> CREATOR = new Creator<ImpactControlSetting>() {
        @Override
        public ImpactControlSetting createFromParcel(Parcel source) {
            return new ImpactControlSetting(source);
        }

        @Override
        public ImpactControlSetting[] newArray(int size) {
            return new ImpactControlSetting[size];
        }
    };

    /**
     * Abstract so that builder() supplies build(); the fields stay package-private for the
     * setting's constructor to read.
     */
    public abstract static class ImpactControlBuilder extends ControlSetting.Builder<ImpactControlSetting, ImpactControlBuilder> {
        int modeId;
        int reactionType;
        boolean isImpactControlEnabled;
        boolean isDefaultSettingForMode;
        boolean isActiveOnTool;
        int sensitivity;
        int speedBeforeReaction;
        int speedInReaction;
        int duration;
        int reactionTime;
        List<String> editableParameters;

        @SuppressWarnings("unused")
        public ImpactControlBuilder setModeId(int modeId) {
            this.modeId = modeId;
            return this;
        }

        public ImpactControlBuilder setReactionType(int reactionType) {
            this.reactionType = reactionType;
            return this;
        }

        public ImpactControlBuilder setIsImpactControlEnabled(boolean isImpactControlEnabled) {
            this.isImpactControlEnabled = isImpactControlEnabled;
            return this;
        }

        public ImpactControlBuilder setIsActiveOnTool(boolean isActiveOnTool) {
            this.isActiveOnTool = isActiveOnTool;
            return this;
        }

        public ImpactControlBuilder setSensitivity(int sensitivity) {
            this.sensitivity = sensitivity;
            return this;
        }

        public ImpactControlBuilder setSpeedBeforeReaction(int speedBeforeReaction) {
            this.speedBeforeReaction = speedBeforeReaction;
            return this;
        }

        public ImpactControlBuilder setSpeedInReaction(int speedInReaction) {
            this.speedInReaction = speedInReaction;
            return this;
        }

        public ImpactControlBuilder setReactionDuration(int duration) {
            this.duration = duration;
            return this;
        }

        public ImpactControlBuilder setFallBackReactionTime(int reactionTime) {
            this.reactionTime = reactionTime;
            return this;
        }

        public ImpactControlBuilder setEditableParameters(List<String> editableParameters) {
            this.editableParameters = editableParameters;
            return this;
        }

        /**
         * Maps a parameter name to its setter: "sensitivity", "duration" and "speedInReaction"
         * must match exactly, and any other name, null included, sets speedBeforeReaction. So
         * ("duration", 5) sets duration to 5, while ("Sensitivity", 5) sets speedBeforeReaction to
         * 5. Returns nothing, so it cannot be chained.
         */
        public void setParameterValue(String parameter, int value) {
            if ("sensitivity".equals(parameter)) {
                setSensitivity(value);
            } else if ("duration".equals(parameter)) {
                setReactionDuration(value);
            } else if ("speedInReaction".equals(parameter)) {
                setSpeedInReaction(value);
            } else {
                setSpeedBeforeReaction(value);
            }

        }

        @Override
        public ImpactControlBuilder setFrom(ImpactControlSetting from) {
            this.modeId = from.modeId;
            this.reactionType = from.reactionType;
            this.isImpactControlEnabled = from.isImpactControlEnabled;
            this.isDefaultSettingForMode = from.isDefaultSettingForMode;
            this.isActiveOnTool = from.isActiveOnTool;
            this.sensitivity = from.sensitivity;
            this.speedBeforeReaction = from.speedBeforeReaction;
            this.speedInReaction = from.speedInReaction;
            this.duration = from.duration;
            this.reactionTime = from.reactionTime;
            this.editableParameters = from.editableParameters;
            return super.setFrom(from);
        }
    }
}
