/*
 * Shows the coupon list as a two-tab pager (all and redeemed coupons) and lays a stack of overlay
 * fragments over it, tracked by tag in fragmentTags. addFragment pushes a new overlay or brings an
 * existing one back. showFragment makes one overlay visible and moves its tag to the end of the
 * list. removeFragment pops an overlay and either reveals the previous one or, when none is left,
 * shows the pager again. The back and close buttons let the profile-data fragment handle the click
 * before onBackPressed pops the stack. The options menu opens the how-to, terms, privacy page or
 * profile overlay.
 */
package de.veldalin.bosch.toolbox2.coupon.activity;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.coupon.activity.support.SlidingCouponActivity;
import de.veldalin.bosch.toolbox2.coupon.data.Coupon;
import de.veldalin.bosch.toolbox2.coupon.data.User;
import de.veldalin.bosch.toolbox2.coupon.data.WizardData;
import de.veldalin.bosch.toolbox2.coupon.datahandler.CouponStorage;
import de.veldalin.bosch.toolbox2.general.privacy.WebviewActivity;

import de.veldalin.bosch.toolbox2.coupon.fragment.CouponTabFragment;
import de.veldalin.bosch.toolbox2.coupon.fragment.ProfileDataOptionFragment;
import de.veldalin.bosch.toolbox2.coupon.listener.CouponActionListener;
import de.veldalin.bosch.toolbox2.coupon.listener.WizardListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class CouponListActivity extends SlidingCouponActivity implements WizardListener, CouponActionListener {
    public TabLayout tabLayout;
    public ViewPager viewPager;
    /**
     * Ordered stack of overlay tags; the last entry is the overlay on screen, and an empty list
     * means the pager is showing.
     */
    public ArrayList<String> fragmentTags = new ArrayList<>();
    /**
     * Stays -1 until the first addFragment call; after that it is set to the last index on each
     * add or pop.
     */
    public int currentIndex = -1;
    /**
     * Set on every addFragment call but never cleared by removeFragment, so it can still name an
     * overlay that has already been popped.
     */
    public String currentTag = "";
    public CouponPagerAdapter pagerAdapter;
    public ImageView backButton;
    public ImageView closeButton;
    public TextView titleView;
    public View overlayView;

    @Override
    public void openCoupon(Coupon coupon) {
        // Maps coupon id to the number of times it has been redeemed.
        HashMap<String, Integer> registry = new CouponStorage(this).loadCouponHashMap();

        // open the coupon unless it has already been redeemed as often as allowed
        if (!registry.containsKey(coupon.getId()) || coupon.getMaxRedeemCount() != 0 && coupon.getMaxRedeemCount() > registry.get(coupon.getId())) {
            // Because && binds tighter than ||, a coupon with no entry always opens. With an
            // entry, it opens only if the limit is non-zero and above the count: max 3 with count
            // 2 opens, count 3 shows the toast, and max 0 shows the toast.
            Intent intent = new Intent(this, CouponDetailActivity.class);
            intent.putExtra("de.veldalin.bosch.toolbox2.coupon.coupon", coupon);
            startActivity(intent);
        } else {
            Toast.makeText(this, getString(R.string.coupon_already_redeemed), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void showAgb() {
        startActivity(new Intent(this, CouponAGBActivity.class));
    }

    @Override
    public int getSelfNavDrawerItem() {
        return 3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_coupon_list;
    }

    @Override
    public void removeFragment(String fragmentTag) {
        // Locks on the activity, the same lock addFragment takes, so a pop and a push never
        // interleave on fragmentTags.
        synchronized (this) {
            // Tags that are not on the stack are ignored, which also makes a second pop of the
            // same tag harmless.
            if (!fragmentTags.contains(fragmentTag)) {
                return;
            }
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(fragmentTag);
            if (fragment != null) {
                FragmentManager fragmentManager = getSupportFragmentManager();
                FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                fragmentTransaction.remove(fragment);
                fragmentTransaction.commit();

                // Runs the removal at once, so showFragment below works on a manager that no
                // longer holds the popped fragment.
                getSupportFragmentManager().executePendingTransactions();
            }
            // The tag is dropped even when the manager had no fragment under it, which keeps the
            // list consistent with what can be shown.
            fragmentTags.remove(fragmentTags.indexOf(fragmentTag));

            if (fragmentTags.size() > 0) {
                // Example: tags [A, B, C] with C removed leaves [A, B], so B is shown and
                // currentIndex becomes 1.
                String tag = fragmentTags.get(fragmentTags.size() - 1);
                currentIndex = fragmentTags.size() - 1;
                showFragment(tag);
            } else {
                // The last overlay is gone, so the pager and tabs hidden by addFragment come back.
                viewPager.setVisibility(View.VISIBLE);
                tabLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Always returns true. Every tag in fragmentTags is expected to have a fragment in the
     * manager, because each fragment is hidden or shown by its tag.
     */
    public final boolean showFragment(String fragmentTag) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();

        // show the requested fragment and hide all others
        for (int i = 0; i < fragmentTags.size(); i++) {
            Fragment fragment = fragmentManager.findFragmentByTag(fragmentTags.get(i));
            // compareTo returning 0 means the two tags are the same string.
            if (fragmentTags.get(i).compareTo(fragmentTag) == 0) {
                fragmentTransaction.show(fragment);
            } else {
                fragmentTransaction.hide(fragment);
            }
        }
        fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);

        fragmentTransaction.commit();
        // Runs the show and hide at once, before the list is reordered and before callers read the
        // new state.
        getSupportFragmentManager().executePendingTransactions();

        // the shown fragment becomes the last entry of the stack
        fragmentTags.remove(fragmentTag);
        // Moves the tag to the end. Example: [A, B, C] with A shown becomes [B, C, A], so A is the
        // one the next back press pops.
        fragmentTags.add(fragmentTag);
        return true;
    }

    public void addFragment(Fragment fragment, String fragmentTag) {
        // Set before taking the lock, so the back button sees the newest overlay tag even when
        // this tag is already on the stack.
        currentTag = fragmentTag;
        synchronized (this) {
            // The tag is already on the stack: it is brought to the front instead of being added a
            // second time.
            if (fragmentTags.indexOf(fragmentTag) >= 0) {
                String tempCurrent = fragmentTags.get(currentIndex);
                fragmentTags.set(fragmentTags.size() - 1, fragmentTag);
                // When currentIndex is the last slot, which is the case after every add or pop,
                // these two set calls cancel each other out and showFragment alone moves the tag
                // to the end.
                fragmentTags.set(currentIndex, tempCurrent);

                currentIndex = fragmentTags.size() - 1;

                showFragment(fragmentTag);
                return;
            }
            // A new tag goes on top of the stack before its fragment is added to the content
            // container.
            fragmentTags.add(fragmentTag);

            currentIndex = fragmentTags.size() - 1;

            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.coupon_activity_content, fragment, fragmentTag);
            fragmentTransaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            fragmentTransaction.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
            fragmentTransaction.commit();

            // Commits the add at once, so showFragment can find the new fragment by its tag.
            getSupportFragmentManager().executePendingTransactions();

            showFragment(fragmentTag);

            // The list is never empty after the add above, so the pager and tabs are always hidden
            // while an overlay is present.
            if (fragmentTags.size() > 0) {
                viewPager.setVisibility(View.GONE);
                tabLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Two fixed pages: 0 for all coupons, 1 for redeemed ones.
     */
    public class CouponPagerAdapter extends FragmentStatePagerAdapter {
        public CouponPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.string.tab_title_all);
                case 1:
                    return getString(R.string.tab_title_redeemed);
                default:
                    return null;
            }
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return CouponTabFragment.newInstance(0);
                case 1:
                    return CouponTabFragment.newInstance(1);
                default:
                    return null;
            }
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    @Override
    public void startHowToActivity() {
        startActivity(new Intent(this, CouponHowToActivity.class));
    }

    @Override
    public CharSequence getTitle(Resources res) {
        return res.getText(R.string.toolbox2_coupon);
    }

    @Override
    public void startAgbActivity() {
        startActivity(new Intent(this, CouponAGBActivity.class));
    }

    @Override
    public void openPrivacyStatement() {
        // Locale of the first configured locale. API 24 and later read the locale list; older
        // versions fall back to the single locale field.
        final String language, country;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            language = getResources().getConfiguration().getLocales().get(0).getLanguage();
            country = getResources().getConfiguration().getLocales().get(0).getCountry();
        } else {
            language = getResources().getConfiguration().locale.getLanguage();
            country = getResources().getConfiguration().locale.getCountry();
        }


        final String link;

        // Because && binds tighter than ||, German Switzerland, every locale with country DE and
        // every locale with country AT get the German page. Example: fr_CH gets "..._fr_CH.html",
        // and en_AT gets the German page.
        if (country.equals("CH") && language.equals("de") || country.equals("DE") || country.equals("AT")) {
            link = "file:///android_asset/privacy_statement/BB_Privacy statement_de_DE.html";
        } else {
            link = "file:///android_asset/privacy_statement/BB_Privacy statement_" + language + "_" + country + ".html";
        }

        Intent intent = new Intent(getApplicationContext(), WebviewActivity.class);
        intent.putExtra("webview_link", link);
        intent.putExtra("webview_title", getString(R.string.voucher_privacy));
        startActivity(intent);
    }

    @Override
    public void onBackPressed() {
        // With overlays on the stack, back pops only the top one. With no overlays, the overlay
        // view and toolbar are reset and the base class handles back.
        if (fragmentTags != null && fragmentTags.size() > 0) {
            String currentFragmentTag = fragmentTags.get(fragmentTags.size() - 1);
            if (!TextUtils.isEmpty(currentFragmentTag)) {
                removeFragment(currentFragmentTag);
            }
        } else {
            overlayView.setVisibility(View.GONE);
            closeButton.setVisibility(View.INVISIBLE);
            setUpDefaultToolbar(true);
            super.onBackPressed();
        }

        // Also runs after popping the last overlay, so the default toolbar and list title come
        // back as soon as the stack empties.
        if (fragmentTags == null || fragmentTags.size() == 0) {
            overlayView.setVisibility(View.GONE);
            setUpDefaultToolbar(true);
            setTitle(getTitle(getResources()));
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        viewPager = findViewById(R.id.coupon_activity_pager);
        tabLayout = findViewById(R.id.coupon_activity_tablayout);

        // Always null on a new instance, so the adapter and tab wiring are built once per activity
        // instance.
        if (pagerAdapter == null) {
            pagerAdapter = new CouponPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(pagerAdapter);
            tabLayout.setupWithViewPager(viewPager);
        }

        backButton = findViewById(R.id.coupon_activity_back_button);
        closeButton = findViewById(R.id.coupon_activity_close_button);
        overlayView = findViewById(R.id.flParentView);
        titleView = findViewById(R.id.coupon_activity_title);

        // initial view
        overlayView.setVisibility(View.GONE);
        closeButton.setVisibility(View.INVISIBLE);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (currentTag.equals("PROFILE_DATA_OPTION_FRAGMENT_TAG")) {
                    ProfileDataOptionFragment fragment = (ProfileDataOptionFragment) getSupportFragmentManager().findFragmentByTag(
                            "PROFILE_DATA_OPTION_FRAGMENT_TAG");
                    if (fragment != null) {
                        if (!fragment.handleBackClick()) {
                            onBackPressed();
                        }
                    }
                } else {
                    onBackPressed();
                }
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProfileDataOptionFragment fragment = (ProfileDataOptionFragment) getSupportFragmentManager().findFragmentByTag(
                        "PROFILE_DATA_OPTION_FRAGMENT_TAG");
                if (fragment != null) {
                    // Opposite sense to the back button: back runs only when handleConfirmClick
                    // returns true.
                    if (fragment.handleConfirmClick()) {
                        onBackPressed();
                    }
                }
            }
        });
    }

    @Override
    public void onResume() {
        // Every page built is refreshed, the one on screen and the one beside it. On the first
        // resume no page may have been created yet.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CouponTabFragment) {
                ((CouponTabFragment) fragment).refresh();
            }
        }
        // The refresh runs before super.onResume, on whichever pages the manager already holds.
        super.onResume();
    }

    @Override
    public void onWizardStart(WizardData wizardData) {

    }

    @Override
    public void onWizardNext(WizardData wizardData) {

    }

    @Override
    public void onWizardReset(WizardData wizardData) {

    }

    @Override
    public void onWizardCancel(WizardData wizardData) {

    }

    @Override
    public void onWizardSave(WizardData wizardData) {

    }

    @Override
    public void onWizardFinish(WizardData wizardData) {

    }

    @Override
    public void onUserUpdated(User user) {

    }

    @Override
    public String getScreenNameForTracking() {
        return "bonusBang_list";
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.guidelines:
                startActivity(new Intent(this, CouponHowToActivity.class));
                return true;

            case R.id.coupon_menu_agb:
                startActivity(new Intent(this, CouponAGBActivity.class));
                return true;

            case R.id.action_show_saved_profile_data:

                setUpDefaultToolbar(false);
                titleView.setText(getString(R.string.coupon_support));
                overlayView.setVisibility(View.VISIBLE);
                closeButton.setVisibility(View.VISIBLE);

                ProfileDataOptionFragment fragment = (ProfileDataOptionFragment) getSupportFragmentManager().findFragmentByTag(
                        "PROFILE_DATA_OPTION_FRAGMENT_TAG");
                // The existing fragment is reused by tag. Only a newly created one gets this
                // activity as its listener.
                if (fragment == null) {
                    fragment = new ProfileDataOptionFragment();
                    fragment.listener = this;
                }

                // Adds the fragment only when it is not already on screen. If its tag is already
                // stacked, addFragment brings it back instead of adding it again.
                if (!fragment.isAdded() || !fragment.isVisible()) {
                    addFragment(fragment, "PROFILE_DATA_OPTION_FRAGMENT_TAG");
                }
                return true;

            case R.id.coupon_menu_privacy:
                openPrivacyStatement();
                return true;
        }

        // Any other item, including home, goes to the base class.
        return super.onOptionsItemSelected(item);
    }
}
