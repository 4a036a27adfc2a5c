/*
 * Holds one coupon record as Gson fills it from JSON under the @SerializedName keys, and lets it
 * travel between Android components as a Parcelable. writeToParcel and readFromParcel move the
 * same twenty values in the same order, with the CouponDetails list nested in the middle through
 * its own CREATOR, so the two methods must change together. Besides the JSON fields, the object
 * carries a gift flag with no JSON key, set through its setter, which still survives parceling.
 */
package de.veldalin.bosch.toolbox2.coupon.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Public fields and getters expose the same state, and only some fields have setters; Gson writes
 * the fields directly by reflection, so the accessors add no checks.
 */
public class Coupon implements Parcelable {

    @SerializedName("id")
    public String id;
    @SerializedName("state")
    public String state;
    @SerializedName("header")
    public String header;
    @SerializedName("discount_description")
    public String discountDescription;
    @SerializedName("discount_short_description")
    public String discountShortDescription;
    @SerializedName("valid_from")
    public String validFrom;
    @SerializedName("valid_to")
    public String validTo;
    @SerializedName("category")
    public String category;
    @SerializedName("product_name")
    public String productName;
    @SerializedName("product_subtitle")
    public String productSubtitle;
    @SerializedName("thumbnail")
    public String thumbnail;
    @SerializedName("large_image")
    public String largeImage;
    @SerializedName("external_link")
    public String externalLink;
    @SerializedName("maxRedeemCount")
    public int maxRedeemCount;
    @SerializedName("order_id")
    public String orderId;
    @SerializedName("coupon_details")
    public List<CouponDetails> couponDetails = new ArrayList<>();
    @SerializedName("localeId")
    public String localeId;
    @SerializedName("redeemable_until")
    public String redeemableUntil;
    @SerializedName("expired")
    public boolean expired;
    public boolean isSpecialGiftInsteadOfCashBack;

    public boolean isSpecialGiftInsteadOfCashBack() {
        return isSpecialGiftInsteadOfCashBack;
    }

    /**
     * The parameters follow a different order from the fields, with localeId second, so callers
     * must match this list rather than the field layout. couponDetails is reset to a new empty
     * list, while expired and the gift flag keep their default of false.
     */
    public Coupon(String id, String localeId, String state, String header, String discountDescription, String discountShortDescription, String validFrom, String validTo, String category,
                  String productName, String productSubtitle, String thumbnail, String largeImage, String externalLink,
                  int maxRedeemCount, String orderId, String redeemableUntil) {
        this();
        this.id = id;
        this.localeId = localeId;
        this.state = state;
        this.header = header;
        this.discountDescription = discountDescription;
        this.discountShortDescription = discountShortDescription;
        this.validFrom = validFrom;
        this.validTo = validTo;
        this.category = category;
        this.productName = productName;
        this.thumbnail = thumbnail;
        this.largeImage = largeImage;
        this.externalLink = externalLink;
        this.couponDetails = new ArrayList<>();
        this.productSubtitle = productSubtitle;
        this.maxRedeemCount = maxRedeemCount;
        this.orderId = orderId;
        this.redeemableUntil = redeemableUntil;
    }

    public Coupon() {
    }

    /**
     * Reads the values in exactly the order writeToParcel wrote them. A Parcel has no field names,
     * so one value out of place shifts every later read. Booleans come back from ints and are true
     * only when the int is 1.
     */
    private void readFromParcel(Parcel in) {
        id = in.readString();
        state = in.readString();
        header = in.readString();
        discountDescription = in.readString();
        discountShortDescription = in.readString();
        validFrom = in.readString();
        validTo = in.readString();
        category = in.readString();
        productName = in.readString();
        productSubtitle = in.readString();
        thumbnail = in.readString();
        largeImage = in.readString();
        externalLink = in.readString();
        // Fills the list already held in couponDetails, which the field initializer has created by
        // the time the Parcel constructor calls this method.
        in.readTypedList(couponDetails, CouponDetails.CREATOR);
        localeId = in.readString();
        maxRedeemCount = in.readInt();
        orderId = in.readString();
        isSpecialGiftInsteadOfCashBack = in.readInt() == 1;
        redeemableUntil = in.readString();
        expired = in.readInt() == 1;
    }

    public String getCategory() {
        return category;
    }

    public List<CouponDetails> getCouponDetails() {
        return couponDetails;
    }

    public String getDiscountDescription() {
        return discountDescription;
    }

    public String getDiscountShortDescription() {
        return discountShortDescription;
    }

    public String getExternalLink() {
        return externalLink;
    }

    public String getHeader() {
        return header;
    }

    public String getId() {
        return id;
    }

    public String getLargeImage() {
        return largeImage;
    }

    public String getLocaleId() {
        return localeId;
    }

    public int getMaxRedeemCount() {
        return maxRedeemCount;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductName() {
        return productName;
    }

    public String getProductSubtitle() {
        return productSubtitle;
    }

    public String getRedeemableUntil() {
        return redeemableUntil;
    }

    public String getState() {
        return state;
    }

    public String getThumbnail() {
        return thumbnail;
    }

    public String getValidFrom() {
        return validFrom;
    }

    public String getValidTo() {
        return validTo;
    }

    public boolean isExpired() {
        return expired;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setExpired(boolean expired) {
        this.expired = expired;
    }

    public void setHeader(String header) {
        this.header = header;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setMaxRedeemCount(int maxRedeemCount) {
        this.maxRedeemCount = maxRedeemCount;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setProductSubtitle(String productSubtitle) {
        this.productSubtitle = productSubtitle;
    }

    public void setRedeemableUntil(String redeemableUntil) {
        this.redeemableUntil = redeemableUntil;
    }

    public void setSpecialGiftInsteadOfCashBack(boolean specialGiftInsteadOfCashBack) {
        isSpecialGiftInsteadOfCashBack = specialGiftInsteadOfCashBack;
    }

    public void setState(String state) {
        this.state = state;
    }

    /**
     * Returns zero because none of the parceled values is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument i is not used. Each value is written in the order readFromParcel expects.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(state);
        parcel.writeString(header);
        parcel.writeString(discountDescription);
        parcel.writeString(discountShortDescription);
        parcel.writeString(validFrom);
        parcel.writeString(validTo);
        parcel.writeString(category);
        parcel.writeString(productName);
        parcel.writeString(productSubtitle);
        parcel.writeString(thumbnail);
        parcel.writeString(largeImage);
        parcel.writeString(externalLink);
        parcel.writeTypedList(couponDetails);
        parcel.writeString(localeId);
        parcel.writeInt(maxRedeemCount);
        parcel.writeString(orderId);
        // Booleans go in as ints, 1 for true and 0 for false, to match the == 1 tests on reading.
        parcel.writeInt(isSpecialGiftInsteadOfCashBack ? 1 : 0);
        parcel.writeString(redeemableUntil);
        parcel.writeInt(expired ? 1 : 0);
    }

    /**
     * Android finds this factory by the name CREATOR when it rebuilds a Coupon, or an array of
     * them, from a Parcel.
     */
    public static final Creator<Coupon> CREATOR = new Creator<Coupon>() {
        @Override
        public Coupon createFromParcel(Parcel in) {
            return new Coupon(in);
        }

        @Override
        public Coupon[] newArray(int size) {
            return new Coupon[size];
        }
    };

    /**
     * By this point the field initializers have run, so readFromParcel starts with an empty
     * couponDetails list.
     */
    public Coupon(Parcel in) {
        this();
        readFromParcel(in);
    }
}
