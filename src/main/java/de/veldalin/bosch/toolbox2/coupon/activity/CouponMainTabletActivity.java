/*
 * Runs the tablet coupon screens: a pager with two tabs of coupon lists, plus a stack of screens
 * added to a separate container for details, terms, privacy, the wizard, data confirmation, credit
 * profile, profile data and credit slip. Callbacks from the fragments and the menu call the show
 * and open methods, which reuse a fragment found by its tag or build a new one, then hand it to
 * addFragment. addFragment, showFragment and popFragment keep backStack in step with the fragment
 * manager, and updateToolbar sets the title and button icons for the screen on top. currentTag
 * decides where back clicks, confirm clicks, activity results and user updates go. wizardData
 * carries the redemption in progress, and busy blocks back presses while a submission runs.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;


import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.coupon.datahandler.CouponStorage;
import de.veldalin.bosch.toolbox2.coupon.fragment.AgbFragment;
import de.veldalin.bosch.toolbox2.coupon.fragment.CouponDetailsFragment;
import de.veldalin.bosch.toolbox2.coupon.fragment.CouponMyDataFragment;
import de.veldalin.bosch.toolbox2.coupon.fragment.CouponTabFragment;
import de.veldalin.bosch.toolbox2.coupon.fragment.CouponWizardFragment;
import de.veldalin.bosch.toolbox2.coupon.fragment.CreditProfileFragment;
import de.veldalin.bosch.toolbox2.coupon.fragment.CreditSlipFragment;
import de.veldalin.bosch.toolbox2.coupon.fragment.DataConfirmationFragment;
import de.veldalin.bosch.toolbox2.coupon.fragment.ProfileDataOptionFragment;
import de.veldalin.bosch.toolbox2.coupon.listener.CouponActionListener;
import de.veldalin.bosch.toolbox2.coupon.listener.CouponDetailCallback;
import de.veldalin.bosch.toolbox2.coupon.listener.RedeemListener;
import de.veldalin.bosch.toolbox2.coupon.listener.WizardListener;
import de.veldalin.bosch.toolbox2.coupon.utils.CouponListener;
import de.veldalin.bosch.toolbox2.coupon.utils.CouponWizardHandler;
import de.veldalin.bosch.toolbox2.coupon.task.CouponSubmitTask;
import de.veldalin.bosch.toolbox2.coupon.activity.support.SlidingCouponActivity;
import de.veldalin.bosch.toolbox2.coupon.data.Coupon;
import de.veldalin.bosch.toolbox2.coupon.data.Dealer;
import de.veldalin.bosch.toolbox2.coupon.data.User;
import de.veldalin.bosch.toolbox2.coupon.data.WizardData;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * Implements the listener interfaces so the hosted fragments and the submit task can all call back
 * into this one activity, which owns the screen stack.
 */
public class CouponMainTabletActivity
        extends SlidingCouponActivity
        implements WizardListener, CouponDetailCallback, CouponActionListener, RedeemListener, CouponWizardHandler, CouponListener {

    /**
     * The redemption data most recently passed to a show, open, start or submit method;
     * getRedeemTitle, updateUser and showRedeemResult read it back later.
     */
    public WizardData wizardData;
    public TextView titleView;
    public TabLayout tabLayout;
    public ImageView confirmButton;

    /**
     * Created in onCreate over the support fragment manager and supplies the two tab pages.
     */
    public CouponPagerAdapter pagerAdapter;
    public RelativeLayout progressLayout;
    public ImageView backButton;
    /**
     * Set when the saved profile data menu item opens that screen; the confirm button sends its
     * clicks here, and nothing clears the field afterwards.
     */
    public ProfileDataOptionFragment profileDataOptionFragment;
    public ViewPager viewPager;

    /**
     * True while a redemption is being sent: submitRedemption sets it and setBusy changes it, and
     * onBackPressed ignores every press while it is true.
     */
    public boolean busy;

    /**
     * Tags of the fragments added to the container, in order; the last entry is the one on screen.
     * addFragment appends a tag or moves it to the end, popFragment removes one, and showFragment
     * hides every fragment in this list except the chosen one.
     */
    public ArrayList<String> backStack = new ArrayList<>();
    /**
     * addFragment and popFragment set this to the last index of backStack, so it is -1 only before
     * the first screen is added.
     */
    public int currentIndex = -1;

    /**
     * Tag of the screen on top, or empty once the stack is emptied; the back button,
     * onActivityResult, updateUser and updateWizardButtons branch on it.
     */
    public String currentTag = "";

    @Override
    public String getScreenNameForTracking() {
        return "bonusBang_list";
    }

    @Override
    public int getSelfNavDrawerItem() {
        return 3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.coupon_main_tablet_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The toolbar views are looked up once here; later methods change their text, icons and
        // visibility for each screen.
        titleView = findViewById(R.id.toolbar_title);
        backButton = findViewById(R.id.back_button);
        // On the profile-data screen, back works only when the fragment does not take it itself.
        // If the fragment is missing or takes it, the press does nothing else.
        backButton.setOnClickListener(view -> {
            if (currentTag.equals("PROFILE_DATA_OPTION_FRAGMENT_TAG")) {
                ProfileDataOptionFragment pdf = (ProfileDataOptionFragment) getSupportFragmentManager().findFragmentByTag("PROFILE_DATA_OPTION_FRAGMENT_TAG");

                if (pdf != null && !pdf.handleBackClick()) {
                    onBackPressed();
                }
            } else {
                onBackClicked(view);
            }
        });

        // Hidden until a screen turns it on. Its click only goes to profileDataOptionFragment:
        // when that fragment's handleConfirmClick returns true, the screen is closed through
        // onBackPressed, which does nothing while busy.
        confirmButton = findViewById(R.id.confirm_button);
        confirmButton.setVisibility(View.GONE);
        confirmButton.setOnClickListener(view -> {
            if (profileDataOptionFragment != null) {
                if (profileDataOptionFragment.handleConfirmClick()) {
                    onBackPressed();
                }
            }
        });

        viewPager = findViewById(R.id.coupon_list_pager);
        tabLayout = findViewById(R.id.tab_layout);
        pagerAdapter = new CouponPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // setupWithViewPager builds the tabs from the pager's adapter, titled by getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        progressLayout = findViewById(R.id.pb_container);

        // Only on a fresh start. On recreation the fragment manager restores its fragments, and
        // the extra, still on the intent, would otherwise open the details a second time.
        if (savedInstanceState == null && getIntent().hasExtra("EXTRA_COUPON")) {
            Coupon coupon = getIntent().getParcelableExtra("EXTRA_COUPON");
            showCouponDetail(coupon);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Menu items either start another activity or open a screen in the stack; any item not
        // matched here goes to the superclass.
        switch (item.getItemId()) {
            case R.id.guidelines:
                startHowToActivity();
                return true;
            case R.id.terms:
                showTerms();
                return true;
            case R.id.privacy:
                showPrivacy();
                return true;
            case R.id.action_show_saved_profile_data:
                // The toolbar is set for the profile data screen directly. The listener is set
                // only on a newly built fragment; a fragment found by tag keeps the listener it
                // already has.
                titleView.setText(getString(R.coupon_string.coupon_profile_data_title));
                backButton.setImageResource(R.drawable.coupon_ic_close);
                confirmButton.setImageResource(R.drawable.vector_ic_confirm_blue_28);
                confirmButton.setVisibility(View.VISIBLE);
                backButton.setVisibility(View.VISIBLE);
                profileDataOptionFragment = (ProfileDataOptionFragment) getSupportFragmentManager().findFragmentByTag("PROFILE_DATA_OPTION_FRAGMENT_TAG");
                if (profileDataOptionFragment == null) {
                    profileDataOptionFragment = new ProfileDataOptionFragment();
                    profileDataOptionFragment.listener = this;
                }
                // A fragment already in backStack but hidden behind another screen is moved to the
                // top by addFragment; one already visible is left as it is.
                if (!profileDataOptionFragment.isAdded() || !profileDataOptionFragment.isVisible()) {
                    addFragment(profileDataOptionFragment, "PROFILE_DATA_OPTION_FRAGMENT_TAG");
                }
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every tab page built is refreshed, the one on screen and the one beside it.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof CouponTabFragment) {
                ((CouponTabFragment) fragment).refresh();
            }
        }
    }

    @Override
    public CharSequence getTitle(Resources resources) {
        return getString(R.coupon_string.coupon_main_title);
    }

    @Override
    public void startAgbActivity() {
        // Skipped while the activity is finishing, so no fragment transaction starts then; the
        // options menu is invalidated either way.
        if (!isFinishing()) {
            titleView.setText(getString(R.coupon_string.coupon_terms_title));
            confirmButton.setVisibility(View.INVISIBLE);

            // The terms fragment is reused by its tag; a new one also carries that tag in its
            // arguments under fragment_tag.
            AgbFragment agbF = (AgbFragment) getSupportFragmentManager().findFragmentByTag("AGB_FRAGMENT_TAG");
            if (agbF == null) {
                agbF = new AgbFragment();
                Bundle args = new Bundle();
                args.putString("fragment_tag", "AGB_FRAGMENT_TAG");
                agbF.setArguments(args);
            }

            if (!agbF.isAdded() || !agbF.isVisible()) {
                addFragment(agbF, "AGB_FRAGMENT_TAG");
            }
        }

        invalidateOptionsMenu();
    }

    @Override
    public void submitRedemption(WizardData wizard) {
        // A null wizard is ignored. Otherwise the dealer is filled in, the wizard is stored, and
        // both a user and a coupon are needed; if either is missing a toast explains which and
        // nothing is sent.
        if (wizard != null) {
            // Dealer data is taken from string resources
            Dealer dealer = new Dealer();
            dealer.setCustomerNo(getString(R.coupon_string.coupon_default_dealer_customer_no));
            dealer.setDealerName(getString(R.coupon_string.coupon_default_dealer_name));
            dealer.setAddressStreet(getString(R.coupon_string.coupon_default_dealer_street));
            dealer.setAddressZip(getString(R.coupon_string.coupon_default_dealer_zip));
            dealer.setAddressCity(getString(R.coupon_string.coupon_default_dealer_city));

            wizard.setDealer(dealer);

            wizardData = wizard;

            if (wizardData != null) {
                User user = wizardData.getUser();

                if (user != null) {
                    if (wizardData.getCoupon() != null) {
                        // busy and the progress overlay are switched on before the task starts, so
                        // back presses are ignored during the send; they stay on until
                        // setBusy(false) is called.
                        busy = true;
                        setProgressVisible(true);
                        new CouponSubmitTask(this, this, wizardData, user).execute();
                    } else {
                        Toast.makeText(this, getString(R.coupon_string.coupon_redeem_no_coupon), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(this, getString(R.coupon_string.coupon_redeem_no_user), Toast.LENGTH_SHORT).show();
                }
            } else {
                finish();
            }
        }
    }

    @Override
    public void showDataConfirmation(WizardData wizard) {
        // The wizard and its coupon are both dereferenced below, so neither may be null. Wizard
        // data and the gift flag are set on the fragment whether it was found or built, the
        // listener only on a new one.
        invalidateOptionsMenu();
        wizardData = wizard;

        if (!isFinishing()) {
            DataConfirmationFragment dcF = (DataConfirmationFragment) getSupportFragmentManager().findFragmentByTag("DATA_CONFIRMATION_FRAGMENT_TAG");
            if (dcF == null) {
                dcF = new DataConfirmationFragment();
                dcF.listener = this;
                dcF.wizardData = wizard;
                dcF.giftInsteadOfCashBack = wizard.getCoupon().isSpecialGiftInsteadOfCashBack();
            } else {
                dcF.wizardData = wizard;
                dcF.giftInsteadOfCashBack = wizard.getCoupon().isSpecialGiftInsteadOfCashBack();
            }

            if (!dcF.isAdded() || !dcF.isVisible()) {
                addFragment(dcF, "DATA_CONFIRMATION_FRAGMENT_TAG");
            }
        }
    }

    @Override
    public void onSubmitDone() {
    }

    /**
     * Opens the details for a coupon, or refreshes them in place when the details screen is
     * already visible.
     */
    public final void showCouponDetail(Coupon coupon) {
        titleView.setText(getString(R.coupon_string.coupon_detail_title));
        confirmButton.setVisibility(View.INVISIBLE);

        CouponDetailsFragment cdfNew = (CouponDetailsFragment) getSupportFragmentManager().findFragmentByTag("COUPON_DETAIL_FRAGMENT_TAG");

        if (cdfNew == null) {
            cdfNew = new CouponDetailsFragment();
            cdfNew.listener = this;

            Bundle listArgs = new Bundle();
            listArgs.putString("fragment_tag", "COUPON_DETAIL_FRAGMENT_TAG");
            listArgs.putParcelable("de.veldalin.bosch.toolbox2.coupon.coupon", coupon);
            cdfNew.setArguments(listArgs);
        } else {
            cdfNew.listener = this;
            // An existing fragment gets the new coupon written into its current arguments bundle,
            // which the visible branch below reads back.
            cdfNew.getArguments().putParcelable("de.veldalin.bosch.toolbox2.coupon.coupon", coupon);
        }

        // Not added or hidden: addFragment adds it or moves its tag to the top and shows it.
        // Already visible: the coupon is read back from the arguments and written into the views
        // directly, with no transaction.
        if (!cdfNew.isAdded() || !cdfNew.isVisible()) {
            addFragment(cdfNew, "COUPON_DETAIL_FRAGMENT_TAG");
        } else {
            if (cdfNew.getArguments() != null) {
                cdfNew.coupon = cdfNew.getArguments().getParcelable("de.veldalin.bosch.toolbox2.coupon.coupon");
            }
            if (cdfNew.coupon != null) {
                cdfNew.fillDataToViews(cdfNew.coupon);
            }
        }
    }

    @Override
    public void setProgressVisible(boolean enable) {
        // Changes only the overlay; busy is left as it is, while setBusy changes both.
        if (enable) {
            progressLayout.setVisibility(View.VISIBLE);
        } else {
            progressLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void showTerms() {
        // Opens the same terms screen as startAgbActivity, without invalidating the options menu.
        if (!isFinishing()) {
            titleView.setText(getString(R.coupon_string.coupon_terms_title));
            confirmButton.setVisibility(View.INVISIBLE);

            AgbFragment agbF = (AgbFragment) getSupportFragmentManager().findFragmentByTag("AGB_FRAGMENT_TAG");
            if (agbF == null) {
                agbF = new AgbFragment();
                Bundle args = new Bundle();
                args.putString("fragment_tag", "AGB_FRAGMENT_TAG");
                agbF.setArguments(args);
            }

            if (!agbF.isAdded() || !agbF.isVisible()) {
                addFragment(agbF, "AGB_FRAGMENT_TAG");
            }
        }
    }

    @Override
    public void showPrivacy() {
        // Builds the privacy page path from the primary locale, whose language and country choose
        // the file name suffix.
        String html = "file:///android_asset/privacy_statement/BB_Privacy statement_";

        Locale locale;
        // From Android N the configuration holds a list of locales, whose first entry is the
        // primary one; older versions keep a single locale field.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            locale = getResources().getConfiguration().getLocales().get(0);
        } else {
            locale = getResources().getConfiguration().locale;
        }
        String country = locale.getCountry();
        String language = locale.getLanguage();

        // German in Switzerland, and any locale with country DE or AT, share the de_DE page; every
        // other locale uses language_country. For example de-CH gives de_DE, fr-CH gives fr_CH,
        // en-US gives en_US, and a locale with no country gives a suffix ending in an underscore.
        if ((country.equals("CH") && language.equals("de")) || country.equals("DE") || country.equals("AT")) {
            html += "de_DE";
        } else {
            html += language + "_" + country;
        }
        html += ".html";

        if (!isFinishing()) {
            titleView.setText(getString(R.coupon_string.coupon_privacy_title));
            confirmButton.setVisibility(View.INVISIBLE);

            // Privacy uses the AgbFragment class under its own tag, with the built path under
            // EXTRA_WEBVIEW_URL; a fragment found by tag keeps the path it was created with.
            AgbFragment pI = (AgbFragment) getSupportFragmentManager().findFragmentByTag("PRIVACY_FRAGMENT_TAG");
            if (pI == null) {
                pI = new AgbFragment();
                Bundle args = new Bundle();
                args.putString("fragment_tag", "PRIVACY_FRAGMENT_TAG");
                args.putString("EXTRA_WEBVIEW_URL", html);
                pI.setArguments(args);
            }

            if (!pI.isAdded() || !pI.isVisible()) {
                addFragment(pI, "PRIVACY_FRAGMENT_TAG");
            }
        }
    }

    @Override
    public void startHowToActivity() {
        startActivity(new Intent(this, CouponHowToTabletActivity.class));
    }

    @Override
    public void openCreditSlip(WizardData wizardData) {
        // The stored wizard is updated first, then the confirmation screen is closed so the credit
        // slip becomes the top screen.
        this.wizardData = wizardData;

        popFragment("DATA_CONFIRMATION_FRAGMENT_TAG");

        CreditSlipFragment csf = (CreditSlipFragment) getSupportFragmentManager().findFragmentByTag("CREDIT_SLIP_FRAGMENT_TAG");
        if (csf == null) {
            csf = new CreditSlipFragment();
        }
        // Whether reused or new, the fragment is marked as coming from the wizard and gets this
        // activity as listener each time.
        csf.fromWizard = true;
        csf.listener = this;
        // ARG_COUPON is copied from the launching intent only when it is set there; otherwise the
        // fragment keeps whatever arguments it already had.
        if (getIntent().getParcelableExtra("ARG_COUPON") != null) {
            Bundle args = new Bundle();
            args.putParcelable("ARG_COUPON", getIntent().getParcelableExtra("ARG_COUPON"));
            csf.setArguments(args);
        }

        // Added without a visibility check: a tag already in backStack is moved to the top and
        // shown.
        addFragment(csf, "CREDIT_SLIP_FRAGMENT_TAG");
    }

    @Override
    public void showCreditSlip(WizardData wizardData) {
        this.wizardData = wizardData;

        if (!isFinishing()) {
            titleView.setText(getRedeemTitle());
            confirmButton.setVisibility(View.INVISIBLE);

            CreditSlipFragment csf = (CreditSlipFragment) getSupportFragmentManager().findFragmentByTag("CREDIT_SLIP_FRAGMENT_TAG");

            // Unlike openCreditSlip, a new fragment gets the wizard data itself under ARG_COUPON,
            // while a reused one keeps its old arguments and listener.
            if (csf == null) {
                csf = new CreditSlipFragment();
                csf.listener = this;
                Bundle args = new Bundle();
                args.putParcelable("ARG_COUPON", wizardData);
                csf.setArguments(args);
            }

            if (!csf.isAdded() || !csf.isVisible()) {
                addFragment(csf, "CREDIT_SLIP_FRAGMENT_TAG");
            }
        }
    }

    @Override
    public void showRedeemResult(boolean result) {
        // result is stored as the send error flag: true opens the error screen, false opens the
        // done screen with the stored coupon as EXTRA_COUPON.
        if (wizardData != null) {
            wizardData.setSendError(result);
        }

        if (result) {
            Intent i = new Intent(this, RedeemErrorTabletActivity.class);
            startActivity(i);
        } else {
            Intent i = new Intent(this, RedeemDoneTabletActivity.class);
            i.putExtra("EXTRA_COUPON", wizardData.getCoupon());
            startActivity(i);
        }
    }

    @Override
    public void onStartWizard(WizardData wizardData) {
        startWizard(wizardData);
    }

    /** The wizard fragment restarts itself here at each step, beside the tabs. */
    @Override
    public void startWizard(WizardData wizardData) {
        this.wizardData = wizardData;
        // Popping first drops any old wizard fragment and its tag, so the new instance with the
        // new data is added fresh rather than the old one being moved to the top.
        popFragment("COUPON_WIZARD_FRAGMENT_TAG");
        CouponWizardFragment fragment = new CouponWizardFragment();
        Bundle args = new Bundle();
        args.putParcelable("de.veldalin.bosch.toolbox2.coupon.wizarddata", wizardData);
        fragment.setArguments(args);
        addFragment(fragment, "COUPON_WIZARD_FRAGMENT_TAG");
    }

    @Override
    public void onSelectedCoupon(Coupon coupon) {
        openCoupon(coupon);
    }

    @Override
    public void openHowTo() {
        startHowToActivity();
    }

    @Override
    public void openAGB() {
        startAgbActivity();
    }

    @Override
    public void removeFragment(String tag) {
        popFragment(tag);
    }

    @Override
    public void openCoupon(Coupon coupon) {
        // The stored history maps a coupon id to its redeem count. If the id is absent, the
        // details open. A stored 2 with a maximum of 3 opens them, since 3 <= 2 is false. A stored
        // 2 with a maximum of 2, or any stored count with a maximum of 0, shows the toast.
        HashMap<String, Integer> redeemHistory = new CouponStorage(this).loadCouponHashMap();
        // A coupon redeemed before is blocked when it has no limit or its limit is reached
        boolean exceeded = redeemHistory.containsKey(coupon.getId()) && (coupon.getMaxRedeemCount() == 0 || coupon.getMaxRedeemCount() <= redeemHistory.get(coupon.getId()));
        if (exceeded) {
            Toast.makeText(this, getString(R.coupon_string.coupon_already_redeemed_tablet), Toast.LENGTH_SHORT).show();
        } else {
            if (!isFinishing()) {
                showCouponDetail(coupon);
            }
        }
    }

    /**
     * Removes the top screen. Unlike onBackPressed, it ignores busy and does nothing when the
     * stack is empty.
     */
    public void onBackClicked(View v) {
        if (backStack != null && backStack.size() > 0 && !TextUtils.isEmpty(backStack.get(backStack.size() - 1))) {
            popFragment(backStack.get(backStack.size() - 1));
        }
    }

    @Override
    public void onBackPressed() {
        // While a redemption is being sent, back presses are swallowed.
        if (busy) {
            return;
        }

        // With no screens stacked over the tabs, back leaves for the home screen; otherwise the
        // top screen is popped and the one below it is shown.
        if (backStack.size() == 0) {
            navigateToHomeScreen();
        } else if (!TextUtils.isEmpty(backStack.get(backStack.size() - 1))) {
            popFragment(backStack.get(backStack.size() - 1));
        }
    }

    @Override
    public void onWizardDataChanged(WizardData wizardData) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results go on only to the wizard or credit slip fragment, and only when it is the
        // current screen and visible; other screens get nothing beyond the superclass call.
        if (currentTag.equals("COUPON_WIZARD_FRAGMENT_TAG")) {
            CouponWizardFragment cwF = (CouponWizardFragment) getSupportFragmentManager().findFragmentByTag("COUPON_WIZARD_FRAGMENT_TAG");
            if (cwF != null && cwF.isAdded() && cwF.isVisible()) {
                cwF.onActivityResult(requestCode, resultCode, data);
            }
        } else if (currentTag.equals("CREDIT_SLIP_FRAGMENT_TAG")) {
            CreditSlipFragment csf = (CreditSlipFragment) getSupportFragmentManager().findFragmentByTag("CREDIT_SLIP_FRAGMENT_TAG");
            if (csf != null && csf.isAdded() && csf.isVisible()) {
                csf.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void setBusy(boolean busy) {
        // Keeps the flag and the overlay in step: true shows the overlay and blocks back presses,
        // false hides it and lets them through.
        this.busy = busy;
        setProgressVisible(busy);
    }

    @Override
    public void showCreditProfile(WizardData wizardData) {
        // The wizard and its coupon must be non-null. The title comes from getRedeemTitle, which
        // reads the wizard data stored just above.
        this.wizardData = wizardData;

        if (!isFinishing()) {
            titleView.setText(getRedeemTitle());
            confirmButton.setVisibility(View.INVISIBLE);

            CreditProfileFragment cpf = (CreditProfileFragment) getSupportFragmentManager().findFragmentByTag("CREDIT_PROFILE_FRAGMENT_TAG");
            if (cpf == null) {
                cpf = new CreditProfileFragment();
                cpf.listener = this;
                cpf.wizardData = wizardData;
                cpf.giftInsteadOfCashBack = wizardData.getCoupon().isSpecialGiftInsteadOfCashBack();
            } else {
                cpf.wizardData = wizardData;
                cpf.giftInsteadOfCashBack = wizardData.getCoupon().isSpecialGiftInsteadOfCashBack();
            }

            if (!cpf.isAdded() || !cpf.isVisible()) {
                addFragment(cpf, "CREDIT_PROFILE_FRAGMENT_TAG");
            }
        }
    }

    @Override
    public void updateUser(User user) {
        // The user goes into the stored wizard when there is one. Then only the data confirmation
        // or credit profile screen, when it is current, gets new arguments holding wizardData,
        // under ARG_PROFILE_DATA or ARG_WIZARD_DATA respectively; other screens get no update
        // here.
        if (wizardData != null) {
            wizardData.setUser(user);
        }

        if (currentTag.equals("DATA_CONFIRMATION_FRAGMENT_TAG")) {
            if (!isFinishing()) {
                DataConfirmationFragment dcf = (DataConfirmationFragment) getSupportFragmentManager().findFragmentByTag("DATA_CONFIRMATION_FRAGMENT_TAG");
                if (dcf == null) {
                    dcf = new DataConfirmationFragment();
                    dcf.listener = this;
                    Bundle args = new Bundle();
                    args.putParcelable("ARG_PROFILE_DATA", wizardData);
                    dcf.setArguments(args);
                } else {
                    Bundle args = new Bundle();
                    args.putParcelable("ARG_PROFILE_DATA", wizardData);
                    dcf.setArguments(args);
                }

                if (!dcf.isAdded() || !dcf.isVisible()) {
                    addFragment(dcf, "DATA_CONFIRMATION_FRAGMENT_TAG");
                }
            }
        } else if (currentTag.equals("CREDIT_PROFILE_FRAGMENT_TAG")) {
            if (!isFinishing()) {
                titleView.setText(getRedeemTitle());
                confirmButton.setVisibility(View.INVISIBLE);

                CreditProfileFragment cpf = (CreditProfileFragment) getSupportFragmentManager().findFragmentByTag("CREDIT_PROFILE_FRAGMENT_TAG");
                if (cpf == null) {
                    cpf = new CreditProfileFragment();
                    cpf.listener = this;
                    Bundle args = new Bundle();
                    args.putParcelable("ARG_WIZARD_DATA", wizardData);
                    cpf.setArguments(args);
                } else {
                    Bundle args = new Bundle();
                    args.putParcelable("ARG_WIZARD_DATA", wizardData);
                    cpf.setArguments(args);
                }

                if (!cpf.isAdded() || !cpf.isVisible()) {
                    addFragment(cpf, "CREDIT_PROFILE_FRAGMENT_TAG");
                }
            }
        }
    }

    @Override
    public void showCreditProfileAfterConfirm(WizardData wizardData) {
        // Called from the confirmation step: that screen is popped before the credit profile is
        // shown, so back from the profile does not return to it.
        popFragment("DATA_CONFIRMATION_FRAGMENT_TAG");

        this.wizardData = wizardData;

        CreditProfileFragment cpf = (CreditProfileFragment) getSupportFragmentManager().findFragmentByTag("CREDIT_PROFILE_FRAGMENT_TAG");
        if (cpf == null) {
            cpf = new CreditProfileFragment();
            cpf.listener = this;
            cpf.wizardData = wizardData;
            cpf.giftInsteadOfCashBack = wizardData.getCoupon().isSpecialGiftInsteadOfCashBack();
        } else {
            cpf.wizardData = wizardData;
            cpf.giftInsteadOfCashBack = wizardData.getCoupon().isSpecialGiftInsteadOfCashBack();
        }

        if (!cpf.isAdded() || !cpf.isVisible()) {
            addFragment(cpf, "CREDIT_PROFILE_FRAGMENT_TAG");
        }
    }

    /**
     * Gives the gift title when the stored wizard's coupon gives a gift instead of cash back, and
     * the cash back title otherwise, including when no wizard is stored.
     */
    public final String getRedeemTitle() {
        String title;

        if (wizardData != null && wizardData.getCoupon().isSpecialGiftInsteadOfCashBack()) {
            title = getString(R.coupon_string.coupon_redeem_gift_title);
        } else {
            title = getString(R.coupon_string.coupon_redeem_cashback_title);
        }

        return title;
    }

    public void updateWizardButtons() {
        // Acts only when the wizard is the current, visible screen. Both buttons are shown, then
        // the step picks the icons: step 1 shows close and camera, step 2 swaps the back icon and
        // shows confirm, and step 3 hides the back button. Any other step keeps both buttons
        // visible with their previous icons.
        if (currentTag.equals("COUPON_WIZARD_FRAGMENT_TAG")) {
            CouponWizardFragment fragment = (CouponWizardFragment) getSupportFragmentManager().findFragmentByTag("COUPON_WIZARD_FRAGMENT_TAG");
            if (fragment != null && fragment.isAdded() && fragment.isVisible()) {
                backButton.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.VISIBLE);

                switch (fragment.getCurrentStep()) {
                    case 1:
                        backButton.setImageResource(R.drawable.coupon_ic_close);
                        confirmButton.setImageResource(R.drawable.vector_camera);
                        break;
                    case 2:
                        backButton.setImageResource(R.drawable.tool_select_stub_gsrb);
                        confirmButton.setImageResource(R.drawable.vector_ic_confirm_blue_28);
                        break;
                    case 3:
                        backButton.setImageResource(0);
                        backButton.setVisibility(View.INVISIBLE);
                        confirmButton.setImageResource(R.drawable.vector_ic_confirm_blue_28);
                        break;
                }
            }
        }
    }

    public void addFragment(Fragment fragment, String tag) {
        // Holds the activity's monitor so changes to the stack do not interleave with popFragment
        // or updateToolbar, which lock the same object; Java monitors are reentrant, so the nested
        // updateToolbar call does not block.
        synchronized (this) {
            // When the tag is already stacked, the passed fragment is not used: the tag moves to
            // the end and the existing fragment is shown. Example: [COUPON_DETAIL, AGB] plus
            // COUPON_DETAIL gives [AGB, COUPON_DETAIL], with currentIndex 1.
            if (backStack.indexOf(tag) >= 0) {
                backStack.remove(tag);
                backStack.add(tag);
                currentIndex = backStack.size() - 1;
                showFragment(tag);
            } else {
                backStack.add(tag);
                currentIndex = backStack.size() - 1;
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                // The fragment is added, not replaced, so the screens below stay attached and are
                // only hidden by showFragment.
                ft.add(R.id.coupon_container, fragment, tag);
                ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
                ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
                ft.commit();
                // Running the add at once lets the lookup by tag in showFragment find the new
                // fragment.
                getSupportFragmentManager().executePendingTransactions();
                showFragment(tag);
            }
        }
    }

    /**
     * Hides every stacked fragment except the one with the given tag, then sets the toolbar for
     * that screen; always returns true.
     */
    public final boolean showFragment(String tag) {
        currentTag = tag;

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (int i = 0; i < backStack.size(); i++) {
            Fragment fragment = getSupportFragmentManager().findFragmentByTag(backStack.get(i));
            if (backStack.get(i).compareTo(tag) == 0) {
                ft.show(fragment);
            } else {
                ft.hide(fragment);
            }
        }
        ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        ft.setCustomAnimations(android.R.anim.fade_in, android.R.anim.fade_out, android.R.anim.fade_in, android.R.anim.fade_out);
        ft.commit();
        // Running the transaction now makes the new visibility take effect before updateToolbar
        // runs, and the wizard branch there checks isVisible.
        getSupportFragmentManager().executePendingTransactions();

        updateToolbar(tag);

        return true;
    }

    public void updateToolbar(String fragmentTag) {
        // A null tag clears the title, both buttons and currentTag. A known tag sets the back icon
        // and button visibility, and sets the title only when its fragment is found. An unknown
        // tag only updates currentTag.
        synchronized (this) {
            if (fragmentTag == null) {
                titleView.setText("");
                currentTag = "";
                backButton.setVisibility(View.INVISIBLE);
                confirmButton.setVisibility(View.INVISIBLE);
            } else {
                currentTag = fragmentTag;

                if (fragmentTag.compareTo("COUPON_DETAIL_FRAGMENT_TAG") == 0) {
                    CouponDetailsFragment cdf = (CouponDetailsFragment) getSupportFragmentManager().findFragmentByTag("COUPON_DETAIL_FRAGMENT_TAG");
                    if (cdf != null) {
                        titleView.setText(getString(R.coupon_string.coupon_detail_title));
                        backButton.setImageResource(R.drawable.tool_select_stub_gsrb);
                        // The details screen shows neither toolbar button, so it is left through
                        // the system back.
                        backButton.setVisibility(View.INVISIBLE);
                        confirmButton.setVisibility(View.INVISIBLE);
                    }
                } else if (fragmentTag.compareTo("MY_DATA_FRAGMENT_TAG") == 0) {
                    CouponMyDataFragment mdf = (CouponMyDataFragment) getSupportFragmentManager().findFragmentByTag("MY_DATA_FRAGMENT_TAG");
                    if (mdf != null) {
                        titleView.setText(getString(R.coupon_string.coupon_my_data_title));
                    }
                    backButton.setImageResource(R.drawable.tool_select_stub_gsrb);
                    backButton.setVisibility(View.VISIBLE);
                    confirmButton.setVisibility(View.VISIBLE);
                    invalidateOptionsMenu();
                } else if (fragmentTag.compareTo("AGB_FRAGMENT_TAG") == 0) {
                    AgbFragment agbF = (AgbFragment) getSupportFragmentManager().findFragmentByTag("AGB_FRAGMENT_TAG");
                    if (agbF != null) {
                        titleView.setText(getString(R.coupon_string.coupon_terms_title));
                    }
                    backButton.setImageResource(R.drawable.tool_select_stub_gsrb);
                    backButton.setVisibility(View.VISIBLE);
                    confirmButton.setVisibility(View.INVISIBLE);
                } else if (fragmentTag.compareTo("PRIVACY_FRAGMENT_TAG") == 0) {
                    AgbFragment agbF = (AgbFragment) getSupportFragmentManager().findFragmentByTag("PRIVACY_FRAGMENT_TAG");
                    if (agbF != null) {
                        titleView.setText(getString(R.coupon_string.coupon_privacy_title));
                    }
                    backButton.setImageResource(R.drawable.tool_select_stub_gsrb);
                    backButton.setVisibility(View.VISIBLE);
                    confirmButton.setVisibility(View.INVISIBLE);
                } else if (fragmentTag.compareTo("DATA_CONFIRMATION_FRAGMENT_TAG") == 0) {
                    DataConfirmationFragment dcf = (DataConfirmationFragment) getSupportFragmentManager().findFragmentByTag("DATA_CONFIRMATION_FRAGMENT_TAG");
                    if (dcf != null) {
                        titleView.setText(getRedeemTitle());
                    }
                    backButton.setImageResource(R.drawable.tool_select_stub_gsrb);
                    backButton.setVisibility(View.VISIBLE);
                    confirmButton.setVisibility(View.INVISIBLE);
                } else if (fragmentTag.compareTo("CREDIT_PROFILE_FRAGMENT_TAG") == 0) {
                    CreditProfileFragment cpf = (CreditProfileFragment) getSupportFragmentManager().findFragmentByTag("CREDIT_PROFILE_FRAGMENT_TAG");
                    if (cpf != null) {
                        titleView.setText(getRedeemTitle());
                    }
                    backButton.setImageResource(R.drawable.tool_select_stub_gsrb);
                    backButton.setVisibility(View.VISIBLE);
                    confirmButton.setVisibility(View.INVISIBLE);
                } else if (fragmentTag.compareTo("CREDIT_SLIP_FRAGMENT_TAG") == 0) {
                    CreditSlipFragment csf = (CreditSlipFragment) getSupportFragmentManager().findFragmentByTag("CREDIT_SLIP_FRAGMENT_TAG");
                    if (csf != null) {
                        titleView.setText(getRedeemTitle());
                    }
                    backButton.setImageResource(R.drawable.coupon_ic_close);
                    backButton.setVisibility(View.VISIBLE);
                    confirmButton.setVisibility(View.INVISIBLE);
                } else if (fragmentTag.compareTo("PROFILE_DATA_OPTION_FRAGMENT_TAG") == 0) {
                    ProfileDataOptionFragment pdf = (ProfileDataOptionFragment) getSupportFragmentManager().findFragmentByTag("PROFILE_DATA_OPTION_FRAGMENT_TAG");
                    if (pdf != null) {
                        titleView.setText(R.coupon_string.coupon_profile_data_title);
                    }
                    backButton.setImageResource(R.drawable.coupon_ic_close);
                    backButton.setVisibility(View.VISIBLE);
                    confirmButton.setVisibility(View.VISIBLE);
                } else if (fragmentTag.compareTo("COUPON_WIZARD_FRAGMENT_TAG") == 0) {
                    // The wizard's buttons depend on its current step, so they are set in
                    // updateWizardButtons, which also requires the fragment to be visible.
                    updateWizardButtons();
                }
            }
        }
    }

    @Override
    public void popFragment(String tag) {
        synchronized (this) {
            // For a tag not in the stack nothing changes: the stack, currentTag and the toolbar
            // stay as they are.
            if (!backStack.contains(tag)) {
                return;
            }

            Fragment oldFragment = getSupportFragmentManager().findFragmentByTag(tag);

            // A tag whose fragment is no longer in the manager is still dropped from backStack
            // below.
            if (oldFragment != null) {
                FragmentManager fm = getSupportFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.remove(oldFragment);
                ft.commit();
                getSupportFragmentManager().executePendingTransactions();
            }
            int idx = backStack.indexOf(tag);
            backStack.remove(idx);

            // Example: from [AGB, COUPON_DETAIL], popping COUPON_DETAIL leaves [AGB], currentIndex
            // 0, with AGB shown. From [A, B, C], popping B leaves [A, C] with C shown again.
            // Popping the only tag leaves an empty stack, a blank toolbar and an empty currentTag.
            if (backStack.size() > 0) {
                String fragmentTag = backStack.get(backStack.size() - 1);
                currentIndex = backStack.size() - 1;
                showFragment(fragmentTag);
                updateToolbar(fragmentTag);
            } else {
                updateToolbar(null);
            }
        }
    }

    /**
     * Two fixed tabs, each a CouponTabFragment for its index.
     */
    public class CouponPagerAdapter extends FragmentStatePagerAdapter {

        public CouponPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return CouponTabFragment.newInstance(0);
                case 1:
                    return CouponTabFragment.newInstance(1);
            }

            // Positions other than 0 and 1 get null; getCount keeps the pager from asking for
            // them.
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0:
                    return getString(R.coupon_string.coupon_tab_all);
                case 1:
                    return getString(R.coupon_string.coupon_tab_redeemed);
            }

            return null;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE makes the pager treat every page as removed whenever
            // notifyDataSetChanged runs, so pages are rebuilt through getItem instead of kept.
            return POSITION_NONE;
        }
    }
}
