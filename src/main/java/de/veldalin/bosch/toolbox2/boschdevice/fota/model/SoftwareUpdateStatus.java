/*
 * Holds a device's software update state: a Builder collects the ComoConfirmationItem value, the
 * software version string and an UpdateStatus code, and the three checks on the built object look
 * only at that code.
 */
package de.veldalin.bosch.toolbox2.boschdevice.fota.model;

public class SoftwareUpdateStatus {

    public final int mComoConfirmationItem;
    public final String mSoftVersion;
    public final int mUpdateStatus;

    public SoftwareUpdateStatus(Builder builder) {
        this.mComoConfirmationItem = builder.comoConfirmationItem;
        this.mUpdateStatus = builder.updateStatus;
        this.mSoftVersion = builder.softVersion;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * True for status 3 or 4, so UPDATE_REQUIRED counts as successful here and also as required in
     * isUpdateRequired; statuses 0, 1 and 2 give false.
     */
    public boolean isSoftwareInstallSuccessful() {
        return mUpdateStatus == UpdateStatus.SOFTWARE_UP_TO_DATE || mUpdateStatus == UpdateStatus.UPDATE_REQUIRED;
    }

    public boolean isUpdateRequired() {
        return mUpdateStatus == UpdateStatus.UPDATE_REQUIRED;
    }

    public boolean shouldAskForUpdatePermission() {
        return mUpdateStatus == UpdateStatus.UPDATE_REQUEST_PERMISSION;
    }

    public static class Builder {

        int comoConfirmationItem;
        String softVersion;
        int updateStatus;

        public SoftwareUpdateStatus build() {
            return new SoftwareUpdateStatus(this);
        }

        public Builder setComoConfirmationItem(int comoConfirmationItem) {
            this.comoConfirmationItem = comoConfirmationItem;
            return this;
        }

        /**
         * Copies all three values so a status can be rebuilt with one field changed; an unset
         * builder gives status 0, for which every check returns false.
         */
        public Builder setFrom(SoftwareUpdateStatus status) {
            this.comoConfirmationItem = status.mComoConfirmationItem;
            this.softVersion = status.mSoftVersion;
            this.updateStatus = status.mUpdateStatus;
            return this;
        }

        public Builder setSoftVersion(String softVersion) {
            this.softVersion = softVersion;
            return this;
        }

        public Builder setUpdateStatus(int updateStatus) {
            this.updateStatus = updateStatus;
            return this;
        }

    }

}
