/*
 * Immutable work light setting (main light on or off, second light on or off, and a brightness
 * percentage), created only through the nested Builder. Each value has a transient flag telling
 * whether it was supplied; only the three values survive Java serialization, and the flags read
 * false afterwards. The main light's flag has no public getter, so the Builder's setFrom reads the
 * private field directly, which a nested class may do.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature;

import java.io.Serializable;

public class WorkLightBrightnessExtendedSetting implements Serializable {

    private final boolean isWorkLightEnabled;
    private final boolean is2ndWorkLightEnabled;
    private final int brightnessPercentage;

    /**
     * Flags are raised only by their Builder setters or by setFrom, never by storing the value
     * itself.
     */
    private final transient boolean isWorkLightEnabledSet;
    private final transient boolean is2ndWorkLightEnabledSet;
    private final transient boolean isBrightnessPercentageSet;


    public static Builder builder() {
        return new Builder();
    }


    private WorkLightBrightnessExtendedSetting(Builder builder) {
        isWorkLightEnabled = builder.isWorkLightEnabled;
        is2ndWorkLightEnabled = builder.is2ndWorkLightEnabled;
        brightnessPercentage = builder.brightnessPercentage;
        isWorkLightEnabledSet = builder.isWorkLightEnabledSet;
        is2ndWorkLightEnabledSet = builder.is2ndWorkLightEnabledSet;
        isBrightnessPercentageSet = builder.isBrightnessPercentageSet;
    }


    public int getBrightnessPercentage() {
        return brightnessPercentage;
    }

    public boolean is2ndWorkLightEnabled() {
        return is2ndWorkLightEnabled;
    }

    public boolean isBrightnessPercentageSet() {
        return isBrightnessPercentageSet;
    }

    public boolean isIs2ndWorkLightEnabledSet() {
        return is2ndWorkLightEnabledSet;
    }

    public boolean isWorkLightEnabled() {
        return isWorkLightEnabled;
    }


    /**
     * Prints the three values only; the set flags are not shown.
     */
    @Override public String toString() {
        return "WorkLightBrightnessExtendedSetting {" +
                "isWorkLightEnabled=" + isWorkLightEnabled +
                ", is2ndWorkLightEnabled=" + is2ndWorkLightEnabled +
                ", brightnessPercentage=" + brightnessPercentage +
                '}';
    }


    /**
     * Builder fields start at Java defaults, so build() on a fresh builder gives both lights off,
     * brightness 0 and every flag false.
     */
    public static class Builder {

        boolean isWorkLightEnabled;
        boolean is2ndWorkLightEnabled;
        int brightnessPercentage;

        boolean isWorkLightEnabledSet;
        boolean is2ndWorkLightEnabledSet;
        boolean isBrightnessPercentageSet;


        public WorkLightBrightnessExtendedSetting build() {
            return new WorkLightBrightnessExtendedSetting(this);
        }

        /**
         * Lets a caller read the light states already placed in the builder before calling build.
         */
        public boolean isIs2ndWorkLightEnabled() {
            return is2ndWorkLightEnabled;
        }

        public boolean isWorkLightEnabled() {
            return isWorkLightEnabled;
        }

        public Builder setBrightnessPercentage(int brightnessPercentage) {
            this.brightnessPercentage = brightnessPercentage;
            return this;
        }

        /**
         * Copies all six values, so a builder seeded from an existing setting can change one field
         * and build a new setting.
         */
        public Builder setFrom(WorkLightBrightnessExtendedSetting setting) {
            this.isWorkLightEnabled = setting.isWorkLightEnabled();
            this.is2ndWorkLightEnabled = setting.is2ndWorkLightEnabled();
            this.brightnessPercentage = setting.getBrightnessPercentage();

            this.isWorkLightEnabledSet = setting.isWorkLightEnabledSet;
            this.is2ndWorkLightEnabledSet = setting.isIs2ndWorkLightEnabledSet();
            this.isBrightnessPercentageSet = setting.isBrightnessPercentageSet();

            return this;
        }

        public Builder setIs2ndWorkLightEnabled(boolean is2ndWorkLightEnabled) {
            this.is2ndWorkLightEnabled = is2ndWorkLightEnabled;
            return this;
        }

        /**
         * Returns void, so it cannot be chained like the other setters and must be called as its
         * own statement.
         */
        public void setIs2ndWorkLightEnabledSet(boolean is2ndWorkLightEnabledSet) {
            this.is2ndWorkLightEnabledSet = is2ndWorkLightEnabledSet;
        }

        public Builder setIsBrightnessPercentageSet(boolean isBrightnessPercentageSet) {
            this.isBrightnessPercentageSet = isBrightnessPercentageSet;
            return this;
        }

        public Builder setIsWorkLightEnabled(boolean isWorkLightEnabled) {
            this.isWorkLightEnabled = isWorkLightEnabled;
            return this;
        }

        /**
         * Like setIs2ndWorkLightEnabledSet, this returns void and ends a call chain.
         */
        public void setIsWorkLightEnabledSet(boolean isWorkLightEnabledSet) {
            this.isWorkLightEnabledSet = isWorkLightEnabledSet;
        }
    }
}
