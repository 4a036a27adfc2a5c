package de.veldalin.bosch.toolbox2.coupon.activity;

import a.m.a.n;
import a.m.a.v;

import android.content.Intent;
import android.os.Bundle;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.coupon.activity.support.CouponBaseActivity;
import de.veldalin.bosch.toolbox2.coupon.data.Coupon;
import de.veldalin.bosch.toolbox2.coupon.data.WizardData;

import toolbox.shared.core.modules.coupon.fragment.CouponWizardFragment;
import toolbox.shared.core.modules.coupon.listener.CouponDetailCallback;
import toolbox.shared.core.modules.coupon.listener.WizardListener;

public class CouponWizardActivity extends CouponBaseActivity implements CouponDetailCallback, WizardListener {

    public static final String TAG = CouponWizardActivity.class.getSimpleName();
    public CouponWizardFragment wizardFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupToolbar();
        setBackButtonEnabled(true);

        getResources();
        setTitle(getText(R.string.coupon_actionbar_activate));

        n fragmentManager = getSupportFragmentManager();

        // Created only on first creation. After recreation, wizardFragment stays null, so result
        // forwarding and back handling skip it.
        if (savedInstanceState == null) {
            wizardFragment = new CouponWizardFragment();

            // All intent extras become the fragment's arguments. Without extras, no arguments are
            // set.
            Bundle b = getIntent().getExtras();
            if (b != null) {
                wizardFragment.setArguments(b);
            }

            v fragmentTransaction = new a.m.a.a_2(fragmentManager);
            fragmentTransaction.a(R.id.coupon_activity_wizard_fragment_container, wizardFragment);
            fragmentTransaction.a();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Results are also passed to the fragment after the activity's own handling.
        if (wizardFragment != null) {
            wizardFragment.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is never called, so leaving goes through exitWizard. With no
        // wizardFragment, back does nothing.
        if (wizardFragment != null) {
            // the fragment may consume the back press itself
            if (wizardFragment.handleBackPressed()) {
                return;
            }

            wizardFragment.exitWizard();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_wizard_layout;
    }

    @Override
    public void restartWizard(WizardData wizardData) {
        // Starts a fresh wizard carrying wizardData, then finishes this one, so the old instance
        // does not stay below it.
        Intent i = new Intent(this, CouponWizardActivity.class);
        i.putExtra("de.veldalin.bosch.toolbox2.coupon.wizarddata", wizardData);
        startActivity(i);
        finish();
    }

    @Override
    public void removeFragment(String tag) {
    }

    @Override
    public void openCoupon(Coupon coupon) {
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
