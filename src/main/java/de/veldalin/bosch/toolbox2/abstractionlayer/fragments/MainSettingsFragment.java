/*
 * Lets the user pick app settings (credentials, locale, push notifications, profession and start
 * screen) and write the picked ones to a JSON file, and can also apply such settings from a JSON
 * string. onCreateView builds parallel label and detail lists. Each row's checkbox is tagged with
 * a setting code from 1 to 5, so selectedItems holds codes as strings such as "3".
 * writeSettingsJSON maps each code to one JSON key. readSettingsJSON reads the same keys back into
 * PreferenceConnector, the default shared preferences, Credentials and the resource configuration.
 */
package de.veldalin.bosch.toolbox2.abstractionlayer.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;
import de.veldalin.bosch.toolbox2.warranty.Credentials;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class MainSettingsFragment extends AbstractionModelFragment {

    private ArrayList<String> categoryList;
    private ArrayList<String> categorySubInfo;
    private ArrayList<String> selectedItems = new ArrayList<>();
    /**
     * Setting codes; a checkbox tag holds one, and its string form ("1" to "5") is what
     * writeSettingsJSON compares against.
     */
    private static int SETTING_CREDENTIALS = 1, SETTING_LOCALE = 2,
            SETTING_PUSH_NOTIFICATIONS = 3, SETTING_PROFESSION = 4,
            SETTING_SCREEN_PROFILE = 5;

    public MainSettingsFragment() {

    }

    public static MainSettingsFragment newInstance() {
        MainSettingsFragment fragment = new MainSettingsFragment();
        return fragment;
    }

    @Override
    public void readSettingsJSON() {
        String jsonString;
        try {
            // TEST JSON READER
            jsonString =  "herewillbejsondata";
            // The JSONObject constructor throws JSONException on text that is not a JSON object,
            // so nothing below is applied.
            JSONObject reader = new JSONObject(jsonString);

            // SCREEN PROFILE
            int screenprofile = Integer.valueOf(reader.getString("screenprofile"));
            PreferenceConnector.writeInteger(getActivity(),
                    "SETTINGS_STARTSITE_OPTION",
                    screenprofile);

            // PUSH NOTIFICATION
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
            // Boolean.valueOf gives true only for "true", ignoring case; any other text, such as
            // "yes", gives false.
            boolean pushnotification = Boolean.valueOf(reader.getString("pushnotifications"));
            SharedPreferences.Editor prefEditor = prefs.edit();
            prefEditor.putBoolean(getString(R.string.settings_push_notifications), pushnotification);
            // commit writes the preference synchronously before the method moves on.
            prefEditor.commit();

            // PROFESSION
            String profession = reader.getString("profession");
            PreferenceConnector.writeString(getActivity(),
                    "SETTINGS_PROFESSION",
                    profession);

            // CREDENTIALS
            JSONObject cr = reader.getJSONObject("credentials");
            if (cr != null) {
                String email = cr.getString("username");
                String password = cr.getString("password");
                // Credentials are saved only when both username and password are non-empty;
                // otherwise the stored ones stay untouched.
                if (!email.isEmpty() && !password.isEmpty())
                    Credentials.save(new Credentials(email, password));
            }

            // LOCALE
            String country = reader.getString("locale");
            // The stored country name is matched against the display country of every available
            // locale, and the first match wins. With no match, the configuration stays unchanged.
            // Display names are in the default display language, so the text must use that same
            // language.
            for (Locale c : Locale.getAvailableLocales()) {
                if (c.getDisplayCountry().compareTo(country) == 0) {
                    Resources res = getResources();
                    Configuration conf = res.getConfiguration();
                    conf.locale = c;
                    // The Resources configuration of this app is changed in place to the matched
                    // locale.
                    res.updateConfiguration(conf, res.getDisplayMetrics());
                    break;
                }
            }
        } catch (JSONException e) {
            Log.e("ERROR", e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void writeSettingsJSON() {
        if (selectedItems.size() == 0)
            Toast.makeText(getContext(), "No items has been selected", Toast.LENGTH_SHORT).show();
        else {
            JSONObject jsonObj = new JSONObject();
            try {
                Date currentDate = new Date();
                jsonObj.put("Date", currentDate.getTime());
                for (int i = 0; i < selectedItems.size(); i++) {
                    // Codes come from the checkbox tags set in getView: "1" is credentials, "2"
                    // locale, "3" push notifications, "4" profession and "5" start screen.
                    if (selectedItems.get(i).compareTo("1") == 0) {
                        JSONObject credentials = new JSONObject();
                        Credentials loginDetails = Credentials.load();
                        // With no stored credentials, an empty "credentials" object is still
                        // written.
                        if (loginDetails != null) {
                            credentials.put("username", loginDetails.getEmail());
                            credentials.put("password", loginDetails.getPassword());
                        }
                        jsonObj.put("credentials", credentials);
                    } else if (selectedItems.get(i).compareTo("2") == 0) {
                        // This writes the display country name, the same text that
                        // readSettingsJSON matches against available locales.
                        jsonObj.put("locale", getApplicationLanguage());
                    } else if (selectedItems.get(i).compareTo("3") == 0) {
                        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());

                        // The flag is stored as the string "true" or "false", which
                        // Boolean.valueOf parses back on read.
                        jsonObj.put("pushnotifications", String.valueOf(prefs.getBoolean(getString(R.string.settings_push_notifications), false)));
                    } else if (selectedItems.get(i).compareTo("4") == 0) {
                        // Profession falls back to "profession_all" when unset, and the screen
                        // profile below falls back to 1. The profile is written as a string, which
                        // readSettingsJSON parses back with Integer.valueOf.
                        jsonObj.put("profession", PreferenceConnector.readString(getActivity(),
                                "SETTINGS_PROFESSION",
                                "profession_all"));
                    } else if (selectedItems.get(i).compareTo("5") == 0) {
                        jsonObj.put("screenprofile", String.valueOf(PreferenceConnector.readInteger(getActivity(),
                                "SETTINGS_STARTSITE_OPTION",
                                1)));
                    }
                }
                // Create JSON String
                String json = jsonObj.toString();

                //Create a new file if not exist
                File f = new File(getContext().getFilesDir(), "mainsettings.json");
                // The target is mainsettings.json in the app's internal files directory, truncated
                // by FileWriter, so each export replaces the previous one.
                try {
                    FileWriter fos = new FileWriter(f);
                    StringReader sr = new StringReader(json);
                    // The JSON is copied in chunks of up to 4096 chars until read returns -1.
                    char[] buffer = new char[4 * 1024];
                    int n;
                    while ((n = sr.read(buffer)) != -1) {
                        fos.write(buffer, 0, n);
                    }
                    fos.close();
                    sr.close();
                    // The success toast is reached only after the write and both closes succeed;
                    // an IOException shows the failure toast instead.
                    Toast.makeText(getContext(),"JSON Created at: "+f.getAbsolutePath(),Toast.LENGTH_SHORT).show();
                    Log.e("Measure","JSON Created at: "+f.getAbsolutePath());
                } catch (IOException e) {
                    Log.e("ERROR", "JSON Writer error = " + e.toString());
                    Toast.makeText(getContext(), "JSON could not be created", Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                Log.e("ERROR", "Error : " + e.toString());
            }
        }
    }

    /**
     * Returns the country name of the current configuration locale in the default display
     * language; for example, de_DE under an English display language gives "Germany".
     */
    private String getApplicationLanguage() {
        Locale current = getResources().getConfiguration().locale;
        return current.getDisplayCountry();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.abstraction_layer_mainsettings, container, false);

        categoryList = new ArrayList<>();
        categorySubInfo = new ArrayList<>();
        // The credentials row exists only when credentials are stored, which shifts the positions
        // of later rows. This is why getView maps rows to codes by label, not by index.
        Credentials credentials = Credentials.load();
        if (credentials != null) {
            categoryList.add("Login credentials");
            categorySubInfo.add(credentials.getEmail());
        }
        // The remaining four rows are always present, each with its current value as the detail
        // line.
        categoryList.add("Locale");
        categorySubInfo.add(getApplicationLanguage());
        categoryList.add("Push Notifications");
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        boolean pushnotification = prefs.getBoolean(getString(R.string.settings_push_notifications), false);
        categorySubInfo.add("Current state : " + String.valueOf(pushnotification));
        categoryList.add("Profession");
        categorySubInfo.add("Current state : " + PreferenceConnector.readString(getActivity(),
                "SETTINGS_PROFESSION",
                "profession_all"));
        categoryList.add("Start Screen Profile");
        categorySubInfo.add("Current state : " + PreferenceConnector.readInteger(getActivity(),
                "SETTINGS_STARTSITE_OPTION",
                1));
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.pridalor_layout_listview, categoryList) {

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                LayoutInflater inflater = (LayoutInflater) getActivity().getBaseContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View rowView = inflater.inflate(R.layout.abstraction_layer_mainsettings_list_layout,
                        parent, false);
                // Maps the row label to its setting code. The value stays 0 only for a label
                // missing from this chain, and onCreateView adds no such label.
                int setting = 0;
                if (categoryList.get(position).compareTo("Login credentials") == 0)
                    setting = SETTING_CREDENTIALS;
                else if (categoryList.get(position).compareTo("Locale") == 0)
                    setting = SETTING_LOCALE;
                else if (categoryList.get(position).compareTo("Push Notifications") == 0)
                    setting = SETTING_PUSH_NOTIFICATIONS;
                else if (categoryList.get(position).compareTo("Profession") == 0)
                    setting = SETTING_PROFESSION;
                else if (categoryList.get(position).compareTo("Start Screen Profile") == 0)
                    setting = SETTING_SCREEN_PROFILE;
                CheckBox checkbox = (CheckBox) rowView.findViewById(R.id.check);
                // The tag is an Integer; the listener's toString turns it into "1" to "5", the
                // strings writeSettingsJSON compares.
                checkbox.setTag(setting);
                // The check state is restored by looking up the same string form of the code that
                // the listener stores.
                if (selectedItems.contains(String.valueOf((setting)))) {
                    // The box is checked before the listener is attached, so restoring it does not
                    // fire the listener or add a duplicate code.
                    checkbox.setChecked(true);
                }
                checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        String str = buttonView.getTag().toString();
                        // Unchecking removes the code if present; checking appends it.
                        if (!isChecked && selectedItems.contains(str)) {
                            selectedItems.remove(str);
                        } else {
                            selectedItems.add(str);
                        }
                    }
                });
                TextView itemDesc = (TextView) rowView.findViewById(R.id.itemDesc);
                itemDesc.setText(categoryList.get(position));
                TextView itemInfo = (TextView) rowView.findViewById(R.id.itemInfo);
                itemInfo.setText(categorySubInfo.get(position));
                ImageView logo = (ImageView) rowView.findViewById(R.id.logo);
                logo.setVisibility(View.GONE);
                return rowView;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                return v;
            }
        };
        ListView listItems = (ListView) rootView.findViewById(R.id.listItems);
        // The base getDropDownView uses this layout for dropdown rows, while getView inflates it
        // directly.
        adapter.setDropDownViewResource(R.layout.abstraction_layer_mainsettings_list_layout);
        listItems.setAdapter(adapter);

        return rootView;
    }
}
