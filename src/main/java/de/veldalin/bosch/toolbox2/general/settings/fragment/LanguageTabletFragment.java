/*
 * Shows the app's languages as a list, puts a check mark on the current one, and switches the
 * app's locale when a row is tapped. Two string-array resources are read in parallel:
 * settings_languages holds the display names and settings_languages_values holds locale ids, and
 * the same index in each refers to the same language. A tap resolves the old and new locale and,
 * if notifications are allowed and Play Services are available, moves the "locale" push channel
 * from old to new. It then clears the stored playlistID, stores and applies the new locale if it
 * differs from the stored one, and restarts the home activity in both cases.
 */
package de.veldalin.bosch.toolbox2.general.settings.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import androidx.fragment.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.ToolboxApplication;
import de.veldalin.bosch.toolbox2.coupon.datahandler.PushNotificationSettings;
import de.veldalin.bosch.toolbox2.helper.LocaleDelegate;
import de.veldalin.bosch.toolbox2.helper.PushNoficationHelper;
import de.veldalin.bosch.toolbox2.home.Home;
import de.veldalin.bosch.toolbox2.home.tablet.HomeTablet;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Languages fragment.
 */
public class LanguageTabletFragment extends Fragment {

    /**
     * Request code passed to the Play Services error dialog for the resolution activity it starts.
     */
    private static final int PLAY_SERVICES_RESOLUTION_REQUEST = 9000;

    /**
     * Static instantiation.
     *
     * @return instance of LanguageTabletFragment.
     */
    public static LanguageTabletFragment newInstance() {
        // The arguments bundle stays empty because the fragment reads no arguments.
        LanguageTabletFragment fragment = new LanguageTabletFragment();

        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public LanguageTabletFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_languages, container, false);
    }

    /**
     * Checks whether Google Play Services are available. If the problem is
     * user recoverable, an error dialog is shown.
     */
    private boolean checkPlayServices() {
        // Returns true only for SUCCESS. Any other code returns false, and an error dialog is
        // shown first only when the error is user recoverable.
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                GooglePlayServicesUtil.getErrorDialog(resultCode, getActivity(),
                        PLAY_SERVICES_RESOLUTION_REQUEST).show();
            }
            return false;
        }
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The locale the user stored takes priority, and the device default is used only when
        // nothing is stored.
        Locale locale = LocaleDelegate.getPreferenceLocale(getActivity());

        if (locale == null) {
            // get default locale of device
            locale = Locale.getDefault();
        }

        // Builds an id such as "de_DE" from Locale("de", "DE"). It must match an entry of
        // settings_languages_values exactly for indexOf to find it, and a locale without a country
        // yields "de_".
        String localeString = locale.getLanguage() + "_" + locale.getCountry();

        String myResArray[] = getResources().getStringArray(R.array.settings_languages_values);
        List<String> myResArrayList = Arrays.asList(myResArray);


        // langpos is -1 when no entry matches. In that case no row gets the check mark, because no
        // position equals -1.
        final int langpos = myResArrayList.indexOf(localeString);
        Log.e("TTT", "Lang = " + localeString + " . Pos = " + langpos);



        ListView listlanguages = (ListView) view.findViewById(R.id.listlanguages);
        // Display names indexed in parallel with the values array, so position i names the locale
        // id at position i.
        final String[] myLanguagesArray = getResources().getStringArray(R.array.settings_languages);

        final ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.settings_language_listview, myLanguagesArray) {

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Each call inflates a new row instead of reusing convertView. The check image is
                // made visible only on the row at langpos and set to GONE on all others.
                LayoutInflater inflater = (LayoutInflater) getActivity().getBaseContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View rowView = inflater.inflate(R.layout.settings_language_listview, parent, false);
                TextView textView = (TextView) rowView.findViewById(R.id.title);
                textView.setTextSize(18);
                textView.setText(myLanguagesArray[position]);
                ImageView img = (ImageView) rowView.findViewById(R.id.checkedImg);
                img.setImageResource(R.drawable.vector_ic_done_24px);
                if(position == langpos){
                    img.setVisibility(View.VISIBLE);
                }
                else{
                    img.setVisibility(View.GONE);
                }
                return rowView;
            }


            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {


                View v = super.getDropDownView(position, convertView, parent);

                return v;
            }
        };

        adapter.setDropDownViewResource(R.layout.converter_layout_listview);
        listlanguages.setAdapter(adapter);
        // Scrolls the list so the current language's row sits at the top.
        listlanguages.setSelectionFromTop(langpos, 0);
        listlanguages.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The old locale is resolved by the same rule as above, through the application
                // instance, so that the channel it belongs to can be unsubscribed.
                Locale oldLocale;

                if (LocaleDelegate.getPreferenceLocale(ToolboxApplication.getInstance()) != null) {
                    // get stored user selected locale
                    oldLocale = LocaleDelegate.getPreferenceLocale(ToolboxApplication.getInstance());
                } else {
                    // get default locale of device
                    oldLocale = Locale.getDefault();
                }

                String myResArray[] = getResources().getStringArray(R.array.settings_languages_values);
                List<String> myResArrayList = Arrays.asList(myResArray);

                // The tapped position maps to its locale id through the parallel values array.
                String localeId = myResArrayList.get(position);

                Locale locale = LocaleDelegate.createLocaleFromId(localeId);
                // True when the chosen locale matches the stored one, which decides whether the
                // preference and configuration are updated below.
                boolean isPreferenceLocale = LocaleDelegate.isPreferenceLocale(getActivity(), locale);

                PushNotificationSettings pns = new PushNotificationSettings(getActivity());
                // Only when push notifications are allowed and Google Play Services are available
                if (pns.getNotificationAllowed() && checkPlayServices()) {

                    // Unregister old locale channel and subscribe new locale channel
                    PushNoficationHelper.getInstance().unregisterChannel("locale", oldLocale.getLanguage()
                            + "_" + oldLocale.getCountry());
                    // The new channel id uses the same language_country format. If the
                    // already-active locale is tapped, the same channel is unregistered and then
                    // registered again.
                    PushNoficationHelper.getInstance().registerChannel("locale", locale.getLanguage()
                            + "_" + locale.getCountry());

                }

                // Clear persisted playlistID
                SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getActivity()).edit();
                // The playlistID entry is overwritten on every tap, whether or not the locale
                // changed. commit() writes synchronously, so the value is stored before the
                // restart below.
                editor.putString("playlistID", "");
                editor.commit();

                // The locale is stored first, then applied to the application configuration, and
                // only then is home restarted, so the new home activity starts after both steps.
                if (!isPreferenceLocale) {
                    // configuration locale changed

                    // update stored user selected locale
                    LocaleDelegate.setPreferenceLocale(ToolboxApplication.getInstance().getApplicationContext(), locale);

                    LocaleDelegate.updateConfiguration(ToolboxApplication.getInstance().getApplicationContext(), locale);

                    restartHome();
                } else {
                    // configuration locale did not change. restart anyway
                    restartHome();
                }
            }
        });
    }

    private void restartHome() {
        // Picks the tablet or phone home activity from the application flag. CLEAR_TOP removes
        // activities above an existing instance, and finishing this activity takes the settings
        // screen off the stack.
        Intent i = new Intent(getActivity(), (ToolboxApplication.getInstance().isTablet()) ? HomeTablet.class : Home.class);
        i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        getActivity().finish();
    }

}
