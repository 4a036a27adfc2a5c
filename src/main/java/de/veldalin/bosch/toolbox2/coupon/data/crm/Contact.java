/*
 * Holds one contact's data for Gson, with each public field mapped by @SerializedName to a
 * capitalized JSON key such as "ContactID". The constructor only assigns its eleven arguments,
 * with no checks, so a null argument stays null and Gson's default output leaves that key out.
 */
package de.veldalin.bosch.toolbox2.coupon.data.crm;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Contact {

    @SerializedName("ContactID")
    public String contactID;

    @SerializedName("ContactOrigin")
    public String contactOrigin;

    @SerializedName("FirstName")
    public String firstName;

    @SerializedName("LastName")
    public String lastName;

    /**
     * The JSON key is "EmailAddress" even though the root wrapper's constructor names this
     * parameter eMailAddress.
     */
    @SerializedName("EmailAddress")
    public String emailAddress;

    @SerializedName("Country")
    public String country;

    @SerializedName("LanguageName")
    public String languageName;

    @SerializedName("Industry")
    public String industry;

    @SerializedName("CorporateAccountName")
    public String corporateAccountName;


    /**
     * Both lists serialize as JSON arrays of nested objects; a null list is omitted by default
     * rather than written as an empty array.
     */
    @SerializedName("MarketingPermissions")
    public List<MarketingPermission> marketingPermissions;


    @SerializedName("Interactions")
    public List<Interaction> interactions;

    /**
     * Arguments are positional and mostly Strings, so swapping two of them still compiles; the
     * root wrapper passes them in this same order.
     */
    public Contact(String contactID,
                   String contactOrigin,
                   String firstName,
                   String lastName,
                   String emailAddress,
                   String country,
                   String languageName,
                   String industry,
                   String corporateAccountName,
                   List<MarketingPermission> marketingPermissions,
                   List<Interaction> interactions) {
        this.contactID = contactID;
        this.contactOrigin = contactOrigin;
        this.firstName = firstName;
        this.lastName = lastName;
        this.emailAddress = emailAddress;
        this.country = country;
        this.languageName = languageName;
        this.industry = industry;
        this.corporateAccountName = corporateAccountName;
        this.marketingPermissions = marketingPermissions;
        this.interactions = interactions;
    }

}
