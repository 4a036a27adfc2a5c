/*
 * Shows the user's personal data screen by placing a single CouponMyDataFragment in its container
 * under a titled toolbar with up navigation. The fragment is added only on first creation. The
 * how-to and terms callbacks go through to the base class's launchers.
 */
package de.veldalin.bosch.toolbox2.coupon.activity;

import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.coupon.activity.support.CouponBaseActivity;
import de.veldalin.bosch.toolbox2.coupon.data.Coupon;
import de.veldalin.bosch.toolbox2.coupon.fragment.CouponMyDataFragment;
import de.veldalin.bosch.toolbox2.coupon.utils.CouponListener;

/**
 * Hosts CouponMyDataFragment alone. removeFragment and onSelectedCoupon do nothing here.
 */
public class CouponMyDataActivity extends CouponBaseActivity implements CouponListener {

    public CouponMyDataFragment dataFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupToolbar();
        setHomeAsUpEnabled(true);

        // The returned Resources value is not kept.
        getResources();
        setTitle(getText(R.string.coupon_actionbar_personal));

        FragmentManager fragmentManager = getSupportFragmentManager();

        // After recreation the framework restores the fragment itself, and dataFragment stays null
        // in that instance.
        if (savedInstanceState == null) {
            dataFragment = new CouponMyDataFragment();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.coupon_activity_myData_fragment_container, dataFragment);
            fragmentTransaction.commit();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_mydata_layout;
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
