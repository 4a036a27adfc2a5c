/*
 * Mutable holder that pairs a coupon with two integer positions, index and indexInGroup. The
 * no-argument constructor leaves coupon null and both positions at zero until the setters fill
 * them.
 */
package de.veldalin.bosch.toolbox2.coupon.data;

public class CouponInPeriodGroup {

    public Coupon coupon;

    public int index;
    public int indexInGroup;


    public CouponInPeriodGroup(Coupon coupon, int index, int indexInGroup) {
        this.coupon = coupon;
        this.index = index;
        this.indexInGroup = indexInGroup;
    }

    public CouponInPeriodGroup() {
    }

    public Coupon getCoupon() {
        return coupon;
    }

    public int getIndex() {
        return index;
    }

    public int getIndexInGroup() {
        return indexInGroup;
    }

    public void setCoupon(Coupon coupon) {
        this.coupon = coupon;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void setIndexInGroup(int indexInGroup) {
        this.indexInGroup = indexInGroup;
    }
}
