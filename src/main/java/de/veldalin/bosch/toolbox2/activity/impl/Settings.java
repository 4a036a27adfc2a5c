/*
 * Preference screen that wires listeners for the imprint link, the locale choice, the push
 * notification switch and the tile reset, and shows the stored version string. onCreate loads the
 * preference XML and the layout before initUI looks up each preference by key, so the keys in the
 * XML must match the strings used here. The push and locale listeners share the pns field, and
 * both build a channel name from the locale's language and country. checkPlayServices gates push
 * activation and channel moves. A locale change or a tile reset leads to a restart, either
 * directly or through the HOME_RESTART_REQUESTED flag that LocaleActivity reads.
 */
package de.veldalin.bosch.toolbox2.activity.impl;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.facebook.AppEventsLogger;
import com.google.analytics.tracking.android.EasyTracker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.activity.ActivityHelper;
import de.veldalin.bosch.toolbox2.activity.LocaleSherlockPreferenceActivity;
import de.veldalin.bosch.toolbox2.coupon.datahandler.PushNotificationSettings;
import de.veldalin.bosch.toolbox2.helper.Country;
import de.veldalin.bosch.toolbox2.helper.LocaleDelegate;
import de.veldalin.bosch.toolbox2.helper.PageDelegate;
import de.veldalin.bosch.toolbox2.helper.PushNoficationHelper;
import de.veldalin.bosch.toolbox2.measuringcamera.HomeFaqMenu;
import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import java.util.Locale;

public class Settings extends LocaleSherlockPreferenceActivity
{

    /**
     * Request code passed to getErrorDialog, which uses it when it starts Google's resolution
     * activity for a recoverable error.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Push setting store created in initUI and used by both the push and the locale listener; it
     * stays null until initUI runs.
     */
    private PushNotificationSettings pns;

    @SuppressWarnings("deprecation")
    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
        setContentView(R.layout.settings);

        initUI(LocaleDelegate.getPreferenceLocale(this));
    }

    @SuppressWarnings("deprecation")
    private void initUI(final Locale locale)
    {
        // The title and home icon are hidden and replaced by a custom title view, centred with
        // wrap-content layout params.
        final ActionBar bar = getSupportActionBar();
        final ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT,
                ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);

        bar.setHomeButtonEnabled(Boolean.TRUE);
        bar.setDisplayShowHomeEnabled(Boolean.FALSE);
        bar.setDisplayShowTitleEnabled(Boolean.FALSE);
        bar.setDisplayShowCustomEnabled(Boolean.TRUE);
        bar.setCustomView(setCustomTitle(getString(R.string.title_settings)), params);

        // open the imprint page on click
        Preference button = findPreference("terms");
        // The URL is looked up when the preference is clicked, so it follows the locale stored at
        // that moment.
        button.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
        {

            public boolean onPreferenceClick(final Preference arg0)
            {
                try
                {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    Locale locale = LocaleDelegate.getPreferenceLocale(Settings.this);
                    String url = PageDelegate.getUrl(Settings.this, locale, PageDelegate.IMPRINT);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
                catch (ActivityNotFoundException e)
                {
                    // If no activity can open the URL, the stack trace is printed and nothing else
                    // happens.
                    e.printStackTrace();
                }
                // Returning false marks the click as not consumed, so the preference's default
                // click handling still runs.
                return false;
            }
        });

        Preference localePref = findPreference("locale");
        // Shorten long titles of the "locale" preference
        CharSequence localePrefSum = localePref.getTitle();
        // Worked example: a 30-character title becomes its first 22 characters plus three dots, 25
        // characters in all; titles of 24 characters or fewer stay as they are.
        if (localePrefSum.length() >= 25) {
            localePref.setTitle(localePrefSum.subSequence(0, 22) + "...");
        }
        // Show the stored "push_notifications" setting
        pns = new PushNotificationSettings(this);
        final CheckBoxPreference pushPref = (CheckBoxPreference) findPreference("push_notifications");
        // The checkbox takes its state from PushNotificationSettings rather than from the
        // preference's own stored value.
        pushPref.setChecked(pns.getNotificationAllowed());
        pushPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
        {

            public boolean onPreferenceChange(final Preference preference, final Object newValue)
            {
                CheckBoxPreference cbp = (CheckBoxPreference) preference;
                if (cbp != null)
                {
                    Locale locale;

                    final Context ctx = ToolboxApplication.getInstance();
                    // This falls back to the device default when no locale is stored. The channel
                    // name is language plus underscore plus country, so German for Germany gives
                    // "de_DE".
                    if (LocaleDelegate.getPreferenceLocale(ctx) != null)
                    {
                        locale = LocaleDelegate.getPreferenceLocale(ctx);
                    }
                    else
                    {
                        locale = Locale.getDefault();
                    }

                    // The new value is written first and then read back, so oldV != newV only when
                    // the stored setting really changed.
                    boolean oldV = pns.getNotificationAllowed();
                    pns.setNotificationAllowed((Boolean) newValue);
                    boolean newV = pns.getNotificationAllowed();

                    // Only a switch from off to on runs the Play services check and the
                    // registration. Any off value runs the unregister branch below, even if the
                    // setting was already off.
                    if (pns.getNotificationAllowed() && oldV != newV)
                    {
                        // Without Play services the stored value is rolled back and false is
                        // returned, which rejects the checkbox change so it stays unchecked.
                        if (!checkPlayServices())
                        {
                            // don't do the update if google play is not available
                            pns.setNotificationAllowed(false);
                            pushPref.setChecked(false);
                            return false;
                        }

                        // push notifications were activated

                        // only register for the locale channel if the device has a registration id
                        if (PushNoficationHelper.getInstance().getDeviceRegistrationId(
                                getApplicationContext()) != null)
                        {
                            // Registration is skipped when there is no device registration id,
                            // even though the setting itself stays enabled.
                            PushNoficationHelper.getInstance().registerChannel(
                                    "locale", locale.getLanguage() + "_" + locale.getCountry());
                        }
                    }
                    else if (pns.getNotificationAllowed() == false)
                    {
                        // push notifications were deactivated
                        PushNoficationHelper.getInstance().unregisterChannel("locale",
                                locale.getLanguage() + "_" + locale.getCountry());
                    }
                }
                // Returning true lets the checkbox keep the new value; the Play services failure
                // above is the only path that rejects it.
                return true;
            }
        });
        localePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener()
        {

            public boolean onPreferenceChange(final Preference preference,
                    final Object newValue)
            {
                Locale oldLocale;
                final Context ctx = ToolboxApplication.getInstance();
                // The old locale falls back to the device default, as in the push listener, so
                // that the channel being left matches the one that was registered.
                if (LocaleDelegate.getPreferenceLocale(ctx) != null)
                {
                    oldLocale = LocaleDelegate.getPreferenceLocale(ctx);
                }
                else
                {
                    oldLocale = Locale.getDefault();
                }

                // The new value is cast to String, so this preference must deliver its choice as a
                // locale id string.
                String localeId = (String) newValue;
                Locale locale = LocaleDelegate
                        .createLocaleFromId(localeId);
                // This is checked before the new locale is saved below, so it compares against the
                // locale stored until now.
                boolean isPreferenceLocale = LocaleDelegate
                        .isPreferenceLocale(Settings.this, locale);

                // The channel move needs both the push setting and Play services; if either is
                // missing, the old channel registration is left unchanged.
                if (pns.getNotificationAllowed() && checkPlayServices())
                {
                    // move to new PUSH channel
                    PushNoficationHelper.getInstance().unregisterChannel("locale",
                            oldLocale.getLanguage() + "_" + oldLocale.getCountry());
                    PushNoficationHelper.getInstance().registerChannel("locale",
                            locale.getLanguage() + "_" + locale.getCountry());
                }

                // clear the stored playlist id
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(Settings.this).edit();
                // The stored playlist id is blanked on every locale selection, even when the same
                // locale is picked again.
                editor.putString("playlistID", "");
                // commit writes synchronously, so the blank value is stored before the restart
                // below.
                editor.commit();

                // Both branches restart the activity; a different locale is first saved and then
                // applied to the configuration.
                if (!isPreferenceLocale)
                {
                    LocaleDelegate.setPreferenceLocale(Settings.this, locale);
                    LocaleDelegate.updateConfiguration(Settings.this, locale);
                    ActivityHelper.restart(Settings.this);
                }
                else
                {
                    ActivityHelper.restart(Settings.this);
                }

                return true;
            }
        });

        // Tile reset is only set up on Honeycomb and above
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB)
        {
            // This preference gets a click listener only on Honeycomb and above; on older versions
            // clicking it does nothing here.
            Preference resetPreference = findPreference("reset_tile_arrangement");
            resetPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener()
            {

                public boolean onPreferenceClick(Preference arg0)
                {
                    // The restart flag is set only when deleteOrder reports success;
                    // LocaleActivity clears it and restarts the task on its next resume after a
                    // pause.
                    if (Country.deleteOrder(getApplicationContext()))
                    {
                        // request a restart of the home screen
                        PreferenceConnector.writeBoolean(
                                getApplicationContext(), "HOME_RESTART_REQUESTED",
                                true);
                    }

                    return true;
                }
            });
        }

        // The text is the stored TOOLBOX_VERSION value, or "unknown" if none is stored. The
        // comparison of two literals evaluates to false, so no suffix is added.
        TextView version_number = (TextView) findViewById(R.id.version_no);
        version_number.setText(PreferenceConnector.readString(this, "TOOLBOX_VERSION", "unknown") + ("live".equals("preview") ? " live" : ""));
    }

    private boolean checkPlayServices()
    {
        // Returns true only for SUCCESS. For a result the user can fix, it also shows Google's
        // error dialog, otherwise it only logs a message; in both of those cases it returns false.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode != ConnectionResult.SUCCESS)
        {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode))
            {
                GooglePlayServicesUtil.getErrorDialog(resultCode, this,
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            else
            {
                Log.i("Home", "This device is not supported.");
            }
            return false;
        }
        return true;
    }

    @Override
    protected void onStart()
    {
        super.onStart();
        // Analytics tracking is paired: activityStart here and activityStop in onStop.
        EasyTracker.getInstance(this).activityStart(this);
    }

    @Override
    protected void onStop()
    {
        super.onStop();
        EasyTracker.getInstance(this).activityStop(this);
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        // Reports an app activation to the Facebook SDK on every resume, using the app id from the
        // string resources.
        AppEventsLogger.activateApp(this, getString(R.string.facebook_app_id));
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item)
    {
        // The home button finishes the activity and the tutorial item opens HomeFaqMenu; both are
        // treated as handled, and any other item goes to the superclass.
        boolean callSuper = true;

        if (item.getItemId() == android.R.id.home)
        {
            finish();
            callSuper = false;
        }
        else
        {
            // The tutorial item is checked only on Honeycomb and above, matching
            // onCreateOptionsMenu, which inflates that menu only there.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB &&
                    item.getItemId() == R.id.tutorial_menu_item)
            {
                final Intent intent = new Intent(this, HomeFaqMenu.class);
                startActivity(intent);
                callSuper = false;
            }
        }
        return callSuper ? super.onOptionsItemSelected(item) : true;
    }

    private View setCustomTitle(final String title)
    {
        // The root of the actionbar_title layout must be a TextView, because the inflated view is
        // cast to one directly. It is inflated without a parent, and setCustomView supplies its
        // layout params.
        final LayoutInflater inflator = LayoutInflater.from(this);
        final View v = inflator.inflate(R.layout.actionbar_title, null);
        final TextView tv = (TextView) v;
        tv.setText(title);
        return tv;
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        // Below Honeycomb no tutorial menu is added, and only the superclass builds the menu.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
        {
            getSupportMenuInflater().inflate(R.menu.tutorial_menu, menu);
        }

        return super.onCreateOptionsMenu(menu);
    }
}
