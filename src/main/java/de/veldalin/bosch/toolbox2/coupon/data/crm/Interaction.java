/*
 * Describes one interaction of the contact for Gson, with its channel, type, area and source
 * system, and a nested list of InteractionProduct entries that serializes as a JSON array.
 */
package de.veldalin.bosch.toolbox2.coupon.data.crm;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Interaction {

    @SerializedName("CommunicationMedium")
    public String communicationMedium;

    @SerializedName("InteractionType")
    public String interactionType;

    @SerializedName("MarketingArea")
    public String marketingArea;

    @SerializedName("SourceSystemType")
    public String sourceSystemType;

    /**
     * The serialized key comes from the annotation, not from this capitalized name, which is why
     * the constructor can assign it without this.
     */
    @SerializedName("SourceSystem")
    public String SourceSystem;

    @SerializedName("InteractionProducts")
    public List<InteractionProduct> interactionProducts;


    public Interaction(String communicationMedium, String interactionType, String marketingArea, String sourceSystemType, String sourceSystem, List<InteractionProduct> interactionProducts) {
        this.communicationMedium = communicationMedium;
        this.interactionType = interactionType;
        this.marketingArea = marketingArea;
        this.sourceSystemType = sourceSystemType;
        SourceSystem = sourceSystem;
        this.interactionProducts = interactionProducts;
    }




}
