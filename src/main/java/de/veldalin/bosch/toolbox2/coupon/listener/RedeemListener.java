/*
 * Callbacks through which the credit steps hand each other the current WizardData, and through
 * which CouponSubmitTask reports busy state, progress and outcome to the host.
 */
package de.veldalin.bosch.toolbox2.coupon.listener;

import de.veldalin.bosch.toolbox2.coupon.data.User;
import de.veldalin.bosch.toolbox2.coupon.data.WizardData;

/**
 * The credit steps (receipt, profile, confirmation) and the submit task report to their host
 * through this.
 */
public interface RedeemListener {

    void openCreditSlip(WizardData wizardData);

    void showCreditProfile(WizardData wizardData);

    void showCreditProfileAfterConfirm(WizardData wizardData);

    void showDataConfirmation(WizardData wizardData);

    void submitRedemption(WizardData wizardData);

    void onSubmitDone();

    /**
     * sendError is true when the submit failed; CouponSubmitTask passes the negated success flag.
     */
    void showRedeemResult(boolean sendError);

    void updateUser(User user);

    void onWizardDataChanged(WizardData wizardData);

    void setProgressVisible(boolean visible);

    /**
     * CouponSubmitTask sets this and the progress flag true before sending, and false again before
     * onSubmitDone.
     */
    void setBusy(boolean busy);

    void showTerms();

    void showPrivacy();

    default void showCreditSlip(WizardData wizardData) {
    }

    default void popFragment(String tag) {
    }
}
