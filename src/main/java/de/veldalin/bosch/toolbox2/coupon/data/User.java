/*
 * Holds a user's name, company, email, industry code, consent flag, bank details and postal
 * address, and carries them between Android components as a Parcelable. Only the bank and address
 * fields carry @SerializedName keys. writeToParcel and the Parcel constructor move the thirteen
 * values in one fixed order, so both must change together. Unlike the other data classes here, the
 * reading happens inline in the constructor rather than in a readFromParcel helper.
 */
package de.veldalin.bosch.toolbox2.coupon.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class User implements Parcelable {
    public String company;
    public String firstName;
    public String lastName;
    public String email;
    public String dipositor;
    /**
     * An int code, parceled with writeInt right after email.
     */
    public int industry;
    /**
     * Parceled as a single byte, 1 or 0, rather than the int that Coupon uses for its booleans.
     */
    public boolean consent;
    @SerializedName("bank_code")
    public String bankCode;
    @SerializedName("account_no")
    public String accountNo;
    /**
     * The m-prefixed fields are exposed through getters and setters named without the prefix, such
     * as getStreet and setZipAddress.
     */
    @SerializedName("street")
    public String mStreet;
    @SerializedName("zip")
    public String mZipAddress;
    @SerializedName("city")
    public String mCity;
    @SerializedName("country")
    public String mCountry;

    public String getAccountNo() {
        return accountNo;
    }

    public String getBankCode() {
        return bankCode;
    }

    public String getCity() {
        return mCity;
    }

    public User() {
    }

    public String getCompany() {
        return company;
    }

    public String getCountry() {
        return mCountry;
    }

    public String getDipositor() {
        return dipositor;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public int getIndustry() {
        return industry;
    }

    public String getLastName() {
        return lastName;
    }

    public String getStreet() {
        return mStreet;
    }

    public String getZipAddress() {
        return mZipAddress;
    }

    public boolean isConsent() {
        return consent;
    }

    public void setAccountNo(String accountNo) {
        this.accountNo = accountNo;
    }

    public void setBankCode(String bankCode) {
        this.bankCode = bankCode;
    }

    public void setCity(String city) {
        this.mCity = city;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public void setConsent(boolean consent) {
        this.consent = consent;
    }

    public void setCountry(String country) {
        this.mCountry = country;
    }

    public void setDipositor(String dipositor) {
        this.dipositor = dipositor;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setIndustry(int industry) {
        this.industry = industry;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setStreet(String street) {
        this.mStreet = street;
    }

    public void setZipAddress(String zipAddress) {
        this.mZipAddress = zipAddress;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes company, firstName, lastName, email, industry, consent, dipositor, the bank code, the
     * account number and the four address parts, in the order the Parcel constructor reads them.
     * The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(company);
        parcel.writeString(firstName);
        parcel.writeString(lastName);
        parcel.writeString(email);
        parcel.writeInt(industry);
        parcel.writeByte((byte) (consent ? 1 : 0));
        parcel.writeString(dipositor);
        parcel.writeString(bankCode);
        parcel.writeString(accountNo);
        parcel.writeString(mStreet);
        parcel.writeString(mZipAddress);
        parcel.writeString(mCity);
        parcel.writeString(mCountry);
    }

    public static final Creator<User> CREATOR = new Creator<User>() {
        @Override
        public User createFromParcel(Parcel in) {
            return new User(in);
        }

        @Override
        public User[] newArray(int size) {
            return new User[size];
        }
    };

    /**
     * Reads each value in the order writeToParcel wrote it; one step out of order would, for
     * example, put the street into the zip field. consent is true for any nonzero byte, so the
     * written 1 reads back as true and 0 as false.
     */
    public User(Parcel in) {
        company = in.readString();
        firstName = in.readString();
        lastName = in.readString();
        email = in.readString();
        industry = in.readInt();
        consent = in.readByte() != 0;
        dipositor = in.readString();
        bankCode = in.readString();
        accountNo = in.readString();
        mStreet = in.readString();
        mZipAddress = in.readString();
        mCity = in.readString();
        mCountry = in.readString();
    }
}
