/*
 * Holds one person's contact data and picks which phone numbers, email and address count as
 * primary from candidate collections. A caller fills the names and details through a constructor
 * or the public fields, then may call the selectPrimary methods to choose the phone numbers, email
 * and address from lists. The getters give empty strings for missing names but null for a missing
 * phone, email or position. Parceling, equality and hashing all cover the same ten fields.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.util;

import app.parcel.ParcelCreators;

import android.location.Address;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;

import util.Strings;

/**
 * Contact data of a person
 */
public class Person implements Parcelable {
    public String firstName;
    public String lastName;
    public PhoneNumber landlinePhone;
    public PhoneNumber mobilePhone;
    public Email email;
    public Address address;
    public String position;
    public String street;
    public String city;
    public String postalCode;

    public Person(String firstName, String lastName) {
        this.firstName = firstName;
        this.lastName = lastName;
    }

    /**
     * Each phone string is wrapped even when it is null, so both phone fields are always non-null
     * here. The landline gets type 1, the mobile type 2, and both are enabled.
     */
    public Person(String firstName, String lastName, Address address, String landlinePhone, String emailAddress, String mobilePhone, String position, String street, String city, String postalCode) {
        this.firstName = firstName;
        this.lastName = lastName;
        this.address = address;
        this.landlinePhone = new PhoneNumber(landlinePhone, false);
        this.mobilePhone = new PhoneNumber(mobilePhone, true);
        this.email = new Email(emailAddress);
        this.position = position;
        this.street = street;
        this.city = city;
        this.postalCode = postalCode;
    }

    public Person() { }

    public static final Creator<Person> CREATOR = new ParcelCreators(21);

    /**
     * Returns the first name of this {@link Person}
     */
    public final String getFirstName() {
        return firstName != null ? firstName : "";
    }

    /**
     * Returns the last name of this {@link Person}
     */
    public final String getLastName() {
        return lastName != null ? lastName : "";
    }

    /**
     * Returns first name and last name in given order
     */
    public final String getFullName() {
        // Missing names become empty strings and trim drops the spare space. For example, a null
        // first name and "Doe" give " Doe", which becomes "Doe". Two null names give "".
        return new StringBuilder().append(firstName != null ? firstName : "")
                .append(" ")
                .append(lastName != null ? lastName : "")
                .toString().trim();
    }

    /**
     * Returns the job position string
     */
    public final String getPosition() {
        return position;
    }

    /**
     * Returns landline phone number string
     */
    public final String getPhoneNumber() {
        return landlinePhone != null ? landlinePhone.number : null;
    }

    /**
     * Returns mobile phone number string
     */
    public final String getMobileNumber() {
        return mobilePhone != null ? mobilePhone.number : null;
    }

    /**
     * Returns email string
     */
    public final String getEmailAddress() {
        return email != null ? email.address : null;
    }

    /**
     * Returns address object
     */
    public final Address getAddress() {
        return address;
    }

    /**
     * Picks the landline and mobile numbers of this person from the given list
     * @param phoneNumbers numbers to choose from; enabled landline numbers are preferred
     */
    public final void selectPrimaryPhoneNumbers(final ArrayList<PhoneNumber> phoneNumbers) {
        // The first loop prefers an enabled number whose type is not 2, the value PhoneNumber uses
        // for mobile numbers. If it finds none, any landline already stored stays, and the loops
        // below run only while the field is still null.
        for (final PhoneNumber phoneNumber : phoneNumbers) {
            if (phoneNumber.enabled && !Strings.isEqual(phoneNumber.type, 2)) {
                this.landlinePhone = phoneNumber;
                break;
            }
        }

        // This falls back to the first non-mobile number whatever its enabled flag. For example,
        // [enabled mobile, disabled landline] gets past the first loop without a landline, so this
        // loop takes the disabled landline.
        for (int i = 0; this.landlinePhone == null && i < phoneNumbers.size(); ++i) {
            if (!Strings.isEqual(phoneNumbers.get(i).type, 2)) {
                this.landlinePhone = phoneNumbers.get(i);
                break;
            }
        }

        // The mobile number ignores the enabled flag: the first type-2 entry wins, and only when
        // no mobile number is stored yet. Person objects made by the full constructor already hold
        // one, so their mobile number is never replaced here.
        for (int i = 0; this.mobilePhone == null && i < phoneNumbers.size(); ++i) {
            if (Strings.isEqual(phoneNumbers.get(i).type, 2)) {
                this.mobilePhone = phoneNumbers.get(i);
                break;
            }
        }
    }

    /**
     * Picks the enabled email of this person, or the first one
     *
     * @param emails emails to choose from
     */
    public final void selectPrimaryEmail(final ArrayList<Email> emails) {
        // The first enabled email replaces any stored one. If none is enabled, a stored email is
        // kept, and the first list entry is used only when nothing was stored. An empty list
        // changes nothing.
        for (final Email email : emails) {
            if (email.enabled) {
                this.email = email;
                break;
            }
        }

        if (this.email == null && !emails.isEmpty()) {
            this.email = emails.get(0);
        }
    }

    /**
     * Picks the enabled address from the given map, or the first one
     *
     * @param addressMap map of addresses containing enabled/disabled addresses
     */
    public final void selectPrimaryAddress(final HashMap<Address, Boolean> addressMap) {
        // A null flag counts as disabled. A HashMap does not keep insertion order, so both the
        // enabled match and the fallback below take whichever key the map gives first.
        for (final Address currentAddress : addressMap.keySet()) {
            Boolean isEnabled = addressMap.get(currentAddress);
            if (isEnabled != null && isEnabled) {
                this.address = currentAddress;
                break;
            }
        }

        // Take first address in map if no enabled addresses
        if (this.address == null && !addressMap.isEmpty()) {
            this.address = addressMap.keySet().iterator().next();
        }
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    /**
     * Writes the content of this {@link Person} to the parcel
     * @param parcel target parcel
     * @param flags describe parcelable flag
     */
    @Override
    public final void writeToParcel(final Parcel parcel, final int flags) {
        // The data goes out as a six-string array followed by a four-entry parcelable array.
        // Reading it back must keep this order and these slot positions, so new fields must go
        // into both arrays in step with the reader.
        final String[] stringData = new String[6];
        stringData[0] = this.firstName;
        stringData[1] = this.lastName;
        stringData[2] = this.position;
        stringData[3] = this.street;
        stringData[4] = this.city;
        stringData[5] = this.postalCode;

        Parcelable[] parcelableData = new Parcelable[4];
        parcelableData[0] = this.landlinePhone;
        parcelableData[1] = this.mobilePhone;
        parcelableData[2] = this.email;
        parcelableData[3] = this.address;

        parcel.writeStringArray(stringData);
        parcel.writeParcelableArray(parcelableData, 0);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        // All ten fields are compared, with null equal only to null. Phone numbers and email are
        // compared through their own equals.
        Person person = (Person) o;

        if (address != null ? !address.equals(person.address) : person.address != null)
            return false;
        if (postalCode != null ? !postalCode.equals(person.postalCode) : person.postalCode != null)
            return false;
        if (street != null ? !street.equals(person.street) : person.street != null) return false;
        if (city != null ? !city.equals(person.city) : person.city != null) return false;
        if (email != null ? !email.equals(person.email) : person.email != null) return false;
        if (firstName != null ? !firstName.equals(person.firstName) : person.firstName != null)
            return false;
        if (mobilePhone != null ? !mobilePhone.equals(person.mobilePhone) : person.mobilePhone != null)
            return false;
        if (lastName != null ? !lastName.equals(person.lastName) : person.lastName != null)
            return false;
        if (position != null ? !position.equals(person.position) : person.position != null)
            return false;
        return landlinePhone != null ? landlinePhone.equals(person.landlinePhone) : person.landlinePhone == null;
    }

    @Override
    public final int hashCode() {
        // This uses the same ten fields as equals, so Persons that are equal get equal hash codes.
        // A field added to or removed from one method must also change in the other.
        int result = firstName != null ? firstName.hashCode() : 0;
        result = 31 * result + (lastName != null ? lastName.hashCode() : 0);
        result = 31 * result + (address != null ? address.hashCode() : 0);
        result = 31 * result + (landlinePhone != null ? landlinePhone.hashCode() : 0);
        result = 31 * result + (mobilePhone != null ? mobilePhone.hashCode() : 0);
        result = 31 * result + (email != null ? email.hashCode() : 0);
        result = 31 * result + (position != null ? position.hashCode() : 0);
        result = 31 * result + (street != null ? street.hashCode() : 0);
        result = 31 * result + (city != null ? city.hashCode() : 0);
        result = 31 * result + (postalCode != null ? postalCode.hashCode() : 0);
        return result;
    }
}
