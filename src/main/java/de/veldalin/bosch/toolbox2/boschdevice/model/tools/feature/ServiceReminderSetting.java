/*
 * Immutable service reminder setting (enabled state, a current counter value, a counter alert
 * threshold and a command), built only through ServiceReminderBuilder, whose fields the private
 * constructor copies. Transient flags record whether the enabled state, the threshold and the
 * command were supplied; the current counter has no flag. Java serialization keeps the enabled
 * state and both counters, while the command and flags read as 0 and false after deserialization,
 * so isServiceReminderReset then returns false. ServiceReminderFeature reads the flags to choose
 * what to track.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature;

import java.io.Serializable;

public class ServiceReminderSetting implements Serializable {

    private final boolean isServiceReminderEnabled;
    private final int counterCurrentValue;
    private final int counterAlertThreshold;

    /**
     * Holds a ServiceReminderCommand, which is 0 (UNDEFINED) when never set.
     */
    private final transient int serviceReminderCommand;

    private final transient boolean isServiceReminderEnabledSet;
    private final transient boolean isCounterAlertThresholdSet;
    private final transient boolean isServiceReminderCommandSet;


    public static ServiceReminderBuilder builder() {
        return new ServiceReminderBuilder();
    }


    private ServiceReminderSetting(ServiceReminderBuilder builder) {
        isServiceReminderEnabled = builder.isServiceReminderEnabled;
        counterCurrentValue = builder.counterCurrentValue;
        counterAlertThreshold = builder.counterAlertThreshold;

        serviceReminderCommand = builder.serviceReminderCommand;

        isServiceReminderEnabledSet = builder.isServiceReminderEnabledSet;
        isCounterAlertThresholdSet = builder.isCounterAlertThresholdSet;
        isServiceReminderCommandSet = builder.isServiceReminderCommandSet;
    }


    public int getCounterAlertThreshold() {
        return counterAlertThreshold;
    }

    public int getCounterCurrentValue() {
        return counterCurrentValue;
    }

    @ServiceReminderCommand
    public int getServiceReminderCommand() {
        return serviceReminderCommand;
    }

    public boolean isCounterAlertThresholdSet() {
        return isCounterAlertThresholdSet;
    }

    public boolean isServiceReminderCommandSet() {
        return isServiceReminderCommandSet;
    }

    public boolean isServiceReminderEnabled() {
        return isServiceReminderEnabled;
    }

    public boolean isServiceReminderEnabledSet() {
        return isServiceReminderEnabledSet;
    }

    /**
     * Requires both the command flag and the command value RESET (1); ServiceReminderFeature uses
     * this to pick the reset event and drop all tracked data. Example: setting the command to
     * RESET through the builder without setServiceReminderCommandSet(true) yields false.
     */
    public boolean isServiceReminderReset() {
        return isServiceReminderCommandSet() && getServiceReminderCommand() == ServiceReminderCommand.RESET;
    }


    @Override public String toString() {
        return "ServiceReminderSetting{" +
                "isServiceReminderEnabled=" + isServiceReminderEnabled +
                ", counterCurrentValue=" + counterCurrentValue +
                ", counterAlertThreshold=" + counterAlertThreshold +
                ", serviceReminderCommand=" + serviceReminderCommand +
                ", isServiceReminderEnabledSet=" + isServiceReminderEnabledSet +
                ", isCounterAlertThresholdSet=" + isCounterAlertThresholdSet +
                ", isServiceReminderCommandSet=" + isServiceReminderCommandSet +
                '}';
    }


    /**
     * Chainable builder whose fields start at Java defaults, so build() on a fresh builder gives a
     * disabled setting with zero counters, the command UNDEFINED and every flag false.
     */
    public static class ServiceReminderBuilder {

        boolean isServiceReminderEnabled;
        int counterCurrentValue;
        int counterAlertThreshold;

        int serviceReminderCommand;

        boolean isServiceReminderEnabledSet;
        boolean isCounterAlertThresholdSet;
        boolean isServiceReminderCommandSet;


        public ServiceReminderSetting build() {
            return new ServiceReminderSetting(this);
        }


        /**
         * Stores only the value. The matching flag is raised separately by
         * setCounterAlertThresholdSet, and without it ServiceReminderFeature leaves the threshold
         * out of the tracked data.
         */
        public ServiceReminderBuilder setCounterAlertThreshold(int counterAlertThreshold) {
            this.counterAlertThreshold = counterAlertThreshold;
            return this;
        }

        public ServiceReminderBuilder setCounterAlertThresholdSet(boolean isCounterAlertThresholdSet) {
            this.isCounterAlertThresholdSet = isCounterAlertThresholdSet;
            return this;
        }

        public ServiceReminderBuilder setCounterCurrentValue(int counterCurrentValue) {
            this.counterCurrentValue = counterCurrentValue;
            return this;
        }

        /**
         * Copies the enabled state, both counters, and the enabled and threshold flags from the
         * given setting, so a caller can adjust single fields before build.
         */
        public ServiceReminderBuilder setFrom(ServiceReminderSetting setting) {
            this.isServiceReminderEnabled = setting.isServiceReminderEnabled();
            this.counterCurrentValue = setting.getCounterCurrentValue();
            this.counterAlertThreshold = setting.getCounterAlertThreshold();

            this.isServiceReminderEnabledSet = setting.isServiceReminderEnabledSet();
            this.isCounterAlertThresholdSet = setting.isCounterAlertThresholdSet();

            return this;
        }

        public ServiceReminderBuilder setIsServiceReminderEnabled(boolean isServiceReminderEnabled) {
            this.isServiceReminderEnabled = isServiceReminderEnabled;
            return this;
        }

        /**
         * Lint limits the argument to UNDEFINED or RESET; nothing checks it at runtime.
         */
        public ServiceReminderBuilder setServiceReminderCommand(@ServiceReminderCommand int serviceReminderCommand) {
            this.serviceReminderCommand = serviceReminderCommand;
            return this;
        }

        public ServiceReminderBuilder setServiceReminderCommandSet(boolean isServiceReminderCommandSet) {
            this.isServiceReminderCommandSet = isServiceReminderCommandSet;
            return this;
        }

        public ServiceReminderBuilder setServiceReminderEnabledSet(boolean isServiceReminderEnabledSet) {
            this.isServiceReminderEnabledSet = isServiceReminderEnabledSet;
            return this;
        }
    }
}
