/*
 * Floodlight device screen: on creation it prompts when Bluetooth is off and shows a caution
 * dialog unless a stored preference hides it. It then builds a bold, centred toolbar title, a
 * tabbed ViewPager with a floating action button, and the error bar. Links go through go(): the
 * back link is handled here against the fragment back stack, and any other link is passed to the
 * current Navigator, which onCreate creates and setNavigator can replace. showError with text
 * fades the error bar in and with empty text fades it out, so it needs onCreate to have run first.
 */
package de.veldalin.bosch.toolbox2.floodlight;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BoschDefaultActivity;
import de.veldalin.bosch.toolbox2.boschdevice.core.Navigator;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.View;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.FloodlightNavigatorImpl;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.activity.PreferenceDialogClickListener;

import app.projectui.DialogClickListener;

import java.util.ArrayList;

import pager.FadeAnimationListener;
import pager.FragmentPagerHolder;

import app.rating.MultiActionClickListener;

public class FloodlightMainActivity extends BoschDefaultActivity implements View {

    /**
     * Target for links that go() does not handle itself; while it is null, go() returns false for
     * them.
     */
    public Navigator mNavigator;
    /**
     * Null until the end of onCreate, which showError(CharSequence) depends on.
     */
    public TextView mErrorBar;
    public static final int defaultIndex = 0;

    @Override
    public void setTitle(final CharSequence title) {
        // Falls back to the platform title only when the layout has no toolbar view.
        final Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar == null) {
            super.setTitle(title);
        } else {
            toolbar.setTitle(title);
        }
    }

    @Override
    public CharSequence getTitle(final Resources resources) {
        return resources.getString(R.string.floodlight_screen_title);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main_floodlight;
    }

    @Override
    public int getSelfNavDrawerItem() {
        return 27;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created on each onCreate; a later setNavigator call overrides it.
        mNavigator = new FloodlightNavigatorImpl(this);

        /** PRECONDITIONS CHECK */
        
        // Check if Bluetooth is active
        final BluetoothManager btManager = (BluetoothManager) this.getSystemService(BLUETOOTH_SERVICE);
        final BluetoothAdapter mBluetoothAdapter = btManager.getAdapter();
        // Only a disabled adapter triggers the prompt; the cancel button has no listener and just
        // closes the dialog.
        if (!mBluetoothAdapter.isEnabled()) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.floodlight_error_bluetooth_inactive)
                    .setMessage(R.string.floodlight_text_alert_no_bluetooth)
                    .setPositiveButton(android.R.string.yes, new DialogClickListener(14, this))
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        }


        // Disclaimer dialog, unless the user chose not to see it again
        final SharedPreferences prefs = getSharedPreferences("DIALOG", android.content.Context.MODE_PRIVATE);
        // The flag defaults to false, so the disclaimer appears until true is stored under that
        // key in the DIALOG preferences. If Bluetooth is also off, both dialogs open, the
        // disclaimer being shown last.
        final boolean showDisclaimer = !prefs.getBoolean("key_dont_show_declaimer", false);

        if (showDisclaimer) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.caution)
                    .setMessage(R.string.floodlight_text_alert_declaimer)
                    .setPositiveButton(android.R.string.ok, null)
                    .setNegativeButton(
                            R.string.dont_show_again_message,
                            new PreferenceDialogClickListener(prefs, 2))
                    .show();
        }

        /** INIT UI */

        final String title = getString(R.string.floodlight_screen_title);
        final SpannableString s = new SpannableString(title);
        s.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), 0);
        final Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(s);
        toolbar.setNavigationIcon(R.drawable.vector_new_hamburger);

        final CharSequence toolbarTitle = toolbar.getTitle();
        // Center the title view if the toolbar has one.
        final ArrayList<android.view.View> outViews = new ArrayList<android.view.View>(1);
        // Locates the toolbar's own title TextView by matching its text; if nothing matches, the
        // title keeps its default alignment.
        toolbar.findViewsWithText(outViews, toolbarTitle, android.view.View.FIND_VIEWS_WITH_TEXT);
        if (!outViews.isEmpty()) {

            final TextView titleTextView = (TextView) outViews.get(0);
            titleTextView.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL);
            // Widening the title view to the full toolbar width is what lets the centre gravity
            // centre it across the bar; requestLayout applies the change.
            final Toolbar.LayoutParams titleParams = (Toolbar.LayoutParams) titleTextView.getLayoutParams();
            titleParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            toolbar.requestLayout();
        }
        setSupportActionBar(toolbar);

        // Init Tabs
        final FragmentPagerHolder pagerHolder = new FragmentPagerHolder(getSupportFragmentManager(), getResources().getStringArray(R.array.main_tab_section_titles));
        final ViewPager pager = findViewById(R.id.container);
        pager.setAdapter(pagerHolder);
        final TabLayout tabs = findViewById(R.id.tabs);
        tabs.setVisibility(android.view.View.VISIBLE);
        tabs.setupWithViewPager(pager);

        final FloatingActionButton fab = findViewById(R.id.fab);
        fab.setVisibility(android.view.View.VISIBLE);
        fab.setOnClickListener(new MultiActionClickListener(14, pagerHolder, pager));

        mErrorBar = findViewById(R.id.error_notification_bar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.floodlight_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        final int id = item.getItemId();

        // Consumes the help action by routing its link through go(); other items go to the
        // superclass.
        if (id == R.id.main_action_one) {
            go("navigation://app.com/help");
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean go(String link, Object... args) {
        boolean found = false;

        /** Interception for back button **/
        if ("navigation://app.com/back".equals(link)) {
            // Pops one entry when the back stack has any; with an empty stack the activity
            // finishes, running its exit transition. Either way the back link counts as handled.
            if (getFragmentManager().getBackStackEntryCount() > 0) {
                getFragmentManager().popBackStack();
            } else {
                // Nothing left on the back stack: finish the activity
                supportFinishAfterTransition();
            }
            return true;
        }

        /** Delegation to outer navigators  **/
        if (mNavigator != null)
            found = mNavigator.go(link, args);

        return found;
    }

    @Override
    public void showLoading(boolean isLoading, Object... objects) {

    }

    @Override
    public void showWarningAsPopup(int resId, int excess) {

    }

    @Override
    public void showInfo(int resId, Object... objects) {

    }

    @Override
    public void showError(CharSequence errorResource, Object... objects) {

    }

    @Override
    public void showError(int resId) {

    }

    @Override
    public void showError(CharSequence errorResource) {
        // TextUtils.isEmpty treats null like an empty string, so both fade the bar to alpha 0,
        // leaving its text unchanged.
        if (TextUtils.isEmpty(errorResource)) {
            mErrorBar.animate().alpha(0f).setListener(new FadeAnimationListener(this, 0));

        } else {
            // Text is replaced first, then the bar animates to full opacity.
            mErrorBar.setText(errorResource);
            mErrorBar.animate().alpha(1f).setListener(new FadeAnimationListener(this, 1));
        }
    }

    @Override
    public void setNavigator(Navigator navigator) {
        // Replaces the navigator built in onCreate; go() delegates to whichever was set last.
        this.mNavigator = navigator;
    }
}
