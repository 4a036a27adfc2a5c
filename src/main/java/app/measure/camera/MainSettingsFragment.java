/*
 * Builds a settings list of title/summary pairs from saved login credentials, the display locale,
 * the profession and the start-screen option, and exports selected entries to JSON or restores
 * them from it. onCreateView fills the two parallel lists and gives the titles to a
 * SettingsListAdapter in mode 0, which maps each row title to a numeric key. writeSettingsJSON
 * reads selectedKeys, which holds those keys as strings, and writes the chosen values to
 * mainsettings.json in the app's files directory. readSettingsJSON applies the same four JSON
 * fields back to preferences, stored credentials and the resource configuration.
 */
package app.measure.camera;

import de.veldalin.bosch.toolbox2.abstractionlayer.fragments.AbstractionModelFragment;
import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import de.veldalin.bosch.toolbox2.R;

import app.warrantyapi.Credentials;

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
	/**
	 * Parallel to summaries: index i of both lists describes the same row, so entries must always
	 * be added to both together.
	 */
	public ArrayList<String> titles;
	public ArrayList<String> summaries;
	/**
	 * Row keys as strings ("1" credentials, "2" locale, "4" profession, "5" start screen),
	 * compared in writeSettingsJSON against the keys the adapter derives from row titles.
	 */
	public final ArrayList<String> selectedKeys = new ArrayList<>();
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
	View v = inflater.inflate(R.layout.abstraction_layer_mainsettings, container, false);

	this.titles = new ArrayList<>();
	this.summaries = new ArrayList<>();

	// The credentials row is added only when stored credentials exist, so the later rows shift by
	// one position depending on it.
	Credentials credentials = Credentials.load(getActivity());
		if (credentials != null) {
				this.titles.add("Login credentials");
				this.summaries.add(credentials.login);
			}

	this.titles.add("Locale");
		// The country name of the current configuration locale, the same form that
		// writeSettingsJSON saves and readSettingsJSON matches against.
		this.summaries.add(this.getResources().getConfiguration().locale.getDisplayCountry());


	this.titles.add("Profession");
		this.summaries.add("Current state : "+PreferenceConnector.readString(getActivity(),"SETTINGS_PROFESSION","profession_all"));

	this.titles.add("Start Screen Profile");
			this.summaries.add("Current state : "+PreferenceConnector.getPreferences(getActivity()).getInt("SETTINGS_STARTSITE_OPTION",1));


	// The adapter is given titles as its list, so the row count equals titles.size(); the adapter
	// reads summaries from the fragment by position.
	ArrayAdapter<String> soundset_adapter= new SettingsListAdapter(this,this.getActivity(), R.layout.pridalor_layout_listview, this.titles,0);
	ListView listItems = (ListView) v.findViewById(R.id.listItems);
	soundset_adapter.setDropDownViewResource(R.layout.abstraction_layer_mainsettings_list_layout);
	listItems.setAdapter(soundset_adapter);

	return v;
}
	@Override
	public final void readSettingsJSON(){

		try {
			String herewillbejsondata="herewillbejsondata";

			JSONObject jsonObject = new JSONObject(herewillbejsondata);
			String screenprofile=jsonObject.getString("screenprofile");
			// The start-screen option is stored as a string in the JSON and parsed back into the
			// int preference.
			int screenprofile_int=Integer.parseInt(screenprofile);
			PreferenceConnector.getPreferences(getActivity()).edit().putInt("SETTINGS_STARTSITE_OPTION", screenprofile_int).commit();
			String profession=jsonObject.getString("profession");
			PreferenceConnector.writeString(getActivity(),"SETTINGS_PROFESSION",profession);
			JSONObject credentialsObject = jsonObject.getJSONObject("credentials");
			if (credentialsObject != null) {
				String username = credentialsObject.getString("username");
				String password = credentialsObject.getString("password");
				if (!username.isEmpty() && !password.isEmpty()) {
					Credentials credentials = new Credentials(username, password);
					Credentials.save(getActivity(), credentials);
				}
			}
			String locale = jsonObject.getString("locale");
			// Several locales can share one display country; the loop takes the first match in
			// array order and stops, and if nothing matches the configuration is left unchanged.
			Locale[] locales = Locale.getAvailableLocales();
			for (Locale loc : locales) {
				if (loc.getDisplayCountry().compareTo(locale) == 0) {
					Resources res = getResources();
					Configuration conf = res.getConfiguration();
					conf.locale = loc;
					res.updateConfiguration(conf, res.getDisplayMetrics());
					break;
				}
			}
		} catch(JSONException e){
			e.toString();
			e.printStackTrace();
			Toast.makeText(getContext(),"Settings could not be fully loaded",Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public final void writeSettingsJSON(){
		// With nothing selected no file is written, so an earlier mainsettings.json stays as it
		// was.
		if(this.selectedKeys.isEmpty()){
			Toast.makeText(getContext(),"No items has been selected",Toast.LENGTH_SHORT).show();
		}else{
			JSONObject config = new JSONObject();
			try {
				// Export time in milliseconds since the epoch.
				config.put("Date", new Date().getTime());
				for (int i = 0; i < this.selectedKeys.size(); i++) {
					if(this.selectedKeys.get(i).compareTo("1")==0){
						JSONObject crdt = new JSONObject();
						// Without stored credentials the "credentials" entry is still written, as
						// an empty object.
						Credentials credentials = Credentials.load(getActivity());

						if (credentials != null) {
							crdt.put("username", credentials.login);
							crdt.put("password", credentials.password);

						}
						config.put("credentials",crdt);
					}else if(this.selectedKeys.get(i).compareTo("2")==0){
						config.put("locale",this.getResources().getConfiguration().locale.getDisplayCountry());
					}else if(this.selectedKeys.get(i).compareTo("4")==0){
						config.put("profession",PreferenceConnector.readString(getActivity(),"SETTINGS_PROFESSION","profession_all"));
					}else if(this.selectedKeys.get(i).compareTo("5")==0){
						// Written as a string with default 1, the form readSettingsJSON parses
						// back with Integer.parseInt.
						config.put("screenprofile",String.valueOf(PreferenceConnector.getPreferences(getActivity()).getInt("SETTINGS_STARTSITE_OPTION",1)));
					}
				}



				String jsonString = config.toString();
				// FileWriter truncates an existing file, so each export replaces the previous one
				// entirely rather than merging with it.
				File settingsFile = new File(getActivity().getFilesDir().getAbsolutePath() + "/" + "mainsettings" + ".json");
                try (FileWriter writer = new FileWriter(settingsFile)) {
                    StringReader reader = new StringReader(jsonString);
                    // Copies the JSON text in chunks of 4096 chars until read returns -1.
                    char[] buffer = new char[1024 * 4];
                    int count = 0;
                    while ((count = reader.read(buffer)) != -1)
                        writer.write(buffer, 0, count);
                    reader.close();
                } catch (IOException e) {
                    e.toString();
                    Toast.makeText(getContext(),"Settings could not be saved",Toast.LENGTH_SHORT).show();
                }
            } catch (JSONException e) {
                e.toString();
            }
        }
    }
}
