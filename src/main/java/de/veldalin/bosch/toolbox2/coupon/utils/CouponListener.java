/*
 * Callbacks for a chosen coupon, opening the how-to or AGB view, and removing a fragment by tag.
 */
package de.veldalin.bosch.toolbox2.coupon.utils;

import de.veldalin.bosch.toolbox2.coupon.data.Coupon;

public interface CouponListener {

	void onSelectedCoupon(Coupon coupon);

	void openHowTo();

	void openAGB();

	void removeFragment(String tag);
	
}
