/*
 * Callbacks a wizard step uses to toggle loading, send errors and back navigation, and to advance.
 */
package de.veldalin.bosch.toolbox2.coupon.utils;

public interface CouponWizardListener {

	void showLoadingView(boolean show);

	void goToNextStep();

	void setSendError(boolean error);

	void setBackDisabled(boolean disabled);

}
