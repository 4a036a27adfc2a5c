package de.veldalin.bosch.toolbox2.coupon.listener;

import de.veldalin.bosch.toolbox2.coupon.data.Coupon;
import de.veldalin.bosch.toolbox2.coupon.data.User;

/**
 * What the coupon screens' fragments ask of their host: open a coupon from the list, the how-to
 * and terms screens, and news of a changed stored user. Hosts that have no list leave openCoupon
 * as it is.
 */
public interface CouponActionListener {

    void startHowToActivity();

    void startAgbActivity();

    default void openCoupon(Coupon coupon) {
    }

    default void onUserUpdated(User user) {
    }

    default void showAgb() {
    }

    default void openPrivacyStatement() {
    }

    default void removeFragment(String fragmentTag) {
    }
}
