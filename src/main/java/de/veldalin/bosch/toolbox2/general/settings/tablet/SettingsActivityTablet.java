/*
 * Tablet settings screen with two panes: the settings list on the left and, on the right, a stack
 * of detail fragments for licences, data tracking, profile and languages. Each ScreenCallbacks
 * event sets the title, reuses the fragment found by its tag or creates one with a fragment_tag
 * argument, and passes it to addFragment. fragmentTags records the tags in stack order, and
 * addFragment, showFragment and removeFragment keep it in step with the fragment manager so that
 * only the shown tag's fragment stays attached. Back pops a tag, and with an empty stack leaves
 * for the home screen.
 */
package de.veldalin.bosch.toolbox2.general.settings.tablet;

import de.veldalin.bosch.toolbox2.util.ViewHelper;

import app.adapters.FragmentTransactions;

import userprofile.UserProfileFragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;


import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.activity.BoschDefaultActivity;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils;
import de.veldalin.bosch.toolbox2.general.tracking.DataTrackingFragment;
import de.veldalin.bosch.toolbox2.general.tutorial.startup.StartupTutorialTabletActivity;
import de.veldalin.bosch.toolbox2.home.Home;
import de.veldalin.bosch.toolbox2.home.tablet.HomeTablet;
import de.veldalin.bosch.toolbox2.warranty.tablet.LandingPageActivityTablet;
import de.veldalin.bosch.toolbox2.helper.HomeTileManager;

import java.util.ArrayList;

import settings.ImprintFragment;
import settings.LanguagesFragment;
import settings.SettingsFragment;

import app.callbacks.ScreenCallbacks;

import listeners.MenuClickListener;

import app.screens.TutorialPages;

public class SettingsActivityTablet extends BoschDefaultActivity implements ScreenCallbacks {

    public TextView titleView;
    public ImageView menuIcon;
    /**
     * Tags of the right-pane fragments added through addFragment, in order; removeFragment shows
     * the last entry after a pop, and a tag appears at most once because addFragment checks
     * indexOf first.
     */
    public final ArrayList<String> fragmentTags = new ArrayList<>();
    /**
     * Index into fragmentTags of the fragment last made current by addFragment or removeFragment;
     * -1 before the first addFragment.
     */
    public int currentTagIndex = -1;
    /**
     * Set when the profile should open on the next onResume, either from the user_profile intent
     * extra or from saved state.
     */
    public boolean pendingProfileOpen = false;
    /**
     * Set by the help action; while it is set, onSaveInstanceState writes nothing.
     */
    public boolean launchingTutorial = false;

    static {
        // Lets vector drawables be inflated from resources on older platform versions, for the
        // whole app, once this class is loaded.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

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

    @Override
    public final void onBackPressed() {
        // With no detail fragment open, an activity started with user_profile true starts a fresh
        // home screen (tablet or phone, per isTablet) and finishes; otherwise it uses the shared
        // home navigation.
        if (this.fragmentTags.size() == 0) {
            boolean af = getIntent().getBooleanExtra("user_profile", false);
            if (af) {
                Class<? extends Activity> homeScreen =
                        ToolboxApplication.instance.isTablet() ?
                                HomeTablet.class : Home.class;

                Intent intent = new Intent(this, homeScreen);
                startActivity(intent);
                finish();
            } else {
                navigateToHomeScreen();
            }
            return;
        }

        // With detail fragments open, back removes the tag picked by FloodlightUtils.getFromEnd at
        // offset 1; an empty or null result does nothing, and super.onBackPressed is never called.
        String tag = (String) FloodlightUtils.getFromEnd(fragmentTags, 1);
        if (!TextUtils.isEmpty(tag)) {
            removeFragment(tag);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SharedPreferences sharedPreferences = getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE);
        String version = "" + sharedPreferences.getString("TOOLBOX_VERSION", "unknown");

        ((TextView)findViewById(R.id.version_no)).setText(version);

        titleView = (TextView) findViewById(R.id.textview_settings_right_title);
        menuIcon = (ImageView) findViewById(R.id.imgMenuLeft);
        if(menuIcon != null) {
            menuIcon.setOnClickListener(new MenuClickListener(0, this));
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        if (savedInstanceState == null) {
            // on first opening (not config change) add the settings list
            SettingsFragment settingsFragment = new SettingsFragment();
            fragmentManager.beginTransaction()
                    .add(R.id.settings_fragment_container, settingsFragment, null)
                    .commit();
        }

        // The profile is not opened here; pendingProfileOpen makes onResume open it through
        // onRefresh.
        if (getIntent() != null && getIntent().hasExtra("user_profile")) {
            pendingProfileOpen = getIntent().getBooleanExtra("user_profile", false);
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
            // Marking the launch before startActivity means that, as this activity stops behind
            // the tutorial, onSaveInstanceState saves nothing; the tutorial gets its pages in the
            // content extra.
            launchingTutorial = true;
            Intent intent = new Intent(SettingsActivityTablet.this, StartupTutorialTabletActivity.class);
            intent.putExtra("content", new TutorialPages(HomeTileManager.needsLanguageSelection(this)));
            startActivity(intent);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // This runs after onCreate and before onResume, so the value saved under tutorial replaces
        // the one read from the intent and a profile still pending at save time opens after
        // recreation.
        if (savedInstanceState != null && savedInstanceState.containsKey("tutorial")) {
            this.pendingProfileOpen = savedInstanceState.getBoolean("tutorial");
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        // The flag is cleared before onRefresh so that a later resume does not open the profile
        // again.
        if (pendingProfileOpen) {
            pendingProfileOpen = false;
            onRefresh();
        }
    }

    @Override
    public final void onSaveInstanceState(@NonNull Bundle outState) {
        // Once the help action has set launchingTutorial, neither the framework state nor the
        // tutorial flag is written to outState.
        if (!this.launchingTutorial) {
            super.onSaveInstanceState(outState);
            outState.putBoolean("tutorial", this.pendingProfileOpen);
        }
    }

    @Override
    public final void onClear() {
        if (!isFinishing()) {
            titleView.setText(getString(R.string.third_party_licenses));
            // An existing licences fragment is reused by its tag; a new one gets its tag and the
            // bundled licenses.html link as arguments.
            Fragment fragment = (ImprintFragment) getSupportFragmentManager().findFragmentByTag("LICENCES_FRAGMENT_TAG");

            if (fragment == null) {
                fragment = new ImprintFragment();
                Bundle args = new Bundle();
                args.putString("fragment_tag", "LICENCES_FRAGMENT_TAG");
                args.putString("webview_link", "file:///android_asset/licenses.html");
                fragment.setArguments(args);
            }

            addFragment(fragment, "LICENCES_FRAGMENT_TAG");
        }
    }

    @Override
    public final void onAttach() {
        if (!isFinishing()) {
            titleView.setText(getString(R.string.privacy_settings));
            Fragment fragment = (DataTrackingFragment) getSupportFragmentManager().findFragmentByTag("DATA_TRACKING_FRAGMENT_TAG");

            if (fragment == null) {

                fragment = new DataTrackingFragment();
                Bundle args = new Bundle();
                args.putString("fragment_tag", "DATA_TRACKING_FRAGMENT_TAG");
                fragment.setArguments(args);
            }

            addFragment(fragment, "DATA_TRACKING_FRAGMENT_TAG");
        }
    }

    @Override
    public final void onRefresh() {
        if (!isFinishing()) {
            titleView.setText(getString(R.string.settings_profile));
            Fragment fragment = (UserProfileFragment) getSupportFragmentManager().findFragmentByTag("USER_PROFILE_FRAGMENT_TAG");

            if (fragment == null) {

                fragment = new UserProfileFragment();
                Bundle args = new Bundle();
                args.putString("fragment_tag", "USER_PROFILE_FRAGMENT_TAG");
                fragment.setArguments(args);
            }

            // Unlike the other callbacks, the profile is handed to addFragment only when it is not
            // both added and visible, so opening it again while it is on screen changes nothing.
            if (!fragment.isAdded() || !fragment.isVisible()) {
                addFragment(fragment, "USER_PROFILE_FRAGMENT_TAG");
            }
        }
    }

    @Override
    public final void onReset() {
        startActivity(new Intent(this, LandingPageActivityTablet.class));
    }

    @Override
    public final void onUpdate() {
        if (!isFinishing()) {
            titleView.setText(getString(R.string.settings_language_select));
            Fragment fragment = (LanguagesFragment) getSupportFragmentManager().findFragmentByTag("LANGUAGES_FRAGMENT_TAG");

            if (fragment == null) {

                fragment = new LanguagesFragment();
                Bundle args = new Bundle();
                args.putString("fragment_tag", "LANGUAGES_FRAGMENT_TAG");
                fragment.setArguments(args);
            }

            addFragment(fragment, "LANGUAGES_FRAGMENT_TAG");
        }
    }

    public void onBackClicked(View view) {
        // Same removal as back with detail fragments open, but with an empty stack this handler
        // does nothing instead of leaving the screen.
        if (fragmentTags != null && fragmentTags.size() > 0) {
            String tag = (String) FloodlightUtils.getFromEnd(fragmentTags, 1);
            if (!TextUtils.isEmpty(tag)) {
                removeFragment(tag);
            }
        }
    }

    /**
     * Attaches the tracked fragment whose tag equals tag and detaches every other tracked one in a
     * single transaction, so only that fragment keeps its view in the right pane; tags with no
     * fragment in the manager are skipped.
     */
    public final void showFragment(String tag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragmentTags.size(); i++) {
            Fragment fg = fragmentManager.findFragmentByTag(fragmentTags.get(i));
            if (fg != null) {
                if (fragmentTags.get(i).compareTo(tag) == 0) {
                    transaction.attach(fg);
                } else {
                    transaction.detach(fg);
                }
            }
        }

        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        transaction.setCustomAnimations(android.R.anim.fade_in,
                android.R.anim.fade_out,
                android.R.anim.fade_in,
                android.R.anim.fade_out);

        transaction.commit();
        // Executing at once means the attach and detach have taken effect before updateTitle looks
        // fragments up by tag.
        getSupportFragmentManager().executePendingTransactions();
        updateTitle(tag);
    }

    public final void addFragment(Fragment fragment, String tag) {
        synchronized (this) {
            // A new tag is appended and made current, and the fragment is added to the right
            // container; the add is executed at once so that showFragment can find it by tag and
            // detach the others. Example: with [DATA_TRACKING_FRAGMENT_TAG] open, adding
            // LANGUAGES_FRAGMENT_TAG gives [DATA_TRACKING_FRAGMENT_TAG, LANGUAGES_FRAGMENT_TAG]
            // with currentTagIndex 1, and only the languages fragment stays attached.
            if (fragmentTags.indexOf(tag) < 0) {
                this.fragmentTags.add(tag);
                this.currentTagIndex = this.fragmentTags.size() - 1;
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.fragment_settings_right_container, fragment, tag);
                transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                transaction.setCustomAnimations(android.R.anim.fade_in,
                        android.R.anim.fade_out,
                        android.R.anim.fade_in,
                        android.R.anim.fade_out);

                transaction.commit();
                getSupportFragmentManager().executePendingTransactions();
                showFragment(tag);
                if (this.titleView != null) {
                    ViewHelper.focusForAccessibility(this.titleView);
                }
            } else {
                // A tag that is already tracked adds no fragment: it is written into the last list
                // slot, the tag that was at currentTagIndex is written back to that index, the
                // last slot becomes current, and the existing fragment is shown.
                String temp = this.fragmentTags.get(this.currentTagIndex);
                this.fragmentTags.set(this.fragmentTags.size() - 1, tag);
                this.fragmentTags.set(this.currentTagIndex, temp);
                this.currentTagIndex = this.fragmentTags.size() - 1;
                showFragment(tag); //show the tab
            }
        }
    }

    /**
     * Only the profile, imprint, data privacy and languages tags change the title and show the
     * back icon; other tags, such as licences and data tracking, leave both as the callbacks set
     * them. The profile tag changes the icon only when its fragment is found, while the other
     * three always do. A null tag clears the title and hides the icon, and removeFragment passes
     * null once the stack is empty.
     */
    public final void updateTitle(String tag) {
        synchronized (this) {
            //set the title
            if (tag != null) {
                if (tag.compareTo("USER_PROFILE_FRAGMENT_TAG") == 0) {

                    UserProfileFragment fragment = (UserProfileFragment) getSupportFragmentManager().findFragmentByTag("USER_PROFILE_FRAGMENT_TAG");
                    if (fragment != null) {
                        titleView.setText(getString(R.string.settings_profile));
                        menuIcon.setImageResource(R.drawable.vector_new_back);
                        menuIcon.setVisibility(View.VISIBLE);
                    }

                } else if (tag.compareTo("IMPRINT_FRAGMENT_TAG") == 0) {
                    ImprintFragment fragment = (ImprintFragment) getSupportFragmentManager().findFragmentByTag("IMPRINT_FRAGMENT_TAG");
                    if (fragment != null) {
                        titleView.setText(getString(R.string.settings_imprint));
                    }
                    menuIcon.setImageResource(R.drawable.vector_new_back);
                    menuIcon.setVisibility(View.VISIBLE);
                } else if (tag.compareTo("DATA_PRIVACY_FRAGMENT_TAG") == 0) {

                    ImprintFragment fragment = (ImprintFragment) getSupportFragmentManager().findFragmentByTag("DATA_PRIVACY_FRAGMENT_TAG");
                    if (fragment != null) {
                        titleView.setText(getString(R.string.warranty_privacyprotection));
                    }
                    menuIcon.setImageResource(R.drawable.vector_new_back);
                    menuIcon.setVisibility(View.VISIBLE);
                } else if (tag.compareTo("LANGUAGES_FRAGMENT_TAG") == 0) {
                    LanguagesFragment fragment = (LanguagesFragment) getSupportFragmentManager().findFragmentByTag("LANGUAGES_FRAGMENT_TAG");
                    if (fragment != null) {
                        titleView.setText(getString(R.string.settings_language_select));
                    }
                    menuIcon.setImageResource(R.drawable.vector_new_back);
                    menuIcon.setVisibility(View.VISIBLE);
                }
            } else {
                titleView.setText("");
                menuIcon.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Tags that are not tracked are ignored; otherwise the fragment, if the manager still has it,
     * is removed at once, the tag leaves the list, and the new last tag is shown and titled.
     * Example: removing LANGUAGES_FRAGMENT_TAG from [DATA_TRACKING_FRAGMENT_TAG,
     * LANGUAGES_FRAGMENT_TAG] leaves one tag, sets currentTagIndex to 0 and reattaches the data
     * tracking fragment; removing that last tag then calls updateTitle(null).
     */
    public final void removeFragment(final String tag) {
        synchronized (this) {
            if (fragmentTags.contains(tag)) {
                Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
                if (fragment != null) {
                    FragmentManager fragmentManager = getSupportFragmentManager();
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.remove(fragment);
                    transaction.commit();
                    getSupportFragmentManager().executePendingTransactions();
                }

                fragmentTags.remove(fragmentTags.indexOf(tag));
                if (fragmentTags.size() > 0) {
                    String backTag = fragmentTags.get(fragmentTags.size() - 1);
                    this.currentTagIndex = this.fragmentTags.size() - 1;
                    showFragment(backTag);
                    updateTitle(backTag);
                } else {
                    updateTitle(null);
                }
            }
        }
    }
}
