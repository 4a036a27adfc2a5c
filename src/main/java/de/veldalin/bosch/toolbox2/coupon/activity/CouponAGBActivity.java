package de.veldalin.bosch.toolbox2.coupon.activity;

import a.m.a.n;
import a.m.a.v;

import android.os.Bundle;
import android.view.Menu;

import toolbox.app.main.feature.coupon.fragment.AgbFragment;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.coupon.activity.support.CouponBaseActivity;

/**
 * Hosts the terms fragment in the coupon layout; the options menu stays empty because
 * onCreateOptionsMenu returns true without inflating anything.
 */
public class CouponAGBActivity extends CouponBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupToolbar();
        showBackNavigation(true);
        getResources();
        setTitle(getText(R.string.bb_coupon_agb_title));

        n fragmentManager = getSupportFragmentManager();
        // Only on a first start. After recreation the fragment manager brings back the earlier
        // fragment, and adding another would stack a second copy.
        if(savedInstanceState == null) {
            AgbFragment fragment = new AgbFragment();
            v transaction = new a.m.a.a_2(fragmentManager);
            transaction.a(2131362235, fragment);
            transaction.a();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.coupon_activity;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
