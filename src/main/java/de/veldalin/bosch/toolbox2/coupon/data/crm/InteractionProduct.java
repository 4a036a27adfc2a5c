/*
 * Pairs a product value with its origin inside an interaction; Gson writes them under
 * "ProductOrigin" and "Product".
 */
package de.veldalin.bosch.toolbox2.coupon.data.crm;

import com.google.gson.annotations.SerializedName;

public class InteractionProduct {

    @SerializedName("ProductOrigin")
    public String productOrigin;

    @SerializedName("Product")
    public String product;


    public InteractionProduct(String productOrigin, String product) {
        this.productOrigin = productOrigin;
        this.product = product;
    }
}
