/*
 * An email address with an enabled flag that can travel in a Parcel. writeToParcel writes the
 * address and then the flag, and the matching read goes through CREATOR.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.util;

import app.parcel.ParcelCreators;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * POJO for Email address
 */
public class Email implements Parcelable {
    public String address;
    public boolean enabled;

    public static final Creator<Email> CREATOR = new ParcelCreators(20);

    /**
     * @param address email address
     * @param prefered "0" if not preferred
     */
    public Email(final String address, final String prefered) {
        this.address = address;
        // Any value other than "0", including null, marks the address enabled.
        this.enabled = !"0".equals(prefered);
    }

    public Email(final String address) {
        this.address = address;
        this.enabled = true;
    }

    /**
     * Leaves address null and enabled false.
     */
    public Email() { }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.address);
        // The flag is written as a one-element boolean array after the string, so it must be read
        // back in that order and shape.
        dest.writeBooleanArray(new boolean[] {this.enabled});
    }
}
