/*
 * Shows the app's general settings and connects them to push registration and the app language.
 * Once the view exists, it loads the tablet or phone preference XML and wires each entry. Imprint
 * and profile clicks, and language clicks on tablets, go to the host through
 * SettingsSelectionListener. The push checkbox stores its value in PushNotificationSettings and
 * registers or unregisters the "locale" push channel, which is named language_COUNTRY. On phones,
 * picking a language moves that channel to the new locale, clears the stored playlist ID, saves
 * and applies the locale, and restarts the home screen.
 */
package de.veldalin.bosch.toolbox2.general.settings.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.coupon.datahandler.PushNotificationSettings;
import de.veldalin.bosch.toolbox2.general.settings.listener.SettingsSelectionListener;
import de.veldalin.bosch.toolbox2.helper.LocaleDelegate;
import de.veldalin.bosch.toolbox2.helper.PushNoficationHelper;
import de.veldalin.bosch.toolbox2.home.Home;
import de.veldalin.bosch.toolbox2.home.tablet.HomeTablet;

import java.util.Locale;

public class GeneralPreferenceFragment extends PreferenceFragment {

	/**
	 * Request code passed to the Play services error dialog.
	 */
	private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;
	/**
	 * Created in initUI and used by the push and language listeners afterwards.
	 */
	private PushNotificationSettings pns;
	
	/**
	 * Assigned only when the host implements SettingsSelectionListener, and stays null otherwise.
	 */
	private SettingsSelectionListener mCallback;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);

		// Use the container as callback if it implements the listener interface
		try {
			if (context instanceof SettingsSelectionListener)
				mCallback = (SettingsSelectionListener) context;
		} catch (ClassCastException e) {
			throw new ClassCastException(context.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Use the container as callback if it implements the listener interface
		try {
			if (activity instanceof SettingsSelectionListener)
				mCallback = (SettingsSelectionListener) activity;
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString()
					+ " must implement OnHeadlineSelectedListener");
		}
	}

	/**
	 * The layout follows the isTablet bool resource. Preferences must be loaded before initUI,
	 * because initUI finds each entry by key.
	 */
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		// Load the preferences from an XML resource
		if (getResources().getBoolean(R.bool.isTablet))
			addPreferencesFromResource(R.xml.settings_tablet);
		else
			addPreferencesFromResource(R.xml.settings);
		
		initUI(LocaleDelegate.getPreferenceLocale(getActivity()));

	}

	@Override
	public void onResume() {
		super.onResume();

	}

	@Override
	public void onPause() {
		super.onPause();

	}

	/**
	 * Check the device to make sure it has the Google Play Services APK. If it
	 * doesn't, display a dialog that allows users to download the APK from the
	 * Google Play Store or enable it in the device's system settings.
	 */
	private boolean checkPlayServices() {
		int resultCode = GooglePlayServicesUtil
				.isGooglePlayServicesAvailable(getActivity());
		// Any result other than SUCCESS returns false, but a dialog appears only for errors the
		// user can resolve.
		if (resultCode != ConnectionResult.SUCCESS) {
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				GooglePlayServicesUtil.getErrorDialog(resultCode,
						getActivity(),
						PLAY_SERVICES_RESOLUTION_REQUEST).show();
			}
			return false;
		}
		return true;
	}

	private void initUI(Locale preferenceLocale) {

		// The keys looked up here must exist in whichever XML was loaded, because the results are
		// used without null checks.
		Preference imprintPreference = (Preference) findPreference("terms");
		imprintPreference
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						try {
							mCallback.onImprintSelected();
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
						return false;
					}
				});

		Preference userProfile = (Preference) findPreference("user_profile");
		userProfile
				.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

					@Override
					public boolean onPreferenceClick(Preference preference) {
						try {
							mCallback.onProfileSelected();
						} catch (ActivityNotFoundException e) {
							e.printStackTrace();
						}
						return false;
					}
				});

		final Preference languagePreference = (Preference) findPreference("locale");
		CharSequence langPrefTitle = languagePreference.getTitle();

		// Titles of 25 or more characters are cut to their first 22 plus "...", so a 30-character
		// title is shown as 25 characters.
		if (langPrefTitle.length() >= 25) { // use a number that suits for the
											// device width
			languagePreference.setTitle(langPrefTitle.subSequence(0, 22)
					+ "...");
		}

		pns = new PushNotificationSettings(getActivity());
		final CheckBoxPreference pushPreference = (CheckBoxPreference) findPreference("push_notifications");
		
		// The checkbox starts from the value stored in PushNotificationSettings, not from its own
		// saved preference value.
		pushPreference.setChecked(pns.getNotificationAllowed());
		pushPreference
		.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
			@Override
			public boolean onPreferenceChange(Preference preference,
					Object newValue) {
				CheckBoxPreference cbp = (CheckBoxPreference) preference;
				if (cbp != null) {
					final Locale locale;
					// The channel name uses the saved preference locale, or the device default
					// when none is saved; German in Germany, for example, gives "de_DE".
					if (LocaleDelegate
							.getPreferenceLocale(ToolboxApplication
									.getInstance()) != null) {
						locale = LocaleDelegate
								.getPreferenceLocale(ToolboxApplication
										.getInstance());					
					} else {
						locale = Locale.getDefault();
					}
					
					// Comparing the old and new values makes registration run only on a switch
					// from off to on, not when the box is set to on again while already on.
					boolean oldV = pns
							.getNotificationAllowed();
					pns.setNotificationAllowed((Boolean) newValue);
					boolean newV = pns
							.getNotificationAllowed();
					// check if registration has to run
					if (pns
							.getNotificationAllowed()
							&& oldV != newV) {
						// Without Play services the stored value and the checkbox are turned back
						// off, and returning false rejects the change.
						if (!checkPlayServices()) {
							pns.setNotificationAllowed(false);
							pushPreference.setChecked(false);
							return false;
						}
						// The channel is registered only once the device already has a push
						// registration id.
						if (PushNoficationHelper
								.getInstance()
								.getDeviceRegistrationId(
										getActivity()) != null) {
							PushNoficationHelper
									.getInstance()
									.registerChannel(
											"locale",
											locale.getLanguage()
													+ "_"
													+ locale.getCountry());
						}
					} else if (!pns
							.getNotificationAllowed()) {
						PushNoficationHelper
								.getInstance()
								.unregisterChannel(
										"locale",
										locale.getLanguage()
												+ "_"
												+ locale.getCountry());
					}
				}
				// Returning true lets the checkbox keep the new value.
				return true;
			}

		});
		// Phones handle a language change here; on tablets a click is handed to the host instead.
		if (getResources().getBoolean(R.bool.isTablet) == false) {
			languagePreference
					.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
						@Override
						public boolean onPreferenceChange(Preference preference,
								Object newValue) {
							final Locale oldLocale;
							if (LocaleDelegate
									.getPreferenceLocale(ToolboxApplication
											.getInstance()) != null) {
								oldLocale = LocaleDelegate
										.getPreferenceLocale(ToolboxApplication
												.getInstance());					
							} else {
								oldLocale = Locale.getDefault();
							}
							
				
							String localeId = (String) newValue;
							Locale locale = LocaleDelegate
									.createLocaleFromId(localeId);
							boolean isPreferenceLocale = LocaleDelegate
									.isPreferenceLocale(getActivity(), locale);
							// update push
							if (pns.getNotificationAllowed() && checkPlayServices()) {									
									PushNoficationHelper
											.getInstance()
											.unregisterChannel(
													"locale",
													oldLocale.getLanguage() + "_"
															+ oldLocale.getCountry());				


								// register channel of new locale.
								PushNoficationHelper
										.getInstance()
										.registerChannel(
												"locale",
												locale.getLanguage()
														+ "_"
														+ locale.getCountry());	
								
							} 
							// The stored playlist ID is blanked whenever a language is picked.
							SharedPreferences.Editor editor = PreferenceManager
									.getDefaultSharedPreferences(getActivity())
									.edit();
							editor.putString("playlistID", "");
							editor.commit();
							
							// Only a locale that differs from the saved one is stored and applied
							// to the application configuration; in both cases the home screen is
							// restarted.
							if (!isPreferenceLocale) {
								LocaleDelegate.setPreferenceLocale(ToolboxApplication
										.getInstance()
										.getApplicationContext(), locale);
								LocaleDelegate.updateConfiguration(ToolboxApplication
										.getInstance()
										.getApplicationContext(), locale);
								restartHome();
							} else {
								restartHome();
							}
							return true;
						}
					});
		} else {
			languagePreference
					.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

						@Override
						public boolean onPreferenceClick(Preference preference) {
							try {
								mCallback.onLanguagesSelected();
							} catch (ActivityNotFoundException e) {
								e.printStackTrace();
							}
							return false;
						}
					});
		}

	}
	
	/**
	 * With FLAG_ACTIVITY_CLEAR_TOP, an existing home activity in the task has the activities above
	 * it removed. The settings activity is then finished so that it does not stay on the back
	 * stack.
	 */
	private void restartHome() {
		Intent i = new Intent(
				getActivity(),
				ToolboxApplication.getInstance()
						.isTablet() ? HomeTablet.class
						: Home.class);
		i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(i);
		getActivity().finish();
	}
	
	
}
