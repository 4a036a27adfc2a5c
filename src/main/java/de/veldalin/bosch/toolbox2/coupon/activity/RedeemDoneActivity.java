/*
 * Confirms a finished redemption by showing the gift or cashback done message for the coupon in
 * EXTRA_COUPON. Both the done button and back open CouponDetailActivity with that coupon and
 * FLAG_ACTIVITY_CLEAR_TOP. If that activity is already in the task, the activities above it are
 * cleared.
 */
package de.veldalin.bosch.toolbox2.coupon.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.Button;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.coupon.activity.support.CouponBaseActivity;
import de.veldalin.bosch.toolbox2.coupon.data.Coupon;
import app.common.TypefaceCache;

public class RedeemDoneActivity extends CouponBaseActivity {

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
        Intent intent = new Intent(getApplicationContext(), CouponDetailActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The detail screen reads the coupon under its own key, not EXTRA_COUPON.
        intent.putExtra("de.veldalin.bosch.toolbox2.coupon.coupon", coupon);
        startActivity(intent);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getIntent() == null)
            finish();

        titleView = findViewById(R.id.redeemDoneTitle);
        messageView = findViewById(R.id.redeemDoneText);
        doneButton = findViewById(R.id.redeemDoneCloseButton);

        Typeface typeface = TypefaceCache.getRegularTypeface(this);
        titleView.setTypeface(typeface);

        // The extra must be present, because the next line dereferences the coupon to choose the
        // message.
        coupon = getIntent().getParcelableExtra("EXTRA_COUPON");
        messageView.setText(coupon.isSpecialGiftInsteadOfCashBack() ? R.coupon_string.coupon_redeem_done_gift : R.coupon_string.coupon_redeem_done_cashback);

        doneButton.setOnClickListener(view -> {
            Intent intent = new Intent(getApplicationContext(), CouponDetailActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("de.veldalin.bosch.toolbox2.coupon.coupon", coupon);
            startActivity(intent);
        });
    }
}
