/*
 * Immutable value object holding an indicator's enabled and on states, each paired with a flag
 * telling whether that state was actually supplied. Instances come only through the nested
 * Builder, whose fields the private constructor copies. setFrom lets a caller start from an
 * existing setting and change single fields.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature;

import java.io.Serializable;

public class AdditionalInformationIndicatorSetting implements Serializable {
    private final boolean isIndicatorEnabled;
    private final boolean isIndicatorOn;
    /**
     * The two presence flags are transient, so Java serialization skips them and a deserialized
     * copy reports both as false even if the original had them set.
     */
    private final transient boolean isIndicatorEnabledSet;
    private final transient boolean isIndicatorOnSet;

    /**
     * Copies all four builder fields as they are, with no checks. A state may arrive without its
     * flag and is then ignored by the feature code that tests the flag.
     */
    private AdditionalInformationIndicatorSetting(Builder builder) {
        isIndicatorEnabled = builder.isIndicatorEnabled;
        isIndicatorOn = builder.isIndicatorOn;
        isIndicatorEnabledSet = builder.isIndicatorEnabledSet;
        isIndicatorOnSet = builder.isIndicatorOnSet;
    }

    public static Builder builder() {
        return new Builder();
    }

    public boolean isIndicatorEnabled() {
        return isIndicatorEnabled;
    }

    public boolean isIndicatorEnabledSet() {
        return isIndicatorEnabledSet;
    }

    public boolean isIndicatorOn() {
        return isIndicatorOn;
    }

    public boolean isIndicatorOnSet() {
        return isIndicatorOnSet;
    }

    @Override
    public String toString() {
        return "AdditionalInformationIndicatorSetting{isIndicatorEnabled=" + isIndicatorEnabled + ", isIndicatorOn="
                + isIndicatorOn + ", isIndicatorEnabledSet=" + isIndicatorEnabledSet + ", isIndicatorOnSet="
                + isIndicatorOnSet + "}";
    }

    /**
     * Fields start as false, so an untouched state reads as false and as not supplied. Setting a
     * state does not set its flag, so callers set both, e.g.
     * setIsIndicatorOn(true).setIsIndicatorOnSet(true).
     */
    public static class Builder {
        boolean isIndicatorEnabled;
        boolean isIndicatorEnabledSet;
        boolean isIndicatorOn;
        boolean isIndicatorOnSet;

        public AdditionalInformationIndicatorSetting build() {
            return new AdditionalInformationIndicatorSetting(this);
        }

        /**
         * Copies all four fields, including the presence flags, straight from the source's private
         * fields. A null setting throws NullPointerException.
         */
        public Builder setFrom(AdditionalInformationIndicatorSetting setting) {
            isIndicatorEnabled = setting.isIndicatorEnabled;
            isIndicatorOn = setting.isIndicatorOn;
            isIndicatorEnabledSet = setting.isIndicatorEnabledSet;
            isIndicatorOnSet = setting.isIndicatorOnSet;
            return this;
        }

        public Builder setIsIndicatorEnabled(boolean isIndicatorEnabled) {
            this.isIndicatorEnabled = isIndicatorEnabled;
            return this;
        }

        public Builder setIsIndicatorEnabledSet(boolean isIndicatorEnabledSet) {
            this.isIndicatorEnabledSet = isIndicatorEnabledSet;
            return this;
        }

        public Builder setIsIndicatorOn(boolean isIndicatorOn) {
            this.isIndicatorOn = isIndicatorOn;
            return this;
        }

        public Builder setIsIndicatorOnSet(boolean isIndicatorOnSet) {
            this.isIndicatorOnSet = isIndicatorOnSet;
            return this;
        }
    }
}
