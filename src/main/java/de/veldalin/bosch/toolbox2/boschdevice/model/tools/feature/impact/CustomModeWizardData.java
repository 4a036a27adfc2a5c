/*
 * Holds one immutable snapshot of custom-mode wizard progress: the reaction choices, the generated
 * and typed names, the mode configuration, a position and several completion and update flags.
 * Instances come either from the Builder or from a Parcel. writeToParcel writes the fields in the
 * same order the Parcel constructor reads them. To change a value, callers copy an existing
 * snapshot into a Builder with setFrom, adjust it and build a new instance.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomModeWizardData implements Parcelable {
    private final boolean isReactionInSelectedByUser;
    private final boolean isReactionOutSelectedByUser;
    private final String generatedCustomModeName;
    private final ModeConfiguration modeConfiguration;
    private final boolean isModeConfigUpdated;
    private final int position;
    private final boolean isWizardCompleted;
    private final String modeNameFilled;
    private final boolean isNameUpdated;
    private final boolean checkIfUniqueSettings;

    public ModeConfiguration getModeConfiguration() {
        return modeConfiguration;
    }

    public String getGeneratedCustomModeName() {
        return generatedCustomModeName;
    }

    public boolean isCheckIfUniqueSettings(){
        return checkIfUniqueSettings;
    }
    public boolean isModeConfigUpdated() {
        return isModeConfigUpdated;
    }

    public boolean isNameUpdated() {
        return isNameUpdated;
    }

    /**
     * True only when a configuration exists and it reports current settings; a null configuration
     * returns false instead of throwing.
     */
    public boolean hasSettingsConfigured(){
        return modeConfiguration != null && modeConfiguration.getCurrentSettings() != null;
    }

    public int getPosition() {
        return position;
    }

    public boolean isWizardCompleted(){
        return isWizardCompleted;
    }

    public boolean isReactionInSelectedByUser() {
        return isReactionInSelectedByUser;
    }

    public boolean isReactionOutSelectedByUser() {
        return isReactionOutSelectedByUser;
    }

    public static Builder builder() {
        return new Builder();
    }

    public String getModeNameFilled() {
        return modeNameFilled;
    }

    /**
     * Some setters return the builder for chaining. setReactionInSelectedByUser,
     * setIsModeConfigUpdated, setPosition and setIsNameUpdated return void, so they must be called
     * as separate statements.
     */
    public static class Builder {
        /**
         * Any field left unset builds as false, 0 or null.
         */
        boolean isReactionInSelectedByUser;
        boolean isReactionOutSelectedByUser;
        String generatedCustomModeName;
        ModeConfiguration modeConfiguration;
        boolean isModeConfigUpdated;
        int position;
        boolean isWizardCompleted;
        String modeNameFilled;
        boolean isNameUpdated;
        boolean checkIfUniqueSettings;

        public Builder() {}

        public void setReactionInSelectedByUser(boolean isReactionInSelectedByUser) {
            this.isReactionInSelectedByUser = isReactionInSelectedByUser;
        }

        public void setIsModeConfigUpdated(boolean modeConfigUpdated) {
            isModeConfigUpdated = modeConfigUpdated;
        }

        public void setPosition(int position) {
            this.position = position;
        }

        public Builder setWizardCompleted(boolean wizardCompleted) {
            isWizardCompleted = wizardCompleted;
            return this;
        }

        public Builder setReactionOutSelectedByUser(boolean reactionOutSelectedByUser) {
            isReactionOutSelectedByUser = reactionOutSelectedByUser;
            return this;
        }

        public Builder setGeneratedCustomModeName(String generatedCustomModeName) {
            this.generatedCustomModeName = generatedCustomModeName;
            return this;
        }

        public Builder setModeConfiguration(ModeConfiguration modeConfiguration) {
            this.modeConfiguration = modeConfiguration;
            return this;
        }


        public CustomModeWizardData build() {
            return new CustomModeWizardData(this);
        }

        public Builder setModeNameFilled(String modeNameFilled) {
            this.modeNameFilled = modeNameFilled;
            return this;
        }

        /**
         * Copies only the two reaction flags, both names, the configuration and the position.
         * isModeConfigUpdated, isWizardCompleted, isNameUpdated and checkIfUniqueSettings keep
         * whatever the builder already holds, which is false for a fresh builder.
         */
        public Builder setFrom(CustomModeWizardData currentSettings) {
            isReactionInSelectedByUser = currentSettings.isReactionInSelectedByUser;
            isReactionOutSelectedByUser = currentSettings.isReactionOutSelectedByUser;
            generatedCustomModeName = currentSettings.generatedCustomModeName;
            modeConfiguration = currentSettings.modeConfiguration;
            position = currentSettings.position;
            modeNameFilled = currentSettings.modeNameFilled;

            return this;
        }

        public void setIsNameUpdated(boolean isNameUpdated) {
            this.isNameUpdated = isNameUpdated;
        }

        public Builder setCheckIfUniqueSettings(boolean checkIfUniqueSettings) {
            this.checkIfUniqueSettings = checkIfUniqueSettings;
            return this;
        }
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them, and each boolean arrives as
     * one byte where any nonzero byte means true. Adding or reordering a field means changing both
     * methods together.
     */
    public CustomModeWizardData(Parcel in) {
        isReactionInSelectedByUser = in.readByte() != 0;
        isReactionOutSelectedByUser = in.readByte() != 0;
        generatedCustomModeName = in.readString();
        // The configuration is read with its own class loader so the nested Parcelable can be
        // recreated; it comes back null if null was written.
        modeConfiguration = in.readParcelable(ModeConfiguration.class.getClassLoader());
        isModeConfigUpdated = in.readByte() != 0;
        position = in.readInt();
        isWizardCompleted = in.readByte() != 0;
        modeNameFilled = in.readString();
        isNameUpdated = in.readByte() != 0;
        checkIfUniqueSettings = in.readByte() != 0;
    }

    /**
     * Parcelable requires this so the system can rebuild single instances and arrays from a
     * Parcel.
     */
    public static final Creator<CustomModeWizardData> CREATOR = new Creator<CustomModeWizardData>() {
        @Override
        public CustomModeWizardData createFromParcel(Parcel in) {
            return new CustomModeWizardData(in);
        }

        @Override
        public CustomModeWizardData[] newArray(int size) {
            return new CustomModeWizardData[size];
        }
    };

    /**
     * Copies every builder field, so later builder changes do not alter a built snapshot's fields,
     * although the configuration object itself is shared rather than copied.
     */
    private CustomModeWizardData(Builder builder) {
        isReactionInSelectedByUser = builder.isReactionInSelectedByUser;
        isReactionOutSelectedByUser = builder.isReactionOutSelectedByUser;
        generatedCustomModeName = builder.generatedCustomModeName;
        modeConfiguration = builder.modeConfiguration;
        isModeConfigUpdated = builder.isModeConfigUpdated;
        position = builder.position;
        isWizardCompleted = builder.isWizardCompleted;
        modeNameFilled = builder.modeNameFilled;
        isNameUpdated = builder.isNameUpdated;
        checkIfUniqueSettings = builder.checkIfUniqueSettings;
    }

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each boolean is written as byte 1 or 0, which matches the readByte() != 0 checks in the
        // Parcel constructor.
        dest.writeByte((byte) (isReactionInSelectedByUser ? 1 : 0));
        dest.writeByte((byte) (isReactionOutSelectedByUser ? 1 : 0));
        dest.writeString(generatedCustomModeName);
        dest.writeParcelable(modeConfiguration, flags);
        dest.writeByte((byte) (isModeConfigUpdated ? 1 : 0));
        dest.writeInt(position);
        dest.writeByte((byte) (isWizardCompleted ? 1 : 0));
        dest.writeString(modeNameFilled);
        dest.writeByte((byte) (isNameUpdated ? 1 : 0));
        dest.writeByte((byte) (checkIfUniqueSettings ? 1 : 0));
    }
}
