/*
 * Phone settings screen that shows the app version, hosts the settings list fragment and turns
 * each ScreenCallbacks event into a new activity. Choosing the profile starts UserProfileActivity
 * with request code 1, and onActivityResult refreshes the slide-out menu when that request returns
 * RESULT_OK. The licences entry opens the bundled licenses.html in WebviewActivity, privacy opens
 * data tracking, reset opens the warranty landing page, and back always goes to the home screen.
 */
package de.veldalin.bosch.toolbox2.general.settings;

import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import app.adapters.FragmentTransactions;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;


import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BoschDefaultActivity;
import de.veldalin.bosch.toolbox2.general.privacy.WebviewActivity;
import de.veldalin.bosch.toolbox2.general.tracking.DataTrackingActivity;
import de.veldalin.bosch.toolbox2.general.tutorial.startup.StartupTutorialActivity;
import de.veldalin.bosch.toolbox2.general.userprofile.UserProfileActivity;
import de.veldalin.bosch.toolbox2.warranty.LandingPageActivity;

import settings.SettingsFragment;

import app.callbacks.ScreenCallbacks;

/**
 * This classes represent the settings inside of the drawer.
 */

public class SettingsActivity extends BoschDefaultActivity implements ScreenCallbacks {

    @Override
    public final int getLayoutId() {
        return R.layout.layout_settings_general;
    }

    @Override
    public final int getSelfNavDrawerItem() {
        return 22;
    }

    @Override
    public final CharSequence getTitle(Resources resources) {
        return getString(R.string.title_settings);
    }

    /**
     * Back does not just finish this activity; it navigates to the home screen.
     */
    @Override
    public final void onBackPressed() {
        navigateToHomeScreen();
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        TextView textView = (TextView) findViewById(R.id.version_no);
        if (textView != null)
            textView.setText("" + PreferenceConnector.getPreferences(this).getString("TOOLBOX_VERSION", "unknown"));

        // After a configuration change the fragment manager has already restored the settings
        // fragment, so adding it again would stack a second copy.
        if (bundle != null)
            return;

        SettingsFragment settingsFragment = new SettingsFragment();
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.settings_fragment_container, settingsFragment, null);
        transaction.commit();
    }

    @Override
    public final void onActivityResult(
            final int requestCode,
            final int resultCode,
            final Intent intent
    ) {
        // Request code 1 is the profile screen started in onRefresh; any other result, or a
        // profile screen that did not return RESULT_OK, goes to the parent.
        if (resultCode == Activity.RESULT_OK && requestCode == 1) {
            refreshSlideOutMenu();
        } else {
            super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(R.menu.rapport_help, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.rapport_action_help) {
            startActivity(StartupTutorialActivity.createIntent(this));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRefresh() {
        startActivityForResult(new Intent(this, UserProfileActivity.class), 1);
    }

    @Override
    public final void onClear() {
        // The licences page is a bundled asset shown by WebviewActivity, with link and title
        // passed as the webview_link and webview_title extras.
        Intent intent = new Intent(getApplicationContext(), WebviewActivity.class);
        intent.putExtra("webview_link", "file:///android_asset/licenses.html");
        intent.putExtra("webview_title", getString(R.string.third_party_licenses));
        startActivity(intent);
    }

    @Override
    public final void onAttach() {
        startActivity(new Intent(this, DataTrackingActivity.class));
    }

    @Override
    public final void onReset() {
        startActivity(new Intent(this, LandingPageActivity.class));
    }

    /**
     * Nothing happens on this event in the phone layout; the tablet screen uses it for language
     * selection.
     */
    @Override
    public final void onUpdate() {

    }
}
