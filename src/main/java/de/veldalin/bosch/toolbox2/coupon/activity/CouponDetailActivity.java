/*
 * Shows one coupon in a CouponDetailsFragment and can lay a ProfileDataOptionFragment over it,
 * switching between the two inside one container. tagStack records the fragment tags in display
 * order, with the visible one last. addFragment, selectTag, removeTag and onBackPressed keep that
 * list in step with the FragmentManager, and the header, the confirm button and the main container
 * follow its size. The back and confirm buttons first ask the profile fragment whether it handles
 * the click before popping it. Fragment callbacks start the wizard, the credit-step screen, the
 * terms or the privacy statement, and several callbacks have empty bodies.
 */
package de.veldalin.bosch.toolbox2.coupon.activity;


import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;


import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.coupon.activity.support.CouponBaseActivity;
import de.veldalin.bosch.toolbox2.coupon.data.Coupon;
import de.veldalin.bosch.toolbox2.coupon.data.User;
import de.veldalin.bosch.toolbox2.coupon.data.WizardData;
import de.veldalin.bosch.toolbox2.coupon.datahandler.CouponStorage;
import de.veldalin.bosch.toolbox2.coupon.fragment.CouponDetailsFragment;
import de.veldalin.bosch.toolbox2.coupon.fragment.ProfileDataOptionFragment;
import de.veldalin.bosch.toolbox2.coupon.listener.CouponActionListener;
import de.veldalin.bosch.toolbox2.coupon.listener.CouponDetailCallback;
import de.veldalin.bosch.toolbox2.coupon.utils.CvGson;
import de.veldalin.bosch.toolbox2.general.privacy.WebviewActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class CouponDetailActivity extends CouponBaseActivity implements CouponDetailCallback, CouponActionListener
{
    /**
     * Created in onCreate with this activity as its listener and the intent extras as its
     * arguments.
     */
    public CouponDetailsFragment detailFragment;
    public View mainContainer;
    /**
     * Tag last passed to addFragment. The back button checks it to decide whether the profile
     * fragment gets the first say on a click.
     */
    public String currentTag = "";
    /**
     * Tags of the fragments added through addFragment, ordered so that the shown fragment is last.
     * For example, [detail] shows the coupon and [detail, profile] shows the profile data screen.
     * Its size drives the menu and the back handling.
     */
    public ArrayList<String> tagStack = new ArrayList<>();
    /**
     * Index of the top entry in tagStack. It stays -1 until the first fragment is added.
     */
    public int currentIndex = -1;
    public View headerView;
    public TextView titleText;
    public ImageView backButton;
    public ImageView confirmButton;
    public Toolbar toolbar;

    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    @Override
    public int getLayoutId()
    {
        return R.layout.coupon_detail_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        try {
            setupToolbar();
            setHomeAsUpEnabled(true);
            getResources();
            setTitle(getText(R.string.bb_detail_coupon));
            invalidateOptionsMenu();

            FragmentManager restoredFm = getSupportFragmentManager();
            FragmentTransaction restoredFt = restoredFm.beginTransaction();
            // A recreated activity starts with an empty tagStack, so fragments the FragmentManager
            // restored would not be tracked; they are removed here. commitNow completes the
            // removal before the fresh detail fragment is added below.
            for (String restoredTag : new String[] {"COUPON_DETAIL_FRAGMENT_TAG", "PROFILE_DATA_OPTION_FRAGMENT_TAG"}) {
                Fragment restoredFragment = restoredFm.findFragmentByTag(restoredTag);
                if (restoredFragment != null) {
                    restoredFt.remove(restoredFragment);
                }
            }
            restoredFt.commitNow();

            detailFragment = new CouponDetailsFragment();
            detailFragment.listener = this;
            Bundle extras = getIntent().getExtras();
            // The intent extras become the fragment's arguments unchanged; with no extras, no
            // arguments are set.
            if (extras != null) {
                detailFragment.setArguments(extras);
            }
            addFragment(this.detailFragment, "COUPON_DETAIL_FRAGMENT_TAG");
        } catch (Exception e) {
            e.printStackTrace();
        }

        backButton = findViewById(R.id.go_back_button);
        confirmButton = findViewById(R.id.confirm_button);
        headerView = findViewById(R.id.detail_header_container);
        titleText = findViewById(R.id.header_section_title);
        toolbar = findViewById(R.id.toolbar);
        mainContainer = findViewById(R.id.coupon_detail_main_container);

        // Starting state: the coupon content is shown and the profile header is hidden. INVISIBLE
        // keeps the confirm button's layout space, whereas GONE would not.
        mainContainer.setVisibility(View.VISIBLE);
        headerView.setVisibility(View.GONE);
        confirmButton.setVisibility(View.INVISIBLE);

        backButton.setOnClickListener( (view) -> {
            // With the profile screen on top, the fragment may consume the click itself. Only when
            // handleBackClick returns false is the profile screen popped through onBackPressed.
            if(this.currentTag.equals("PROFILE_DATA_OPTION_FRAGMENT_TAG")) {
                ProfileDataOptionFragment fragment = (ProfileDataOptionFragment) getSupportFragmentManager().findFragmentByTag("PROFILE_DATA_OPTION_FRAGMENT_TAG");

                if(fragment != null) {
                    if(!fragment.handleBackClick())
                        onBackPressed();
                }

            } else {
                onBackPressed();
            }
            // Rebuilds the menu so that onCreateOptionsMenu sees the new stack size.
            this.invalidateOptionsMenu();
        });

        // handleConfirmClick returning true pops the profile screen; false leaves it open. Nothing
        // happens when no profile fragment exists.
        confirmButton.setOnClickListener( (view) -> {
            ProfileDataOptionFragment fragment = (ProfileDataOptionFragment) getSupportFragmentManager().findFragmentByTag("PROFILE_DATA_OPTION_FRAGMENT_TAG");

            if(fragment != null) {
                if(fragment.handleConfirmClick())
                    onBackPressed();
            }
            this.invalidateOptionsMenu();
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // When more than one fragment is tracked, meaning the profile screen is laid over the
        // coupon, super is skipped and no items are added here. With one fragment or none, super
        // builds the menu.
        int tagSize = tagStack.size();
        if(tagSize > 1) {
            return true;
        } else {
            super.onCreateOptionsMenu(menu);
            return true;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        switch (item.getItemId())
        {
            // Switches to the profile data screen: it hides the coupon content, makes the toolbar
            // the support action bar, and shows the header with its title and the confirm button.
            case R.id.action_show_saved_profile_data:
                mainContainer.setVisibility(View.GONE);
                setSupportActionBar(toolbar);

                titleText.setText(getString(R.string.bb_profile_data));
                headerView.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.VISIBLE);

                ProfileDataOptionFragment fragment = (ProfileDataOptionFragment) getSupportFragmentManager().findFragmentByTag("PROFILE_DATA_OPTION_FRAGMENT_TAG");
                // An existing profile fragment is reused; only a newly created one gets this
                // activity as its listener.
                if(fragment == null) {
                    fragment = new ProfileDataOptionFragment();
                    fragment.listener = this;
                }

                // A fragment that is added but hidden also goes through addFragment. For a tag
                // already on tagStack, addFragment only shows the existing fragment again.
                if(!fragment.isAdded() || !fragment.isVisible() ) {
                    addFragment(fragment, "PROFILE_DATA_OPTION_FRAGMENT_TAG");
                }

                invalidateOptionsMenu();
                return true;


            case R.id.privacy_policy:
                showPrivacyPolicy();
                return true;

            case R.id.nutzungsbedingungen:
                super.startAgbActivity();
                return true;

            case R.id.how_it_works:
                startHowToActivity();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStartWizard(WizardData wizardData)
    {
        Intent intent = new Intent(this, CouponWizardActivity.class);
        // The wizard data is stored as JSON in private preferences and is also passed as an intent
        // extra, together with an init flag set to true. commit writes synchronously, so the
        // stored value is in place before the wizard starts.
        String serializedWizard = CvGson.toJson(wizardData);
        SharedPreferences preferences = getSharedPreferences("de.veldalin.bosch.toolbox2.coupon.wizard", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("de.veldalin.bosch.toolbox2.coupon.wizard.coupon", serializedWizard);
        editor.commit();

        intent.putExtra("de.veldalin.bosch.toolbox2.coupon.wizarddata", wizardData);
        intent.putExtra("de.veldalin.bosch.toolbox2.coupon.coupon.init", true);
        startActivity(intent);
    }

    @Override
    public void onShowTerms()
    {
        super.startAgbActivity();
    }

    @Override
    public void onUserUpdated(User user)
    {}

    @Override
    public void onCouponSelected(WizardData coupon)
    {}

    @Override
    public void onRedeemCredits(WizardData coupon)
    {
        Coupon couponTemp = coupon.getCoupon();
        boolean completedRedeemCreditsSteps = false;
        // Maps coupon ids to stored counts that are compared with the coupon's max redeem count.
        HashMap<String, Integer> completedSteps = new CouponStorage(this).loadCouponHashMap();

        // Redeeming is blocked when an entry exists and either the max redeem count is 0 or the
        // stored count has reached it. For example, max 3 with a stored 3 shows the failure toast,
        // while a stored 2 opens CreditStepsActivity. With no entry for the id, the screen always
        // opens.
        if (completedSteps.containsKey(couponTemp.getId()) && (couponTemp.getMaxRedeemCount() == 0 || couponTemp.getMaxRedeemCount() <= completedSteps.get(couponTemp.getId())) )
            completedRedeemCreditsSteps = true;

        if (completedRedeemCreditsSteps) {

            Toast.makeText(this, getString(R.string.redeem_completed_steps_failed), Toast.LENGTH_SHORT).show();
        } else {
            Intent intent = new Intent(this, CreditStepsActivity.class);
            intent.putExtra("ARG_COUPON", coupon);
            startActivity(intent);
        }
    }

    @Override
    public void onCouponActivated(WizardData coupon)
    {}

    @Override
    public void onCouponShared(WizardData coupon)
    {}

    @Override
    public void onCouponDeleted(WizardData coupon)
    {}

    @Override
    public void onCouponSaved(WizardData coupon)
    {}

    @Override
    public void showPrivacyPolicy()
    {
        // The locale is the first entry of the LocaleList on API 24 and above, and the older
        // single configuration locale below that.
        Locale locale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            LocaleList localeList = this.getResources().getConfiguration().getLocales();
            locale = localeList.get(0);
        } else {
            locale = this.getResources().getConfiguration().locale;
        }

        String country = locale.getCountry();
        String language = locale.getLanguage();

        String url;
        // The German statement covers Swiss German and any language with country DE or AT. Every
        // other locale builds the asset name from language and country: fr and CH give "BB_Privacy
        // statement_fr_CH.html", and an empty country leaves a trailing underscore.
        if ((country.equals("CH") && language.equals("de")) || country.equals("DE") || country.equals("AT")) { //privacy policy for german viewer language
            url = "file:///android_asset/privacy_statement/BB_Privacy statement_de_DE.html";
        } else { //privacy policy for viewer language
            url = "file:///android_asset/privacy_statement/" + "BB_Privacy statement_" + language + "_" + country + ".html";
        }

        Intent intent = new Intent(getApplicationContext(), WebviewActivity.class);
        intent.putExtra("webview_link", url);
        intent.putExtra("webview_title", getString(R.string.bb_tag_header_privacy));
        startActivity(intent);
    }

    /**
     * Records the tag as current and shows its fragment. A new tag is appended to tagStack and its
     * fragment is added to the container with fade animations. executePendingTransactions runs the
     * add at once, so selectTag can find the fragment by its tag. A tag already on the stack adds
     * no second fragment: the entries are rearranged, and selectTag shows the existing fragment
     * and moves its tag to the end.
     */
    public void addFragment(Fragment fragment, String tag) {
        this.currentTag = tag;

        // addFragment and removeTag lock the activity for their whole stack updates.
        synchronized (this) {
            int tagIndex = this.tagStack.indexOf(tag);
            if (tagIndex >= 0) {
                String currentTag = this.tagStack.get(this.currentIndex);
                this.tagStack.set(this.tagStack.size() - 1, tag);
                this.tagStack.set(this.currentIndex, currentTag);
                this.currentIndex = this.tagStack.size() - 1;

                this.selectTag(tag);
                return;
            }

            this.tagStack.add(tag);
            this.currentIndex = this.tagStack.size() - 1;

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            ft.add(R.id.container, fragment, tag);
            // open transition
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
            ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                    android.R.anim.fade_in, android.R.anim.fade_out);
            ft.commit();
            getSupportFragmentManager().executePendingTransactions();
            this.selectTag(tag);
        }
    }

    /**
     * Shows the fragment for the given tag and hides every other tracked fragment in one
     * transaction, then moves the tag to the end of tagStack. remove drops only the tag's first
     * occurrence. For example, selectTag(detail) on [detail, profile] shows detail, hides profile
     * and leaves [profile, detail]. It returns true on every path.
     */
    public final boolean selectTag(String tag) {
        // show the fragment of the given tag and hide all others
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        Fragment fragment;

        for (int i = 0; i < this.tagStack.size(); i++) {
            fragment = fm.findFragmentByTag(this.tagStack.get(i));
            if ( this.tagStack.get(i).compareTo(tag) == 0 ) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
        }

        // open transition
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out,
                android.R.anim.fade_in, android.R.anim.fade_out);
        ft.commit();
        getSupportFragmentManager().executePendingTransactions();

        this.tagStack.remove(tag);
        this.tagStack.add(tag);

        return true;
    }

    /**
     * Removes a tag's fragment and its stack entry, then shows the new top. An untracked tag does
     * nothing. A tracked tag whose fragment is already gone is still dropped from the list.
     */
    public void removeTag(String tag) {
        synchronized (this) {
            if (!this.tagStack.contains(tag)) {
                return;
            }

            Fragment fragment = getSupportFragmentManager().findFragmentByTag(tag);
            if (fragment != null) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(fragment);
                ft.commit();
                // Runs the removal at once, so the fragment is gone before selectTag walks the
                // remaining tags.
                getSupportFragmentManager().executePendingTransactions();
            }

            this.tagStack.remove(this.tagStack.indexOf(tag));

            // If the list is now empty, nothing is shown and currentIndex keeps its old value.
            if(this.tagStack.size() > 0) {
                String newTag = this.tagStack.get(this.tagStack.size() - 1);
                this.currentIndex = this.tagStack.size() - 1;
                this.selectTag(newTag);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // This local name refers to the same list, so the later size check sees the removal done
        // by removeTag.
        ArrayList<String> tagStack = this.tagStack;

        if (tagStack != null && tagStack.size() > 1) {

            String tag = tagStack.get(tagStack.size() - 1);
            if (!TextUtils.isEmpty(tag)) {
                removeTag(tag);
            }

        } else {

            headerView.setVisibility(View.GONE);
            confirmButton.setVisibility(View.INVISIBLE);
            mainContainer.setVisibility(View.VISIBLE);

            setupToolbar();
            super.onBackPressed();
        }

        if (tagStack != null && tagStack.size() == 1) {

            headerView.setVisibility(View.GONE);
            mainContainer.setVisibility(View.VISIBLE);
            setupToolbar();
            getResources();
            super.setTitle(getText(R.string.bb_detail_coupon));
        }

        invalidateOptionsMenu();
    }

}
