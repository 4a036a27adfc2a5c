/*
 * Builds the root of a contact payload for Gson: the constructor takes flat contact values and
 * wraps them in one Contact stored under the "Contact" key, so serializing it yields a JSON object
 * with that single member.
 */
package de.veldalin.bosch.toolbox2.coupon.data.crm;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BoshCRMData {

    @SerializedName("Contact")
    public Contact contact;

    public BoshCRMData( String contactID,
                        String contactOrigin,
                        String firstName,
                        String lastName,
                        String eMailAddress,
                        String country,
                        String languageName,
                        String industry,
                        String corporateAccountName,
                        List<MarketingPermission> marketingPermissions,
                        List<Interaction> interactions) {
        // The lists are stored by reference through Contact's constructor, so changes the caller
        // makes to them later still show up in the payload.
        this.contact = new Contact(contactID,contactOrigin,firstName,lastName,eMailAddress,country,languageName,industry,corporateAccountName,marketingPermissions, interactions);
    }
}
