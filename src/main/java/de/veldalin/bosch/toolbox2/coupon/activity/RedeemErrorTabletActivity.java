/*
 * Tablet variant of the coupon-not-redeemed screen. It has the same views, typeface and shared
 * click listener as the phone screen. Before the base setup runs it asks for landscape
 * orientation, and its list button leads to CouponMainTabletActivity.
 */
package de.veldalin.bosch.toolbox2.coupon.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import app.common.TypefaceCache;

import de.veldalin.bosch.toolbox2.coupon.activity.support.CouponBaseActivity;
import de.veldalin.bosch.toolbox2.coupon.data.WizardData;

public class RedeemErrorTabletActivity extends CouponBaseActivity {

    public TextView titleView;
    public TextView subtitleView;
    public Button closeButton, listButton;

    /**
     * The click handling matches the phone screen: the id picks the action, and ids other than the
     * two buttons are ignored.
     */
    public View.OnClickListener clickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.btn_toToolbox) {
                finish();
            } else if (id == R.id.btn_toRedeemed) {
                // On tablets the coupon list sits in the main tablet activity, so the list button
                // goes there. CLEAR_TOP reuses an existing instance in the task rather than
                // stacking a new one.
                Intent intent = new Intent(getApplicationContext(), CouponMainTabletActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    };

    @Override public int getLayoutId() {
        return R.layout.always_portrait_layout_coupon_error;
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        // The orientation request runs before super.onCreate, so the screen is set up in landscape
        // from the start. On API 26 and 27 (O and O_MR1) the request is skipped and the
        // orientation is left unchanged.
        if ((Build.VERSION.SDK_INT != Build.VERSION_CODES.O) && (Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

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


        // When the intent carries no wizard data extra, wizardData simply stays null.
        if (getIntent().getParcelableExtra("EXTRA_WIZARD_DATA") != null) {
            wizardData = getIntent().getParcelableExtra("EXTRA_WIZARD_DATA");
        }
    }
}
