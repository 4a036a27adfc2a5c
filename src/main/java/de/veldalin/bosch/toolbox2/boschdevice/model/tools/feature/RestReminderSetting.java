/*
 * Holds an immutable rest reminder setting (enabled state, an alert set threshold, an alert reset
 * threshold and a command), created only through the nested Builder, whose package-visible fields
 * the private constructor copies one by one. Beside each value a transient flag records whether
 * the caller supplied it, so readers can tell a real zero or false from one never set. Only the
 * enabled state and the two thresholds take part in Java serialization. The command and all four
 * flags come back as 0 and false after deserialization, so a deserialized copy never reports a
 * reset.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature;

import java.io.Serializable;

public class RestReminderSetting implements Serializable {

    private final boolean isRestReminderEnabled;
    private final int alertSetThreshold;
    private final int alertResetThreshold;

    /**
     * Holds a ServiceReminderCommand value, which is 0 (equal to UNDEFINED) when the builder never
     * set it.
     */
    private final transient int restReminderCommand;

    /**
     * Each flag is raised only by its own builder setter or by setFrom; storing a value does not
     * raise its flag.
     */
    private final transient boolean isRestReminderEnabledSet;
    private final transient boolean isAlertSetThresholdSet;
    private final transient boolean isAlertResetThresholdSet;
    private final transient boolean isRestReminderCommandSet;


    public static Builder builder() {
        return new Builder();
    }


    private RestReminderSetting(Builder builder) {
        isRestReminderEnabled = builder.isRestReminderEnabled;
        alertSetThreshold = builder.alertSetThreshold;
        alertResetThreshold = builder.alertResetThreshold;

        restReminderCommand = builder.restReminderCommand;

        isRestReminderEnabledSet = builder.isRestReminderEnabledSet;
        isAlertSetThresholdSet = builder.isAlertSetThresholdSet;
        isAlertResetThresholdSet = builder.isAlertResetThresholdSet;
        isRestReminderCommandSet = builder.isRestReminderCommandSet;
    }


    public int getAlertResetThreshold() {
        return alertResetThreshold;
    }

    public int getAlertSetThreshold() {
        return alertSetThreshold;
    }

    @ServiceReminderCommand
    public int getRestReminderCommand() {
        return restReminderCommand;
    }

    public boolean isAlertResetThresholdSet() {
        return isAlertResetThresholdSet;
    }

    public boolean isAlertSetThresholdSet() {
        return isAlertSetThresholdSet;
    }

    public boolean isRestReminderCommandSet() {
        return isRestReminderCommandSet;
    }

    public boolean isRestReminderEnabled() {
        return isRestReminderEnabled;
    }

    public boolean isRestReminderEnabledSet() {
        return isRestReminderEnabledSet;
    }

    /**
     * True only when the command flag is raised and the command equals RESET (1). For example,
     * command 1 with the flag false gives false, and so does the flag true with command 0.
     */
    public boolean isRestReminderReset() {
        return isRestReminderCommandSet() && getRestReminderCommand() == ServiceReminderCommand.RESET;
    }


    @Override public String toString() {
        return "RestReminderSetting{" +
                "isRestReminderEnabled=" + isRestReminderEnabled +
                ", alertSetThreshold=" + alertSetThreshold +
                ", alertResetThreshold=" + alertResetThreshold +
                ", restReminderCommand=" + restReminderCommand +
                ", isRestReminderEnabledSet=" + isRestReminderEnabledSet +
                ", isAlertSetThresholdSet=" + isAlertSetThresholdSet +
                ", isAlertResetThresholdSet=" + isAlertResetThresholdSet +
                ", isRestReminderCommandSet=" + isRestReminderCommandSet +
                '}';
    }


    /**
     * Mutable, chainable builder whose fields start at Java defaults, so an untouched builder
     * yields a disabled setting with both thresholds and the command at 0 and every flag false.
     */
    public static class Builder {

        boolean isRestReminderEnabled;
        int alertSetThreshold;
        int alertResetThreshold;

        int restReminderCommand;

        boolean isRestReminderEnabledSet;
        boolean isAlertSetThresholdSet;
        boolean isAlertResetThresholdSet;
        boolean isRestReminderCommandSet;


        public RestReminderSetting build() {
            return new RestReminderSetting(this);
        }


        /**
         * Stores the threshold only; also call setIsAlertResetThresholdSet(true) if readers must
         * see it as supplied.
         */
        public Builder setAlertResetThreshold(int alertResetThreshold) {
            this.alertResetThreshold = alertResetThreshold;
            return this;
        }

        public Builder setAlertSetThreshold(int alertSetThreshold) {
            this.alertSetThreshold = alertSetThreshold;
            return this;
        }

        /**
         * Copies all eight values, including the transient command and flags, so a builder can
         * start from an existing setting and change single fields before build.
         */
        public Builder setFrom(RestReminderSetting setting) {
            this.isRestReminderEnabled = setting.isRestReminderEnabled();
            this.alertSetThreshold = setting.getAlertSetThreshold();
            this.alertResetThreshold = setting.getAlertResetThreshold();

            this.restReminderCommand = setting.getRestReminderCommand();

            this.isRestReminderEnabledSet = setting.isRestReminderEnabledSet();
            this.isAlertResetThresholdSet = setting.isAlertResetThresholdSet();
            this.isAlertSetThresholdSet = setting.isAlertSetThresholdSet();
            this.isRestReminderCommandSet = setting.isRestReminderCommandSet();

            return this;
        }

        public Builder setIsAlertResetThresholdSet(boolean isAlertResetThresholdSet) {
            this.isAlertResetThresholdSet = isAlertResetThresholdSet;
            return this;
        }

        public Builder setIsAlertSetThresholdSet(boolean isAlertSetThresholdSet) {
            this.isAlertSetThresholdSet = isAlertSetThresholdSet;
            return this;
        }

        public Builder setIsRestReminderCommandSet(boolean isRestReminderCommandSet) {
            this.isRestReminderCommandSet = isRestReminderCommandSet;
            return this;
        }

        public Builder setIsRestReminderEnabled(boolean isRestReminderEnabled) {
            this.isRestReminderEnabled = isRestReminderEnabled;
            return this;
        }

        public Builder setIsRestReminderEnabledSet(boolean isRestReminderEnabledSet) {
            this.isRestReminderEnabledSet = isRestReminderEnabledSet;
            return this;
        }

        /**
         * The annotation lets lint check that only UNDEFINED or RESET is passed; at runtime any
         * int is accepted.
         */
        public Builder setRestReminderCommand(@ServiceReminderCommand int restReminderCommand) {
            this.restReminderCommand = restReminderCommand;
            return this;
        }
    }
}
