/*
 * Holds one key/value pair of a coupon's details, filled by Gson from the key and value JSON
 * fields and carried inside a Coupon's parcel as one entry of a typed list. Both values pass
 * through the Parcel as strings, key first and then value, written by writeToParcel and read back
 * by readFromParcel.
 */
package de.veldalin.bosch.toolbox2.coupon.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class CouponDetails implements Parcelable {

    @SerializedName("key")
    public String key;
    @SerializedName("value")
    public String value;

    public CouponDetails(String key, String value) {
        this.key = key;
        this.value = value;
    }

    private void readFromParcel(Parcel in) {
        key = in.readString();
        value = in.readString();
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(key);
        parcel.writeString(value);
    }

    /**
     * Coupon passes this factory to readTypedList to rebuild each entry of its details list.
     */
    public static final Creator<CouponDetails> CREATOR = new Creator<CouponDetails>() {
        @Override
        public CouponDetails createFromParcel(Parcel in) {
            return new CouponDetails(in);
        }

        @Override
        public CouponDetails[] newArray(int size) {
            return new CouponDetails[size];
        }
    };

    public CouponDetails(Parcel in) {
        readFromParcel(in);
    }
}
