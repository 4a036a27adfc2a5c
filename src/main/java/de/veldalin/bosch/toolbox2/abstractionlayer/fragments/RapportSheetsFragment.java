/*
 * Lists reports from the database with a checkbox per row, exports the checked reports to a
 * reports.json file on external storage, and imports that file back into the database.
 * onCreateView loads the report list and creates an empty selection list before the adapter binds
 * any rows. The checkbox listeners add entries to and remove entries from that shared selection,
 * which writeSettingsJSON then serializes. Export builds one JSON object per report through helper
 * methods for the client, approaches, materials and operations. Import reads back the same key
 * names in extractReportsFromSdcard and inserts each report through DataManager, with ids
 * continuing after the last listed report.
 */
package de.veldalin.bosch.toolbox2.abstractionlayer.fragments;

import android.os.Bundle;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.database.DataManager;
import de.veldalin.bosch.toolbox2.rapport.database.model.Approach;
import de.veldalin.bosch.toolbox2.rapport.database.model.Client;
import de.veldalin.bosch.toolbox2.rapport.database.model.Material;
import de.veldalin.bosch.toolbox2.rapport.database.model.Operation;
import de.veldalin.bosch.toolbox2.rapport.database.model.Report;
import de.veldalin.bosch.toolbox2.rapport.database.model.Worker;
import de.veldalin.bosch.toolbox2.rapport.database.model.support.TimeInterval;
import de.veldalin.bosch.toolbox2.rapport.util.storage.DirectoryType;
import de.veldalin.bosch.toolbox2.rapport.util.storage.StorageUtils;
import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RapportSheetsFragment extends AbstractionModelFragment {
    private static RapportSheetsFragment myFragment = null;

    private ListView                      reportsList;
    private ArrayAdapter<Report>          listAdapter    = null;
    /**
     * Replaced with a new DataManager on each load and each import, so it holds no state that must
     * survive between those calls.
     */
    private DataManager                   dm;

    /**
     * Backs the adapter directly and is also the source the import uses to number new report ids.
     */
    private List<Report>                  mLightReportsList;
    /**
     * Reports checked in the list, in the order they were checked; membership tests and removal go
     * through Report.equals.
     */
    private List<Report>                  mReportsToSave;

    public static RapportSheetsFragment newInstance() {
        return new RapportSheetsFragment();
    }

    // Reads reports from the sdcard and inserts them into the database.
    @Override
    public void readSettingsJSON() {
        // Same directory and file name as the export at 164, so a file written by
        // writeSettingsJSON is the one read here.
        File dir = new File(Environment.getExternalStorageDirectory() + "/Bosch Toolbox/abstract layer/reports/");
        File jsonFile = new File(dir, "reports.json");
        String jString = null;

        try {

            FileInputStream stream = new FileInputStream(jsonFile);
            FileChannel fc = stream.getChannel();
            // Maps the whole file read-only, from offset 0 to the channel's current size, and
            // decodes it below in one step.
            MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
            // Decodes with the platform default charset, which is also the charset FileWriter uses
            // when the export writes the file.
            jString = Charset.defaultCharset().decode(bb).toString();
            stream.close();

            // Returns null when the text is not valid JSON, and in that case the null check below
            // skips insertion.
            ArrayList<Report> reportsToInsertInDB = extractReportsFromSdcard(jString);
            dm = new DataManager(getContext());
            if (reportsToInsertInDB != null) {
                for (int i = 0; i < reportsToInsertInDB.size(); i++) {
                    // Reports are inserted in file order, carrying the ids assigned in
                    // extractReportsFromSdcard.
                    dm.addNewReport(reportsToInsertInDB.get(i));
                }
            }

        } catch (IOException e) {
            // A missing file arrives here as FileNotFoundException, which is an IOException, so
            // nothing is inserted and the method only logs.
            Log.v("error fetching reports json", e.toString());
        }

        // Logs "null" when the file could not be read, because jString keeps its initial value.
        Log.v("reports from sdcard", "" + jString);
    }

    // Writes the selected reports to the sdcard.
    @Override
    public void writeSettingsJSON() {

        String jsonToSdCard;
        JSONObject finalReport = new JSONObject();
        JSONObject finalJsonToSave;

        JSONArray reportsJsonArray = new JSONArray();

        try {
            // mReportsToSave is created in loadReportFromDatabase, so this method expects
            // onCreateView to have run first; reports are exported in the order they were checked.
            for (int i = 0; i < mReportsToSave.size(); i++) {
                finalJsonToSave = new JSONObject();

                // The key spelling "assigmentNo" must stay identical to the one read at 473, or
                // imports lose the assignment number.
                finalJsonToSave.put("assigmentNo", mReportsToSave.get(i).getAssignmentNumber());
                // A non-JSON object is stored as its toString text; the importer splits that text
                // on a colon and expects two integers such as "1:30".
                finalJsonToSave.put("breakTimeMinutes", mReportsToSave.get(i).getBreakTimeInterval());

                // Stays empty when the report has no signature path; if encodeFileBase64 returns
                // null, put with a null value removes the key, so the entry has no
                // clientSignaturePath at all.
                String signatureBytes = "";

                if (!TextUtils.isEmpty(mReportsToSave.get(i)
                                                     .getClientSignaturePath())) {
                    signatureBytes = encodeFileBase64(mReportsToSave.get(i)
                                                                    .getClientSignaturePath());
                }

                // Despite its name, this key carries the Base64 content of the signature file, not
                // a path.
                finalJsonToSave.put("clientSignaturePath", signatureBytes);

                // writeSelftClient needs a non-null client; any client field that is null is left
                // out of the nested object.
                finalJsonToSave.put("selfClient", writeSelftClient(mReportsToSave.get(i)));

                finalJsonToSave.put("approaches", writeApproaches(mReportsToSave.get(i)));

                finalJsonToSave.put("materials", writeMaterials(mReportsToSave.get(i)));

                finalJsonToSave.put("operations", writeOperations(mReportsToSave.get(i)));

                finalJsonToSave.put("reportAuthor", mReportsToSave.get(i)
                                                                  .getReportAuthor());

                // The Date is written as its toString text, which matches the "EEE MMM dd HH:mm:ss
                // zzz yyyy" pattern that parseExportedDate tries first.
                finalJsonToSave.put("taskDate", mReportsToSave.get(i)
                                                              .getTaskDate());

                finalJsonToSave.put("note", mReportsToSave.get(i)
                                                          .getNote());

                finalJsonToSave.put("taskName", mReportsToSave.get(i)
                                                              .getTaskTitle());

                finalJsonToSave.put("taskTime", mReportsToSave.get(i)
                                                              .getTaskTime());

                // true means the task is open, matching setTaskStateOpen on import.
                finalJsonToSave.put("taskState", mReportsToSave.get(i)
                                                               .isTaskStateOpen());
                
                finalJsonToSave.put("useSignature", mReportsToSave.get(i).isSignaturesEnable());

                reportsJsonArray.put(finalJsonToSave);

            }

            // The root shape is {"reports": [...]}, which extractReportsFromSdcard expects.
            finalReport.put("reports", reportsJsonArray);

            try {
                jsonToSdCard = finalReport.toString();

                File dir = new File(Environment.getExternalStorageDirectory() + "/Bosch Toolbox/abstract layer/reports/");
                // Creates the directory path if it is absent; the result is ignored, and a failure
                // shows up when the writer is opened below.
                dir.mkdirs();
                File reportsFile = new File(dir, "reports.json");

                // FileWriter without append replaces any earlier reports.json completely.
                Writer output = new BufferedWriter(new FileWriter(reportsFile));
                output.write(jsonToSdCard);
                output.close();
            } catch (Exception e) {
                // Any failure to create or write the file is only shown to the user as a toast.
                Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG)
                     .show();
            }

        } catch (JSONException e) {
            // A JSONException from any put aborts the whole export before the file is written.
            Log.e("final JSON Error", "position in array " + finalReport + e.toString());
            e.printStackTrace();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView;
        rootView = inflater.inflate(R.layout.abstraction_layer_mainsettings, container, false);

        reportsList = rootView.findViewById(R.id.listItems);

        // Must run before initListAdapter, because the adapter wraps mLightReportsList and getView
        // reads mReportsToSave.
        loadReportFromDatabase();

        initListAdapter();

        return rootView;
    }

    private void loadReportFromDatabase() {
        dm = new DataManager(getContext());

        // The adapter is built on this list instance itself, so rows follow its order.
        mLightReportsList = dm.getReportList();

        // The selection starts empty each time the view is created, so earlier checks do not
        // survive view recreation.
        mReportsToSave = new ArrayList<>();
    }

    private void initListAdapter() {
        // getView never calls super.getView, so the layout passed here is not used for the rows;
        // they come from the layout inflated at 214.
        listAdapter = new ArrayAdapter<Report>(getActivity(), R.layout.pridalor_layout_listview, mLightReportsList) {

            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {
                ViewHolder holder = null;

                // Inflates and caches the row's views only when there is no recycled view;
                // otherwise the cached holder is reused from the tag.
                if (convertView == null) {
                    convertView = LayoutInflater.from(getContext())
                                                .inflate(R.layout.abstraction_layer_rapportsheet_list_item, null);
                    holder = new ViewHolder();
                    holder.date = convertView.findViewById(R.id.tvDate);
                    holder.number = convertView.findViewById(R.id.tvRapportNumber);
                    holder.client = convertView.findViewById(R.id.tvClientName);
                    holder.checkbox = convertView.findViewById(R.id.check);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                // The listener is cleared before setChecked because a recycled view still carries
                // the listener of the row it showed before. For example, if row 0's view is reused
                // for row 12, setChecked would otherwise add report 0 to or remove it from the
                // selection.
                holder.checkbox.setOnCheckedChangeListener(null);
                holder.checkbox.setChecked(mReportsToSave.contains(mLightReportsList.get(position)));
                holder.checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                                                               @Override
                                                               public void onCheckedChanged(
                                                                       CompoundButton buttonView,
                                                                       boolean isChecked) {
                                                                   // Unchecking removes the report, and checking adds
                                                                   // it only if it is absent, so the selection never
                                                                   // holds duplicates.
                                                                   if (!isChecked) {
                                                                       mReportsToSave.remove(mLightReportsList.get(
                                                                               position));
                                                                   } else if (!mReportsToSave.contains(mLightReportsList.get(position))) {
                                                                       mReportsToSave.add(mLightReportsList.get(position));
                                                                   }
                                                               }

                                                           }
                );

                // Every listed report must have a non-null client, or binding the row throws.
                holder.client.setText(mLightReportsList.get(position)
                                                       .getClient()
                                                       .getDisplayName());
                holder.number.setText(mLightReportsList.get(position)
                                                       .getAssignmentNumber());
                holder.date.setText(mLightReportsList.get(position)
                                                     .getDateDisplayString());

                return convertView;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                View v = super.getDropDownView(position, convertView, parent);
                return v;
            }
        };
        listAdapter.setDropDownViewResource(R.layout.abstraction_layer_mainsettings_list_layout);
        reportsList.setAdapter(listAdapter);

        reportsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

                // Builds the clicked report's client JSON, which writeSelftClient logs; the
                // returned object is not kept.
                writeSelftClient(mLightReportsList.get(i));

            }
        });

    }

    /**
     * Maps the client's fields to the keys read back at 529–558. A null getter value makes put
     * remove that key, so the importer's isNull check leaves the field unset.
     */
    private JSONObject writeSelftClient(Report rapport) {

        Client client = rapport.getClient();

        JSONObject jsonObj = new JSONObject();
        JSONObject finalJsonToSave = new JSONObject();
        try {

            jsonObj.put("address", client.getAddress());
            jsonObj.put("branch", client.getBranch());
            jsonObj.put("companyName", client.getCompanyName());
            jsonObj.put("contactPerson", client.getContactPerson());
            jsonObj.put("emailAddress", client.getEmail());
            jsonObj.put("faxNumber", client.getFax());
            jsonObj.put("name", client.getName());
            jsonObj.put("phoneNumber", client.getPhoneNumber());
            jsonObj.put("preName", client.getPreName());

        } catch (JSONException e) {
            Log.e("Client JSON Error", "" + e.toString());
            e.printStackTrace();
        }

        // Logs at error level on every call, including each export and each row click.
        Log.e("Client JSON rapport", jsonObj.toString());
        return jsonObj;
    }

    /**
     * Builds one object per approach. A JSONException stops the loop, and the array built up to
     * that point is still returned.
     */
    private JSONArray writeApproaches(Report rapport) {

        List<Approach> approaches = rapport.getApproaches();

        JSONArray jsonArray = new JSONArray();
        JSONObject approachesJson = new JSONObject();

        try {
            for (int i = 0; i < approaches.size(); i++) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("descriptionText", approaches.get(i)
                                                            .getDescription());
                // The distance is read back with getDouble and cast to float, so float values
                // round-trip.
                jsonObject.put("distanceKm", approaches.get(i)
                                                       .getDistance());

                jsonObject.put("flatChargeTitle", approaches.get(i)
                                                            .getFlatCharge());

                // Stored as the time interval's text form, which the importer parses as two
                // colon-separated integers.
                jsonObject.put("timespentMinutes", approaches.get(i)
                                                             .getTimeInterval());

                jsonArray.put(jsonObject);
            }

        } catch (JSONException e) {
            Log.e("Approaches JSON Error", "" + e.toString());
            e.printStackTrace();
        }

        Log.e("Approaches JSON rapport", jsonArray.toString());
        return jsonArray;
    }

    /**
     * Builds one object per material. On a JSONException, the entries built so far are returned.
     */
    private JSONArray writeMaterials(Report rapport) {

        List<Material> materials = rapport.getMaterials();

        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();

        try {
            for (int i = 0; i < materials.size(); i++) {
                jsonObject = new JSONObject();
                jsonObject.put("name", materials.get(i)
                                                .getMaterialTitle());
                jsonObject.put("unit", materials.get(i)
                                                .getUnit());
                // The importer reads "count" back with getDouble and casts it to float, so a value
                // such as 2.5 survives the round trip.
                jsonObject.put("count", materials.get(i)
                                                 .getAmong());

                jsonArray.put(jsonObject);
            }

        } catch (JSONException e) {
            Log.e("Materials JSON Error", "" + e.toString());
            e.printStackTrace();
        }

        Log.e("Materials JSON rapport", jsonArray.toString());
        return jsonArray;
    }

    /**
     * Builds one object per operation, each with a nested workers array. A JSONException ends the
     * loop, and the partial array is returned.
     */
    private JSONArray writeOperations(Report rapport) {

        List<Operation> operations = rapport.getOperations();

        JSONArray jsonArray = new JSONArray();
        JSONObject jsonObject = new JSONObject();

        try {
            for (int i = 0; i < operations.size(); i++) {
                jsonObject = new JSONObject();
                jsonObject.put("descriptionText", operations.get(i)
                                                            .getDescription());
                jsonObject.put("name", operations.get(i)
                                                 .getOperationTitle());
                jsonObject.put("timeMinutes", operations.get(i)
                                                        .getTimeInterval());

                // A new array is built per operation, so workers never carry over between
                // operations.
                JSONArray workers = new JSONArray();

                for (int j = 0; j < operations.get(i)
                                              .getWorkers()
                                              .size(); j++) {
                    JSONObject workerObj = new JSONObject();

                    workerObj.put("name", operations.get(i)
                                                    .getWorkers()
                                                    .get(j)
                                                    .getName());
                    workerObj.put("position", operations.get(i)
                                                        .getWorkers()
                                                        .get(j)
                                                        .getPosition());

                    workers.put(workerObj);

                }

                jsonObject.put("workers", workers);

                jsonArray.put(jsonObject);
            }

        } catch (JSONException e) {
            Log.e("Workers JSON Error", "" + e.toString());
            e.printStackTrace();
        }

        Log.e("Workers JSON rapport", jsonArray.toString());
        return jsonArray;
    }

    /**
     * Reads the whole file into memory in 8 KB chunks and returns its Base64 text, or null if the
     * file is missing or a read fails.
     */
    private String encodeFileBase64(String filename) {
        InputStream inputStream = null;

        try {
            inputStream = new FileInputStream(filename);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        }

        byte[] buffer = new byte[8192];
        int bytesRead;
        ByteArrayOutputStream output = new ByteArrayOutputStream();

        try {
            while ((bytesRead = inputStream.read(buffer)) != -1) {
                output.write(buffer, 0, bytesRead);
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            // Runs even after a read error, so the stream is closed before null is returned.
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        byte[] bytes = output.toByteArray();
        // Base64.DEFAULT inserts line breaks in the output. A 3000-byte file gives 4000 Base64
        // characters plus those breaks.
        return Base64.encodeToString(bytes, Base64.DEFAULT);
    }

    /**
     * isNull is true both for a missing key and for JSON null, so absent fields leave the Report's
     * defaults in place. A root without "reports" yields an empty list, and any JSONException in
     * any entry discards the whole batch and returns null.
     */
    private ArrayList<Report> extractReportsFromSdcard(String jsonMemory) {

        JSONObject reports = null;

        ArrayList<Report> reportsToInsertInDB = null;

        try {
            // The list is created before parsing, so valid JSON without a "reports" key returns an
            // empty list instead of null.
            reportsToInsertInDB = new ArrayList<>();
            reports = new JSONObject(jsonMemory);

            if (!reports.isNull("reports")) {

                JSONArray jsonReportsArray = reports.getJSONArray("reports");

                for (int i = 0; i < jsonReportsArray.length(); i++) {
                    JSONObject reportJson = jsonReportsArray.getJSONObject(i);
                    Client client;
                    List<Approach> approachList;
                    List<Material> materialsList;
                    List<Operation> operationList;

                    Report reportObject = new Report();

                    if (!reportJson.isNull("assigmentNo")) {
                        reportObject.setAssignmentNumber(reportJson.getString("assigmentNo"));
                    }

                    if (!reportJson.isNull("breakTimeMinutes")) {
                        String time = reportJson.getString("breakTimeMinutes");
                        // For example, "1:30" splits into "1" and "30" and becomes TimeInterval(1,
                        // 30). A value with no colon throws ArrayIndexOutOfBoundsException, and a
                        // non-numeric part throws NumberFormatException; this method does not
                        // catch either.
                        String[] parts = time.split("\\:");
                        TimeInterval timeInterval = new TimeInterval(Integer.valueOf(parts[0]), Integer.valueOf(parts[1]));
                        reportObject.setBreakTimeInterval(timeInterval);
                    }


                    if (!reportJson.isNull("reportAuthor")) {
                        reportObject.setReportAuthor(reportJson.getString("reportAuthor"));
                    }

                    if (!reportJson.isNull("taskDate")) {
                        // Uses the same parsing as taskTime at 499; both fields are written as
                        // Date text on export.
                        reportObject.setTaskDate(parseExportedDate(reportJson.getString("taskDate")));
                    }
                    if (!reportJson.isNull("note")) {
                        reportObject.setNote(reportJson.getString("note"));
                    }
                    if (!reportJson.isNull("taskName")) {
                        reportObject.setTaskTitle(reportJson.getString("taskName"));
                    }
                    if (!reportJson.isNull("taskTime")) {
                        reportObject.setTaskTime(parseExportedDate(reportJson.getString("taskTime")));
                    }
                    if (!reportJson.isNull("taskState")) {
                        reportObject.setTaskStateOpen(reportJson.getBoolean("taskState"));
                    }
                    if (!reportJson.isNull("useSignature")) {
                        reportObject.setSignaturesState(reportJson.getBoolean("useSignature"));
                    }



                    String mSignaturePath = PreferenceConnector.readString(getActivity(),
                            "OWNER_SIGNATURE_IMAGE_PATH", null);

                    if (!reportJson.isNull("clientSignaturePath")){

                        if(mSignaturePath == null || !new File(mSignaturePath).exists()) {
                            StorageUtils.getFilePath(
                                    getActivity(),
                                    DirectoryType.STORAGE_TYPE_SIGNATURES,
                                    Long.toString(System.currentTimeMillis()) + ".png");
                        }
                    }

                    // The client is set only when selfClient is present; otherwise the Report
                    // keeps whatever client its constructor gives it.
                    if (!reportJson.isNull("selfClient")) {

                        JSONObject selfClient = reportJson.getJSONObject("selfClient");

                        client = new Client();

                        if (!selfClient.isNull("address")){
                            client.setAddress(selfClient.getString("address"));
                        }
                        if (!selfClient.isNull("branch")) {
                            client.setBranch(selfClient.getString("branch"));
                        }
                        if (!selfClient.isNull("companyName")){
                            client.setCompanyName(selfClient.getString("companyName"));
                        }
                        if (!selfClient.isNull("contactPerson")) {
                            client.setContactPerson(selfClient.getString("contactPerson"));
                        }
                        if (!selfClient.isNull("emailAddress")) {
                            client.setEmail(selfClient.getString("emailAddress"));
                        }

                        if (!selfClient.isNull("faxNumber")) {
                            client.setFax(selfClient.getString("faxNumber"));
                        }

                        if (!selfClient.isNull("name")) {
                            client.setName(selfClient.getString("name"));
                        }

                        if (!selfClient.isNull("phoneNumber")) {
                            client.setPhoneNumber(selfClient.getString("phoneNumber"));
                        }

                        if (!selfClient.isNull("preName")) {
                            client.setPreName(selfClient.getString("preName"));
                        }

                        reportObject.setClient(client);

                    }
                    if (!reportJson.isNull("approaches")) {

                        JSONArray approaches = reportJson.getJSONArray("approaches");
                        // A fresh list per report, so approaches from one report never leak into
                        // the next.
                        approachList = new ArrayList<>();


                        for (int j = 0; j < approaches.length(); j++) {
                            Approach approach = new Approach();
                            JSONObject approachJson = approaches.getJSONObject(j);
                            if (!approachJson.isNull("descriptionText")) {
                                approach.setDescription(approachJson.getString("descriptionText"));
                            }
                            if (!approachJson.isNull("distanceKm")) {
                                // The JSON number is read as a double and narrowed to float to
                                // match setDistance.
                                approach.setDistance((float) approachJson.getDouble("distanceKm"));
                            }
                            if (!approachJson.isNull("flatChargeTitle")) {
                                approach.setFlatCharge(approachJson.getString("flatChargeTitle"));
                            }
                            if (!approachJson.isNull("timespentMinutes")) {
                                // Parsed the same way as breakTimeMinutes: "h:m" becomes two
                                // integers passed to TimeInterval.
                                String time = approachJson.getString("timespentMinutes");
                                String[] parts = time.split("\\:");
                                TimeInterval timeInterval = new TimeInterval(Integer.valueOf(parts[0]), Integer.valueOf(parts[1]));
                                approach.setTimeInterval(timeInterval);
                            }

                            approachList.add(approach);
                        }

                        reportObject.setApproaches(approachList);

                    }

                    if (!reportJson.isNull("materials")) {
                        JSONArray materials = reportJson.getJSONArray("materials");
                        materialsList = new ArrayList<>();

                        for (int j = 0; j < materials.length(); j++) {

                            JSONObject materialJson = materials.getJSONObject(j);
                            Material material = new Material();

                            if (!materialJson.isNull("name")) {
                                material.setMaterialTitle(materialJson.getString("name"));
                            }

                            if (!materialJson.isNull("unit")) {
                                material.setUnit(materialJson.getString("unit"));
                            }

                            if (!materialJson.isNull("count")) {
                                // Narrowed from double to float, matching what writeMaterials
                                // stored through getAmong.
                                material.setAmong((float) materialJson.getDouble("count"));
                            }

                            materialsList.add(material);

                        }
                        reportObject.setMaterials(materialsList);

                    }

                    if (!reportJson.isNull("operations")) {

                        JSONArray operations = reportJson.getJSONArray("operations");
                        operationList = new ArrayList<>();

                        for (int j = 0; j < operations.length(); j++) {

                            JSONObject operationJson = operations.getJSONObject(j);
                            Operation operation = new Operation();

                            if (!operationJson.isNull("descriptionText")) {
                                operation.setDescription(operationJson.getString("descriptionText"));
                            }

                            if (!operationJson.isNull("name")) {
                                operation.setOperationTitle(operationJson.getString("name"));
                            }

                            if (!operationJson.isNull("timeMinutes")) {
                                // Same colon split as the other time fields, with the same failure
                                // on a value that has no colon.
                                String time = operationJson.getString("timeMinutes");
                                String[] parts = time.split("\\:");
                                TimeInterval timeInterval = new TimeInterval(Integer.valueOf(parts[0]), Integer.valueOf(parts[1]));
                                operation.setTimeInterval(timeInterval);
                            }


                            if (!operationJson.isNull("workers")) {

                                List<Worker> workersList = new ArrayList<>();
                                JSONArray workers = operationJson.getJSONArray("workers");

                                for (int k = 0; k < workers.length(); k++) {

                                    JSONObject workerJson = workers.getJSONObject(k);
                                    // Worker fields default to empty strings instead of staying
                                    // unset, because Worker is built through its constructor.
                                    String name = "";
                                    String position = "";
                                    if (!workerJson.isNull("name")) {
                                        name = workerJson.getString("name");
                                    }
                                    if (!workerJson.isNull("position")) {
                                        position = workerJson.getString("position");
                                    }
                                    Worker worker = new Worker(name, position);
                                    workersList.add(worker);
                                }
                                // Set only when a workers array is present; otherwise the
                                // Operation keeps its own default.
                                operation.setWorkers(workersList);

                            }

                            operationList.add(operation);

                        }
                        reportObject.setOperations(operationList);
                    }

                    reportsToInsertInDB.add(reportObject);

                }
            }

            // imported reports get ids following the last report in the database
            List<Report> existingReports = mLightReportsList != null ? mLightReportsList : new DataManager(getContext()).getReportList();
            // Ids continue after the last entry of the existing list. For example, if the last id
            // is 7, three imported reports get 8, 9 and 10. This depends on getReportList placing
            // the highest id last; with no existing reports, ids stay at the Report default.
            if (existingReports != null && !existingReports.isEmpty()) {
                long newId = existingReports.get(existingReports.size() -1).getId() + 1;
                for (int i = 0; i < reportsToInsertInDB.size(); i++){
                    reportsToInsertInDB.get(i).setId(newId);
                    newId++;
                }
            }

        } catch (JSONException e) {
            // Discards every report parsed so far, so the caller inserts nothing.
            reportsToInsertInDB = null;
            e.printStackTrace();
        }

        return reportsToInsertInDB;

    }

    /**
     * Tries the Date.toString layout with US-English day and month names first. Otherwise it falls
     * back to the legacy Date(String) parser, which throws IllegalArgumentException on text it
     * cannot read.
     */
    private Date parseExportedDate(String value) {
        try {
            // A new formatter is created per call, so no SimpleDateFormat instance is shared
            // between calls.
            return new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US).parse(value);
        } catch (ParseException e) {
            return new Date(value);
        }
    }

    /**
     * Caches a row's views in the row's tag, so recycled rows skip the findViewById lookups.
     */
    class ViewHolder {
        public TextView client;
        public TextView number;
        public TextView date;
        public CheckBox checkbox;
    }
}
