/*
 * Immutable operation mode plus speed level, with a flag that tells whether the speed level was
 * supplied. Values reach an instance only through the nested Builder from builder(). setFrom
 * copies all three fields from an existing instance through the static read methods.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature;

public class PowerTrainModeOfOperationSetting {

    private final int activeOperationMode;
    private final int activeSpeedLevel;

    /**
     * Tells whether activeSpeedLevel holds a supplied value. PowerTrainModeOfOperationFeature uses
     * it to decide whether to track the level.
     */
    private final boolean isActiveSpeedLevelSet;

    /**
     * Private, so build() is the only way to create an instance.
     */
    private PowerTrainModeOfOperationSetting(PowerTrainModeOfOperationSetting.Builder builder) {
        this.activeOperationMode = builder.activeOperationMode;
        this.activeSpeedLevel = builder.activeSpeedLevel;
        this.isActiveSpeedLevelSet = builder.isActiveSpeedLevelSet;
    }

    /**
     * Fields start at 0, 0 and false, so a builder used without setters gives mode 0 with no speed
     * level marked.
     */
    public static class Builder {
        int activeOperationMode;
        int activeSpeedLevel;
        boolean isActiveSpeedLevelSet;

        public PowerTrainModeOfOperationSetting build() {
            return new PowerTrainModeOfOperationSetting(this);
        }

        /**
         * Copies all three fields, including the flag, and returns this for chaining; a null
         * argument throws NullPointerException.
         */
        public PowerTrainModeOfOperationSetting.Builder setFrom(PowerTrainModeOfOperationSetting powerTrainModeOfOperationSetting) {
            this.activeOperationMode = PowerTrainModeOfOperationSetting.readActiveOperationMode(powerTrainModeOfOperationSetting);
            this.activeSpeedLevel = PowerTrainModeOfOperationSetting.readActiveSpeedLevel(powerTrainModeOfOperationSetting);
            this.isActiveSpeedLevelSet = PowerTrainModeOfOperationSetting.readActiveSpeedLevelSet(powerTrainModeOfOperationSetting);
            return this;
        }

        public PowerTrainModeOfOperationSetting.Builder setActiveModeOfOperation(int activeModeOfOperation) {
            this.activeOperationMode = activeModeOfOperation;
            return this;
        }

        /**
         * Stores the level only. isActiveSpeedLevelSet stays as it was, so a level set here is not
         * tracked unless setActiveSpeedLevelSet(true) is also called.
         */
        public PowerTrainModeOfOperationSetting.Builder setActiveSpeedLevel(int activeSpeedLevel) {
            this.activeSpeedLevel = activeSpeedLevel;
            return this;
        }

        /**
         * Returns void, so it cannot be chained and must be called as a separate statement before
         * build().
         */
        public void setActiveSpeedLevelSet(boolean activeSpeedLevelSet) {
            isActiveSpeedLevelSet = activeSpeedLevelSet;
        }
    }

    public static PowerTrainModeOfOperationSetting.Builder builder() {
        return new PowerTrainModeOfOperationSetting.Builder();
    }

    /**
     * Static readers that back Builder.setFrom.
     */
    public static int readActiveOperationMode(PowerTrainModeOfOperationSetting object) {
        return object.activeOperationMode;
    }

    public static int readActiveSpeedLevel(PowerTrainModeOfOperationSetting object) {
        return object.activeSpeedLevel;
    }

    public static boolean readActiveSpeedLevelSet(PowerTrainModeOfOperationSetting object) {
        return object.isActiveSpeedLevelSet;
    }

    public int getActiveModeOfOperation() {
        return activeOperationMode;
    }

    public int getActiveSpeedLevel() {
        return activeSpeedLevel;
    }

    public boolean isActiveSpeedLevelSet() {
        return isActiveSpeedLevelSet;
    }

    /**
     * Prints mode and level but not the flag, so an unset level shows as its stored number, 0 by
     * default.
     */
    @Override
    public String toString() {
        return "PowerTrainModeOfOperationSetting {" +
                "activeOperationMode=" + activeOperationMode +
                ", activeSpeedLevel=" + activeSpeedLevel +
                '}';
    }
}
