/*
 * Immutable pair of vacuum runtimes, pre and after, with two flags marking which of the two should
 * be applied. The constructor is private, so instances come only from the nested builder. The
 * flags are transient, so serialization that honours that modifier drops them, and toString leaves
 * them out too.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools;

public class VacuumSetting {
    // Runtime values
    private final int vacuumPreRuntime;
    private final int vacuumAfterRuntime;

    // Flags whether new data should be applied on specific parts of the data structure.
    private final transient boolean isPreRuntimeSet;
    private final transient boolean isAfterRuntimeSet;

    private VacuumSetting(Builder builder) {
        vacuumPreRuntime = builder.vacuumPreRuntime;
        vacuumAfterRuntime = builder.vacuumAfterRuntime;
        isPreRuntimeSet = builder.isPreRuntimeSet;
        isAfterRuntimeSet = builder.isAfterRuntimeSet;
    }

    /**
     * Static form of the getter; the builder's setFrom reads through these.
     */
    public static int vacuumAfterRuntimeOf(VacuumSetting rhs) {
        return rhs.vacuumAfterRuntime;
    }

    public static int vacuumPreRuntimeOf(VacuumSetting rhs) {
        return rhs.vacuumPreRuntime;
    }

    public static Builder builder() {
        return new Builder();
    }

    public int getVacuumAfterRuntime() {
        return vacuumAfterRuntime;
    }

    public int getVacuumPreRuntime() {
        return vacuumPreRuntime;
    }

    public boolean isAfterRuntimeSet() {
        return isAfterRuntimeSet;
    }

    public boolean isPreRuntimeSet() {
        return isPreRuntimeSet;
    }

    @Override
    public String toString() {
        return "VacuumSetting{" +
                "vacuumPreRuntime=" + vacuumPreRuntime +
                ", vacuumAfterRuntime=" + vacuumAfterRuntime +
                '}';
    }

    /**
     * Fields start at 0 and false, so any runtime or flag not set builds with those values.
     */
    public static class Builder {

        int vacuumPreRuntime;
        int vacuumAfterRuntime;
        boolean isPreRuntimeSet;
        boolean isAfterRuntimeSet;

        /**
         * Each build reads the builder's current fields, so one builder can produce several
         * settings.
         */
        public VacuumSetting build() {
            return new VacuumSetting(this);
        }

        public Builder setFrom(VacuumSetting rhs) {
            // Only the runtimes are copied; both flags keep the builder's current values, which
            // are false on a fresh builder.
            vacuumPreRuntime = vacuumPreRuntimeOf(rhs);
            vacuumAfterRuntime = vacuumAfterRuntimeOf(rhs);
            return this;
        }

        public Builder setIsAfterRuntimeSet(boolean newValue) {
            isAfterRuntimeSet = newValue;
            return this;
        }

        public Builder setIsPreRuntimeSet(boolean newValue) {
            isPreRuntimeSet = newValue;
            return this;
        }

        public Builder setVacuumAfterRuntime(int value) {
            vacuumAfterRuntime = value;
            return this;
        }

        public Builder setVacuumPreRuntime(int value) {
            vacuumPreRuntime = value;
            return this;
        }
    }
}
