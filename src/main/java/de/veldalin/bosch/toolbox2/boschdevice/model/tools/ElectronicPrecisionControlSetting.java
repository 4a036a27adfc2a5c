/*
 * Holds an electronic precision setting made of a maximum speed percentage and a ramp-up time,
 * both final once built. Objects come only from builder(), whose anonymous subclass supplies
 * build() and calls the private constructor. setFrom fills a builder from an existing setting so
 * that it can be changed and rebuilt.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools;

public class ElectronicPrecisionControlSetting extends ControlSetting {

    private final int maxSpeedPercentageSetting;

    private final int rampUpTimeSetting;

    /**
     * The builder type is abstract, so this anonymous subclass is the only place build() is
     * defined for it.
     */
    public static ElectronicPrecisionBuilder builder() {
        return new ElectronicPrecisionBuilder() {

            @Override
            public ElectronicPrecisionControlSetting build() {
                return new ElectronicPrecisionControlSetting(this);
            }
        };
    }

    public int getMaxSpeedPercentageSetting() {
        return maxSpeedPercentageSetting;
    }

    public int getRampUpTimeSetting() {
        return rampUpTimeSetting;
    }

    /**
     * Base fields are set from the same builder first, then the two values are copied; builder
     * values never set arrive as 0.
     */
    private ElectronicPrecisionControlSetting(ElectronicPrecisionBuilder builder) {
        super(builder);
        this.maxSpeedPercentageSetting = builder.maxSpeedPercentageSetting;
        this.rampUpTimeSetting = builder.rampUpTimeSetting;
    }

    public abstract static class ElectronicPrecisionBuilder extends ControlSetting.Builder<ElectronicPrecisionControlSetting, ElectronicPrecisionBuilder> {
        int maxSpeedPercentageSetting;

        int rampUpTimeSetting;

        public ElectronicPrecisionBuilder setMaxSpeedPercentage(int maxSpeedPercentage)
        {
            this.maxSpeedPercentageSetting = maxSpeedPercentage;
            return this;
        }

        public ElectronicPrecisionBuilder setRampUpTime(int rampUpTime)
        {
            this.rampUpTimeSetting = rampUpTime;
            return this;
        }

        @Override
        public ElectronicPrecisionBuilder setFrom(ElectronicPrecisionControlSetting from) {
            maxSpeedPercentageSetting = from.maxSpeedPercentageSetting;
            rampUpTimeSetting = from.rampUpTimeSetting;
            return super.setFrom(from);
        }
    }
}
