/*
 * Control setting that carries one on/off value on top of what ControlSetting holds, and can be
 * made directly or through a builder chained to ControlSetting.Builder.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature;

import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ControlSetting;

public class BooleanControlSetting extends ControlSetting {
    private final boolean isSettingEnabled;

    /**
     * Only the flag is set here; the inherited part comes from ControlSetting's no-argument
     * constructor.
     */
    public BooleanControlSetting(final boolean isSettingEnabled) {
        this.isSettingEnabled = isSettingEnabled;
    }

    /**
     * The builder is passed up first so the inherited part is filled from it, and then the flag is
     * taken.
     */
    private BooleanControlSetting(Builder builder) {
        super(builder);
        isSettingEnabled = builder.isSettingEnabled;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean isSettingEnabled() {
        return isSettingEnabled;
    }

    public static class Builder extends ControlSetting.Builder<BooleanControlSetting, Builder> {
        boolean isSettingEnabled;

        public Builder setSettingEnabled(boolean isSettingEnabled) {
            this.isSettingEnabled = isSettingEnabled;
            return this;
        }

        @Override
        public BooleanControlSetting build() {
            return new BooleanControlSetting(this);
        }

        @Override
        public Builder setFrom(BooleanControlSetting setting) {
            isSettingEnabled = setting.isSettingEnabled;
            return super.setFrom(setting);
        }
    }
}
