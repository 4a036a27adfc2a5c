/*
 * Base for the app's activities. It wraps the base context with LocaleHelper and picks the
 * orientation from a resource flag. It also applies edge-to-edge before the super call, forwards
 * pause and resume to a shared StateHandler, and offers back presses to fragments. setTitle goes
 * to a toolbar with id toolbar when the layout has one. Subclasses opt into portrait locking by
 * overriding shouldLockActivityToPortrait.
 */
package de.veldalin.bosch.toolbox2.boschdevice.core.view.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import dispatch.EdgeToEdgeHelper;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.ViewBaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.tools.StateHandler;
import de.veldalin.bosch.toolbox2.boschdevice.utils.LocaleHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * If {@link R.bool#fixed_orientation} is set, this Activity is limited to portrait when
 * {@link #shouldLockActivityToPortrait()} returns true; otherwise the orientation is left unspecified.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Shared with subclasses. It is notified only after the framework's onPause and onResume have
     * run.
     */
    protected final StateHandler mStateHandler = new StateHandler();

    @SuppressLint("WrongConstant")
    public static void configToolbarTitle(Toolbar toolbar, int gravity, int font) {
        final CharSequence title = toolbar.getTitle();
        final ArrayList<View> outViews = new ArrayList<>(1);

        toolbar.findViewsWithText(outViews, title, View.FIND_VIEWS_WITH_TEXT);

        if (!outViews.isEmpty()) {
            TextView titleTextView = (TextView) outViews.get(0);
            Typeface boschFont = ResourcesCompat.getFont(titleTextView.getContext(), R.font.bosch_font);
            titleTextView.setTypeface(boschFont, font);
            titleTextView.setGravity(gravity);

            final Toolbar.LayoutParams lp;
            lp = (Toolbar.LayoutParams) titleTextView.getLayoutParams();
            // Full width lets the gravity place the text across the whole toolbar, and
            // requestLayout applies the new width.
            lp.width = Toolbar.LayoutParams.MATCH_PARENT;
            toolbar.requestLayout();
        }
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The locale-wrapped context must be attached before super, and the override configuration
        // must be applied before resources are first accessed, so strings load in the chosen
        // locale.
        newBase = LocaleHelper.onAttach(newBase);
        super.attachBaseContext(newBase);
        applyOverrideConfiguration(newBase.getResources().getConfiguration());
    }

    public void lockOrientationToPortrait() {
        if (shouldLockActivityToPortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public void onBackPressed() {
        // Only top-level fragments of this manager are asked, in list order, and the first
        // ViewBaseFragment returning true stops the loop. The default back action runs only if
        // none consumes the press.
        List<Fragment> fragments = getSupportFragmentManager().getFragments();
        boolean consumed = false;
        for (Fragment fragment : fragments) {
            if (fragment instanceof ViewBaseFragment) {
                consumed = ((ViewBaseFragment) fragment).onBackPressed();
                if (consumed) {
                    break;
                }
            }
        }
        if (!consumed) {
            super.onBackPressed();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Orientation is set before super.onCreate. With fixed_orientation false any orientation
        // is allowed; with it true, portrait applies only if the subclass opts in.
        if (!getResources().getBoolean(R.bool.fixed_orientation)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        } else {
            lockOrientationToPortrait();
        }
        EdgeToEdgeHelper.apply(getWindow());
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // From API 29 this turns off the contrast scrim the system would draw behind the
            // navigation bar, which suits the edge-to-edge layout.
            getWindow().setNavigationBarContrastEnforced(false);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        mStateHandler.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mStateHandler.onResume();
    }

    @Override
    public void setTitle(CharSequence title) {
        // The toolbar is looked up on each call, and layouts without one fall back to the default
        // title handling.
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar == null) {
            super.setTitle(title);
        } else {
            toolbar.setTitle(title);
        }
    }

    public boolean shouldLockActivityToPortrait() {
        // The default false means fixed_orientation alone never locks an activity.
        return false;
    }
}
