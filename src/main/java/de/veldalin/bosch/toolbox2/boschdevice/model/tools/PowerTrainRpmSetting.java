/*
 * Holds the RPM for each speed level as a list, with level 1 at index 0. It can be made either
 * with the public list constructor or with Builder, which here is concrete and defines build()
 * itself.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools;

import java.util.List;

public class PowerTrainRpmSetting extends ControlSetting {

    /**
     * 1st value in the list is for RPM Count of Speed Level 1, 2nd value is for Speed Level 2 and so on
     */
    private final List<Integer> rpmPerSpeedLevelList;

    public static Builder builder() {
        return new Builder();
    }
    public List<Integer> getRpmPerSpeedLevelList() {
        return rpmPerSpeedLevelList;
    }

    /**
     * Uses the base class's no-argument constructor, so only the list is set; the list is kept by
     * reference.
     */
    public PowerTrainRpmSetting(List<Integer> rpmPerSpeedLevelList) {
        this.rpmPerSpeedLevelList = rpmPerSpeedLevelList;
    }

    private PowerTrainRpmSetting(PowerTrainRpmSetting.Builder builder) {
        super(builder);
        rpmPerSpeedLevelList = builder.rpmPerSpeedLevelList;
    }

    public static class Builder extends ControlSetting.Builder<PowerTrainRpmSetting, Builder> {

        List<Integer> rpmPerSpeedLevelList;

        public Builder setRpmValues(List<Integer> rpmValues) {
            this.rpmPerSpeedLevelList = rpmValues;
            return this;
        }

        @Override
        public PowerTrainRpmSetting build() {
            return new PowerTrainRpmSetting(this);
        }

        @Override
        public Builder setFrom(PowerTrainRpmSetting from) {
            this.rpmPerSpeedLevelList = from.rpmPerSpeedLevelList;
            return super.setFrom(from);
        }
    }
}
