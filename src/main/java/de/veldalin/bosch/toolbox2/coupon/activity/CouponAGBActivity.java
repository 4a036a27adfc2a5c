/*
 * Shows the terms screen. onCreate sets up the toolbar with up navigation and the title, then
 * places an AgbFragment into the coupon fragment container. onCreateOptionsMenu neither inflates a
 * menu nor calls super, so this screen adds no menu items of its own.
 */
package de.veldalin.bosch.toolbox2.coupon.activity;

import android.os.Bundle;
import android.view.Menu;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.coupon.activity.support.CouponBaseActivity;
import de.veldalin.bosch.toolbox2.coupon.fragment.AgbFragment;

public class CouponAGBActivity extends CouponBaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupToolbar();
        setHomeAsUpEnabled(true);
        getResources();
        setTitle(getText(R.string.bb_coupon_agb_title));

        FragmentManager fragmentManager = getSupportFragmentManager();
        // The fragment is added only on a fresh start. After recreation the FragmentManager
        // restores the earlier fragment, and adding another would stack a second copy in the
        // container.
        if(savedInstanceState == null) {
            AgbFragment fragment = new AgbFragment();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            transaction.add(R.id.coupon_fragment_container, fragment);
            transaction.commit();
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
