/*
 * Holds a kickback-control setting: an enabled flag, a sensitivity, whether the user must confirm,
 * and whether a sensitivity has been set. Objects come from builder(), whose anonymous subclass
 * calls the public builder constructor. setFrom loads an existing setting into a builder so that
 * it can be changed and rebuilt.
 */
package de.veldalin.bosch.toolbox2.boschdevice.model.tools;

public class KickBackControlSetting extends ControlSetting {

    boolean isKickBackControlEnabled;

    /**
     * @see KickBackControlSensitivity
     */
    int sensitivity;

    boolean askForConfirmation;

    /**
     * Kept apart from sensitivity: nothing links the two, so calling setSensitivity leaves this
     * false unless setHasSensitivity(true) is also called, and sensitivity 0 equals REGULAR either
     * way.
     */
    boolean hasSensitivitySet;

    public static KickBackControlSetting.Builder builder() {
        return new KickBackControlSetting.Builder() {

            @Override
            public KickBackControlSetting build() {
                return new KickBackControlSetting(this);
            }
        };
    }

    public boolean isKickBackControlEnabled() {
        return isKickBackControlEnabled;
    }

    @KickBackControlSensitivity
    public int getSensitivity() {
        return sensitivity;
    }

    public boolean needsConfirmation() {
        return askForConfirmation;
    }

    public boolean isSensitivitySet() {
        return hasSensitivitySet;
    }

    /**
     * Public, so callers may also pass any concrete builder directly; base fields are set from the
     * builder before the four local ones.
     */
    public KickBackControlSetting(KickBackControlSetting.Builder builder) {
        super(builder);

        this.isKickBackControlEnabled = builder.isKickBackControlEnabled;
        this.sensitivity = builder.sensitivity;
        this.askForConfirmation = builder.askForConfirmation;
        this.hasSensitivitySet = builder.hasSensitivitySet;
    }

    /**
     * Abstract so that builder() supplies build(); the sensitivity field is checked against
     * KickBackControlSensitivity only by lint.
     */
    public abstract static class Builder extends ControlSetting.Builder<KickBackControlSetting, KickBackControlSetting.Builder> {
        boolean isKickBackControlEnabled;
        @KickBackControlSensitivity
        int sensitivity;
        boolean askForConfirmation;
        boolean hasSensitivitySet;

        public KickBackControlSetting.Builder setEnabled(boolean isKickBackControlEnabled)
        {
            this.isKickBackControlEnabled = isKickBackControlEnabled;
            return this;
        }

        public KickBackControlSetting.Builder setSensitivity(@KickBackControlSensitivity int sensitivity) {
            this.sensitivity = sensitivity;
            return this;
        }

        /**
         * Stored as askForConfirmation and read back through needsConfirmation.
         */
        public KickBackControlSetting.Builder setConfirmationNeeded(boolean confirmationNeeded) {
            this.askForConfirmation = confirmationNeeded;
            return this;
        }

        public KickBackControlSetting.Builder setHasSensitivity(boolean hasSensitivity) {
            this.hasSensitivitySet = hasSensitivity;
            return this;
        }

        @Override
        public KickBackControlSetting.Builder setFrom(KickBackControlSetting from) {
            this.isKickBackControlEnabled = from.isKickBackControlEnabled;
            this.sensitivity = from.sensitivity;
            this.askForConfirmation = from.askForConfirmation;
            this.hasSensitivitySet = from.hasSensitivitySet;
            return super.setFrom(from);
        }
    }
}
