/*
 * Hosts the warranty login and registration pages in a tabbed pager and drives the network calls
 * those pages trigger. When the view is created, saved credentials are tested at once; without
 * them, the fragment arguments choose the starting tab and an optional login-failed message. Login
 * and registration results come back asynchronously and either show an error on the matching page
 * fragment or replace the shared login container with the next screen. Page fragments are reached
 * through the adapter's getItem, which returns its cached instances. Switching tabs updates the
 * host's toolbar title and clears the newly selected page's error.
 */
package de.veldalin.bosch.toolbox2.warranty.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.google.gson.JsonObject;
import com.koushikdutta.async.future.FutureCallback;
import com.koushikdutta.ion.Response;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.measuringcamera.view.MeasureViewPager;
import de.veldalin.bosch.toolbox2.warranty.Credentials;
import de.veldalin.bosch.toolbox2.warranty.WarrantyAPI;
import de.veldalin.bosch.toolbox2.warranty.adapter.WarrantyPagerAdapter;
import de.veldalin.bosch.toolbox2.warranty.tablet.LandingPageActivityTablet;
import de.veldalin.bosch.toolbox2.warranty.tablet.RegistrationSuccessfulFragmentTablet;
import de.veldalin.bosch.toolbox2.warranty.tablet.WarrantyBrowserTablet;
import de.veldalin.bosch.toolbox2.warranty.tablet.WarrantyLoginFragment;
import de.veldalin.bosch.toolbox2.warranty.tablet.WarrantyRegisterFragment;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class WarrantyTablet extends Fragment {

    /**
     * These keys are read from the fragment arguments in onViewCreated. Only their presence
     * counts, not their boolean value.
     */
    public static final String INTENT_EXTRA_OPEN_WITH_LOGIN = "openWithLogin";

    public static final String INTENT_EXTRA_OPEN_WITH_REGISTER = "openWithRegister";

    public static final String INTENT_EXTRA_LOGIN_FAILED = "loginFailed";

    public static final String PATTERN_EMAIL = "[A-Z0-9a-z._%+-]+@[A-Za-z0-9.-]+\\.[A-Za-z]{2,4}";

    /**
     * Set in onAttach and used by resetTabContent to change the toolbar title, so tab changes only
     * work after attachment.
     */
    private LandingPageActivityTablet LandingPage;

    private WarrantyPagerAdapter mPagerAdapter;

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);

        // The toolbar-title calls need this host type, so attaching to any other activity fails
        // immediately instead of later.
        if (!(activity instanceof LandingPageActivityTablet)) {
            throw new ClassCastException("Activity should be 'LandingPageActivityTablet'" + "  instance");
        }

        LandingPage = (LandingPageActivityTablet) activity;

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.warranty, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final MeasureViewPager mViewPager = (MeasureViewPager) view.findViewById(R.id.viewPager);
        mPagerAdapter = new WarrantyPagerAdapter(getActivity());
        mViewPager.setAdapter(mPagerAdapter);

        // The tab strip is looked up in the activity's layout, not in this fragment's view, so the
        // host layout must contain it.
        TabLayout tabLayout = (TabLayout) getActivity().findViewById(R.id.tabsLayout);
        tabLayout.setupWithViewPager(mViewPager);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {

                Log.d("BOSCH","onPageSelected: "+i);

                // Selecting a page through a swipe, a tab tap or setCurrentItem runs this,
                // updating the toolbar title and hiding that page's stale error.
                resetTabContent(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        // Keeps the soft keyboard from opening as soon as the form fields appear.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        final Credentials credentials = Credentials.load();

        // With stored credentials, the argument flags are ignored and the stored login is tested
        // straight away.
        if (credentials != null) {
            testLoginAndOpenWarrantyBrowser(credentials.getEmail(), credentials.getPassword());
        } else {

            Bundle bundle = getArguments();

            if (bundle != null) {

                // A failed earlier login puts its message on the cached login page and shows that
                // page.
                if (bundle.getBoolean(INTENT_EXTRA_LOGIN_FAILED)) {

                    WarrantyLoginFragment warrantyLoginFragment = (WarrantyLoginFragment) mPagerAdapter.getItem(WarrantyPagerAdapter.INDEX_WARRANTY_LOGIN_FRAGMENT);
                    warrantyLoginFragment.setErrorMessage(getString(R.string.warranty_login_failed));
                    mViewPager.setCurrentItem(WarrantyPagerAdapter.INDEX_WARRANTY_LOGIN_FRAGMENT);
                }

                // These checks run after the login-failed check, so an open-with-register key can
                // still move the pager to the registration page.
                if (bundle.containsKey(INTENT_EXTRA_OPEN_WITH_LOGIN)) {
                    mViewPager.setCurrentItem(WarrantyPagerAdapter.INDEX_WARRANTY_LOGIN_FRAGMENT);
                } else if (bundle.containsKey(INTENT_EXTRA_OPEN_WITH_REGISTER)) {
                    mViewPager.setCurrentItem(WarrantyPagerAdapter.INDEX_WARRANTY_REGISTER_FRAGMENT);
                }
            }
        }

    }

    private void resetTabContent(int i) {

        // Index 1 is the registration page; every other index, including 0, gets the login title.
        // The string id is looked up by name at run time.
        if (i == 1) {
            LandingPage.SetToolbarTitle(getResources().getIdentifier("warranty_registration", "string", getActivity().getPackageName()));
        } else {
            LandingPage.SetToolbarTitle(getResources().getIdentifier("warranty_login", "string", getActivity().getPackageName()));
        }

        // getItem returns the adapter's cached fragment, so hideError acts on the instance the
        // pager is showing.
        Fragment fragment = mPagerAdapter.getItem(i);
        if (fragment != null && fragment instanceof HasErrorLayout) {
            HasErrorLayout hasErrorLayout = (HasErrorLayout) fragment;
            hasErrorLayout.hideError();
        }
    }

    public void showNotification(int resId, String tag) {
    }

    public void testLoginAndOpenWarrantyBrowser(final String email, final String password) {

        // The result arrives later on a callback, so the fragment may already be detached; the
        // isAdded check below covers that.
        WarrantyAPI.testLogin(getContext(), email, password, new FutureCallback<Response<String>>() {

            @Override
            public void onCompleted(Exception exception, Response<String> response) {
                // The screen may be gone by the time the answer arrives.
                if (!isAdded()) {
                    return;
                }

                // The login page receives both kinds of failure, a transport exception and
                // rejected credentials.
                WarrantyLoginFragment warrantyLoginFragment = (WarrantyLoginFragment) mPagerAdapter.getItem(WarrantyPagerAdapter.INDEX_WARRANTY_LOGIN_FRAGMENT);

                if (exception != null) {
                    warrantyLoginFragment.showError(getString(R.string.warranty_login_failed));
                } else {
                    // Only the exact value "true" counts as rejection. A response without this
                    // header is treated as a successful login.
                    String invalidCredentialsHeaderValue = response.getHeaders().getHeaders().get("dw-invalid-credentials");
                    if (invalidCredentialsHeaderValue != null && invalidCredentialsHeaderValue.equals("true")) {
                        warrantyLoginFragment.showError(getString(R.string.warranty_login_failed));
                    } else {
                        // authentication successful
                        Credentials.save(new Credentials(email, password));
                        // The browser screen receives the same email and password as arguments.
                        Fragment wbFragment = new WarrantyBrowserTablet();
                        Bundle bundle = new Bundle();
                        bundle.putString("login", email);
                        bundle.putString("password", password);
                        wbFragment.setArguments(bundle);

                        // Because this runs from an asynchronous callback, the activity may
                        // already have saved its state. A plain commit would throw then, while
                        // this variant goes ahead and accepts that the change may be lost.
                        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.loginFragment, wbFragment).commitAllowingStateLoss();

                    }
                }
            }
        });
    }

    public void registerNewUser(final String email, final String password) {

        WarrantyAPI.registerAccount(getContext(), email, password, new FutureCallback<Response<JsonObject>>() {
            @Override
            public void onCompleted(Exception e, Response<JsonObject> result) {
                // Like the login callback, this result is dropped if the fragment is no longer
                // attached.
                if (!isAdded()) {
                    return;
                }

                // When no response object arrives, nothing is shown on the registration page.
                if (result != null) {

                    JsonObject jsonResponse = result.getResult();
                    WarrantyRegisterFragment warrantyRegisterFragment = (WarrantyRegisterFragment) mPagerAdapter.getItem(WarrantyPagerAdapter.INDEX_WARRANTY_REGISTER_FRAGMENT);

                    if (e != null) {
                        warrantyRegisterFragment.showError(getString(R.string.warranty_register_failed));

                    } else if (jsonResponse != null && jsonResponse.has("result")) {

                        // Any "result" value other than "success" is an error code returned by the
                        // service.
                        if (!jsonResponse.get("result").getAsString().equals("success")) {

                            String errorCode = jsonResponse.get("result").getAsString();
                            // Used when the code matches no case below. For example, code "xyz"
                            // produces the generic registration-failed text followed by " (xyz)".
                            String errorMessage = getString(R.string.warranty_register_failed) + " (" + errorCode + ")";

                            switch (errorCode) {
                                case "missing_username":
                                    errorMessage = getString(R.string.warranty_error_username_missing);
                                    break;
                                case "missing_password":
                                    errorMessage = getString(R.string.warranty_error_password_missing);
                                    break;
                                case "missing_localeCode":
                                    errorMessage = getString(R.string.warranty_error_localeCode_missing);
                                    break;
                                case "username_must_be_email_address":
                                    errorMessage = getString(R.string.warranty_error_email_invalid);
                                    break;
                                case "email_already_in_use":
                                    errorMessage = getString(R.string.warranty_error_email_in_use);
                                    break;
                                case "password_must_be_at_least_6_digits":
                                    errorMessage = getString(R.string.warranty_error_password_too_short);
                                    break;
                                case "localeCode_format_must_be_xx_YY":
                                    errorMessage = getString(R.string.warranty_error_localeCode_invalid);
                                    break;
                                case "unsupported_locale":
                                    errorMessage = getString(R.string.warranty_error_localeCode_unsupported);
                                    break;
                                default:
                                    break;
                            }

                            // The error is always shown on the registration page, whether it is a
                            // mapped message or the generic one.
                            warrantyRegisterFragment.showError(errorMessage);
                        } else {

                            // registration successful, store credentials and proceed
                            Credentials.save(new Credentials(email, password));
                            Fragment wbFragment = new RegistrationSuccessfulFragmentTablet();
                            // Swaps the login container for the success screen, allowing state
                            // loss for the same callback-timing reason as after login.
                            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.loginFragment, wbFragment).commitAllowingStateLoss();
                        }

                    } else {
                        warrantyRegisterFragment.showError(getString(R.string.warranty_register_failed));
                    }
                }
            }
        });
    }

    public boolean validateEmail(String emailToValidate) {

        // The pattern is compiled again on every call. A null argument would throw when the
        // matcher is built.
        Pattern pattern = Pattern.compile(PATTERN_EMAIL);
        Matcher matcher = pattern.matcher(emailToValidate);

        return matcher.matches();
    }

    public void openPrivacyProtectionPage() {

        Fragment wbFragment = new WarrantyBrowserTablet();
        Bundle bundle = new Bundle();
        bundle.putBoolean("openPrivacyProtection", true);
        wbFragment.setArguments(bundle);
        // Uses the same container as the other transitions but with a plain commit, so it must run
        // before the activity saves its state.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.loginFragment, wbFragment).commit();
    }
}
