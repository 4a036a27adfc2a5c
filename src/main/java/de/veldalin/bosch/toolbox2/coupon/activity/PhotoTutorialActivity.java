/*
 * Shows a tutorial layout with the regular typeface on five text views and a checkbox. On
 * confirmation it stores the checkbox state in shared preferences and returns the requested action
 * to the caller. The action arrives in the "photo-action" extra. Only the camera and gallery
 * values end the screen with an OK result carrying the same extra back.
 */
package de.veldalin.bosch.toolbox2.coupon.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.coupon.activity.support.CouponBaseActivity;
import app.common.TypefaceCache;

public class PhotoTutorialActivity extends CouponBaseActivity {
    public TextView titleView;
    public TextView subtitleView;
    public TextView bodyView;
    public TextView noteView;
    public TextView hintView;
    public AppCompatCheckBox dontShowAgainCheckBox;
    public String photoAction;

    @Override
    public int getLayoutId() {
        return R.layout.coupon_photo_tutorial;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.coupon_photo_tutorial);
        titleView = findViewById(R.id.titleTextView);
        subtitleView = findViewById(R.id.subtitleTextView);
        bodyView = findViewById(R.id.bodyTextView);
        noteView = findViewById(R.id.noteTextView);
        hintView = findViewById(R.id.hintTextView);
        dontShowAgainCheckBox = findViewById(R.id.dontShowAgainCheckBox);

        // The cached regular typeface goes on every text view except the checkbox.
        Typeface typeface = TypefaceCache.getRegularTypeface(this);
        titleView.setTypeface(typeface);
        subtitleView.setTypeface(typeface);
        bodyView.setTypeface(typeface);
        noteView.setTypeface(typeface);
        hintView.setTypeface(typeface);

        Intent intent = getIntent();
        // May be null when the caller sent no action, and onUnderstood then leaves the screen
        // open.
        photoAction = intent.getStringExtra("photo-action");
    }

    /**
     * Public void with a single View parameter, the shape of a layout onClick handler.
     */
    public void onUnderstood(View view) {
        SharedPreferences preferences = getSharedPreferences("preferences-photo-dialog", Context.MODE_PRIVATE);
        SharedPreferences.Editor preferencesEditor = preferences.edit();

        // Save check status
        preferencesEditor.putBoolean("checked-to-dismiss-photo-dialog", dontShowAgainCheckBox.isChecked());
        // apply writes in the background. The flag is stored before the action is checked, so it
        // is saved even when the screen stays open.
        preferencesEditor.apply();

        if (!isFinishing()) {
            // Return action
            if (photoAction != null) {
                // Only "photo-camera" and "photo-gallery" set a result and finish. Any other value
                // leaves the activity open with no result set.
                switch (photoAction) {
                    case "photo-camera":
                        Intent intent = new Intent();
                        // Returns the received action unchanged, so the caller can tell which
                        // choice led here.
                        intent.putExtra("photo-action", photoAction);
                        setResult(Activity.RESULT_OK, intent);
                        
                        finish();
                        break;
                    case "photo-gallery":
                        intent = new Intent();
                        intent.putExtra("photo-action", photoAction);
                        setResult(Activity.RESULT_OK, intent);
                        finish();
                        break;
                }
            }
        }
    }
}
