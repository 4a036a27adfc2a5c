package de.veldalin.bosch.toolbox2.coupon.listener;

import de.veldalin.bosch.toolbox2.coupon.data.WizardData;

/**
 * Steps of a coupon wizard reported to the coupon list host.
 */
public interface WizardListener {

    default void onWizardStart(WizardData wizardData) {
    }

    default void onWizardNext(WizardData wizardData) {
    }

    default void onWizardReset(WizardData wizardData) {
    }

    default void onWizardCancel(WizardData wizardData) {
    }

    default void onWizardSave(WizardData wizardData) {
    }

    default void onWizardFinish(WizardData wizardData) {
    }
}
