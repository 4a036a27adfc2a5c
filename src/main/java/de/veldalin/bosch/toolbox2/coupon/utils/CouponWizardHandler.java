/*
 * A single callback that starts the coupon wizard with the given WizardData.
 */
package de.veldalin.bosch.toolbox2.coupon.utils;

import de.veldalin.bosch.toolbox2.coupon.data.WizardData;

public interface CouponWizardHandler {

	void startWizard(WizardData data);

}
