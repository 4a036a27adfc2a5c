package de.veldalin.bosch.toolbox2.constructiondocuments.util;

import app.parcel.ParcelCreators;

import android.os.Parcel;
import android.os.Parcelable;

import util.Strings;

/**
 * POJO for Phone number
 */
public class PhoneNumber implements Parcelable {
    public String number;
    public boolean enabled;
    public int type;

    public static final Creator<PhoneNumber> CREATOR = new ParcelCreators(22);

    /**
     * Constructor for {@link PhoneNumber} object
     * @param type numeric type code; codes 4, 5 and 13 count as mobile, all others as landline
     * @param number phone number as string
     * @param prefered "0" if not preferred
     */
    public PhoneNumber(final int type, final String number, final String prefered) {
        this.number = number;
        // Codes 4, 5 and 13 map to type 2 (mobile) and all others to 1, e.g. 5 gives 2 and 3 gives
        // 1. prefered must not be null, and any value other than "0" marks the number enabled.
        this.type = (type == 5 || type == 4 || type == 13) ? 2 : 1;
        this.enabled = !prefered.equals("0");
    }

    public PhoneNumber(final String number, final boolean isMobile) {
        this.number = number;
        this.type = isMobile ? 2 : 1;
        this.enabled = true;
    }

    public PhoneNumber() { }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Writes the content of this {@link PhoneNumber} to the parcel
     * @param dest target parcel
     * @param flags describe parcelable flag
     */
    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The reader must take the number, a one-element boolean array, then the int, in this
        // order.
        dest.writeString(this.number);
        dest.writeBooleanArray(new boolean[] {this.enabled});
        dest.writeInt(Strings.ordinal(this.type));
    }
}
