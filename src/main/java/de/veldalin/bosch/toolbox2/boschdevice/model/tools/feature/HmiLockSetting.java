/*
 * Immutable value holding two HMI lock flags, each paired with a flag saying whether it was
 * supplied. Instances are made only through the nested Builder, obtained from builder(), whose
 * fields the private constructor copies one to one. Builder.setFrom seeds a builder from an
 * existing instance through the static read methods, so a copy can be changed one field at a time.
 * The lock value setters leave the paired "set" flags untouched; callers set those separately.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature;

import java.io.Serializable;

public class HmiLockSetting implements Serializable {

    private final boolean isHmiLocked;
    private final boolean isHmiLockByToolPermitted;
    /**
     * The two presence flags are transient, so Java serialization skips them and a deserialized
     * instance reports both as false, whatever they were before.
     */
    private final transient boolean isHmiLockedSet;
    private final transient boolean isHmiLockByToolPermittedSet;

    /**
     * Private, so build() is the only way to create an instance; it takes the builder's current
     * values at that moment.
     */
    private HmiLockSetting(HmiLockSetting.Builder builder)
    {
        this.isHmiLocked = builder.isHmiLocked;
        this.isHmiLockByToolPermitted = builder.isHmiLockByToolPermitted;
        this.isHmiLockedSet = builder.isHmiLockedSet;
        this.isHmiLockByToolPermittedSet = builder.isHmiLockByToolPermittedSet;
    }

    /**
     * Fields start at the boolean default false, so anything not set builds as false.
     */
    public static class Builder {
        boolean isHmiLocked;
        boolean isHmiLockByToolPermitted;
        boolean isHmiLockedSet;
        boolean isHmiLockByToolPermittedSet;

        public HmiLockSetting build() {
            return new HmiLockSetting(this);
        }

        /**
         * Copies all four fields, including both presence flags, and returns this so further
         * setters can override single values.
         */
        public Builder setFrom(HmiLockSetting hmiLockSetting) {
            this.isHmiLocked = HmiLockSetting.readHmiLocked(hmiLockSetting);
            this.isHmiLockByToolPermitted = HmiLockSetting.readHmiLockByToolPermitted(hmiLockSetting);
            this.isHmiLockedSet = HmiLockSetting.readHmiLockedSet(hmiLockSetting);
            this.isHmiLockByToolPermittedSet = HmiLockSetting.readHmiLockByToolPermittedSet(hmiLockSetting);
            return this;
        }

        public Builder setIsHmiLocked(boolean isHmiLocked) {
            this.isHmiLocked = isHmiLocked;
            return this;
        }

        /**
         * Stores the tool-permitted flag; it does not mark that value as set.
         */
        public Builder setIsHmiByToolPermitted(boolean isHmiLockByToolPermitted) {
            this.isHmiLockByToolPermitted = isHmiLockByToolPermitted;
            return this;
        }

        /**
         * Returns void, unlike the value setters, so it cannot sit inside a setter chain and must
         * be called as its own statement before build().
         */
        public void setHmiLockedSet(boolean hmiLockedSet) {
            isHmiLockedSet = hmiLockedSet;
        }

        public void setHmiLockByToolPermittedSet(boolean hmiLockByToolPermittedSet) {
            isHmiLockByToolPermittedSet = hmiLockByToolPermittedSet;
        }
    }

    public static HmiLockSetting.Builder builder() {
        return new HmiLockSetting.Builder();
    }

    /**
     * Static readers give Builder.setFrom field access; a null argument throws
     * NullPointerException.
     */
    public static boolean readHmiLocked(HmiLockSetting object) {
        return object.isHmiLocked;
    }

    public static boolean readHmiLockByToolPermitted(HmiLockSetting object) {
        return object.isHmiLockByToolPermitted;
    }

    public static boolean readHmiLockedSet(HmiLockSetting object) {
        return object.isHmiLockedSet;
    }

    public static boolean readHmiLockByToolPermittedSet(HmiLockSetting object) {
        return object.isHmiLockByToolPermittedSet;
    }

    public boolean isHmiLocked() {
        return isHmiLocked;
    }

    public boolean isHmiLockByToolPermitted() {
        return isHmiLockByToolPermitted;
    }

    public boolean isHmiLockedSet() {
        return isHmiLockedSet;
    }

    public boolean isHmiLockByToolPermittedSet() {
        return isHmiLockByToolPermittedSet;
    }

    /**
     * Prints only the two lock values, not the presence flags.
     */
    @Override
    public String toString() {
        return "HmiLockSetting {" +
                "isHmiLocked=" + isHmiLocked +
                ", isHmiLockByToolPermitted=" + isHmiLockByToolPermitted +
                '}';
    }
}
