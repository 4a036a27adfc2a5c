package de.veldalin.bosch.toolbox2.coupon.listener;

import de.veldalin.bosch.toolbox2.coupon.data.WizardData;

/**
 * What the coupon detail page asks of its host: start the redeem wizard for the coupon, or the
 * credit steps, and show terms or privacy statement.
 */
public interface CouponDetailCallback {

    default void onStartWizard(WizardData wizardData) {
    }

    default void onRedeemCredits(WizardData wizardData) {
    }

    default void onShowTerms() {
    }

    default void showPrivacyPolicy() {
    }

    default void onCouponSelected(WizardData wizardData) {
    }

    default void onCouponActivated(WizardData wizardData) {
    }

    default void onCouponShared(WizardData wizardData) {
    }

    default void onCouponDeleted(WizardData wizardData) {
    }

    default void onCouponSaved(WizardData wizardData) {
    }
}
