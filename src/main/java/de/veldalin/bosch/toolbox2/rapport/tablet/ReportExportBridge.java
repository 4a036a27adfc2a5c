/*
 * Acts as the JavaScript bridge for the export WebView, whose page script calls redirect. When the
 * page reports that its script is ready, the Session held by the activity is flattened into nested
 * maps of localized labels and values, serialized to JSON and handed back on the UI thread. Any
 * other message is read as a counter that schedules a delayed follow-up, and a message that cannot
 * be parsed falls back to generating the report with scaleToFit set. The three build methods each
 * return an empty map when they have no rows, and redirect uses that to leave their section out.
 * generatePdfFromBitmap writes a rendered bitmap to the PDF off the main thread, using the counter
 * that redirect stored earlier.
 */
package de.veldalin.bosch.toolbox2.rapport.tablet;

import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import runnables.TaskRunnable;

import app.rapport.CallbackSubscriber;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;

import app.model2.FileEntry;
import app.model2.MeasurementValue;
import app.model2.Record;
import app.model2.Sample;
import app.model2.Session;

import ui.callbacks.MultiCallback;

import app.report.PdfWriter;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.DeferredActionRunnable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.simple.JSONObject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class ReportExportBridge {

    /**
     * Both references have the same type. activity supplies the report, resources, locale, file
     * data and UI thread for every method, while context is used only for toasts.
     */
    public final TabletExportDataActivity activity;
    public final TabletExportDataActivity context;

    public ReportExportBridge(TabletExportDataActivity activity, TabletExportDataActivity context) {
        this.activity = activity;
        this.context = context;
    }

    @JavascriptInterface
    public void showToast(String data) {
        // Shows the text passed from the page script as a short toast.
        Toast.makeText(context, data, Toast.LENGTH_SHORT).show();
    }

    /**
     * Entry point for messages from the page script. WebView calls JavaScript interface methods on
     * a background thread, so the results here are posted through runOnUiThread or the WebView.
     */
    @JavascriptInterface
    public void redirect(String data) {
        // The ready marker is matched anywhere in the message. Every other message is handled as a
        // counter message in the else branch.
        if (data.contains("script_ready")) {
            JSONObject json = new JSONObject();
            // The other builders receive this session as an argument, but buildOperationsSection
            // reads activity.report itself, which is the same reference.
            final Session session = activity.report;
            // params collects every top-level section under a key taken from a localized resource
            // string. Raw Map types let strings, nested maps, lists and numbers share one
            // structure for JSON serialization.
            Map params = new HashMap<>();
            // update constant data

            String constantsKey = activity.getResources().getString(R.string.rapport_export_json_key_constants);
            Map constantsSection = new HashMap<>();
            constantsSection.put("h", activity.getResources().getString(R.string.hour_unit));
            constantsSection.put("km", activity.getResources().getString(R.string.kilometer_unit));
            constantsSection.put("title", activity.getResources().getString(R.string.report_sheet_tile_label));
            params.put(constantsKey, constantsSection);
            String headerKey = activity.getResources().getString(R.string.rapport_export_json_key_header);
            Map headerSection = new HashMap<>();
            Map headerClientDataMap = new HashMap<>();
            Map headerCompanyDataMap = new HashMap<>();
            Map phoneDataMap = new HashMap<>();
            Map faxDataMap = new HashMap<>();
            Map mailDataMap = new HashMap<>();
            Map taskDataMap = new HashMap<>();
            Map dateDataMap = new HashMap<>();
            Map assignemntDataMap = new HashMap<>();
            Map taskStateDataMap = new HashMap<>();

            // Client fields are added only when non-empty, and TextUtils.isEmpty also treats null
            // as empty. Each value is prefixed with a single space.
            if (!TextUtils.isEmpty(session.device.serial)) {
                headerClientDataMap.put("company_name", " " + session.device.serial);
            }

            if (!TextUtils.isEmpty(session.device.displayName())) {
                headerClientDataMap.put("client_name", " " + session.device.displayName());
            }

            if (!TextUtils.isEmpty(session.device.macAddress)) {
                headerClientDataMap.put("client_addr", " " + session.device.macAddress);
            }

            // Contact-style entries are nested maps with a field key holding a localized label and
            // a value key holding the device value.
            if (!TextUtils.isEmpty(session.device.notes)) {
                phoneDataMap.put("field", activity.getResources().getString(R.string.pdf_export_phone_footer));
                phoneDataMap.put("value", " " + session.device.notes);
                headerClientDataMap.put("client_phone", phoneDataMap);
            }

            if (!TextUtils.isEmpty(session.device.type)) {
                faxDataMap.put("field", activity.getResources().getString(R.string.pdf_export_fax_footer));
                faxDataMap.put("value", " " + session.device.type);
                headerClientDataMap.put("client_fax", faxDataMap);
            }

            if (!TextUtils.isEmpty(session.device.vendor)) {
                mailDataMap.put("field", activity.getResources().getString(R.string.pdf_export_email_footer));
                mailDataMap.put("value", " " + session.device.vendor);
                headerClientDataMap.put("client_mail", mailDataMap);
            }
            // company data area
            if (!TextUtils.isEmpty(PreferenceConnector.readString(activity.activity, "KEY_COMPANY_LOGO", ""))) {
                headerCompanyDataMap.put("company_logo_path", " " + PreferenceConnector.readString(activity.activity, "KEY_COMPANY_LOGO", ""));
            }

            if (!TextUtils.isEmpty(PreferenceConnector.readString(activity.activity, "KEY_COMPANY_NAME", ""))) {
                headerCompanyDataMap.put("company_name", " " + PreferenceConnector.readString(activity.activity, "KEY_COMPANY_NAME", ""));
            }

            if (!TextUtils.isEmpty(PreferenceConnector.readString(activity.activity, "KEY_PHONE_NUMBER", ""))) {
                headerCompanyDataMap.put("company_phone", " " + PreferenceConnector.readString(activity.activity, "KEY_PHONE_NUMBER", ""));
            }

            if (!TextUtils.isEmpty(PreferenceConnector.readString(activity.activity, "KEY_EMAIL_ADDRESS", ""))) {
                headerCompanyDataMap.put("company_mail", " " + PreferenceConnector.readString(activity.activity, "KEY_EMAIL_ADDRESS", ""));
            }

            // report data header

            if (!TextUtils.isEmpty(session.summary)) {
                taskDataMap.put("field", activity.getResources().getString(R.string.pdf_export_task));
                taskDataMap.put("value", session.summary);
                headerCompanyDataMap.put("report_task", taskDataMap);
            }

            dateDataMap.put("field", activity.getResources().getString(R.string.pdf_export_date));
            // Formats the session start as two-digit day, two-digit month and four-digit year
            // separated by dots, in the activity's locale. Unlike the optional fields, this entry
            // is always present.
            dateDataMap.put("value", new SimpleDateFormat("dd.MM.yyyy", activity.getLocale()).format(session.startDate));
            headerCompanyDataMap.put("report_date", dateDataMap);

            if (!TextUtils.isEmpty(session.name)) {
                assignemntDataMap.put("field", activity.getResources().getString(R.string.pdf_export_assignment_no));
                assignemntDataMap.put("value", session.name);
                headerCompanyDataMap.put("report_assignment", assignemntDataMap);
            }
            taskStateDataMap.put("field", activity.getResources().getString(R.string.pdf_export_task_state));
            // An active session gets the open label, and any other session gets the completed
            // label.
            if (session.active) {
                taskStateDataMap.put("value", activity.getResources().getString(R.string.pdf_export_task_state_open));
            } else {
                taskStateDataMap.put("value", activity.getResources().getString(R.string.pdf_export_task_state_completed));
            }
            headerCompanyDataMap.put("report_task_state", taskStateDataMap);
            headerSection.put("client_data", headerClientDataMap);
            headerSection.put("report_data", headerCompanyDataMap);
            params.put(headerKey, headerSection);

            // update footer data
            String footerKey = activity.getResources().getString(R.string.rapport_export_json_key_foother);
            Map footerSection = new HashMap<>();
            Map foother_phone = new HashMap<>();
            Map foother_fax = new HashMap<>();
            Map foother_mobil = new HashMap<>();
            Map foother_mail = new HashMap<>();
            Map foother_addr = new HashMap<>();
            Map foother_additional = new HashMap<>();

            // The company name is always written to the footer, as an empty string when it is not
            // set. The other footer entries appear only when their preference is non-empty.
            footerSection.put("company_name", PreferenceConnector.readString(activity.activity, "KEY_COMPANY_NAME", ""));

            if (!TextUtils.isEmpty(PreferenceConnector.readString(activity.activity, "KEY_PHONE_NUMBER", ""))) {
                // Footer labels are wrapped with a leading dash and a trailing space, so a label
                // "Tel" becomes the field "- Tel ".
                foother_phone.put("field", "- " + activity.getResources().getString(R.string.pdf_export_phone_footer) + " ");
                foother_phone.put("value", PreferenceConnector.readString(activity.activity, "KEY_PHONE_NUMBER", ""));
                footerSection.put("phone", foother_phone);
            }

            if (!TextUtils.isEmpty(PreferenceConnector.readString(activity.activity, "KEY_FAX", ""))) {
                foother_fax.put("field", "- " + activity.getResources().getString(R.string.pdf_export_fax_footer) + " ");
                foother_fax.put("value", PreferenceConnector.readString(activity.activity, "KEY_FAX", ""));
                footerSection.put("fax", foother_fax);
            }

            if (!TextUtils.isEmpty(PreferenceConnector.readString(activity.activity, "KEY_WEBSITE", ""))) {
                foother_mobil.put("field", "- " + activity.getResources().getString(R.string.pdf_export_websitel_footer) + " ");
                foother_mobil.put("value", PreferenceConnector.readString(activity.activity, "KEY_WEBSITE", ""));
                footerSection.put("mobil", foother_mobil);
            }

            if (!TextUtils.isEmpty(PreferenceConnector.readString(activity.activity, "KEY_EMAIL_ADDRESS", ""))) {
                foother_mail.put("field", "- " + activity.getResources().getString(R.string.pdf_export_email_footer) + " ");
                foother_mail.put("value", PreferenceConnector.readString(activity.activity, "KEY_EMAIL_ADDRESS", ""));
                footerSection.put("mail", foother_mail);
            }

            if (!TextUtils.isEmpty(PreferenceConnector.readString(activity.activity, "KEY_ADDRESS", ""))) {
                // Address and additional info carry an empty label and put the dash into the value
                // instead. Newlines in the address become comma-space, so "A\nB" is sent as "- A,
                // B".
                foother_addr.put("field", "");
                foother_addr.put("value", "- " + PreferenceConnector.readString(activity.activity, "KEY_ADDRESS", "").replace("\n", ", "));
                footerSection.put("addr", foother_addr);
            }

            if (!TextUtils.isEmpty(PreferenceConnector.readString(activity.activity, "KEY_ADDITIONAL_INFO", ""))) {
                foother_additional.put("field", "");
                foother_additional.put("value", "- " + PreferenceConnector.readString(activity.activity, "KEY_ADDITIONAL_INFO", ""));
                footerSection.put("additional", foother_additional);
            }

            params.put(footerKey, footerSection);

            String signaturesKey = activity.getResources().getString(R.string.rapport_export_json_key_signatures);
            Map signaturesSection = new HashMap<>();

            String clientSignaturePath = session.tag;

            // A missing signature path or author name becomes an empty string rather than null, so
            // these keys are always present in the JSON.
            signaturesSection.put("client_signature_path", TextUtils.isEmpty(clientSignaturePath) ? "" : clientSignaturePath);
            signaturesSection.put("client_name", session.device.name + ", " + session.device.room);

            signaturesSection.put("author_signature_path", PreferenceConnector.readString(activity.activity, "OWNER_SIGNATURE_IMAGE_PATH", ""));
            String author_name = session.owner;
            signaturesSection.put("author_name", !TextUtils.isEmpty(author_name) ? author_name : "");

            params.put(signaturesKey, signaturesSection);

            // Each builder returns an empty map when it has no rows, so its section key is added
            // only when there is content. The builder is called once for the test and again for
            // the stored value.
            if (!buildApproachesSection(session).isEmpty()) {
                params.put(activity.getResources().getString(R.string.rapport_export_json_key_approaches), buildApproachesSection(session));
            }

            if (!buildOperationsSection().isEmpty()) {
                params.put(activity.getResources().getString(R.string.rapport_export_json_key_operations), buildOperationsSection());
            }

            if (!buildConsumptionSection(session).isEmpty()) {
                params.put(activity.getResources().getString(R.string.rapport_export_json_key_consumption), buildConsumptionSection(session));
            }
            String notesKey = activity.getResources().getString(R.string.rapport_export_json_key_notes);
            Map notesSection = new HashMap<>();
            Map baseNotesSection = new HashMap<>();

            baseNotesSection.put("title", activity.getResources().getString(R.string.pdf_export_notes_section_header));
            notesSection.put("table_header", baseNotesSection);

            // The notes section is always sent, and its text is the session's location field.
            notesSection.put("text", session.location);
            // put to params
            params.put(notesKey, notesSection);
            // add attachments area
            Map attachesAreaSectionBase = new HashMap<>();
            attachesAreaSectionBase.put("title", activity.getResources().getString(R.string.pdf_export_attached_images_section_header));
            List<Map> attachesSection = new ArrayList<>();
            // Photos are listed before notes. Each entry has a shortened display name and its
            // path.
            for (FileEntry entry : session.photos) {
                Map notesAttach = new HashMap<>();
                notesAttach.put("name", abbreviateName(entry));
                notesAttach.put("path", entry.path);
                attachesSection.add(notesAttach);
            }
            for (FileEntry entry : session.notes) {
                Map notesAttach = new HashMap<>();
                notesAttach.put("name", abbreviateName(entry));
                notesAttach.put("path", entry.path);
                attachesSection.add(notesAttach);
            }
            // With no attachments, the base map, which already holds the title, is replaced by an
            // empty one, so the attaches key is skipped below.
            if (!attachesSection.isEmpty()) {
                attachesAreaSectionBase.put("report_attaches_data", attachesSection);
            } else {
                attachesAreaSectionBase = new HashMap<>();
            }

            if (!attachesAreaSectionBase.isEmpty()) {
                params.put(activity.getResources().getString(R.string.rapport_export_json_key_attaches), attachesAreaSectionBase);
            }

            json.put("global", params);

            final String jsonFormat = JSONObject.toJSONString(json);
            // The first 10 characters are exactly the {"global": prefix, and the last character is
            // the closing brace. Cutting both leaves only the serialized params object, which
            // relies on json-simple emitting no whitespace.
            final String jsonFin = jsonFormat.substring(10, jsonFormat.length() - 1);
            // The finished JSON string is passed to a TaskRunnable that runs on the UI thread.
            activity.runOnUiThread(new TaskRunnable(25, this, jsonFin));
        } else {
            try {
                // Any other message is expected to carry an integer from character 14 onward. That
                // integer is stored as the activity's counter, later used by the PdfWriter, and a
                // DeferredActionRunnable is posted on the WebView one second later.
                activity.counter = Integer.parseInt(data.substring(14));
                activity.webView.postDelayed(new DeferredActionRunnable(3, this), 1000);
            } catch (Exception e) {
                activity.scaleToFit = true;
                activity.generateReport();
            }
        }
    }

    /**
     * The name must contain a dot, otherwise substring throws. A base longer
     * than 50 characters is cut to 50, followed by the HTML ellipsis entity and the extension. For
     * example, a 60-character base with ".jpg" gives 50 characters, "&#8230;", then ".jpg".
     * Shorter names are returned unchanged.
     */
    public static String abbreviateName(FileEntry file) {
        String fullFileName = file.fileName();
        // The split uses the last dot, so "a.b.jpg" gives the base "a.b" and the extension ".jpg".
        String baseName = fullFileName.substring(0, fullFileName.lastIndexOf("."));
        String endName = fullFileName.substring(fullFileName.lastIndexOf("."));
        String fileName = baseName;
        return fileName.length() > 50 ? fileName.substring(0, 50) + "&#8230;" + endName : fullFileName;
    }

    /**
     * Builds the approach table from session.samples. Samples with an empty note are timed rows
     * that feed the totals, while samples with a note become text-only rows with blank time and
     * distance. The method returns an empty map when samples is empty.
     */
    public final HashMap buildApproachesSection(Session session) {
        HashMap operationsSection = new HashMap<>();

        HashMap headerSection = new HashMap<>();
        HashMap footerSection = new HashMap<>();
        List<Map> contentSection = new ArrayList<>();

        headerSection.put("title", activity.getResources().getString(R.string.pdf_export_approach_section_header));
        headerSection.put("time", activity.getResources().getString(R.string.pdf_export_operation_work_time_section_header));
        headerSection.put("distance", activity.getResources().getString(R.string.pdf_export_approach_distance_section_header));
        operationsSection.put("table_header", headerSection);

        int hours = 0;
        int minutes = 0;
        float wholeDistance = 0f;
        for (MeasurementValue measurementValue : session.samples) {
            HashMap operationSection = new HashMap<>();
            if (TextUtils.isEmpty(measurementValue.note)) {
                // A timed row without a name gets an HTML paragraph of spaces as its title instead
                // of an empty string.
                operationSection.put("title", !TextUtils.isEmpty(measurementValue.name) ? measurementValue.name : "<p>   </p>");
                minutes += measurementValue.unit.minutes;
                hours += measurementValue.unit.hours;
                // Hours and minutes below 10 are zero-padded, so 3 h 5 min shows as "03:05". Hours
                // of 100 or more are printed unpadded.
                operationSection.put("time", (measurementValue.unit.hours < 10 ? "0" + measurementValue.unit.hours : Integer.toString(
                        measurementValue.unit.hours)) + ":" + (measurementValue.unit.minutes < 10 ? "0" + measurementValue.unit.minutes : Integer.toString(
                        measurementValue.unit.minutes)));
                wholeDistance += measurementValue.value;
                // Distance is stored as the raw number, while time is stored as a string.
                operationSection.put("distance", measurementValue.value);
            } else {
                operationSection.put("title", measurementValue.note);
                operationSection.put("time", "");
                operationSection.put("distance", "");
            }
            contentSection.add(operationSection);
        }

        if (contentSection.isEmpty()) {
            return new HashMap();
        } else {
            operationsSection.put("values", contentSection);
            footerSection.put("total", activity.getResources().getString(R.string.pdf_export_total));
            // Minutes are summed separately and carried into hours only at the end. For example,
            // rows of 1:40 and 2:35 give 3 h and 75 min, which becomes 4 h 15 min and shows as
            // "04:15".
            hours += (minutes / 60);
            minutes = minutes % 60;
            footerSection.put("time", (hours < 10 ? "0" + hours : hours) + ":" + (minutes < 10 ? "0" + minutes : minutes));
            footerSection.put("distance", wholeDistance);
            operationsSection.put("table_foother", footerSection);
        }

        return operationsSection;
    }

    /**
     * Builds the operations table from activity.report. Each attachment Record becomes an HTML
     * title holding the title, an optional note line and an optional list of items, each written
     * as label (value), together with its padded duration. The footer total is the sum of all
     * durations minus the report's break time.
     */
    public final HashMap buildOperationsSection() {
        HashMap operationsSection = new HashMap<>();

        HashMap headerSection = new HashMap<>();
        HashMap footerSection = new HashMap<>();
        HashMap hoursConsumptionSection = new HashMap<>();
        HashMap breakSection = new HashMap<>();
        List<Map> contentSection = new ArrayList<>();

        headerSection.put("title", activity.getResources().getString(R.string.pdf_export_operation_section_header));
        headerSection.put("time", activity.getResources().getString(R.string.pdf_export_operation_work_time_section_header));
        operationsSection.put("table_header", headerSection);

        int minutes = 0;
        for (Record r : activity.report.attachments) {
            HashMap operationSection = new HashMap<>();
            StringBuilder contentBuilder = new StringBuilder();
            contentBuilder.append(r.title);

            contentBuilder.append("<br><br>");
            if (!TextUtils.isEmpty(r.note)) {
                contentBuilder.append(activity.getString(R.string.pdf_export_operation_header)).append(": ").append(r.note);
            }
            contentBuilder.append("<br><br>");
            if (r.items != null && !r.items.isEmpty()) {
                contentBuilder.append(activity.getString(R.string.ivolved_workers_label)).append(": ");
                // Each item is wrapped in its own span, and every span except the last also holds
                // the comma. Two items therefore give "<span>a (1), </span><span>b (2)</span>".
                for (int i = 0; i < (r.items.size()); i++) {
                    contentBuilder.append("<span>");
                    contentBuilder.append(r.items.get(i).label).append(" (").append(r.items.get(i).value).append(")");
                    if (i != r.items.size() - 1) {
                        contentBuilder.append(", ");
                    }
                    contentBuilder.append("</span>");
                }
                contentBuilder.append("<br><br>");
            }
            operationSection.put("title", contentBuilder.toString());
            // Each record's duration is added in minutes, as minutes plus hours times 60.
            minutes += r.unit.minutes;
            minutes += r.unit.hours * 60;
            operationSection.put("time", (r.unit.hours < 10 ? "0" + r.unit.hours : Integer.toString(r.unit.hours)) + ":" + (r.unit.minutes < 10 ? "0" + r.unit.minutes : Integer.toString(
                    r.unit.minutes)));
            contentSection.add(operationSection);
        }

        // Checking attachments gives the same result as checking the rows, because each attachment
        // adds exactly one row.
        if (activity.report.attachments.isEmpty()) {
            return new HashMap();
        } else {
            // The break time from report.unit is subtracted and the result is clamped at zero. For
            // example, 2:30 and 1:45 give 255 minutes, and a 0:30 break leaves 225, shown as
            // "03:45". A break longer than the work shows as "00:00".
            minutes -= (activity.report.unit.hours * 60) + activity.report.unit.minutes;
            minutes = minutes < 0 ? 0 : minutes;
            operationsSection.put("values", contentSection);
            footerSection.put("total", activity.getResources().getString(R.string.pdf_export_total));
            int hours = minutes / 60;
            minutes = minutes % 60;
            footerSection.put("time", (hours < 10 ? "0" + hours : hours) + ":" + (minutes < 10 ? "0" + minutes : minutes));
            operationsSection.put("table_foother", footerSection);

            // The work-start entry is report.endDate formatted as HH:mm, and it is added only when
            // that date is set.
            if (activity.report.endDate != null) {
                hoursConsumptionSection.put("field", activity.getResources().getString(R.string.pdf_export_start_of_work));
                hoursConsumptionSection.put("value", new SimpleDateFormat("HH:mm", activity.getLocale()).format(activity.report.endDate));
                operationsSection.put("work_start", hoursConsumptionSection);
            }
            breakSection.put("field", activity.getResources().getString(R.string.pdf_export_break_time));
            // The break uses the same padding, followed by a space and the hour unit label. For
            // example, 0 h 30 min becomes "00:30 " plus that label.
            breakSection.put("value", (activity.report.unit.hours < 10 ? "0" + activity.report.unit.hours : Integer.toString(activity.report.unit.hours)) + ":" + (activity.report.unit.minutes < 10 ? "0" + activity.report.unit.minutes : Integer.toString(
                    activity.report.unit.minutes)) + " " + activity.getResources().getString(R.string.hour_unit));
            operationsSection.put("work_break", breakSection);
        }

        return operationsSection;
    }

    /**
     * Lists each entry of session.records with its label and amount. It returns an empty map when
     * there are none, so no section with only a header is produced.
     */
    public final HashMap buildConsumptionSection(Session session) {
        HashMap operationsSection = new HashMap<>();

        HashMap headerSection = new HashMap<>();
        headerSection.put("title", activity.getResources().getString(R.string.pdf_export_materials_and_equipment_consumption_section_header));
        operationsSection.put("table_header", headerSection);
        List<Map> contentSection = new ArrayList<>();

        for (Sample r : session.records) {
            HashMap operationSection = new HashMap<>();
            operationSection.put("title", r.label);
            // %.02f rounds to two decimals using the default locale. A value of 2.5 with unit "m"
            // therefore gives "2.50 m" or "2,50 m", depending on that locale.
            operationSection.put("value", String.format("%.02f", r.value) + " " + r.unit);
            contentSection.add(operationSection);
        }

        if (contentSection.isEmpty()) {
            return new HashMap();
        } else {
            operationsSection.put("values", contentSection);
        }

        return operationsSection;
    }

    // renders the bitmap into the pdf report
    public final void generatePdfFromBitmap(final Bitmap bmp) {
        UUID.randomUUID().toString();

        // counter is the value last parsed in redirect. The remaining arguments are read from the
        // activity's fields at the moment of the call.
        PdfWriter pdfWriter = new PdfWriter(bmp,
                this.activity.filePath,
                this.activity.getLocale(),
                this.activity.counter,
                this.activity.pageCount,
                this.activity.layoutHeight,
                true);
        // The writer step runs through flatMap on an IO scheduler, and CallbackSubscriber is
        // notified on the Android main thread. The resulting Subscription is kept on the activity.
        activity.subscription = Observable.just(bmp)
                .flatMap(new MultiCallback(2, pdfWriter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSubscriber(4, this));
    }
}
