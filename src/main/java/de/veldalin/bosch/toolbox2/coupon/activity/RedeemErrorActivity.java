/*
 * Shows the coupon-not-redeemed screen on phones. onCreate looks up the title, subtitle and two
 * buttons, gives both texts the cached regular typeface and routes both buttons through one shared
 * click listener. The close button ends this screen, while the list button brings up
 * CouponListActivity.
 */
package de.veldalin.bosch.toolbox2.coupon.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import app.common.TypefaceCache;

import de.veldalin.bosch.toolbox2.coupon.activity.support.CouponBaseActivity;
import de.veldalin.bosch.toolbox2.coupon.data.WizardData;

public class RedeemErrorActivity extends CouponBaseActivity {

    public TextView titleView;
    public TextView subtitleView;
    public Button closeButton, listButton;

    /**
     * One listener serves both buttons and branches on the clicked view's id; a view with any
     * other id does nothing.
     */
    public View.OnClickListener clickListener = v -> {
        int id = v.getId();
        if (id == R.id.btn_toToolbox) {
            finish();
        } else if (id == R.id.btn_toRedeemed) {
            Intent intent = new Intent(getApplicationContext(), CouponListActivity.class);
            // CLEAR_TOP closes any activities above an existing CouponListActivity in the task and
            // brings it forward, instead of stacking a second copy on top of this error screen.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    };

    @Override public int getLayoutId() {
        return R.layout.always_portrait_layout_coupon_error;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WizardData wizardData = null;
        titleView = findViewById(R.id.txt_coupon_not_redeemed_title);
        subtitleView = findViewById(R.id.txt_coupon_not_redeemed_subtitle);
        closeButton = findViewById(R.id.btn_toToolbox);
        listButton = findViewById(R.id.btn_toRedeemed);
        Typeface typeface = TypefaceCache.getRegularTypeface(this);
        titleView.setTypeface(typeface);
        subtitleView.setTypeface(typeface);
        closeButton.setOnClickListener(clickListener);
        listButton.setOnClickListener(clickListener);


        // The wizard data extra is optional; when the launching intent lacks it, wizardData stays
        // null.
        if (getIntent().getParcelableExtra("EXTRA_WIZARD_DATA") != null) {
            wizardData = getIntent().getParcelableExtra("EXTRA_WIZARD_DATA");
        }
    }
}
