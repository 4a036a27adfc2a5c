/*
 * Hosts the floodlight home screen: a bold toolbar title, a one-time caution dialog, and tabs that
 * page between a devices fragment and a groups fragment. onCreate sets the layout and the
 * navigator, then shows the disclaimer and builds the toolbar and the pager. The nested
 * SectionsPagerAdapter keeps a position-to-fragment map, updated each time it creates,
 * instantiates or destroys a page. The floating button reads that map to hand its clicks to
 * whichever page is showing. The menu's first action routes to the help screen through the
 * navigator.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.activity;


import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.DrawableRes;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.activity.BaseActivity;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.activity.ViewBaseActivity;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.BaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.FloodlightNavigatorImpl;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment.FloodlightDevicesFragment;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment.FloodlightGroupsFragment;
import timber.log.Timber;


public class FloodlightMainActivity extends ViewBaseActivity {

    /**
     * Preference key in the "DIALOG" file; once it is true, the caution dialog is no longer shown.
     */
    private static final String KEY_DONT_SHOW_DECLAIMER = "key_dont_show_declaimer";

    private void initTabPagerUI() {
        // The length of the title array sets the page count, so the array must not hold more
        // entries than getItem can build.
        SectionsPagerAdapter mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager(),
                getResources().getStringArray(R.array.main_tab_section_titles));
        ViewPager mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(mViewPager);

        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(
                view -> {
                    // Forward the click to the fragment of the current page
                    Fragment favFragment = mSectionsPagerAdapter.mFragments.get(mViewPager.getCurrentItem());
                    if (favFragment instanceof View.OnClickListener) {
                        ((View.OnClickListener) favFragment).onClick(view);
                    }
                }
        );
    }

    private void initToolBarUI() {
        String title = getString(R.string.floodlight_screen_title);
        SpannableString styledTitle = new SpannableString(title);
        styledTitle.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), 0);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setTitle(styledTitle);
        BaseActivity.configToolbarTitle(toolbar, Gravity.CENTER, 0);
        setSupportActionBar(toolbar);
    }

    /**
     * Replaces the tab's content with a centred text view that carries the icon; a position with
     * no tab is ignored.
     */
    private static void setTabIcon(@DrawableRes int drawable, int tabPosition, TabLayout tabLayout) {
        TabLayout.Tab tab = tabLayout.getTabAt(tabPosition);
        if (tab == null) {
            return;
        }

        AppCompatTextView customView = new AppCompatTextView(tabLayout.getContext());
        // TabLayout looks up android.R.id.text1 in a custom view to set the tab title, so this id
        // keeps the title showing.
        customView.setId(android.R.id.text1);
        customView.setTextColor(tabLayout.getTabTextColors());
        customView.setGravity(Gravity.CENTER_VERTICAL);
        try {
            // Add drawable padding between tab icon and tab title
            customView.setCompoundDrawablePadding(tabPosition == 1 ?
                    tabLayout.getResources().getDimensionPixelSize(R.dimen.tab_gap) : 0);
            customView.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
        } catch (Exception e) {
            Timber.e("Error setTabIcon %s", e.getMessage());
        }

        FrameLayout wrapper = new FrameLayout(tabLayout.getContext());
        wrapper.addView(customView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        tab.setCustomView(wrapper);
    }

    private void showDisclaimer() {
        // Reads the opt-out flag each time; it defaults to false, so a fresh install always sees
        // the dialog.
        SharedPreferences sharedPreferences = getSharedPreferences("DIALOG", MODE_PRIVATE);
        if (!sharedPreferences.getBoolean(KEY_DONT_SHOW_DECLAIMER, false)) {
            new AlertDialog.Builder(this)
                    .setTitle(R.string.caution)
                    .setMessage(R.string.floodlight_text_alert_declaimer)
                    .setPositiveButton(android.R.string.ok, null)
                    .setNegativeButton(R.string.dont_show_again_message,
                            (dialogInterface, which) -> onDisclaimerDismissed(sharedPreferences, dialogInterface, which))
                    .show();
        }
    }

    /**
     * Ignores the dialog and button arguments. apply() writes asynchronously, so a read made right
     * away in the same process already sees true.
     */
    static void onDisclaimerDismissed(SharedPreferences sharedPreferences, DialogInterface dialogInterface, int which) {
        sharedPreferences.edit().putBoolean(KEY_DONT_SHOW_DECLAIMER, true).apply();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.floodlight_activity_main);

        // Must come before any go() call, because menu handling routes through this navigator.
        setNavigator(new FloodlightNavigatorImpl(this));

        // The dialog is requested before the toolbar and pager exist; it is drawn over the
        // finished layout, so this order does not block their setup.
        showDisclaimer();
        initToolBarUI();
        initTabPagerUI();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.floodlight_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.main_action_one) {
            go("navigation://app.com/help");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * FragmentPagerAdapter that records the live fragment for each position, so the activity can
     * reach the page currently on screen.
     */
    public static class SectionsPagerAdapter extends FragmentPagerAdapter {

        final String[] mSectionTabTitles;
        public final SparseArray<Fragment> mFragments;

        public SectionsPagerAdapter(FragmentManager fm, String... sectionTabTitles) {
            super(fm);
            mSectionTabTitles = sectionTabTitles;
            mFragments = new SparseArray<>();
        }

        /**
         * Builds a new page for positions 0 (devices) and 1 (groups) and records it. Any other
         * position throws; with three titles, getCount returns 3 and paging to position 2 fails.
         */
        @Override
        public Fragment getItem(int position) {
            BaseFragment fragment;
            switch (position) {
                case 0:
                    fragment = BaseFragment.newInstance(FloodlightDevicesFragment.class, null);
                    break;
                case 1:
                    fragment = BaseFragment.newInstance(FloodlightGroupsFragment.class, null);
                    break;
                default:
                    throw new IllegalArgumentException("The position" + position + " is greater than 2");
            }
            mFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public int getCount() {
            return mSectionTabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mSectionTabTitles[position];
        }

        /**
         * After re-creation the FragmentManager can return an existing fragment without calling
         * getItem, so recording here keeps the map in step with what is actually attached.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Fragment fragment = (Fragment) super.instantiateItem(container, position);
            mFragments.put(position, fragment);
            return fragment;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Dropping the entry stops the floating button from forwarding clicks to a page that
            // is no longer attached.
            super.destroyItem(container, position, object);
            mFragments.remove(position);
        }
    }
}
