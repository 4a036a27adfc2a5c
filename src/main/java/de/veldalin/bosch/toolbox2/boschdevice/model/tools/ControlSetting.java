/*
 * Serializable base for tool control values (operation mode, application select, spindle motion,
 * user confirmation and joint confirmation index), filled from a generic Builder. The Builder
 * setters return the concrete builder type through an unchecked cast so that subclass chains keep
 * their type, and setFrom copies all six values from an existing setting. Because
 * isJointConfirmationIndexSet is transient, a deserialized setting reports false for it.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools;

import java.io.Serializable;

public abstract class ControlSetting implements Serializable {

    int operationMode;
    int applicationSelect;
    int spindleMotion;
    boolean isUserConfirmationNeeded;
    int jointConfirmationIndex;
    transient boolean isJointConfirmationIndexSet;

    /**
     * Leaves every value at 0 or false.
     */
    public ControlSetting() {
        super();
    }

    public ControlSetting(Builder builder) {
        operationMode = builder.operationMode;
        applicationSelect = builder.applicationSelect;
        spindleMotion = builder.spindleMotion;
        isUserConfirmationNeeded = builder.isUserConfirmationNeeded;
        jointConfirmationIndex = builder.jointConfirmationIndex;
        isJointConfirmationIndexSet = builder.isJointConfirmationIndexSet;
    }

    public int getApplicationSelect() {
        return applicationSelect;
    }

    public int getJointConfirmationIndex() {
        return jointConfirmationIndex;
    }

    public int getOperationMode() {
        return operationMode;
    }

    public int getSpindleMotion() {
        return spindleMotion;
    }

    public boolean isJointConfirmationIndexSet() {
        return isJointConfirmationIndexSet;
    }

    public boolean isUserConfirmationNeeded() {
        return isUserConfirmationNeeded;
    }

    @SuppressWarnings("unchecked")
    public static abstract class Builder<C extends ControlSetting, B extends Builder> {

        int operationMode;
        int applicationSelect;
        int spindleMotion;
        boolean isUserConfirmationNeeded;
        int jointConfirmationIndex;
        boolean isJointConfirmationIndexSet;

        public B setApplicationSelect(int applicationSelect) {
            this.applicationSelect = applicationSelect;
            return (B)this;
        }

        public abstract C build();

        /**
         * Also copies the transient flag from the live object, so copying an in-memory setting
         * keeps it, while a deserialized source yields false.
         */
        public B setFrom(C controlSetting) {
            this.operationMode = controlSetting.operationMode;
            this.applicationSelect = controlSetting.applicationSelect;
            this.spindleMotion = controlSetting.spindleMotion;
            this.isUserConfirmationNeeded = controlSetting.isUserConfirmationNeeded;
            this.jointConfirmationIndex = controlSetting.jointConfirmationIndex;
            this.isJointConfirmationIndexSet = controlSetting.isJointConfirmationIndexSet;
            return (B)this;
        }

        public B setIfConfirmationIsNeeded(boolean isUserConfirmationNeeded) {
            this.isUserConfirmationNeeded = isUserConfirmationNeeded;
            return (B)this;
        }

        public B setJointConfirmationIndex(int jointConfirmationIndex) {
            this.jointConfirmationIndex = jointConfirmationIndex;
            return (B)this;
        }

        public B setJointConfirmationIndexSet(boolean jointConfirmationIndexSet) {
            isJointConfirmationIndexSet = jointConfirmationIndexSet;
            return (B)this;
        }

        public B setModeOfOperation(int operationMode) {
            this.operationMode = operationMode;
            return (B)this;
        }

        public B setSpindleMotion(int spindleMotion) {
            this.spindleMotion = spindleMotion;
            return (B)this;
        }

    }

}
