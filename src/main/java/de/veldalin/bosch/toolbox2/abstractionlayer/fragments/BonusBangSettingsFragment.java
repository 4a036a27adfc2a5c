/*
 * Shows a checkable list built from the stored user profile and the used-coupon ids, and writes a
 * JSON file in app-private storage from the checked entries. onCreateView opens couponPrefs, then
 * fills two parallel lists: categoryList for row labels and categorySubInfo for each row's second
 * line. Each checkbox is tagged with its label, so selectedItems holds labels, and
 * writeSettingsJSON turns the "User Data" label into a "userdata" object. readSettingsJSON goes
 * the other way, parsing a "userdata" object into a User and saving it through UserDataHandler.
 */
package de.veldalin.bosch.toolbox2.abstractionlayer.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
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

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.coupon.data.User;
import de.veldalin.bosch.toolbox2.coupon.datahandler.UserDataHandler;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.StringReader;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class BonusBangSettingsFragment extends AbstractionModelFragment {

    /**
     * Row labels; index i lines up with categorySubInfo index i, so both lists must always be
     * appended together.
     */
    private ArrayList<String> categoryList;
    private ArrayList<String> categorySubInfo;
    /**
     * Labels of the checked rows, kept by the checkbox listeners. It lives outside any row, so a
     * row scrolled back into view gets its check state back.
     */
    private ArrayList<String> selectedItems = new ArrayList<>();
    /**
     * Assigned in onCreateView; load and loadCouponIdList read through it, so they need
     * onCreateView to have run first.
     */
    private SharedPreferences couponPrefs;

    public BonusBangSettingsFragment() {

    }

    public static BonusBangSettingsFragment newInstance() {
        BonusBangSettingsFragment fragment = new BonusBangSettingsFragment();
        return fragment;
    }

    @Override
    public void readSettingsJSON() {
        final String jsonString = "herewillbejsondata";
        try {
            // The JSONObject constructor throws JSONException when the text is not a JSON object,
            // which goes to the catch so no user is saved.
            JSONObject reader = new JSONObject(jsonString);
            // getJSONObject and getString throw on a missing key, so all eleven fields must be
            // present or nothing is saved.
            JSONObject userData = reader.getJSONObject("userdata");
            if (userData != null) {
                String country = userData.getString("country");
                String accountno = userData.getString("accountno");
                String bankcode = userData.getString("bankcode");
                String city = userData.getString("city");
                String company = userData.getString("company");
                String dipositor = userData.getString("dipositor");
                String email = userData.getString("email");
                String firstname = userData.getString("firstname");
                String lastname = userData.getString("lastname");
                String street = userData.getString("street");
                String zipaddress = userData.getString("zipaddress");
                // The fields are copied under the same keys that writeSettingsJSON writes, so a
                // file exported there can be read back here.
                User mUser = new User();
                mUser.setCountry(country);
                mUser.setAccountNo(accountno);
                mUser.setBankCode(bankcode);
                mUser.setCity(city);
                mUser.setCompany(company);
                mUser.setDipositor(dipositor);
                mUser.setEmail(email);
                mUser.setFirstName(firstname);
                mUser.setLastName(lastname);
                mUser.setStreet(street);
                mUser.setZipAddress(zipaddress);
                UserDataHandler.saveUserData(getContext(),mUser);
            }
        } catch (JSONException e) {
            Log.e("ERROR", e.toString());
            e.printStackTrace();
        }
    }

    @Override
    public void writeSettingsJSON() {
        // With an empty selection only a toast is shown, and any earlier file is left as it was.
        if (selectedItems.size() == 0)
            Toast.makeText(getContext(), "No items has been selected", Toast.LENGTH_SHORT).show();
        else {
            JSONObject jsonObj = new JSONObject();
            try {
                Date currentDate = new Date();
                // Export time in milliseconds since the epoch.
                jsonObj.put("Date", currentDate.getTime());
                for (int i = 0; i < selectedItems.size(); i++) {
                    // Only the "User Data" label adds a key; selected coupon-id labels match no
                    // branch and add nothing to the file.
                    if (selectedItems.get(i).compareTo("User Data") == 0) {
                        User mUser = UserDataHandler.loadUserData(getActivity());
                        JSONObject userData = new JSONObject();
                        // When no user is stored, the "userdata" key is left out entirely rather
                        // than written as an empty object.
                        if (mUser != null) {
                            userData.put("country", mUser.getCountry());
                            userData.put("accountno", mUser.getAccountNo());
                            userData.put("bankcode", mUser.getBankCode());
                            userData.put("city", mUser.getCity());
                            userData.put("company", mUser.getCompany());
                            userData.put("dipositor", mUser.getDipositor());
                            userData.put("email", mUser.getEmail());
                            userData.put("firstname", mUser.getFirstName());
                            userData.put("lastname", mUser.getLastName());
                            userData.put("street", mUser.getStreet());
                            userData.put("zipaddress", mUser.getZipAddress());
                            jsonObj.put("userdata", userData);
                        }
                    }
                }
                // Create JSON String
                String json = jsonObj.toString();

                //Create a new file if not exist
                File settingsFile = new File(getContext().getFilesDir(), "BonusBangSettings.json");
                // The target is BonusBangSettings.json in the app's internal files directory;
                // FileWriter truncates it, so each export replaces the previous one.
                try {
                    FileWriter writer = new FileWriter(settingsFile);
                    StringReader jsonReader = new StringReader(json);
                    // The string is copied in chunks of up to 4096 chars; for example, a
                    // 10000-char string is written as 4096, 4096 and 1808 chars before read
                    // returns -1.
                    char[] buffer = new char[4 * 1024];
                    int n;
                    while ((n = jsonReader.read(buffer)) != -1) {
                        writer.write(buffer, 0, n);
                    }
                    writer.close();
                    jsonReader.close();
                } catch (IOException e) {
                    Log.e("ERROR", "JSON Writer error = " + e.toString());
                    Toast.makeText(getContext(), "JSON Writer error", Toast.LENGTH_SHORT).show();
                    // Returning here skips the success toast, so the user sees only the error
                    // message.
                    return;
                }
                Toast.makeText(getContext(),"JSON Created at: "+settingsFile.getAbsolutePath(),Toast.LENGTH_SHORT).show();
                Log.e("Measure","JSON Created at: "+settingsFile.getAbsolutePath());
            } catch (JSONException e) {
                Log.e("ERROR", "Error : " + e.toString());
            }
        }
    }

    /**
     * Returns defaultValue when the key is absent.
     */
    private String load(String key, String defaultValue) {
        return couponPrefs.getString(key, defaultValue);
    }

    /**
     * Decodes the used-coupon ids, which are stored as one JSON string array; for example,
     * ["A1","B2"] gives a two-element list. An absent or empty preference, or a stored JSON null,
     * gives an empty list, never null.
     */
    public List<String> loadCouponIdList() {
        List<String> resultList = new ArrayList<String>();
        String couponIdListJson = load("de.veldalin.bosch.toolbox2.coupon.used.list", "");
        if (couponIdListJson != null && !couponIdListJson.equals("")) {
            Gson gson = new Gson();
            // The anonymous TypeToken subclass records the generic type ArrayList<String>, which
            // Gson needs because erasure hides it at runtime.
            Type listType = new TypeToken<ArrayList<String>>() {
            }.getType();
            ArrayList<String> couponIdList = (ArrayList<String>) gson.fromJson(couponIdListJson, listType);
            if (couponIdList != null) {
                resultList.addAll(couponIdList);
            }
        }
        return resultList;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.abstraction_layer_mainsettings, container, false);

        categoryList = new ArrayList<>();
        categorySubInfo = new ArrayList<>();
        // The "User Data" row comes first and appears only when a stored user exists; its second
        // line stays blank.
        User mUser = UserDataHandler.loadUserData(getActivity());
        if (mUser != null) {
            categoryList.add("User Data");
            categorySubInfo.add(""); // NOTE : MAYBE ADD A NON SHOWABLE USER DATA?
            Log.e("BBSF", "User data = " + mUser.toString());
        } else
            Log.e("BBSF", "Can't retrieve user data");
        // This must be opened before loadCouponIdList runs on the next line, because that method
        // reads through it.
        couponPrefs = getActivity().getSharedPreferences("de.veldalin.bosch.toolbox2.coupon.used", Context.MODE_PRIVATE);
        List<String> couponList = loadCouponIdList();
        // Each coupon id becomes its own row, and a blank entry is added to categorySubInfo to
        // keep the two lists the same length.
        if (couponList != null) for (int i = 0; i < couponList.size(); i++) {
            categoryList.add(couponList.get(i));
            categorySubInfo.add("");
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.pridalor_layout_listview, categoryList) {

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                // A fresh row is inflated on every call instead of reusing convertView, so its
                // check state must be rebuilt from selectedItems.
                LayoutInflater inflater = (LayoutInflater) getActivity().getBaseContext()
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View rowView = inflater.inflate(R.layout.abstraction_layer_mainsettings_list_layout,
                        parent, false);
                CheckBox checkbox = (CheckBox) rowView.findViewById(R.id.check);
                // The tag carries the label so the shared listener knows which entry changed;
                // selectedItems is keyed by that label.
                checkbox.setTag(categoryList.get(position));
                if (selectedItems.contains(categoryList.get(position))) {
                    // The box is checked before the listener is attached below, so restoring the
                    // state does not fire the listener or add a duplicate.
                    checkbox.setChecked(true);
                }
                checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        String category = buttonView.getTag().toString();
                        // Unchecking removes the label if present; checking appends it.
                        if (!isChecked && selectedItems.contains(category)) {
                            selectedItems.remove(category);
                        } else {
                            selectedItems.add(category);
                        }
                    }
                });
                TextView itemDesc = (TextView) rowView.findViewById(R.id.itemDesc);
                itemDesc.setText(categoryList.get(position));
                TextView itemInfo = (TextView) rowView.findViewById(R.id.itemInfo);
                itemInfo.setText(categorySubInfo.get(position));
                ImageView logo = (ImageView) rowView.findViewById(R.id.logo);
                // Rows in this list show no icon.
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
        // The base getDropDownView inflates this layout for dropdown rows; getView inflates the
        // same layout itself.
        adapter.setDropDownViewResource(R.layout.abstraction_layer_mainsettings_list_layout);
        listItems.setAdapter(adapter);

        return rootView;
    }
}
