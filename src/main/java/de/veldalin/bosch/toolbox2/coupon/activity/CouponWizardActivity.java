/*
 * Runs the coupon activation wizard inside a CouponWizardFragment and passes it the intent extras
 * as arguments. The activity forwards each activity result and each back press to that fragment,
 * which handles stepping through the wizard. startWizard relaunches this same screen with new
 * wizard data and finishes the current instance, so only one wizard stays open.
 */
package de.veldalin.bosch.toolbox2.coupon.activity;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.coupon.activity.support.CouponBaseActivity;
import de.veldalin.bosch.toolbox2.coupon.data.Coupon;
import de.veldalin.bosch.toolbox2.coupon.data.WizardData;
import de.veldalin.bosch.toolbox2.coupon.fragment.CouponWizardFragment;
import de.veldalin.bosch.toolbox2.coupon.utils.CouponListener;
import de.veldalin.bosch.toolbox2.coupon.utils.CouponWizardHandler;

public class CouponWizardActivity extends CouponBaseActivity implements CouponWizardHandler, CouponListener {

    /**
     * Simple class name, "CouponWizardActivity".
     */
    public static final String TAG = CouponWizardActivity.class.getSimpleName();
    public CouponWizardFragment wizardFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupToolbar();
        setHomeAsUpEnabled(true);

        getResources();
        setTitle(getText(R.string.coupon_actionbar_activate));

        FragmentManager fragmentManager = getSupportFragmentManager();

        // Created only on first creation. After recreation, the restored fragment is looked up
        // from its container.
        if (savedInstanceState == null) {
            wizardFragment = new CouponWizardFragment();

            // The whole extras bundle becomes the fragment's arguments, so the fragment reads the
            // same keys the launcher set, such as the wizard-data key written by startWizard.
            Bundle b = getIntent().getExtras();
            if (b != null) {
                wizardFragment.setArguments(b);
            }

            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.coupon_activity_wizard_fragment_container, wizardFragment);
            fragmentTransaction.commit();
        } else {
            // Picks up the restored fragment again so that results and back presses are still
            // forwarded after recreation. The value is null if the container holds no fragment.
            wizardFragment = (CouponWizardFragment) fragmentManager.findFragmentById(R.id.coupon_activity_wizard_fragment_container);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (wizardFragment != null) {
            // Every result reaching this activity is passed on, whatever its requestCode.
            wizardFragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called: the fragment goes a step back, and leaves the
        // wizard from step 1. With no wizardFragment, back does nothing.
        if (wizardFragment != null) {
            wizardFragment.handleOnBackPress();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_wizard_layout;
    }

    @Override
    public void startWizard(WizardData wizardData) {
        // A fresh instance of this activity receives wizardData under the wizard-data key and
        // builds its own fragment from it.
        Intent i = new Intent(this, CouponWizardActivity.class);
        i.putExtra("de.veldalin.bosch.toolbox2.coupon.wizarddata", wizardData);
        startActivity(i);
        // Finishing this instance means back from the new wizard does not return to the old one.
        finish();
    }

    @Override
    public void removeFragment(String tag) {
    }

    @Override
    public void onSelectedCoupon(Coupon coupon) {
    }

    @Override
    public void openHowTo() {
        startHowToActivity();
    }

    @Override
    public void openAGB() {
        startAgbActivity();
    }

    @Override
    public void startHowToActivity() {
        super.startHowToActivity();
    }

    @Override
    public void startAgbActivity() {
        super.startAgbActivity();
    }
}
