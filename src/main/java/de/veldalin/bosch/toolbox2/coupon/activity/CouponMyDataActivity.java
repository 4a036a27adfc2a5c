package de.veldalin.bosch.toolbox2.coupon.activity;

import a.m.a.n;
import a.m.a.v;

import android.os.Bundle;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.coupon.activity.support.CouponBaseActivity;
import de.veldalin.bosch.toolbox2.coupon.data.Coupon;

import toolbox.shared.core.modules.coupon.fragment.MyDataFragment;
import toolbox.shared.core.modules.coupon.listener.WizardListener;

/**
 * Hosts MyDataFragment alone. removeFragment and openCoupon do nothing here.
 */
public class CouponMyDataActivity extends CouponBaseActivity implements WizardListener {

    public MyDataFragment dataFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupToolbar();
        setBackButtonEnabled(true);

        getResources();
        setTitle(getText(R.string.coupon_actionbar_personal));

        n fragmentManager = getSupportFragmentManager();

        // Added only on first creation. After recreation, the fragment manager brings the fragment
        // back and dataFragment stays null.
        if (savedInstanceState == null) {
            dataFragment = new MyDataFragment();
            v fragmentTransaction = new a.m.a.a_2(fragmentManager);
            fragmentTransaction.a(R.id.coupon_activity_myData_fragment_container, dataFragment);
            fragmentTransaction.a();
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
