/*
 * Parcelable state of the coupon redemption wizard. Screens pass it through an intent extra, seen
 * as EXTRA_WIZARD_DATA. The coupon constructor starts at step 1 with every other field null or
 * false. The Parcel path restores all nine fields: writeToParcel flattens them, and CREATOR calls
 * the Parcel constructor, which reads them back through readFromParcel.
 */
package de.veldalin.bosch.toolbox2.coupon.data;

import android.os.Parcel;
import android.os.Parcelable;

public class WizardData implements Parcelable {

    // -- Region Members -----------------------------------------------------------------------

    public Coupon coupon;
    /**
     * Starts at 1 for a new wizard and changes only through setWizardStep or a parcel.
     */
    public int wizardStep;
    public Dealer dealer;
    public String purchaseDateString;
    public String imageUriString;
    public boolean agbAccepted;
    /**
     * Carries whether sending failed, so a later screen can learn of the failure from this object.
     */
    public boolean sendError;
    public User user;
    public boolean dataProtectionAccepted;

    // -- Region Methods -----------------------------------------------------------------------

    public WizardData(Coupon coupon) {
        this.coupon = coupon;
        wizardStep = 1;
        dealer = null;
        purchaseDateString = null;
        imageUriString = null;
        agbAccepted = false;
        sendError = false;
        user = null;
        dataProtectionAccepted = false;
    }

    /**
     * Used only through CREATOR. All field values come from the parcel, so no defaults from the
     * coupon constructor apply.
     */
    public WizardData(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Android looks up this static CREATOR field by name to rebuild WizardData from a Parcel. The
     * field must stay public, static and named exactly CREATOR.
     */
    public static final Parcelable.Creator<WizardData> CREATOR
        = new Parcelable.Creator<WizardData>() {
        @Override
        public WizardData createFromParcel(Parcel in) {
            return new WizardData(in);
        }

        @Override
        public WizardData[] newArray(int size) {
            return new WizardData[size];
        }

    };

    /**
     * Fields must be read in exactly the order writeToParcel writes them: step, coupon, date,
     * dealer, image URI, the two flags, user, data-protection flag. Reordering or adding a field
     * requires changing both methods together, or later fields are read from the wrong bytes.
     */
    private void readFromParcel(Parcel in) {
        wizardStep = in.readInt();
        // The class loaders let the nested Coupon, Dealer and User parcelables be found when
        // unparcelling. A null written by writeParcelable reads back as null.
        coupon = in.readParcelable(Coupon.class.getClassLoader());
        purchaseDateString = in.readString();
        dealer = in.readParcelable(Dealer.class.getClassLoader());
        imageUriString = in.readString();
        // Booleans travel as ints. Only 1 reads back as true, which matches the 1 or 0 that
        // writeToParcel writes.
        agbAccepted = in.readInt() == 1;
        sendError = in.readInt() == 1;
        user = in.readParcelable(User.class.getClassLoader());
        dataProtectionAccepted = in.readInt() == 1;
    }

    // -- Region Getters and Setters -----------------------------------------------------------

    public Coupon getCoupon() {
        return coupon;
    }

    public Dealer getDealer() {
        return dealer;
    }

    public String getImageUriString() {
        return imageUriString;
    }

    public String getPurchaseDateString() {
        return purchaseDateString;
    }

    public User getUser() {
        return user;
    }

    public int getWizardStep() {
        return wizardStep;
    }

    public boolean isAgbAccepted() {
        return agbAccepted;
    }

    public boolean isSendError() {
        return sendError;
    }

    public void setAgbAccepted(boolean agbAccepted) {
        this.agbAccepted = agbAccepted;
    }

    public void setDealer(Dealer dealer) {
        this.dealer = dealer;
    }

    public void setImageUriString(String imageUriString) {
        this.imageUriString = imageUriString;
    }

    public void setPurchaseDateString(String purchaseDateString) {
        this.purchaseDateString = purchaseDateString;
    }

    public void setSendError(boolean sendError) {
        this.sendError = sendError;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setWizardStep(int wizardStep) {
        this.wizardStep = wizardStep;
    }

    // -- Region Parcelable ---------------------------------------------------------------------

    @Override
    public int describeContents() {
        // Zero declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(wizardStep);
        // Null coupon, dealer or user values are allowed. writeParcelable writes a null marker
        // that readParcelable turns back into null, so a partly filled wizard survives the round
        // trip.
        out.writeParcelable(coupon, flags);
        out.writeString(purchaseDateString);
        out.writeParcelable(dealer, flags);
        out.writeString(imageUriString);
        // Each flag is written as 1 or 0, using the int form that Parcel supports on every API
        // level.
        out.writeInt(agbAccepted ? 1 : 0);
        out.writeInt(sendError ? 1 : 0);
        out.writeParcelable(user, flags);
        // dataProtectionAccepted is written last, matching its last place in readFromParcel.
        out.writeInt(dataProtectionAccepted ? 1 : 0);
    }
}
