/*
 * Warranty login and registration screen built on a tab pager whose tabs stay hidden and whose
 * swiping is off, so the page is chosen in code from the launching intent's extras. Credentials
 * delivered through handleWarrantyCredentials start one automatic login unless the intent carries
 * "logout". login shows the loading state, takes the login fragment from the pager adapter and
 * enqueues an AuthService call whose outcome goes to a TaskHolder. The static getters expose the
 * inherited view model to code outside the instance.
 */
package de.veldalin.bosch.toolbox2.warranty;

import app.tasks.TaskHolder;
import retrofit2.Call;

import app.common.LoadingButton;

import app.warrantyapi.AuthService;
import app.warrantyapi.Credentials;
import app.pager.PageChangeListener;

import tabs.TabPagerAdapter;

import app.viewmodel.WarrantyViewModel;

import app.warranty2.WarrantyLoginFragment;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.ActionBar;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BoschDefaultActivity;
import de.veldalin.bosch.toolbox2.measuringcamera.view.MeasureViewPager;
import de.veldalin.bosch.toolbox2.view.CustomTabLayout;

public class Warranty extends BoschDefaultActivity {
    public TabPagerAdapter pagerAdapter;
    public final LoadingButton loginProgress = new LoadingButton();
    /**
     * Set once an automatic login starts, so later credential callbacks are ignored.
     */
    public boolean credentialsHandled = false;

    public static WarrantyViewModel getCredentialsViewModel(Warranty warranty) {
        return warranty.mUserCredentialsViewModel;
    }

    public static WarrantyViewModel getUserCredentialsViewModel(Warranty warranty) {
        return warranty.mUserCredentialsViewModel;
    }

    @Override
    public final int getSelfNavDrawerItem() {
        return 5;
    }

    @Override
    public final CharSequence getTitle(Resources resources) {
        return getString(R.string.title_activity_warranty);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.warranty;
    }

    @Override
    public final void handleWarrantyCredentials(Credentials credentials) {
        if (!this.credentialsHandled) {
            if (credentials != null) {
                // Without an intent, or when WarrantyBrowser's back sent "logout", delivered
                // credentials are not used and credentialsHandled stays false, so a later callback
                // may still log in.
                if (getIntent() == null || getIntent().hasExtra("logout")) {
                    return;
                }
                login(credentials.login, credentials.password);
                this.credentialsHandled = true;
            }
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        MeasureViewPager measureViewPager = (MeasureViewPager) findViewById(R.id.viewPager);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), 0);
        tabPagerAdapter.activity = this;
        this.pagerAdapter = tabPagerAdapter;
        measureViewPager.setAdapter(this.pagerAdapter);
        CustomTabLayout customTabLayout = (CustomTabLayout) findViewById(R.id.tabsLayout);
        customTabLayout.setupWithViewPager(measureViewPager);
        customTabLayout.addTabStyling();
        measureViewPager.addOnPageChangeListener(new PageChangeListener(0, this));
        // Tabs are hidden and paging is disabled, so only the setCurrentItem calls below change
        // the page.
        customTabLayout.setVisibility(View.GONE);
        measureViewPager.setPagingEnabled(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setDisplayHomeAsUpEnabled(true);
        }
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            if (extras.getBoolean("loginFailed")) {
                ((WarrantyLoginFragment) this.pagerAdapter.getItem(0)).pendingError = getString(R.string.warranty_login_failed);
                measureViewPager.setCurrentItem(0);
            }
            // openWithLogin takes precedence over openWithRegister; with neither, the page set by
            // the login-failed check or the pager's default stays.
            if (extras.containsKey("openWithLogin")) {
                measureViewPager.setCurrentItem(0);
            } else if (extras.containsKey("openWithRegister")) {
                measureViewPager.setCurrentItem(1);
            }
        }
        disableSlidingMenu();
        // The up arrow is set again here with the custom back drawable, and the title is hidden.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeAsUpIndicator(R.drawable.vector_new_back);
        }
        if (this.toolbar != null) {
            this.toolbar.setNavigationContentDescription(R.string.back);
        }
    }

    @Override
    public final boolean useDrawerToggle() {
        return false;
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // The drawer toggle gets the item first only while its indicator is enabled; otherwise
        // home closes this screen just as back does.
        if (this.drawerToggle != null && this.drawerToggle.isDrawerIndicatorEnabled() && this.drawerToggle.onOptionsItemSelected(menuItem)) {
            return true;
        }
        if (menuItem.getItemId() != android.R.id.home) {
            return super.onOptionsItemSelected(menuItem);
        }
        finish();
        return true;
    }

    @Override
    public final void onBackPressed() {
        finish();
    }

    public final void login(String login, String password) {
        // Relies on getItem(0) being the login fragment, the same one that receives errors here
        // and is passed to TaskHolder.
        WarrantyLoginFragment warrantyLoginFragment = (WarrantyLoginFragment) this.pagerAdapter.getItem(0);
        this.loginProgress.showLoading();
        try {
            // If building or enqueuing the call throws, the spinner is hidden and the login error
            // is shown at once. Otherwise the outcome is left to TaskHolder.
            ((Call) AuthService.createLoginCall(this, login, password)).enqueue(new TaskHolder(this, warrantyLoginFragment, login, password, 4));
        } catch (Exception e) {
            e.printStackTrace();
            this.loginProgress.hideLoading();
            warrantyLoginFragment.showLoginError(getString(R.string.warranty_login_failed));
        }
    }
}
