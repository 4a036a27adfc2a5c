/*
 * Holds a client's names, company and contact data as a serializable value with getters and
 * setters. The full constructor fills every field from a stored row. The empty constructor and
 * newLightClient give partial clients. getDisplayName picks the label to show from whichever name
 * fields are filled.
 */
package de.veldalin.bosch.toolbox2.rapport.database.model;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * A client of report sheets (row of clients).
 */
public class Client implements Serializable {

    /**
     * -1 until an id is given. The empty constructor leaves it so, and a new Report starts with
     * such a client.
     */
    private long mId = -1;
    private String mName;
    private String mPreName;
    private String mCompanyName;
    private String mContactPerson;
    private String mBranch;
    private String mAddress;
    private String mPhoneNumber;
    private String mEmail;
    private String mFax;

    public Client() {
    }

    public Client(long id, String name, String preName, String companyName, String contactPerson, String branch, String address, String phoneNumber, String email, String fax) {
        mId = id;
        mName = name;
        mPreName = preName;
        mCompanyName = companyName;
        mContactPerson = contactPerson;
        mBranch = branch;
        mAddress = address;
        mPhoneNumber = phoneNumber;
        mEmail = email;
        mFax = fax;
    }

    public long getId() {
        return mId;
    }

    public void setId(long id) {
        mId = id;
    }

    public String getName() {
        return mName;
    }

    public void setName(String name) {
        mName = name;
    }

    public String getPreName() {
        return mPreName;
    }

    public void setPreName(String preName) {
        mPreName = preName;
    }

    public String getCompanyName() {
        return mCompanyName;
    }

    public void setCompanyName(String companyName) {
        mCompanyName = companyName;
    }

    public String getContactPerson() {
        return mContactPerson;
    }

    public void setContactPerson(String contactPerson) {
        mContactPerson = contactPerson;
    }

    public String getBranch() {
        return mBranch;
    }

    public void setBranch(String branch) {
        mBranch = branch;
    }

    public String getAddress() {
        return mAddress;
    }

    public void setAddress(String address) {
        mAddress = address;
    }

    public String getPhoneNumber() {
        return mPhoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        mPhoneNumber = phoneNumber;
    }

    public String getEmail() {
        return mEmail;
    }

    public void setEmail(String email) {
        mEmail = email;
    }

    public String getFax() {
        return mFax;
    }

    public void setFax(String fax) {
        mFax = fax;
    }

    /**
     * A client with only id and names, for lists.
     */
    public static Client newLightClient(long id, String preName, String name) {
        // Every other field stays null. getDisplayName therefore returns an empty string for a
        // light client whose two names are both empty.
        Client client = new Client();
        client.mId = id;
        client.mPreName = preName;
        client.mName = name;
        return client;
    }

    /**
     * "name, first name", or whichever of the two is set, else the company name.
     */
    public String getDisplayName() {
        // TextUtils.isEmpty treats null and "" alike, so an empty name counts as unset. Example:
        // name "Doe" and first name "Jane" give "Doe, Jane". Name null and first name "Jane" give
        // "Jane".
        if (!TextUtils.isEmpty(mName) && !TextUtils.isEmpty(mPreName)) {
            return mName + ", " + mPreName;
        }
        if (!TextUtils.isEmpty(mName)) {
            return mName;
        }
        if (!TextUtils.isEmpty(mPreName)) {
            return mPreName;
        }
        // A null company name becomes "", so the method never returns null.
        return mCompanyName == null ? "" : mCompanyName;
    }

}
