/*
 * Holds one marketing permission of the contact for Gson, mapped field by field to JSON keys. The
 * two constructors share the same eight-argument shape and differ only in the type of the second
 * parameter. A Boolean fills isConfirmationRequired and a String fills communicationCategory; the
 * other field stays null, so Gson leaves it out of the output.
 */
package de.veldalin.bosch.toolbox2.coupon.data.crm;

import com.google.gson.annotations.SerializedName;

public class MarketingPermission {

    @SerializedName("CommunicationMedium")
    public String communicationMedium;

    /**
     * Boxed Boolean rather than boolean, so it can be null and be omitted; a primitive would
     * always serialize as true or false.
     */
    @SerializedName("IsConfirmationRequired")
    public Boolean isConfirmationRequired;

    @SerializedName("MarketingArea")
    public String marketingArea;

    @SerializedName("ContactPermissionID")
    public String contactPermissionID;

    @SerializedName("ContactPermissionOrigin")
    public String contactPermissionOrigin;

    @SerializedName("ContactPermission")
    public String contactPermission;

    @SerializedName("PermissionSourceSystem")
    public String permissionSourceSystem;

    @SerializedName("PermissionSourceSystemType")
    public String permissionSourceSystemType;

    /**
     * Set only by the constructor whose second parameter is a String.
     */
    @SerializedName("CommunicationCategory")
    public String communicationCategory;


    /**
     * Chosen when the second argument is a Boolean; communicationCategory stays null. A bare null
     * in that position matches both constructors, so it needs a cast to compile.
     */
    public MarketingPermission(String communicationMedium,
                               Boolean isConfirmationRequired,
                               String marketingArea,
                               String contactPermissionID,
                               String contactPermissionOrigin,
                               String contactPermission,
                               String permissionSourceSystem,
                               String permissionSourceSystemType) {
        this.communicationMedium = communicationMedium;
        this.isConfirmationRequired = isConfirmationRequired;
        this.marketingArea = marketingArea;
        this.contactPermissionID = contactPermissionID;
        this.contactPermissionOrigin = contactPermissionOrigin;
        this.contactPermission = contactPermission;
        this.permissionSourceSystem = permissionSourceSystem;
        this.permissionSourceSystemType = permissionSourceSystemType;
    }

    /**
     * Chosen when the second argument is a String; isConfirmationRequired stays null and is left
     * out of the JSON.
     */
    public MarketingPermission(String communicationMedium,
                               String communicationCategory,
                               String marketingArea,
                               String contactPermissionID,
                               String contactPermissionOrigin,
                               String contactPermission,
                               String permissionSourceSystem,
                               String permissionSourceSystemType) {
        this.communicationMedium = communicationMedium;
        this.communicationCategory = communicationCategory;
        this.marketingArea = marketingArea;
        this.contactPermissionID = contactPermissionID;
        this.contactPermissionOrigin = contactPermissionOrigin;
        this.contactPermission = contactPermission;
        this.permissionSourceSystem = permissionSourceSystem;
        this.permissionSourceSystemType = permissionSourceSystemType;
    }

}
