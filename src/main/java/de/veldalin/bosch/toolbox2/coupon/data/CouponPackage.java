/*
 * Request body for CouponService.sendCoupon. Each field is mapped by SerializedName to the JSON
 * key the server expects, so renaming a Java field is harmless but changing a key string changes
 * the payload. The coupon id and locale code are fixed at construction, and the other fields are
 * filled through setters before sending.
 */
package de.veldalin.bosch.toolbox2.coupon.data;

import android.content.Context;

import com.google.gson.annotations.SerializedName;

import de.veldalin.bosch.toolbox2.coupon.utils.locale.LocaleHelper;

public class CouponPackage {

    // -- Region Members -----------------------------------------------------------------------

    @SerializedName("coupon-id")
    public String couponId;

    @SerializedName("coupon-locale-id")
    public String couponLocaleId;

    /**
     * Holds the purchase image already encoded as a Base64 string; this class does no encoding
     * itself.
     */
    @SerializedName("image")
    public String imageBase64String;

    /**
     * Final and set only in the constructor from the context's current locale, so the payload
     * carries the locale at the time the package was created.
     */
    @SerializedName("localeCode")
    public final String mLocaleCode;

    @SerializedName("date")
    public String purchaseDate;

    /**
     * The dealer keys use underscores while the coupon keys use hyphens. Each key must match the
     * server's field name exactly.
     */
    @SerializedName("dealer_name")
    public String dealerName;

    @SerializedName("dealer_street")
    public String dealerStreet;

    @SerializedName("dealer_city")
    public String dealerCity;

    @SerializedName("user")
    public User user;

    // -- Region Methods -----------------------------------------------------------------------

    public CouponPackage(Context context, String couponId) {
        this.couponId = couponId;
        mLocaleCode = LocaleHelper.getLocaleCode(context);
    }

    // -- Region Getters and Setters -----------------------------------------------------------

    public User getUser() {
        return user;
    }
    /**
     * This setter fills couponLocaleId; the repeated "Id" in its name belongs to the method name
     * only.
     */
    public void setCouponLocaleIdId(String couponLocaleId) {
        this.couponLocaleId = couponLocaleId;
    }

    public void setDealerCity(String dealerCity) {
        this.dealerCity = dealerCity;
    }

    public void setDealerName(String dealerName) {
        this.dealerName = dealerName;
    }

    public void setDealerStreet(String dealerStreet) {
        this.dealerStreet = dealerStreet;
    }

    public void setImageBase64String(String imageBase64String) {
        this.imageBase64String = imageBase64String;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
