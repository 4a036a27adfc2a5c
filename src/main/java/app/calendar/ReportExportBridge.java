/*
 * Turns a report session, company details saved in preferences and localized labels into nested
 * maps that a WebView page script reads as JSON. The page calls redirect through the JavaScript
 * bridge. A script_ready message makes redirect run buildReportData and the three table builders,
 * serialize the result and hand it to the UI thread. A later message carries a page count, which
 * is stored on the activity before a delayed action runs. exportBitmap separately passes a bitmap
 * to PdfWriter on an IO thread and delivers the result on the main thread.
 */
package app.calendar;

import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.widget.Toast;


import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.DeferredActionRunnable;
import de.veldalin.bosch.toolbox2.rapport.activity.ExportDataActivity;

import ui.callbacks.MultiCallback;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.UUID;

import app.model2.FileEntry;
import app.model2.DefaultFileEntry;
import app.model2.LabelPair;
import app.model2.MeasurementValue;
import app.model2.Record;
import app.model2.Sample;
import app.model2.Session;

import org.json.simple.JSONObject;

import app.rapport.CallbackSubscriber;
import app.report.PdfWriter;
import runnables.TaskRunnable;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import app.adapters.FragmentTransactions;
import time.TimeSpan;

public final class ReportExportBridge {
    /**
     * Both fields are ExportDataActivity. context is used only for toasts, and activity supplies
     * resources, preferences, the report and the export settings.
     */
    public final ExportDataActivity activity;
    public final ExportDataActivity context;

    public ReportExportBridge(ExportDataActivity activity, ExportDataActivity context) {
        this.activity = activity;
        this.context = context;
    }

    /**
     * The name is split at its last dot, so it must contain one: without a dot, lastIndexOf gives
     * -1 and substring throws. For example, a 60-character base name with .jpg becomes its first
     * 50 characters, the ellipsis entity and .jpg.
     */
    public static String attachmentName(String fileName) {
        String baseName = fileName.substring(0, fileName.lastIndexOf("."));
        String extension = fileName.substring(fileName.lastIndexOf("."));
        // long names are cut to 50 characters and marked with an ellipsis entity
        return baseName.length() > 50 ? baseName.substring(0, 50) + "&#8230;" + extension : fileName;
    }

    /**
     * Returns a map holding the client_data and report_data sub-maps. Optional entries are added
     * only when their source text is non-empty, so the page sees a missing key instead of a blank
     * value. Entries that need a printed label are small maps of a localized field plus the value.
     */
    public final HashMap buildReportData(Session session) {
        HashMap data = new HashMap();
        HashMap clientData = new HashMap();
        HashMap reportData = new HashMap();
        HashMap clientPhone = new HashMap();
        HashMap clientFax = new HashMap();
        HashMap clientMail = new HashMap();
        HashMap reportTask = new HashMap();
        HashMap reportDate = new HashMap();
        HashMap reportAssignment = new HashMap();
        HashMap reportTaskState = new HashMap();
        // The client fields come from session.device in this order: serial, displayName(),
        // macAddress, notes, type and vendor. Each value gets a leading space.
        if (!TextUtils.isEmpty(session.device.serial)) {
            clientData.put("company_name", " " + session.device.serial);
        }
        if (!TextUtils.isEmpty(session.device.displayName())) {
            clientData.put("client_name", " " + session.device.displayName());
        }
        if (!TextUtils.isEmpty(session.device.macAddress)) {
            clientData.put("client_addr", " " + session.device.macAddress);
        }
        if (!TextUtils.isEmpty(session.device.notes)) {
            clientPhone.put("field", this.activity.getResources().getString(R.string.pdf_export_phone_footer));
            clientPhone.put("value", " " + session.device.notes);
            clientData.put("client_phone", clientPhone);
        }
        if (!TextUtils.isEmpty(session.device.type)) {
            clientFax.put("field", this.activity.getResources().getString(R.string.pdf_export_fax_footer));
            clientFax.put("value", " " + session.device.type);
            clientData.put("client_fax", clientFax);
        }
        if (!TextUtils.isEmpty(session.device.vendor)) {
            clientMail.put("field", this.activity.getResources().getString(R.string.pdf_export_email_footer));
            clientMail.put("value", " " + session.device.vendor);
            clientData.put("client_mail", clientMail);
        }
        // Company details are read from preferences through the activity's instance. A missing key
        // reads as the empty default and is skipped.
        if (!TextUtils.isEmpty(PreferenceConnector.readString(this.activity.instance, "KEY_COMPANY_LOGO", ""))) {
            reportData.put("company_logo_path", " " + PreferenceConnector.readString(this.activity.instance, "KEY_COMPANY_LOGO", ""));
        }
        if (!TextUtils.isEmpty(PreferenceConnector.readString(this.activity.instance, "KEY_COMPANY_NAME", ""))) {
            reportData.put("company_name", " " + PreferenceConnector.readString(this.activity.instance, "KEY_COMPANY_NAME", ""));
        }
        if (!TextUtils.isEmpty(PreferenceConnector.readString(this.activity.instance, "KEY_PHONE_NUMBER", ""))) {
            reportData.put("company_phone", " " + PreferenceConnector.readString(this.activity.instance, "KEY_PHONE_NUMBER", ""));
        }
        if (!TextUtils.isEmpty(PreferenceConnector.readString(this.activity.instance, "KEY_EMAIL_ADDRESS", ""))) {
            reportData.put("company_mail", " " + PreferenceConnector.readString(this.activity.instance, "KEY_EMAIL_ADDRESS", ""));
        }
        if (!TextUtils.isEmpty(session.summary)) {
            reportTask.put("field", this.activity.getResources().getString(R.string.pdf_export_task));
            reportTask.put("value", session.summary);
            reportData.put("report_task", reportTask);
        }
        // The date and task-state entries are always present. The date uses two-digit day and
        // month and a four-digit year, separated by dots, in the activity's locale.
        reportDate.put("field", this.activity.getResources().getString(R.string.pdf_export_date));
        reportDate.put("value", new SimpleDateFormat("dd.MM.yyyy", this.activity.getLocale()).format(session.startDate));
        reportData.put("report_date", reportDate);
        if (!TextUtils.isEmpty(session.name)) {
            reportAssignment.put("field", this.activity.getResources().getString(R.string.pdf_export_assignment_no));
            reportAssignment.put("value", session.name);
            reportData.put("report_assignment", reportAssignment);
        }
        reportTaskState.put("field", this.activity.getResources().getString(R.string.pdf_export_task_state));
        // An active session is reported as open, and any other as completed.
        int taskStateRes = session.active ? R.string.pdf_export_task_state_open : R.string.pdf_export_task_state_completed;
        reportTaskState.put("value", this.activity.getResources().getString(taskStateRes));
        reportData.put("report_task_state", reportTaskState);
        data.put("client_data", clientData);
        data.put("report_data", reportData);
        return data;
    }

    /**
     * Builds the approach section from session.samples, each cast to MeasurementValue. It returns
     * an empty map when there are no samples, which redirect uses to leave the section out.
     * Otherwise the map holds table_header, values and table_foother.
     */
    public final HashMap buildApproachTable(Session session) {
        HashMap table = new HashMap();
        HashMap header = new HashMap();
        HashMap footer = new HashMap();
        ArrayList values = new ArrayList();
        header.put("title", this.activity.getResources().getString(R.string.pdf_export_approach_section_header));
        header.put("time", this.activity.getResources().getString(R.string.pdf_export_operation_work_time_section_header));
        header.put("distance", this.activity.getResources().getString(R.string.pdf_export_approach_distance_section_header));
        table.put("table_header", header);
        int hours = 0;
        int minutes = 0;
        float distance = 0.0f;
        Iterator iterator = session.samples.iterator();
        while (iterator.hasNext()) {
            MeasurementValue entry = (MeasurementValue) iterator.next();
            HashMap row = new HashMap();
            // An entry with a note becomes a label row. Only entries without a note add to the
            // time and distance totals.
            if (TextUtils.isEmpty(entry.note)) {
                String title = entry.name;
                if (TextUtils.isEmpty(title)) {
                    title = "<p>   </p>";
                }
                row.put("title", title);
                TimeSpan duration = entry.unit;
                minutes += duration.minutes;
                hours += duration.hours;
                // Hours and minutes below 10 get a leading zero, so 1 hour 5 minutes shows as
                // 01:05.
                row.put("time", (entry.unit.hours < 10 ? "0" + entry.unit.hours : Integer.toString(entry.unit.hours))
                        + ":" + (entry.unit.minutes < 10 ? "0" + entry.unit.minutes : Integer.toString(entry.unit.minutes)));
                float entryDistance = entry.value;
                distance += entryDistance;
                row.put("distance", entryDistance);
            } else {
                // label rows only carry a title
                row.put("title", entry.note);
                row.put("time", "");
                row.put("distance", "");
            }
            values.add(row);
        }
        if (values.isEmpty()) {
            return new HashMap();
        }
        table.put("values", values);
        footer.put("total", this.activity.getResources().getString(R.string.pdf_export_total));
        // Minutes are carried into hours only here. Rows of 1:45 and 0:30 sum to 1 hour and 75
        // minutes, giving 2 total hours and 15 minutes.
        int totalHours = minutes / 60 + hours;
        int totalMinutes = minutes % 60;
        footer.put("time", new StringBuilder()
                .append(totalHours < 10 ? FragmentTransactions.concat(totalHours, "0") : Integer.valueOf(totalHours))
                .append(":")
                .append(totalMinutes < 10 ? FragmentTransactions.concat(totalMinutes, "0") : Integer.valueOf(totalMinutes))
                .toString());
        // The distance total is the float sum of the entry values and is stored without
        // formatting.
        footer.put("distance", distance);
        table.put("table_foother", footer);
        return table;
    }

    /**
     * Lists session.records as Sample rows under a single header. It follows the same rule of
     * returning an empty map when there are no records.
     */
    public final HashMap buildConsumptionTable(Session session) {
        HashMap table = new HashMap();
        HashMap header = new HashMap();
        header.put("title", this.activity.getResources().getString(R.string.pdf_export_materials_and_equipment_consumption_section_header));
        table.put("table_header", header);
        ArrayList values = new ArrayList();
        Iterator iterator = session.records.iterator();
        while (iterator.hasNext()) {
            Sample material = (Sample) iterator.next();
            HashMap row = new HashMap();
            row.put("title", material.label);
            // %.02f formats with two decimals in the default locale. A value of 2.5 with unit m
            // becomes 2.50 m, or 2,50 m where the locale uses a decimal comma.
            row.put("value", String.format("%.02f", material.value) + " " + material.unit);
            values.add(row);
        }
        if (values.isEmpty()) {
            return new HashMap();
        }
        table.put("values", values);
        return table;
    }

    /**
     * Takes its data from the activity's report instead of a parameter. Each Record in
     * report.attachments becomes a row whose title is HTML built from its title, its optional note
     * and its involved workers, separated by double line breaks.
     */
    public final HashMap buildOperationTable() {
        HashMap table = new HashMap();
        HashMap header = new HashMap();
        HashMap footer = new HashMap();
        HashMap workStart = new HashMap();
        HashMap workBreak = new HashMap();
        ArrayList values = new ArrayList();
        header.put("title", this.activity.getResources().getString(R.string.pdf_export_operation_section_header));
        header.put("time", this.activity.getResources().getString(R.string.pdf_export_operation_work_time_section_header));
        table.put("table_header", header);
        ArrayList operations = this.activity.report.attachments;
        int totalMinutes = 0;
        Iterator iterator = operations.iterator();
        while (iterator.hasNext()) {
            Record operation = (Record) iterator.next();
            HashMap row = new HashMap();
            StringBuilder title = new StringBuilder();
            title.append(operation.title);
            title.append("<br><br>");
            if (!TextUtils.isEmpty(operation.note)) {
                title.append(this.activity.getString(R.string.pdf_export_operation_header));
                title.append(": ");
                title.append(operation.note);
            }
            title.append("<br><br>");
            ArrayList workers = operation.items;
            if (workers != null && !workers.isEmpty()) {
                title.append(this.activity.getString(R.string.ivolved_workers_label));
                title.append(": ");
                // Each worker appears as label (value) inside a span, with a comma after every
                // worker except the last.
                for (int i = 0; i < workers.size(); i++) {
                    title.append("<span>");
                    title.append(((LabelPair) workers.get(i)).label);
                    title.append(" (");
                    title.append(((LabelPair) workers.get(i)).value);
                    title.append(")");
                    if (i != workers.size() - 1) {
                        title.append(", ");
                    }
                    title.append("</span>");
                }
                title.append("<br><br>");
            }
            row.put("title", title.toString());
            TimeSpan duration = operation.unit;
            // Operation time is kept in total minutes, so 1:50 plus 0:20 gives 130.
            totalMinutes = totalMinutes + duration.minutes + duration.hours * 60;
            row.put("time", (operation.unit.hours < 10 ? "0" + operation.unit.hours : Integer.toString(operation.unit.hours))
                    + ":" + (operation.unit.minutes < 10 ? "0" + operation.unit.minutes : Integer.toString(operation.unit.minutes)));
            values.add(row);
        }
        // The rows are built before this check. With no operations the empty map is returned, and
        // redirect leaves the section out.
        if (operations.isEmpty()) {
            return new HashMap();
        }
        // the break is subtracted from the summed work time
        TimeSpan breakTime = this.activity.report.unit;
        // For example, 210 summed minutes less a 0:45 break leave 165, giving 2 hours and 45
        // minutes in the footer.
        int workedMinutes = totalMinutes - breakTime.hours * 60 - breakTime.minutes;
        // A break longer than the summed work time is clamped so the footer shows zero instead of
        // a negative time.
        if (workedMinutes < 0) {
            workedMinutes = 0;
        }
        table.put("values", values);
        footer.put("total", this.activity.getResources().getString(R.string.pdf_export_total));
        int hours = workedMinutes / 60;
        int minutes = workedMinutes % 60;
        footer.put("time", new StringBuilder()
                .append(hours < 10 ? FragmentTransactions.concat(hours, "0") : Integer.valueOf(hours))
                .append(":")
                .append(minutes < 10 ? FragmentTransactions.concat(minutes, "0") : Integer.valueOf(minutes))
                .toString());
        table.put("table_foother", footer);
        // The start-of-work entry is added only when report.endDate is set, formatted as 24-hour
        // HH:mm.
        if (this.activity.report.endDate != null) {
            workStart.put("field", this.activity.getResources().getString(R.string.pdf_export_start_of_work));
            workStart.put("value", new SimpleDateFormat("HH:mm", this.activity.getLocale()).format(this.activity.report.endDate));
            table.put("work_start", workStart);
        }
        // The break entry is always present, shown as zero-padded hours and minutes followed by
        // the localized hour unit.
        workBreak.put("field", this.activity.getResources().getString(R.string.pdf_export_break_time));
        int breakHours = this.activity.report.unit.hours;
        String breakHoursText = breakHours < 10 ? "0" + this.activity.report.unit.hours : Integer.toString(breakHours);
        int breakMinutes = this.activity.report.unit.minutes;
        workBreak.put("value", breakHoursText + ":"
                + (breakMinutes < 10 ? "0" + this.activity.report.unit.minutes : Integer.toString(breakMinutes)) + " "
                + this.activity.getResources().getString(R.string.hour_unit));
        table.put("work_break", workBreak);
        return table;
    }

    /**
     * Builds a PdfWriter from the activity's export folder, locale, pageCount and export height
     * and width, where pageCount is the value redirect stores. The bitmap runs through
     * MultiCallback on an IO scheduler, and CallbackSubscriber observes it on the main thread. The
     * subscription is kept on the activity.
     */
    public final void exportBitmap(Bitmap bitmap) {
        UUID.randomUUID().toString();
        PdfWriter pdfWriter = new PdfWriter(bitmap, this.activity.exportFolder, this.activity.getLocale(),
                this.activity.pageCount, this.activity.exportHeight, this.activity.exportWidth, false);
        this.activity.subscription = Observable.just(bitmap).flatMap(new MultiCallback(2, pdfWriter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new CallbackSubscriber(7, this));
    }

    /**
     * Called from page script through the JavaScript bridge. It shows the given text briefly using
     * context.
     */
    @JavascriptInterface
    public void showToast(String text) {
        Toast.makeText(this.context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * Entry point for messages from page script. Any message containing script_ready produces the
     * export data. Every other message is treated as carrying a page count.
     */
    @JavascriptInterface
    public void redirect(String callbackHash) {
        if (callbackHash.contains("script_ready")) {
            JSONObject json = new JSONObject();
            Session session = this.activity.report;
            HashMap data = new HashMap();
            // Top-level keys come from string resources, while the keys inside each section are
            // literals.
            String constantsKey = this.activity.getResources().getString(R.string.rapport_export_json_key_constants);
            HashMap constants = new HashMap();
            constants.put("h", this.activity.getResources().getString(R.string.hour_unit));
            constants.put("km", this.activity.getResources().getString(R.string.kilometer_unit));
            constants.put("title", this.activity.getResources().getString(R.string.report_sheet_tile_label));
            data.put(constantsKey, constants);
            HashMap report = buildReportData(session);
            data.put(this.activity.getResources().getString(R.string.rapport_export_json_key_header), report);
            String footerKey = this.activity.getResources().getString(R.string.rapport_export_json_key_foother);
            HashMap footer = new HashMap();
            HashMap mailEntry = new HashMap();
            HashMap phoneEntry = new HashMap();
            HashMap faxEntry = new HashMap();
            HashMap websiteEntry = new HashMap();
            HashMap addressEntry = new HashMap();
            HashMap additionalEntry = new HashMap();
            // company_name is always set, possibly to an empty string. The other footer entries
            // appear only when their preference is non-empty, and their labels are prefixed with a
            // dash.
            footer.put("company_name", PreferenceConnector.readString(this.activity.instance, "KEY_COMPANY_NAME", ""));
            if (!TextUtils.isEmpty(PreferenceConnector.readString(this.activity.instance, "KEY_PHONE_NUMBER", ""))) {
                phoneEntry.put("field", "- " + this.activity.getResources().getString(R.string.pdf_export_phone_footer) + " ");
                phoneEntry.put("value", PreferenceConnector.readString(this.activity.instance, "KEY_PHONE_NUMBER", ""));
                footer.put("phone", phoneEntry);
            }
            if (!TextUtils.isEmpty(PreferenceConnector.readString(this.activity.instance, "KEY_FAX", ""))) {
                faxEntry.put("field", "- " + this.activity.getResources().getString(R.string.pdf_export_fax_footer) + " ");
                faxEntry.put("value", PreferenceConnector.readString(this.activity.instance, "KEY_FAX", ""));
                footer.put("fax", faxEntry);
            }
            if (!TextUtils.isEmpty(PreferenceConnector.readString(this.activity.instance, "KEY_WEBSITE", ""))) {
                websiteEntry.put("field", "- " + this.activity.getResources().getString(R.string.pdf_export_websitel_footer) + " ");
                websiteEntry.put("value", PreferenceConnector.readString(this.activity.instance, "KEY_WEBSITE", ""));
                // The website entry is stored under the key mobil.
                footer.put("mobil", websiteEntry);
            }
            if (!TextUtils.isEmpty(PreferenceConnector.readString(this.activity.instance, "KEY_EMAIL_ADDRESS", ""))) {
                mailEntry.put("field", "- " + this.activity.getResources().getString(R.string.pdf_export_email_footer) + " ");
                mailEntry.put("value", PreferenceConnector.readString(this.activity.instance, "KEY_EMAIL_ADDRESS", ""));
                footer.put("mail", mailEntry);
            }
            if (!TextUtils.isEmpty(PreferenceConnector.readString(this.activity.instance, "KEY_ADDRESS", ""))) {
                addressEntry.put("field", "");
                // Line breaks in the address become a comma and a space, so a two-line address
                // prints as one line.
                addressEntry.put("value", "- " + PreferenceConnector.readString(this.activity.instance, "KEY_ADDRESS", "").replace("\n", ", "));
                footer.put("addr", addressEntry);
            }
            if (!TextUtils.isEmpty(PreferenceConnector.readString(this.activity.instance, "KEY_ADDITIONAL_INFO", ""))) {
                additionalEntry.put("field", "");
                additionalEntry.put("value", "- " + PreferenceConnector.readString(this.activity.instance, "KEY_ADDITIONAL_INFO", ""));
                footer.put("additional", additionalEntry);
            }
            data.put(footerKey, footer);
            String signaturesKey = this.activity.getResources().getString(R.string.rapport_export_json_key_signatures);
            HashMap signatures = new HashMap();
            String signatureValue = session.tag;
            // An empty client signature path is stored as the empty string, so the key is always
            // present.
            if (TextUtils.isEmpty(signatureValue)) {
                signatureValue = "";
            }
            signatures.put("client_signature_path", signatureValue);
            StringBuilder clientName = new StringBuilder();
            // client_name joins device.name and device.room with a comma. A null part is appended
            // as the text null by StringBuilder.
            signatures.put("client_name", clientName.append(session.device.name).append(", ").append(session.device.room).toString());
            signatures.put("author_signature_path", PreferenceConnector.readString(this.activity.instance, "OWNER_SIGNATURE_IMAGE_PATH", ""));
            signatureValue = session.owner;
            signatures.put("author_name", TextUtils.isEmpty(signatureValue) ? "" : signatureValue);
            data.put(signaturesKey, signatures);
            // Each table builder runs twice, once to test for an empty map and once for the stored
            // value. An empty table means the section key is omitted.
            if (!buildApproachTable(session).isEmpty()) {
                data.put(this.activity.getResources().getString(R.string.rapport_export_json_key_approaches), buildApproachTable(session));
            }
            if (!buildOperationTable().isEmpty()) {
                data.put(this.activity.getResources().getString(R.string.rapport_export_json_key_operations), buildOperationTable());
            }
            if (!buildConsumptionTable(session).isEmpty()) {
                data.put(this.activity.getResources().getString(R.string.rapport_export_json_key_consumption), buildConsumptionTable(session));
            }
            String notesKey = this.activity.getResources().getString(R.string.rapport_export_json_key_notes);
            HashMap notes = new HashMap();
            HashMap notesHeader = new HashMap();
            notesHeader.put("title", this.activity.getResources().getString(R.string.pdf_export_notes_section_header));
            notes.put("table_header", notesHeader);
            // The notes section is always present, and its text is taken from session.location.
            notes.put("text", session.location);
            data.put(notesKey, notes);
            HashMap wrapper = new HashMap();
            wrapper.put("title", this.activity.getResources().getString(R.string.pdf_export_attached_images_section_header));
            ArrayList attachments = new ArrayList();
            // Photos are listed before note files. Every name passes through attachmentName, which
            // requires a dot in the file name.
            Iterator photoIterator = session.photos.iterator();
            while (photoIterator.hasNext()) {
                FileEntry fileEntry = (FileEntry) photoIterator.next();
                HashMap attachment = new HashMap();
                attachment.put("name", attachmentName(fileEntry.fileName()));
                attachment.put("path", fileEntry.path);
                attachments.add(attachment);
            }
            Iterator noteIterator = session.notes.iterator();
            while (noteIterator.hasNext()) {
                DefaultFileEntry fileEntry = (DefaultFileEntry) noteIterator.next();
                HashMap attachment = new HashMap();
                attachment.put("name", attachmentName(fileEntry.fileName()));
                attachment.put("path", fileEntry.path);
                attachments.add(attachment);
            }
            // Without attachments, the wrapper and its title are replaced by an empty map so the
            // section key is left out.
            if (attachments.isEmpty()) {
                wrapper = new HashMap();
            } else {
                wrapper.put("report_attaches_data", attachments);
            }
            if (!wrapper.isEmpty()) {
                data.put(this.activity.getResources().getString(R.string.rapport_export_json_key_attaches), wrapper);
            }
            json.put("global", data);
            // json holds only the global key and toJSONString writes no spaces, so the cut below
            // leaves exactly the data object.
            String jsonText = JSONObject.toJSONString(json);
            // drops the leading {"global": and the closing brace
            final String globalData = jsonText.substring(10, jsonText.length() - 1);
            // JavascriptInterface methods are called on a WebView background thread, so the
            // serialized data is passed to TaskRunnable on the UI thread.
            this.activity.runOnUiThread(new TaskRunnable(27, this, globalData));
            return;
        }
        try {
            // the page count follows a fixed 14-character prefix
            this.activity.pageCount = Integer.parseInt(callbackHash.substring(14));
            // After the count is stored, DeferredActionRunnable runs one second later on the
            // activity's handler.
            this.activity.handler.postDelayed(new DeferredActionRunnable(7, this), 1000);
        } catch (Exception e) {
            this.activity.exportFailed = true;
            this.activity.handleExportError();
        }
    }
}
