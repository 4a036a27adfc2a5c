/*
 * Runs a coupon redemption wizard inside one activity. Each screen is a fragment in one container,
 * and fragmentTags acts as a stack whose last entry is the shown screen. pushFragment adds a tag
 * or moves it to the end, showFragment attaches that fragment and detaches the rest, and
 * popFragment removes a tag and shows the new last one. Fragments call back through the listener
 * methods to move between the credit slip, profile and confirmation screens. submitRedemption
 * starts a CouponSubmitTask, and the result arrives in showRedeemResult. A profile-data screen
 * swaps the toolbar and bottom bar, and the back handling restores them.
 */
package de.veldalin.bosch.toolbox2.coupon.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.coupon.activity.support.CouponBaseActivity;
import de.veldalin.bosch.toolbox2.coupon.data.Dealer;
import de.veldalin.bosch.toolbox2.coupon.data.User;
import de.veldalin.bosch.toolbox2.coupon.data.WizardData;
import de.veldalin.bosch.toolbox2.coupon.fragment.CreditProfileFragment;
import de.veldalin.bosch.toolbox2.coupon.fragment.CreditSlipFragment;
import de.veldalin.bosch.toolbox2.coupon.fragment.DataConfirmationFragment;
import de.veldalin.bosch.toolbox2.coupon.fragment.ProfileDataOptionFragment;
import de.veldalin.bosch.toolbox2.coupon.listener.CouponActionListener;
import de.veldalin.bosch.toolbox2.coupon.listener.RedeemListener;
import de.veldalin.bosch.toolbox2.coupon.task.CouponSubmitTask;
import de.veldalin.bosch.toolbox2.general.privacy.WebviewActivity;

import java.util.ArrayList;
import java.util.Locale;

public class CreditStepsActivity extends CouponBaseActivity implements CouponActionListener, RedeemListener
{

	/**
	 * Instance built in onCreate. openCreditSlip uses a local of the same name and never reassigns
	 * this field, so onActivityResult forwards only to this instance.
	 */
	public CreditSlipFragment creditSlipFragment;
	/**
	 * Taken from the coupon in the launch intent. It picks the gift or cashback title in onCreate
	 * and again when back leaves exactly one screen. Without the extra it stays false, which gives
	 * the cashback title.
	 */
	public boolean giftInsteadOfCashBack;
	public WizardData wizardData;
	public RelativeLayout rootLayout;
	/**
	 * Tag last passed to showFragment. The back button and updateUser branch on it. It starts
	 * empty, so no tag comparison matches before the first push.
	 */
	public String currentTag = "";
	/**
	 * Tags in push order without duplicates, because pushFragment moves an existing tag to the end
	 * instead of adding it again. The last entry is the visible screen.
	 */
	public ArrayList<String> fragmentTags = new ArrayList<String>();
	/**
	 * Kept at size minus one after each push, and after a pop that leaves the stack non-empty. It
	 * is -1 before the first push.
	 */
	public int currentTagIndex = -1;
	/**
	 * Set through setBusy. While true, onBackPressed returns at once and leaves the stack and the
	 * chrome untouched.
	 */
	public boolean inProgress;
	public ImageView backButton;
	public ImageView confirmButton;
	public TextView titleView;
	public Toolbar toolbar;
	public View contentView;
	public View bottomBar;

	@Override
	public int getLayoutId() {
		return R.layout.coupon_credit_steps_activity;
	}

	@Override
	public void showDataConfirmation(WizardData data) {
        // Rebuilds the menu so that onCreateOptionsMenu re-checks the stack.
        invalidateOptionsMenu();
		wizardData = data;
		// Skips fragment transactions once the activity is finishing.
		if (!isFinishing()) {
			FragmentManager fm = getSupportFragmentManager();
			// Reuses the fragment the manager still holds under this tag, so an earlier instance
			// keeps its state. Both branches refresh its data and gift flag, and only a new
			// instance needs the listener set. data.getCoupon() must be non-null on either path.
			DataConfirmationFragment dataConfirmFragment = (DataConfirmationFragment) fm.findFragmentByTag("DATA_CONFIRMATION_FRAGMENT_TAG");
			if (dataConfirmFragment == null) {
				dataConfirmFragment = new DataConfirmationFragment();
				dataConfirmFragment.listener = this;
				dataConfirmFragment.wizardData = data;
				dataConfirmFragment.giftInsteadOfCashBack = data.getCoupon().isSpecialGiftInsteadOfCashBack();
			} else {
				dataConfirmFragment.wizardData = data;
				dataConfirmFragment.giftInsteadOfCashBack = data.getCoupon().isSpecialGiftInsteadOfCashBack();
			}
			// Pushes unless the fragment is already added and visible. Pushing a tag that already
			// exists only moves it to the top of the stack.
			if (!dataConfirmFragment.isAdded() || !dataConfirmFragment.isVisible())
				pushFragment(dataConfirmFragment, "DATA_CONFIRMATION_FRAGMENT_TAG");
		}
	}

	@Override
	public void submitRedemption(WizardData wizardData) {
		// A null argument does nothing at all.
		if (wizardData != null) {
            // The dealer always comes from string resources and replaces any dealer the data
            // already has.
            Dealer dealer = new Dealer();
			dealer.setCustomerNo(getString(R.coupon_string.coupon_default_dealer_customer_no));
			dealer.setDealerName(getString(R.coupon_string.coupon_default_dealer_name));
			dealer.setAddressStreet(getString(R.coupon_string.coupon_default_dealer_street));
			dealer.setAddressZip(getString(R.coupon_string.coupon_default_dealer_zip));
			dealer.setAddressCity(getString(R.coupon_string.coupon_default_dealer_city));
			wizardData.setDealer(dealer);
			this.wizardData = wizardData;

			if (this.wizardData != null) {
				User user = this.wizardData.getUser();

				// The task starts only when both a user and a coupon are present. Otherwise a
				// toast names the missing part and the wizard stays on its current screen.
				if (user != null) {
					if (this.wizardData.getCoupon() != null) {
                        // The activity is passed as both of the first two arguments, and the task
                        // gets the same data object this activity now holds.
                        new CouponSubmitTask(this, this, this.wizardData, user).execute();
                    } else {
						Toast.makeText(this, getString(R.coupon_string.coupon_redeem_no_coupon), Toast.LENGTH_SHORT)
								.show();
					}
				} else
					Toast.makeText(this, getString(R.coupon_string.coupon_redeem_no_user), Toast.LENGTH_SHORT).show();
			} else
				finish();
		}
	}

	@Override
	public void showCreditProfile(WizardData item) {
		// Uses the same find-or-create pattern as showDataConfirmation, but leaves the options
		// menu as it is.
		wizardData = item;
		if (!isFinishing()) {
			FragmentManager fm = getSupportFragmentManager();
			CreditProfileFragment creditProfileFragment = (CreditProfileFragment) fm.findFragmentByTag(
					"CREDIT_PROFILE_FRAGMENT_TAG");
			if (creditProfileFragment == null) {
				creditProfileFragment = new CreditProfileFragment();
				creditProfileFragment.listener = this;
				creditProfileFragment.wizardData = item;
				creditProfileFragment.giftInsteadOfCashBack = item.getCoupon().isSpecialGiftInsteadOfCashBack();
			} else {
				creditProfileFragment.wizardData = item;
				creditProfileFragment.giftInsteadOfCashBack = item.getCoupon().isSpecialGiftInsteadOfCashBack();
			}

			if (!creditProfileFragment.isAdded() || !creditProfileFragment.isVisible())
				pushFragment(creditProfileFragment, "CREDIT_PROFILE_FRAGMENT_TAG");
		}
	}
	
	@Override
	public void showCreditProfileAfterConfirm(WizardData item) {
		// The confirmation screen is removed first, so popFragment already shows the new top of
		// the stack. For example, [SLIP, PROFILE, CONFIRM] becomes [SLIP, PROFILE] with PROFILE
		// attached. If the profile fragment is then added and visible, the push below is skipped.
		// Unlike showCreditProfile, there is no isFinishing check here.
		popFragment("DATA_CONFIRMATION_FRAGMENT_TAG");
		
		wizardData = item;
		FragmentManager fm = getSupportFragmentManager();
		CreditProfileFragment creditProfileFragment = (CreditProfileFragment) fm.findFragmentByTag("CREDIT_PROFILE_FRAGMENT_TAG");
		if (creditProfileFragment == null) {
			creditProfileFragment = new CreditProfileFragment();
			creditProfileFragment.listener = this;
			creditProfileFragment.wizardData = item;
			creditProfileFragment.giftInsteadOfCashBack = item.getCoupon().isSpecialGiftInsteadOfCashBack();
		} else {
			creditProfileFragment.wizardData = item;
			creditProfileFragment.giftInsteadOfCashBack = item.getCoupon().isSpecialGiftInsteadOfCashBack();
		}

		if (!creditProfileFragment.isAdded() || !creditProfileFragment.isVisible())
			pushFragment(creditProfileFragment, "CREDIT_PROFILE_FRAGMENT_TAG");
	}

	/** {@inheritDoc} */
	@Override
	public void onSubmitDone() {
	}

	@Override
	public void openCreditSlip(WizardData data) {
	    // Pops the confirmation screen, then puts the slip on top. For example, [SLIP, PROFILE,
	    // CONFIRM] becomes [SLIP, PROFILE], and pushing the existing SLIP tag gives [PROFILE,
	    // SLIP].
	    wizardData = data;
	    popFragment("DATA_CONFIRMATION_FRAGMENT_TAG");
		FragmentManager fm = getSupportFragmentManager();
		CreditSlipFragment creditSlipFragment = (CreditSlipFragment) fm.findFragmentByTag("CREDIT_SLIP_FRAGMENT_TAG");
		if (creditSlipFragment == null)
			creditSlipFragment = new CreditSlipFragment();
		// These are set on every call, on both a reused and a new instance.
		creditSlipFragment.fromWizard = true;
		creditSlipFragment.listener = this;
		// Re-applies the coupon extra from the launch intent as the fragment arguments, as
		// onCreate does.
		if (getIntent().getParcelableExtra("ARG_COUPON") != null) {
			Bundle arguments = new Bundle();
			arguments.putParcelable("ARG_COUPON", getIntent().getParcelableExtra("ARG_COUPON"));
			creditSlipFragment.setArguments(arguments);
		}
		pushFragment(creditSlipFragment, "CREDIT_SLIP_FRAGMENT_TAG");
	}

	// Shows the back arrow when active, otherwise the close icon
	public final void updateHomeIcon(boolean isBackActive) {
		// Does nothing while there is no support action bar. showFragment passes true for every
		// tag except the credit slip tag.
		if (getSupportActionBar() != null) {
			Drawable upARW = ContextCompat.getDrawable(this, isBackActive ? R.drawable.tool_select_stub_gws_125_c : R.drawable.vector_1_speed_level_custom);
			getSupportActionBar().setHomeAsUpIndicator(upARW);
		}
	}

	// forward results to the credit slip fragment
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result reaches only the field's instance, and only after it has been created in
		// onCreate.
		super.onActivityResult(requestCode, resultCode, data);
		if (creditSlipFragment != null) {
			creditSlipFragment.onActivityResult(requestCode, resultCode, data);
		}
	}

	/** {@inheritDoc} */
	@Override
	public void onBackPressed() {
		// A busy wizard ignores back presses completely, including the chrome reset at the end.
		if (inProgress)
			return;
		// With two or more screens, back pops the top screen. With one or none, it resets the
		// profile-data chrome and lets the superclass handle back.
		if (this.fragmentTags != null && this.fragmentTags.size() > 1) {
			String lastTag = this.fragmentTags.get(this.fragmentTags.size() - 1);
			// An empty tag is never popped.
			if (!TextUtils.isEmpty(lastTag))
				popFragment(lastTag);
		} else {
			bottomBar.setVisibility(View.GONE);
			confirmButton.setVisibility(View.INVISIBLE);
			contentView.setVisibility(View.VISIBLE);
			setupToolbar();

			super.onBackPressed();
		}
		// Runs after the pop, so it sees the new size. For example, [SLIP, PROFILE] becomes
		// [SLIP], size 1, and the gift or cashback title is set.
		if (fragmentTags != null && fragmentTags.size() == 1) {
			setTitle(getString(giftInsteadOfCashBack ? R.coupon_string.coupon_redeem_gift_title : R.coupon_string.coupon_redeem_cashback_title));
		}

        // Runs on every back press that is not ignored, so leaving the profile-data screen always
        // restores the content view and the normal toolbar.
        bottomBar.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
        setupToolbar();
        invalidateOptionsMenu();
	}

	/** {@inheritDoc} */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Builds the slip fragment and makes it the first stack entry. With EXTRA_SHOULD_RETRY it
		// rebuilds [SLIP, PROFILE, CONFIRM] from EXTRA_WIZARD_DATA. Views are looked up
		// afterwards, and the progress view is hidden last.
		super.onCreate(savedInstanceState);

		if (getIntent() == null)
			finish();

		creditSlipFragment = new CreditSlipFragment();
		creditSlipFragment.listener = this;

		// The coupon extra is read as WizardData. Its coupon sets the gift flag before the title
		// is chosen below.
		if (getIntent().getParcelableExtra("ARG_COUPON") != null) {
			giftInsteadOfCashBack = ((WizardData) getIntent().getParcelableExtra("ARG_COUPON")).getCoupon().isSpecialGiftInsteadOfCashBack();
			Bundle arguments = new Bundle();
			arguments.putParcelable("ARG_COUPON", getIntent().getParcelableExtra("ARG_COUPON"));
			creditSlipFragment.setArguments(arguments);
		}
		setupToolbar();
		setHomeAsUpEnabled(true);
		setTitle(getString(giftInsteadOfCashBack ? R.coupon_string.coupon_redeem_gift_title : R.coupon_string.coupon_redeem_cashback_title));
		// The slip is the first screen, so the icon starts in its non-back state.
		updateHomeIcon(false);
		// Must be assigned before setProgressVisible runs at the end of this method.
		rootLayout = (RelativeLayout) findViewById(R.id.credit_profile_wizard_activity_root);
		pushFragment(creditSlipFragment, "CREDIT_SLIP_FRAGMENT_TAG");

		// Profile is pushed before confirmation, so confirmation ends on top and back returns to
		// profile. Both calls dereference the wizard data's coupon.
		if (getIntent().getBooleanExtra("EXTRA_SHOULD_RETRY", false)) {
			wizardData = (WizardData) getIntent().getParcelableExtra("EXTRA_WIZARD_DATA");
			showCreditProfile(wizardData);
			showDataConfirmation(wizardData);
		}
		
		backButton = findViewById(R.id.header_back_button);
        confirmButton = findViewById(R.id.buttonBarConfirm);
        bottomBar = findViewById(R.id.bottomBar);
        titleView = findViewById(R.id.header_title);
        toolbar = findViewById(R.id.toolbar);
		contentView = findViewById(R.id.contentBack);
		// Starting chrome is the content shown, the bottom bar gone, and confirm invisible.
		// INVISIBLE keeps its layout space, GONE does not.
		contentView.setVisibility(View.VISIBLE);
		bottomBar.setVisibility(View.GONE);
        confirmButton.setVisibility(View.INVISIBLE);
        
        // On the profile-data screen the fragment handles back first, and the activity pops only
        // when handleBackClick returns false. If that fragment isn't found, nothing is popped.
        backButton.setOnClickListener(view -> {
            if (currentTag.equals("PROFILE_DATA_OPTION_FRAGMENT_TAG")) {
                ProfileDataOptionFragment profileDataOptionFragment = (ProfileDataOptionFragment)getSupportFragmentManager().findFragmentByTag("PROFILE_DATA_OPTION_FRAGMENT_TAG");
                if (profileDataOptionFragment != null && !profileDataOptionFragment.handleBackClick()) {
                    onBackPressed();
                }
            } else {
                onBackPressed();
            }
            invalidateOptionsMenu();
        });
		
		// Pops the profile-data screen only when it exists and handleConfirmClick returns true.
		// The menu is rebuilt either way.
		confirmButton.setOnClickListener(view -> {
            ProfileDataOptionFragment profileDataOptionFragment = (ProfileDataOptionFragment)getSupportFragmentManager().findFragmentByTag("PROFILE_DATA_OPTION_FRAGMENT_TAG");
            if (profileDataOptionFragment != null && profileDataOptionFragment.handleConfirmClick()) {
                onBackPressed();
            }
            invalidateOptionsMenu();
        });

		setProgressVisible(false);
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The base menu is built only when no privacy, terms or profile-data tag is anywhere in
        // the stack, not just on top. It returns true in every case.
        if (!fragmentTags.contains("PRIVACY_FRAGMENT_TAG") && !fragmentTags.contains("AGB_FRAGMENT_TAG") && !fragmentTags.contains("PROFILE_DATA_OPTION_FRAGMENT_TAG"))
            super.onCreateOptionsMenu(menu);

        return true;
    }

	/** {@inheritDoc} */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
            case R.id.header_terms:
                super.startAgbActivity();
                return true;
            case R.id.action_show_saved_profile_data:
                // Switches to the profile-data view by hiding the content, making the toolbar the
                // action bar, setting its title and showing the bottom bar with confirm. The back
                // handlers undo these changes.
                contentView.setVisibility(View.GONE);
                setSupportActionBar(toolbar);
                titleView.setText(getString(R.coupon_string.coupon_profile_data_title));
                bottomBar.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.VISIBLE);

                ProfileDataOptionFragment profileDataOptionFragment = (ProfileDataOptionFragment)getSupportFragmentManager().findFragmentByTag("PROFILE_DATA_OPTION_FRAGMENT_TAG");

                if (profileDataOptionFragment == null) {
                    profileDataOptionFragment = new ProfileDataOptionFragment();
                    profileDataOptionFragment.listener = this;
                }

                if (!profileDataOptionFragment.isAdded() || !profileDataOptionFragment.isVisible())
                    pushFragment(profileDataOptionFragment, "PROFILE_DATA_OPTION_FRAGMENT_TAG");

                // The profile-data tag is now on the stack, so the rebuilt menu leaves out the
                // base items.
                invalidateOptionsMenu();
                return true;
            case R.id.header_how:
                startHowToActivity();
                return true;
            case R.id.header_privacy:
                showPrivacy();
                return true;
            default:
                return super.onOptionsItemSelected(item);
		}
	}

	// Attaches the fragment with the given tag and detaches all others
	public final boolean showFragment(String tag) {
		// Records the tag before the loop, so callers see the new current screen even though the
		// transaction runs afterwards.
		currentTag = tag;
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction transaction = fm.beginTransaction();
		Fragment del;
		// One transaction attaches the matching tag and detaches every other tag on the stack.
		// Detached fragments keep their instance in the manager, so they can be found by tag and
		// attached again later.
		for (int i = 0; i < fragmentTags.size(); i++) {
			del = fm.findFragmentByTag(fragmentTags.get(i));
			if (fragmentTags.get(i).compareTo(tag) == 0) {
				transaction.attach(del);
			} else {
				transaction.detach(del);
			}
		}
		transaction.commit();
		// Runs the commit at once, so the fragment is attached before updateHomeIcon and before
		// callers check isAdded or isVisible.
		getSupportFragmentManager().executePendingTransactions();
		updateHomeIcon(!currentTag.equals("CREDIT_SLIP_FRAGMENT_TAG"));
		return true;
	}

	@Override
	public void showTerms() {
		super.startAgbActivity();
	}

	public void popFragment(String tag) {
		// Synchronized on the activity, the same lock pushFragment takes. An unknown tag is a
		// no-op.
		synchronized (this) {
			// abort if there is no such tag
			if (!fragmentTags.contains(tag))
				return;
			Fragment oldFragment = getSupportFragmentManager().findFragmentByTag(tag);
			if (oldFragment != null) {
				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction transaction = fm.beginTransaction();
				transaction.remove(oldFragment);
				transaction.commit();
				getSupportFragmentManager().executePendingTransactions();
			}
			// remove tag from list of fragments
			fragmentTags.remove(fragmentTags.indexOf(tag));
			// if stack is not empty switch to last fragment on stack
			if (fragmentTags.size() > 0) {
				String lastTag = fragmentTags.get(fragmentTags.size() - 1);
				currentTagIndex = fragmentTags.size() - 1;
				showFragment(lastTag);
				return;
			}
		}
	}

	/**
	 * Adds a new fragment to the object stack, finally opens it.
	 * @param fragment New Fragment.
	 * @param tag New Fragment tag.
	 */
	public void pushFragment(Fragment fragment, String tag) {
		// The lock stays held through showFragment, which runs inside it.
		synchronized (this) {
			// For an existing tag, the fragment argument is ignored and the one the manager holds
			// is shown. For example, [SLIP, PROFILE] plus SLIP gives [PROFILE, SLIP].
			if (this.fragmentTags.indexOf(tag) >= 0) {
				// tag already exists, show it again
				fragmentTags.remove(tag);
				fragmentTags.add(tag);
				currentTagIndex = fragmentTags.size() - 1;
				showFragment(tag);
			} else {
				// attach the tag to the end of the list
				fragmentTags.add(tag);
				currentTagIndex = fragmentTags.size() - 1;

				FragmentManager fm = getSupportFragmentManager();
				FragmentTransaction transaction = fm.beginTransaction();
				// A new fragment is added to the shared container and committed at once, before
				// showFragment detaches the others.
				transaction.add(R.id.frameFragment, fragment, tag);
				transaction.commit();
				getSupportFragmentManager().executePendingTransactions();
				showFragment(tag);
			}
		}
	}

	@Override
	public void setProgressVisible(boolean b) {
		if (b) {
			rootLayout.setVisibility(View.VISIBLE);
		} else {
			rootLayout.setVisibility(View.GONE);
		}
	}

	@Override
	public void setBusy(boolean b) {
		inProgress = b;
	}

	@Override
	public void showRedeemResult(boolean sendError) {
		// The error flag is stored before either screen opens. The error screen gets the whole
		// wizard data under the same EXTRA_WIZARD_DATA key that onCreate reads on retry.
		if (wizardData != null)
			wizardData.setSendError(sendError);
		if (sendError) {
			Intent intent = new Intent(this, RedeemErrorActivity.class);
			intent.putExtra("EXTRA_WIZARD_DATA", wizardData);
			startActivity(intent);
		} else {
			// The done screen receives only the coupon, under the EXTRA_COUPON key it reads. This
			// activity is not finished here.
			Intent intent = new Intent(this, RedeemDoneActivity.class);
			intent.putExtra("EXTRA_COUPON", wizardData.getCoupon());
			startActivity(intent);
		}
	}

	@Override
	public void updateUser(User user) {
		// After storing the user, only the confirmation or profile screen is refreshed, depending
		// on which is current. On any other screen only the data changes.
		if (wizardData != null)
			wizardData.setUser(user);
		if (currentTag.equals("DATA_CONFIRMATION_FRAGMENT_TAG")) {
			if (!isFinishing()) {
				FragmentManager fm = getSupportFragmentManager();
				DataConfirmationFragment dataConfirmFragment = (DataConfirmationFragment) fm.findFragmentByTag("DATA_CONFIRMATION_FRAGMENT_TAG");
				if (dataConfirmFragment == null) {
					dataConfirmFragment = new DataConfirmationFragment();
					dataConfirmFragment.listener = this;
					// The confirmation fragment gets the data through ARG_PROFILE_DATA arguments
					// here, not through the field that showDataConfirmation sets.
					Bundle arguments = new Bundle();
					arguments.putParcelable("ARG_PROFILE_DATA", wizardData);
					dataConfirmFragment.setArguments(arguments);
				} else {
					Bundle arguments = new Bundle();
					arguments.putParcelable("ARG_PROFILE_DATA", wizardData);
					dataConfirmFragment.setArguments(arguments);
				}
				if (!dataConfirmFragment.isAdded() || !dataConfirmFragment.isVisible())
					pushFragment(dataConfirmFragment, "DATA_CONFIRMATION_FRAGMENT_TAG");
			}
		} else if (currentTag.equals("CREDIT_PROFILE_FRAGMENT_TAG")) {
			if (!isFinishing()) {
				FragmentManager fm = getSupportFragmentManager();
				CreditProfileFragment profileFragment = (CreditProfileFragment) fm.findFragmentByTag("CREDIT_PROFILE_FRAGMENT_TAG");
				if (profileFragment == null) {
					profileFragment = new CreditProfileFragment();
					profileFragment.listener = this;
					// The profile fragment takes the new data through updateWizardData in both
					// branches.
					profileFragment.updateWizardData(wizardData);
				} else {
					profileFragment.updateWizardData(wizardData);
				}
				if (!profileFragment.isAdded() || !profileFragment.isVisible())
					pushFragment(profileFragment, "CREDIT_PROFILE_FRAGMENT_TAG");
			}
		}
	}

	@Override
	public void onWizardDataChanged(WizardData data) {
	}

	@Override
	public void showPrivacy() {
		Locale current;
		// Uses the first locale of the list from API 24 (N) on, and the older single locale field
		// below that.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
		    current = getResources().getConfiguration().getLocales().get(0);
		} else {
			current = getResources().getConfiguration().locale;
		}
		String country = current.getCountry();
		String language = current.getLanguage();
		String filename;
		// German in Switzerland, and any language in Germany or Austria, share the de_DE file.
		// Other locales build language_country. For example, en-GB gives "..._en_GB.html", fr-CH
		// gives "..._fr_CH.html", and de-CH gives the de_DE file.
		if ((country.equals("CH") && language.equals("de")) || (country.equals("DE")) || (country.equals("AT")))
    		filename = "file:///android_asset/privacy_statement/BB_Privacy statement_de_DE.html";
        else
    		filename = "file:///android_asset/privacy_statement/BB_Privacy statement_" + language + "_" + country + ".html";
		// The bundled asset path and the privacy title are handed to WebviewActivity as extras.
		Intent intent = new Intent(getApplicationContext(), WebviewActivity.class);
		intent.putExtra("webview_link",filename);
		intent.putExtra("webview_title", this.getString(R.coupon_string.coupon_privacy_title));
		startActivity(intent);
	}
}
