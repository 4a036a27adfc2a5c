/*
 * Holds a dealer's customer number, two name lines, phone and address as Gson reads them from
 * JSON, and carries them between Android components as a Parcelable. writeToParcel and
 * readFromParcel move the seven strings in one fixed order, so a new field must be added at the
 * same position in both.
 */
package de.veldalin.bosch.toolbox2.coupon.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class Dealer implements Parcelable {

    @SerializedName("customer_no")
    public String customerNo;
    @SerializedName("dealer_name")
    public String dealerName;
    @SerializedName("dealer_name2")
    public String dealerName2;
    public String phone;
    @SerializedName("address_street")
    public String addressStreet;
    @SerializedName("address_city")
    public String addressCity;
    @SerializedName("address_zip")
    public String addressZip;

    public Dealer() {
    }

    /**
     * The order must mirror writeToParcel: customerNo, dealerName, dealerName2 and phone, then
     * street, city and zip.
     */
    private void readFromParcel(Parcel in) {
        customerNo = in.readString();
        dealerName = in.readString();
        dealerName2 = in.readString();
        phone = in.readString();
        addressStreet = in.readString();
        addressCity = in.readString();
        addressZip = in.readString();
    }

    public String getAddressCity() {
        return addressCity;
    }

    public String getAddressStreet() {
        return addressStreet;
    }

    public String getAddressZip() {
        return addressZip;
    }

    public String getDealerName() {
        return dealerName;
    }

    public String getPhone() {
        return phone;
    }

    public void setAddressCity(String addressCity) {
        this.addressCity = addressCity;
    }

    public void setAddressStreet(String addressStreet) {
        this.addressStreet = addressStreet;
    }

    public void setAddressZip(String addressZip) {
        this.addressZip = addressZip;
    }

    /**
     * customerNo and dealerName2 have setters but no getters here, so outside code reaches their
     * values only through the public fields.
     */
    public void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public void setDealerName2(String dealerName2) {
        this.dealerName2 = dealerName2;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the seven strings and ignores the flags argument. Null strings are allowed, because
     * writeString and readString carry null through.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(customerNo);
        parcel.writeString(dealerName);
        parcel.writeString(dealerName2);
        parcel.writeString(phone);
        parcel.writeString(addressStreet);
        parcel.writeString(addressCity);
        parcel.writeString(addressZip);
    }

    public static final Creator<Dealer> CREATOR = new Creator<Dealer>() {
        @Override
        public Dealer createFromParcel(Parcel in) {
            return new Dealer(in);
        }

        @Override
        public Dealer[] newArray(int size) {
            return new Dealer[size];
        }
    };

    /**
     * Unlike Coupon, this constructor calls no other constructor. The fields have no initializers,
     * so nothing is skipped.
     */
    public Dealer(Parcel in) {
        readFromParcel(in);
    }
}
