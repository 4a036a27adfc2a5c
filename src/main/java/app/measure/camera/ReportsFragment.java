/*
 * Moves report Sessions between a ReportStore database and a reports.json file in the app's
 * external files directory, and shows the stored reports in a list. onCreateView loads the stored
 * Sessions and wires up the list. writeSettingsJSON turns each Session in reportsToSave into one
 * JSON object, using the four static converters for its nested client, approaches, materials and
 * operations. readSettingsJSON reads the file back, passes the text to parseReports and inserts
 * the resulting Sessions into the store. parseReports reads the same keys the writer emits and
 * uses the reports field to number imports, so onCreateView must run before an import.
 */
package app.measure.camera;

import de.veldalin.bosch.toolbox2.abstractionlayer.fragments.AbstractionModelFragment;
import folders.ReportFolders;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import de.veldalin.bosch.toolbox2.R;

import home.TileItemClickListener;

import java.io.BufferedWriter;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import database.ReportStore;

import app.model2.DeviceEntry;
import app.model2.LabelPair;
import app.model2.MeasurementValue;
import app.model2.Record;
import app.model2.Sample;
import app.model2.Session;

import time.TimeSpan;

/**
 * Fragment whose list shows the stored Sessions; export and import both use reports.json under
 * "abstract layer/reports/" in the external files directory.
 */
public class ReportsFragment extends AbstractionModelFragment {
    public static ReportsFragment instance;
    public SettingsListAdapter adapter = null;

    /**
     * onCreateView creates this database access, and readSettingsJSON replaces it with a fresh
     * instance before inserting.
     */
    public ReportStore store;
    /**
     * Sessions loaded from the store when the view is built; the adapter shows this list, and
     * parseReports takes the id of its last entry to number imports.
     */
    public ArrayList<Session> reports;
    public ListView listView;
    /**
     * Raw list of Session objects to export; onCreateView resets it to empty each time the view is
     * built, and writeSettingsJSON casts every element to Session.
     */
    public ArrayList reportsToSave;

    /**
     * Builds the "operations" array: each Record in attachments becomes an object whose
     * descriptionText, name and timeMinutes come from note, title and unit, plus a workers array
     * with one {name, position} object per item, taken from the item's label and value.
     * parseReports rebuilds Records from exactly these keys.
     */
    public static JSONArray toOperationsJson(Session reportList) {
        ArrayList list = reportList.attachments;
        JSONArray operationJson = new JSONArray();
        JSONObject item = new JSONObject();
        try {
            for(int i = 0; i < list.size(); i++) {
                // A fresh object per Record keeps earlier array entries from being overwritten,
                // since JSONArray.put stores the reference.
                item = new JSONObject();

                item.put("descriptionText", ((Record) list.get(i)).note);
                item.put("name", ((Record) list.get(i)).title);
                item.put("timeMinutes", ((Record) list.get(i)).unit);

                JSONArray workers = new JSONArray();
                for(int j = 0; j < ((Record) list.get(i)).items.size(); j++) {
                    JSONObject worker = new JSONObject();
                    worker.put("name", ((Record) list.get(i)).items.get(j).label);
                    worker.put("position", ((Record) list.get(i)).items.get(j).value);
                    workers.put(worker);
                }
                item.put("workers", workers);
                operationJson.put(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return operationJson;
    }

    /**
     * Writes the Session's DeviceEntry as the "selfClient" object; each key takes one field, e.g.
     * "address" from macAddress and "companyName" from serial, and parseReports maps each key back
     * to that same field.
     */
    public static JSONObject toClientJson(Session reportList) {
        DeviceEntry item = reportList.device;
        JSONObject object = new JSONObject();
        JSONObject array = new JSONObject();
        try {
            object.put("address", item.macAddress);
            object.put("branch", item.hostName);
            object.put("companyName", item.serial);
            object.put("contactPerson", item.version);
            object.put("emailAddress", item.vendor);
            object.put("faxNumber", item.type);
            object.put("name", item.name);
            object.put("phoneNumber", item.notes);
            object.put("preName", item.room);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * Builds the "approaches" array from samples, one object per MeasurementValue: name to
     * descriptionText, value to distanceKm, note to flatChargeTitle and unit to timespentMinutes.
     */
    public static JSONArray toApproachesJson(Session reportList) {
        ArrayList list = reportList.samples;
        JSONArray jArray = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            for(int i = 0; i < list.size(); i++) {
                object = new JSONObject();
                object.put("descriptionText", ((MeasurementValue) list.get(i)).name);
                object.put("distanceKm", ((MeasurementValue) list.get(i)).value);
                object.put("flatChargeTitle", ((MeasurementValue) list.get(i)).note);
                object.put("timespentMinutes", ((MeasurementValue) list.get(i)).unit);
                jArray.put(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jArray;
    }

    /**
     * Builds the "materials" array from records, one object per Sample holding its label as name,
     * its unit, and its value as count.
     */
    public static JSONArray toMaterialsJson(Session reportList) {
        ArrayList list = reportList.records;
        JSONArray jArray = new JSONArray();
        JSONObject object = new JSONObject();
        try {
            for(int i = 0; i < list.size(); i++) {
                object = new JSONObject();
                object.put("name", ((Sample) list.get(i)).label);
                object.put("unit", ((Sample) list.get(i)).unit);
                object.put("count", ((Sample) list.get(i)).value);
                jArray.put(object);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jArray;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.abstraction_layer_mainsettings, container, false);
        listView = view.findViewById(R.id.listItems);
        store = new ReportStore(getContext());
        // Fills reports before the adapter is built, because the adapter receives this list and
        // parseReports later reads its last id.
        reports = store.getReports();
        // A newly built view starts with nothing queued for export.
        reportsToSave = new ArrayList<>();
        adapter = new SettingsListAdapter(this, getActivity(), R.layout.pridalor_layout_listview, reports, 2);
        adapter.setDropDownViewResource(R.layout.abstraction_layer_mainsettings_list_layout);
        listView.setAdapter(adapter);
        // Item clicks go through TileItemClickListener with this fragment passed in.
        listView.setOnItemClickListener(new TileItemClickListener(2, this));
        return view;
    }

    @Override
    public final void readSettingsJSON() {
        // Same directory and file name that writeSettingsJSON writes to.
        File mydir = new File(getActivity().getExternalFilesDir(null) + "/abstract layer/reports/");
        File myfile = new File(mydir, "reports.json");
        try {
            // A missing reports.json throws FileNotFoundException here; the empty IOException
            // handler absorbs it, so nothing is imported.
            FileInputStream stream = new FileInputStream(myfile);
            FileChannel fc = stream.getChannel();
            // Maps the whole file read-only and decodes it with the platform default charset, the
            // same charset FileWriter uses on export. An empty file yields "", which parseReports
            // rejects as malformed JSON and answers with null.
            MappedByteBuffer bb = fc.map(FileChannel.MapMode.READ_ONLY, 0, fc.size());
            String json = Charset.defaultCharset().decode(bb).toString();
            stream.close();
            ArrayList list = parseReports(json);
            // null means the JSON or a date could not be parsed; nothing is inserted in that case.
            if (list == null)
                return;
            store = new ReportStore(getContext());
            // Sessions are inserted in file order, each already carrying the id parseReports gave
            // it.
            for (int i = 0; i < list.size(); i++) {
                store.insertReport((Session)list.get(i));
            }
        } catch (IOException e) {
        }
    }

    @Override
    public final void writeSettingsJSON() {
        // Root object {"reports": [...]}, the shape parseReports expects.
        JSONObject object = new JSONObject();
        JSONArray jArray = new JSONArray();
        try {
            for(int i = 0; i < reportsToSave.size(); i++) {
                JSONObject o = new JSONObject();
                o.put("assigmentNo", ((Session)reportsToSave.get(i)).name);
                o.put("breakTimeMinutes", ((Session)reportsToSave.get(i)).unit);
                // Stays "" when the Session has no image path, so the key is written as an empty
                // string, which parseReports treats as no signature.
                String base64Image = "";
                // The signature image is embedded as Base64; an unreadable file leaves the value null
                readImage:
                {
                    String imagePath = ((Session)reportsToSave.get(i)).tag;
                    if (!TextUtils.isEmpty(imagePath)) {
                        // JSONObject.put with a null value removes the key, so after a failed read
                        // the exported report has no clientSignaturePath at all.
                        base64Image = null;
                        InputStream inputStream = null;
                        try {
                            inputStream = new FileInputStream(imagePath);
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                            // Leaving the labeled block skips the encoding step; only an
                            // unopenable file or a read error takes this exit.
                            break readImage;
                        }
                        // Copies the file in 8192-byte chunks until read returns -1.
                        byte[] buffer = new byte[8192];
                        int bytesRead;
                        ByteArrayOutputStream output = new ByteArrayOutputStream();
                        try {
                            while ((bytesRead = inputStream.read(buffer)) != -1) {
                                output.write(buffer, 0, bytesRead);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // The finally block below still closes the stream before the break
                            // takes effect.
                            break readImage;
                        } finally {
                            try {
                                inputStream.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        byte[] imageBytes = output.toByteArray();
                        // Base64.DEFAULT inserts line breaks into long output; parseReports
                        // decodes with the same flag.
                        base64Image = Base64.encodeToString(imageBytes, Base64.DEFAULT);
                    }
                }
                o.put("clientSignaturePath", base64Image);
                // Each nested part comes from its static converter, which handles its own
                // JSONException and returns whatever it built.
                o.put("selfClient", toClientJson((Session)reportsToSave.get(i)));
                o.put("approaches", toApproachesJson((Session)reportsToSave.get(i)));
                o.put("materials", toMaterialsJson((Session)reportsToSave.get(i)));
                o.put("operations", toOperationsJson((Session)reportsToSave.get(i)));
                o.put("reportAuthor", ((Session)reportsToSave.get(i)).owner);
                o.put("taskDate", ((Session)reportsToSave.get(i)).startDate);
                o.put("note", ((Session)reportsToSave.get(i)).location);
                o.put("taskName", ((Session)reportsToSave.get(i)).summary);
                o.put("taskTime", ((Session)reportsToSave.get(i)).endDate);
                // active and synced go out as JSON booleans, and parseReports reads them back with
                // getBoolean.
                o.put("taskState", ((Session)reportsToSave.get(i)).active);
                o.put("useSignature", ((Session)reportsToSave.get(i)).synced);

                jArray.put(o);
            }
            object.put("reports", jArray);
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSONException aborts before the file is touched, so the previous reports.json
            // stays as it was.
            return;
        }
        try {
            String json = object.toString();
            File mydir = new File(getActivity().getExternalFilesDir(null) + "/abstract layer/reports/");
            // Creates the directory on first export, because FileWriter cannot create missing
            // parent directories.
            mydir.mkdirs();
            File myfile = new File(mydir, "reports.json");
            // FileWriter truncates the file, so it holds only this export.
            BufferedWriter writer = new BufferedWriter(new FileWriter(myfile));
            try {
                writer.write(json);
            } finally {
                // Closing in finally flushes the BufferedWriter; without it the text could stay in
                // its buffer.
                writer.close();
            }
        } catch (Exception e) {
            // Any failure while writing is shown to the user as a long Toast with the exception
            // message.
            Toast.makeText(getActivity(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Turns the text of reports.json into Session objects. A key that is absent or JSON null
     * leaves the Session's default value in place. Malformed JSON or a date not in the export's
     * Date.toString form makes the method return null.
     */
    public final ArrayList parseReports(String reportsJson) {
        try {
            ArrayList list = new ArrayList<>();
            JSONObject json = new JSONObject(reportsJson);
            // When the root has no "reports" key or it is null, the loop is skipped and an empty
            // list is returned.
            if (!json.isNull("reports"))
            {
                JSONArray jArray = json.getJSONArray("reports");
                // The export writes each Date in its toString form, e.g. "Mon Mar 04 10:15:30 CET 2024".
                SimpleDateFormat exportedDate = new SimpleDateFormat("EEE MMM dd HH:mm:ss zzz yyyy", Locale.US);
                for(int i = 0; i < jArray.length(); i++) {
                    JSONObject report = jArray.getJSONObject(i);
                    // Each Session starts from its defaults; only keys that are present and
                    // non-null overwrite them.
                    Session reportItem = new Session();
                    if (!report.isNull("assigmentNo"))
                        reportItem.name = report.getString("assigmentNo");
                    if (!report.isNull("breakTimeMinutes")) {
                        // breakTimeMinutes must hold hours and minutes separated by a colon, e.g.
                        // "1:45" splits into {"1", "45"} and gives TimeSpan(1, 45).
                        String[] time = report.getString("breakTimeMinutes").split("\\:");
                        reportItem.unit = new TimeSpan(Integer.valueOf(time[0]), Integer.valueOf(time[1]));
                    }
                    if (!report.isNull("reportAuthor"))
                        reportItem.owner = report.getString("reportAuthor");
                    if (!report.isNull("taskDate"))
                        reportItem.startDate = exportedDate.parse(report.getString("taskDate"));
                    if (!report.isNull("note"))
                        reportItem.location = report.getString("note");
                    if (!report.isNull("taskName"))
                        reportItem.summary = report.getString("taskName");
                    if (!report.isNull("taskTime"))
                        reportItem.endDate = exportedDate.parse(report.getString("taskTime"));
                    if (!report.isNull("taskState"))
                        reportItem.active = report.getBoolean("taskState");
                    if (!report.isNull("useSignature"))
                        reportItem.synced = report.getBoolean("useSignature");

                    // Signature: the export embeds the client signature image as Base64, or "" when there is none
                    if (!report.isNull("clientSignaturePath") && !report.getString("clientSignaturePath").isEmpty()) {
                        // The current time plus the report index gives each report its own file,
                        // so "<millis>_0.png" and "<millis>_1.png" from one import do not collide
                        // even within the same millisecond.
                        String signaturePath = ReportFolders.getFilePath(getActivity(), 2, Long.toString(System.currentTimeMillis()) + "_" + i + ".png");
                        try (FileOutputStream out = new FileOutputStream(signaturePath)) {
                            out.write(Base64.decode(report.getString("clientSignaturePath"), Base64.DEFAULT));
                            // tag is set only after the bytes are written, so a failed write
                            // leaves the Session without a signature path while the import goes
                            // on.
                            reportItem.tag = signaturePath;
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    // Self client
                    if (!report.isNull("selfClient")) {
                        JSONObject client = report.getJSONObject("selfClient");
                        // Each key that toClientJson writes is read back into the same DeviceEntry
                        // field it came from.
                        DeviceEntry clientItem = new DeviceEntry();
                        if (!client.isNull("address"))
                            clientItem.macAddress = client.getString("address");
                        if (!client.isNull("branch"))
                            clientItem.hostName = client.getString("branch");
                        if (!client.isNull("companyName"))
                            clientItem.serial = client.getString("companyName");
                        if (!client.isNull("contactPerson"))
                            clientItem.version = client.getString("contactPerson");
                        if (!client.isNull("emailAddress"))
                            clientItem.vendor = client.getString("emailAddress");
                        if (!client.isNull("faxNumber"))
                            clientItem.type = client.getString("faxNumber");
                        if (!client.isNull("name"))
                            clientItem.name = client.getString("name");
                        if (!client.isNull("phoneNumber"))
                            clientItem.notes = client.getString("phoneNumber");
                        if (!client.isNull("preName"))
                            clientItem.room = client.getString("preName");
                        reportItem.device = clientItem;
                    }

                    // Approaches
                    if (!report.isNull("approaches")) {
                        JSONArray approaches = report.getJSONArray("approaches");
                        ArrayList approachesList = new ArrayList();
                        for (int j = 0; j < approaches.length(); j++) {
                            MeasurementValue variationItem = new MeasurementValue();
                            JSONObject variationJson = approaches.getJSONObject(j);
                            if (!variationJson.isNull("descriptionText"))
                                variationItem.name = variationJson.getString("descriptionText");
                            if (!variationJson.isNull("distanceKm"))
                                variationItem.value = (float)variationJson.getDouble("distanceKm");
                            if (!variationJson.isNull("flatChargeTitle"))
                                variationItem.note = variationJson.getString("flatChargeTitle");
                            if (!variationJson.isNull("timespentMinutes")) {
                                // Same "hours:minutes" form as breakTimeMinutes.
                                String[] time = variationJson.getString("timespentMinutes").split("\\:");
                                variationItem.unit = new TimeSpan(Integer.valueOf(time[0]), Integer.valueOf(time[1]));
                            }
                            approachesList.add(variationItem);
                        }
                        // Replaces the Session's default samples list only when the key is
                        // present.
                        reportItem.samples = approachesList;
                    }

                    // materials
                    if (!report.isNull("materials")) {
                        JSONArray materials = report.getJSONArray("materials");
                        ArrayList materialsList = new ArrayList();
                        for (int j = 0; j < materials.length(); j++) {
                            JSONObject materialJson = materials.getJSONObject(j);
                            Sample materialItem = new Sample();
                            if (!materialJson.isNull("name"))
                                materialItem.label = materialJson.getString("name");
                            if (!materialJson.isNull("unit"))
                                materialItem.unit = materialJson.getString("unit");
                            if (!materialJson.isNull("count"))
                                materialItem.value = (float)materialJson.getDouble("count");
                            materialsList.add(materialItem);
                        }
                        reportItem.records = materialsList;
                    }

                    // operations
                    if (!report.isNull("operations")) {
                        JSONArray operations = report.getJSONArray("operations");
                        ArrayList operationsList = new ArrayList();
                        for (int j = 0; j < operations.length(); j++) {
                            JSONObject operationJson = operations.getJSONObject(j);
                            // Stays an empty list when the operation has no workers key.
                            ArrayList workers = new ArrayList();
                            // Defaults for a partial operation: empty description and name, and a
                            // 0:00 time.
                            String description = "";
                            String timeName = "";
                            int hours = 0;
                            int minutes = 0;
                            if (!operationJson.isNull("descriptionText"))
                                description = operationJson.getString("descriptionText");
                            if (!operationJson.isNull("name"))
                                timeName = operationJson.getString("name");
                            if (!operationJson.isNull("timeMinutes")) {
                                String[] time = operationJson.getString("timeMinutes").split("\\:");
                                // e.g. "2:05" gives hours 2 and minutes 5.
                                hours = Integer.valueOf(time[0]);
                                minutes = Integer.valueOf(time[1]);
                            }

                            // Workers for current operation
                            if (!operationJson.isNull("workers")) {
                                ArrayList workerList = new ArrayList();
                                JSONArray workersJson = operationJson.getJSONArray("workers");
                                for (int k = 0; k < workersJson.length(); k++) {
                                    JSONObject workerJson = workersJson.getJSONObject(k);
                                    String name = "";
                                    String position = "";
                                    if (!workerJson.isNull("name"))
                                        name = workerJson.getString("name");
                                    if (!workerJson.isNull("position"))
                                        position = workerJson.getString("position");
                                    // A missing name or position becomes "".
                                    LabelPair workerItem = new LabelPair(name, position);
                                    workerList.add(workerItem);
                                }
                                workers = workerList;
                            }
                            // Each operation becomes a new Record built from -1, the name, a
                            // TimeSpan of the parsed hours and minutes, the description and the
                            // worker list.
                            operationsList.add(new Record(-1, timeName, new TimeSpan(hours, minutes), description, workers));
                        }
                        // Replaces attachments, the list toOperationsJson reads on export.
                        reportItem.attachments = operationsList;
                    }
                    list.add(reportItem);
                }
            }
            // Imported ids continue from the id of the last entry in reports. If that entry has id
            // 7 and the file holds three reports, they get 8, 9 and 10. When reports is empty,
            // ids start at 1.
            long id = reports.isEmpty() ? 1 : reports.get(reports.size() - 1).id + 1;
            // Numbering runs only after every report has parsed, so ids follow file order.
            for (int i = 0; i < list.size(); i++) {
                ((Session) list.get(i)).id = id;
                id++;
            }
            return list;
        } catch (JSONException | ParseException e) {
            e.printStackTrace();
        }
        // Reached only after a JSONException or an unreadable date. Callers receive null instead of a list.
        return null;
    }
}
