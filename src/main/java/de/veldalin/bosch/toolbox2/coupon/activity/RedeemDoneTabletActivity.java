/*
 * Tablet form of the redemption-done screen. It keeps landscape orientation except on API 26 and
 * 27, and shows the gift or cashback done message for the coupon in EXTRA_COUPON. Both the done
 * button and back open CouponMainTabletActivity with FLAG_ACTIVITY_CLEAR_TOP, passing the coupon
 * back under the same EXTRA_COUPON key.
 */
package de.veldalin.bosch.toolbox2.coupon.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.coupon.activity.support.CouponBaseActivity;
import de.veldalin.bosch.toolbox2.coupon.data.Coupon;
import app.common.TypefaceCache;

public class RedeemDoneTabletActivity extends CouponBaseActivity {

    public Coupon coupon;
    public TextView titleView;
    public TextView messageView;
    public Button doneButton;

    @Override
    public int getLayoutId() {
        return R.layout.coupon_redeem_done;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent(getApplicationContext(), CouponMainTabletActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("EXTRA_COUPON", coupon);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The orientation is set before super.onCreate, and API 26 and 27 are skipped.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O && Build.VERSION.SDK_INT != Build.VERSION_CODES.O_MR1)
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        super.onCreate(savedInstanceState);
        if (getIntent() == null)
            finish();

        titleView = findViewById(R.id.redeemDoneTitle);
        messageView = findViewById(R.id.redeemDoneText);
        doneButton = findViewById(R.id.redeemDoneCloseButton);

        Typeface typeface = TypefaceCache.getRegularTypeface(this);
        titleView.setTypeface(typeface);

        // Must be present, because the message choice below dereferences it.
        coupon = getIntent().getParcelableExtra("EXTRA_COUPON");
        messageView.setText(coupon.isSpecialGiftInsteadOfCashBack() ? R.coupon_string.coupon_redeem_done_gift : R.coupon_string.coupon_redeem_done_cashback);

        doneButton.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), CouponMainTabletActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The main tablet screen receives the coupon under EXTRA_COUPON, the same key this
            // screen was given.
            intent.putExtra("EXTRA_COUPON", coupon);
            startActivity(intent);
        });
    }
}
