/*
 * Immutable value object for the free socket mode. It holds two integers that are always reported,
 * plus an enabled state, a maximum motor speed and a duration, each paired with a flag saying
 * whether it was supplied. Instances come only from the nested Builder, whose fields the private
 * constructor copies one to one. setFrom seeds a builder from an existing setting so a caller can
 * change single fields and build a new one.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature;

import java.io.Serializable;

public class FreeSocketModeSetting implements Serializable {
    private final int specificModeOfOperation;
    private final int specificSpindleMotion;
    private final boolean isFreeSocketModeEnabled;
    /**
     * The three presence flags are transient. Java serialization skips them, so a deserialized
     * copy reports every optional value as not supplied while keeping the values themselves.
     */
    private final transient boolean isFreeSocketModeEnabledSet;
    private final int freeSocketModeMaxMotorSpeed;
    private final transient boolean isFreeSocketModeMaxMotorSpeedSet;
    private final int freeSocketModeDuration;
    private final transient boolean isFreeSocketModeDurationSet;

    /**
     * There is no validation: negative numbers and values without their flag pass through
     * unchanged.
     */
    private FreeSocketModeSetting(Builder builder) {
        specificModeOfOperation = builder.specificModeOfOperation;
        specificSpindleMotion = builder.specificSpindleMotion;
        isFreeSocketModeEnabled = builder.isFreeSocketModeEnabled;
        isFreeSocketModeEnabledSet = builder.isFreeSocketModeEnabledSet;
        freeSocketModeMaxMotorSpeed = builder.freeSocketModeMaxMotorSpeed;
        isFreeSocketModeMaxMotorSpeedSet = builder.isFreeSocketModeMaxMotorSpeedSet;
        freeSocketModeDuration = builder.freeSocketModeDuration;
        isFreeSocketModeDurationSet = builder.isFreeSocketModeDurationSet;
    }

    public static Builder builder() {
        return new Builder();
    }

    public int getSpecificModeOfOperation() {
        return specificModeOfOperation;
    }

    public int getSpecificSpindleMotion() {
        return specificSpindleMotion;
    }

    public boolean isFreeSocketModeEnabled() {
        return isFreeSocketModeEnabled;
    }

    public boolean isFreeSocketModeEnabledSet() {
        return isFreeSocketModeEnabledSet;
    }

    public int getFreeSocketModeMaxMotorSpeed() {
        return freeSocketModeMaxMotorSpeed;
    }

    public boolean isFreeSocketModeMaxMotorSpeedSet() {
        return isFreeSocketModeMaxMotorSpeedSet;
    }

    public int getFreeSocketModeDuration() {
        return freeSocketModeDuration;
    }

    public boolean isFreeSocketModeDurationSet() {
        return isFreeSocketModeDurationSet;
    }

    /**
     * Only the five values are printed and the presence flags are left out, so two settings that
     * print alike may still track differently.
     */
    @Override
    public String toString() {
        return "FreeSocketModeSetting {specificModeOfOperation=" + specificModeOfOperation
                + ", specificSpindleMotion=" + specificSpindleMotion
                + ", isFreeSocketModeEnabled=" + isFreeSocketModeEnabled
                + ", freeSocketModeMaxMotorSpeed=" + freeSocketModeMaxMotorSpeed
                + ", freeSocketModeDuration=" + freeSocketModeDuration + '}';
    }

    /**
     * All fields default to 0 or false, and a value setter never touches its flag. To have the
     * duration tracked, a caller calls both setFreeSocketModeDuration(n) and
     * setFreeSocketModeDurationSet(true). With the value alone it is stored but not reported.
     */
    public static class Builder {
        int freeSocketModeDuration;
        int freeSocketModeMaxMotorSpeed;
        boolean isFreeSocketModeDurationSet;
        boolean isFreeSocketModeEnabled;
        boolean isFreeSocketModeEnabledSet;
        boolean isFreeSocketModeMaxMotorSpeedSet;
        int specificModeOfOperation;
        int specificSpindleMotion;

        public FreeSocketModeSetting build() {
            return new FreeSocketModeSetting(this);
        }

        public Builder setFreeSocketModeDuration(int freeSocketModeDuration) {
            this.freeSocketModeDuration = freeSocketModeDuration;
            return this;
        }

        public Builder setFreeSocketModeDurationSet(boolean isFreeSocketModeDurationSet) {
            this.isFreeSocketModeDurationSet = isFreeSocketModeDurationSet;
            return this;
        }

        public Builder setFreeSocketModeEnabled(boolean isFreeSocketModeEnabled) {
            this.isFreeSocketModeEnabled = isFreeSocketModeEnabled;
            return this;
        }

        public Builder setFreeSocketModeEnabledSet(boolean isFreeSocketModeEnabledSet) {
            this.isFreeSocketModeEnabledSet = isFreeSocketModeEnabledSet;
            return this;
        }

        public Builder setFreeSocketModeMaxMotorSpeed(int freeSocketModeMaxMotorSpeed) {
            this.freeSocketModeMaxMotorSpeed = freeSocketModeMaxMotorSpeed;
            return this;
        }

        public Builder setFreeSocketModeMaxMotorSpeedSet(boolean isFreeSocketModeMaxMotorSpeedSet) {
            this.isFreeSocketModeMaxMotorSpeedSet = isFreeSocketModeMaxMotorSpeedSet;
            return this;
        }

        /**
         * Copies all eight fields, the presence flags included, from the source's private fields.
         * A null source throws NullPointerException.
         */
        public Builder setFrom(FreeSocketModeSetting setting) {
            specificModeOfOperation = setting.specificModeOfOperation;
            specificSpindleMotion = setting.specificSpindleMotion;
            isFreeSocketModeEnabled = setting.isFreeSocketModeEnabled;
            isFreeSocketModeEnabledSet = setting.isFreeSocketModeEnabledSet;
            freeSocketModeMaxMotorSpeed = setting.freeSocketModeMaxMotorSpeed;
            isFreeSocketModeMaxMotorSpeedSet = setting.isFreeSocketModeMaxMotorSpeedSet;
            freeSocketModeDuration = setting.freeSocketModeDuration;
            isFreeSocketModeDurationSet = setting.isFreeSocketModeDurationSet;
            return this;
        }

        /**
         * No flag pairs with this field, so whatever it holds, 0 by default, is always tracked.
         */
        public Builder setSpecificModeOfOperation(int specificModeOfOperation) {
            this.specificModeOfOperation = specificModeOfOperation;
            return this;
        }

        public Builder setSpecificSpindleMotion(int specificSpindleMotion) {
            this.specificSpindleMotion = specificSpindleMotion;
            return this;
        }
    }
}
