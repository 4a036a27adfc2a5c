/*
 * Shows a dialog where the user picks one item from a list of reports, clients or date strings,
 * then starts an export activity for that choice. The constructor copies the list and stores the
 * export type. onCreateDialog turns each item into a title in the same order and shows the titles
 * in a NumberPicker, or in a Spinner where no picker is available. It wires the Export button to
 * exportToPDF, which reads the picked index back from the same widget and maps it to intent
 * extras. Titles and objects must therefore stay index-aligned, with a shift of one for the two
 * types that add a leading "all" entry.
 */
package de.veldalin.bosch.toolbox2.rapport.fragment;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.ExportDataActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.database.model.Client;
import de.veldalin.bosch.toolbox2.rapport.database.model.Report;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletExportDataActivity;
import de.veldalin.bosch.toolbox2.rapport.util.CustomSpinner;
import de.veldalin.bosch.toolbox2.util.ApiHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * T is cast per export type: Report for the sheet and report types, Client for the client type and
 * String for the date type.
 */
public class RapportExportDialogFragment<T> extends AppCompatDialogFragment {
    private static final String LOG_TAG = RapportExportDialogFragment.class.getSimpleName();
    private static final int EXPORT_ALL_SHEETS = 0;
    private static final int EXPORT_BY_CLIENTS = 1;
    private static final int EXPORT_BY_DATES = 2;
    private static final int EXPORT_CLIENT_REPORTS = 3;
    private static final int EXPORT_REPORTS_BY_DATE = 4;
    private ExportType type;
    Client client;
    Report report;

    List<T> objects;
    List<String> titles;
    NumberPicker np;
    Spinner spinner;
    CustomSpinner cs;
    String title;
    private Context context;

    /**
     * No-argument constructor for framework re-creation; it leaves objects, context and type
     * unset.
     */
    public RapportExportDialogFragment() {

    }

    /**
     * The list is copied, so later changes to the caller's list do not shift the indices the
     * dialog shows.
     */
    public RapportExportDialogFragment(Context context, List<T> data, ExportType type) {
        this.objects = new ArrayList<>(data);
        this.context = context;
        this.type = type;
    }

    @TargetApi(11)
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final LayoutInflater inflater = LayoutInflater.from(getActivity());
        final View view = inflater.inflate(R.layout.rapport_fragment_export_dialog, null);
        final LinearLayout ll = ((LinearLayout) view.findViewById(R.id.content_layout));
        final AlertDialog alertDialog;
        // With no items there is nothing to pick, so no dialog is built and null is returned;
        // onActivityCreated then handles the missing dialog.
        if (ll != null && (objects == null || objects.size() == 0)) {
            if (ll == null)
                Log.v(LOG_TAG, "ll == null");
            else
                Log.v(LOG_TAG, "ll != null");
            if (objects == null)
                Log.v(LOG_TAG, "objects == null");
            else
                Log.v(LOG_TAG, "objects != null");
            if (objects != null && objects.size() == 0)
                Log.v(LOG_TAG, " objects.size() == 0");
            else if (objects != null)
                Log.v(LOG_TAG, " objects.size() != 0");
            Log.v(LOG_TAG, "No data to export");
            alertDialog = null;
            return alertDialog;
        }

        // The same dd.MM.yyyy pattern is used in exportToPDF to parse date strings back, so the
        // two must match.
        SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
        titles = new ArrayList<String>();
        switch (type) {
            case EXPORT_ALL_SHEETS:
                for (int i = 0; i < objects.size(); i++) {
                    report = (Report) objects.get(i);
                    // Each title reads as task date, client display name and task title joined by
                    // " - ".
                    titles.add(sdf.format(report.getTaskDate()) + " - " + report.getClient().getDisplayName() + " - " + report.getTaskTitle());
                }
                break;
            case EXPORT_BY_CLIENTS:
                for (int i = 0; i < objects.size(); i++) {
                    client = (Client) objects.get(i);
                    titles.add(client.getDisplayName());
                }
                break;
            case EXPORT_BY_DATES:
                for (int i = 0; i < objects.size(); i++) {
                    // Date entries are already strings and are shown unchanged.
                    titles.add((String) objects.get(i));
                }
                break;
            case EXPORT_CLIENT_REPORTS:
                // The extra "all reports" title goes first, so title index i maps to objects index
                // i - 1.
                titles.add(getResources().getString(R.string.export_pickler_all_client));
                for (int i = 0; i < objects.size(); i++) {
                    report = (Report) objects.get(i);
                    titles.add(sdf.format(report.getTaskDate()) + " - " + report.getTaskTitle());
                }
                break;
            case EXPORT_REPORTS_BY_DATE:
                titles.add(getResources().getString(R.string.export_pickler_all_date));
                for (int i = 0; i < objects.size(); i++) {
                    report = (Report) objects.get(i);
                    titles.add(report.getClient().getDisplayName() + " - " + report.getTaskTitle());
                }
                break;
        }

        // Weight 1 with MATCH_PARENT lets the picker fill the content layout, with 15-pixel side
        // margins.
        LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1);
        llParams.setMargins(15, 0, 15, 0);

        if (ApiHelper.HAS_NUMBER_PICKER_AVAILABLE) {
            np = new NumberPicker(context);
            // Blocking descendant focus keeps the picker's text field from being edited by
            // keyboard.
            np.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);

            np.setMinValue(0);
            // The range runs from 0 to size - 1, so the picker value is directly a titles index;
            // titles is never empty here.
            np.setMaxValue(titles.size() - 1);
            np.setDisplayedValues(titles.toArray(new String[titles.size()]));
            np.setLayoutParams(llParams);
            ll.addView(np);
        } else {
            spinner = new Spinner(context);
            // Fallback path: an ArrayAdapter over the same titles, so the selected position is
            // also a titles index.
            SpinnerAdapter dateSpinnerAdapter = new ArrayAdapter<String>(context, R.layout.rapport_test_digit_item);
            for (String s : titles) {
                ((ArrayAdapter<String>) dateSpinnerAdapter).add(s);
            }
            spinner.setAdapter(dateSpinnerAdapter);
            spinner.setLayoutParams(llParams);
            ll.addView(spinner);
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        switch (type) {
            case EXPORT_ALL_SHEETS:
                builder.setTitle(R.string.select_report_sheet);
                break;
            case EXPORT_BY_CLIENTS:
                builder.setTitle(R.string.rapport_title_dlg_select_client);
                break;
            case EXPORT_BY_DATES:
                builder.setTitle(R.string.rapport_title_dlg_select_day);
                break;
            case EXPORT_CLIENT_REPORTS:
                builder.setTitle(R.string.rapport_title_dlg_select_report_sheet);
                break;
            case EXPORT_REPORTS_BY_DATE:
                builder.setTitle(R.string.rapport_title_dlg_select_report_sheet);
                break;
        }
        // Only the positive button triggers an export; the negative button just closes the dialog.
        builder.setPositiveButton(R.string.export_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                exportToPDF();
            }
        });
        builder.setNegativeButton(R.string.cancel_button, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

            }
        });
        alertDialog = builder.create();
        // Sets the custom view with 100 pixels of spacing above and below.
        alertDialog.setView(view, 0, 100, 0, 100);
        if (alertDialog == null)
            setShowsDialog(false);

        return alertDialog;

    }

    @TargetApi(11)
    private void exportToPDF() {
        final Intent intent;
        // A static flag on BottomPanelActivity picks the tablet or phone export screen.
        if (BottomPanelActivity.tabletSize) {
            intent = new Intent(context, TabletExportDataActivity.class);
        } else {
            intent = new Intent(context, ExportDataActivity.class);
        }
        final int selected;
        // The index is read from whichever widget onCreateDialog created, using the same
        // availability check.
        if (ApiHelper.HAS_NUMBER_PICKER_AVAILABLE)
            selected = np.getValue();
        else
            selected = spinner.getSelectedItemPosition();
        switch (type) {
            case EXPORT_ALL_SHEETS:
                report = ((Report) objects.get(selected));
                intent.putExtra("report_id", report.getId());
                break;
            case EXPORT_BY_CLIENTS:
                client = (Client) objects.get(selected);
                intent.putExtra("client_id", client.getId());
                break;
            case EXPORT_BY_DATES:
                try {
                    String s = (String) objects.get(selected);
                    Log.v(LOG_TAG, "EXPORT_BY_DATES | s: " + s);

                    // Parses the shown dd.MM.yyyy string back into a Date; if parsing fails the
                    // stack trace is printed, no "date" extra is added and the activity still
                    // starts.
                    SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
                    Date d = sdf.parse(s);
                    intent.putExtra("date", d.getTime());
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                break;
            case EXPORT_CLIENT_REPORTS:
                // index 0 is the "all reports of this client" entry
                if (selected == 0) {
                    // For the "all" entry the client id is read from the client of the first
                    // report in the list.
                    report = ((Report) objects.get(selected));
                    intent.putExtra("client_id", report.getClient().getId());
                } else {
                    // Skips the leading "all" entry: a picked index of 3 gives objects index 2.
                    report = ((Report) objects.get(selected - 1));
                    intent.putExtra("report_id", report.getId());
                }
                break;
            case EXPORT_REPORTS_BY_DATE:
                // index 0 is the "all reports of this date" entry
                if (selected == 0) {
                    try {
                        report = ((Report) objects.get(selected));
                        // For the "all" entry the task date of the first report is sent as epoch
                        // milliseconds under "date".
                        intent.putExtra("date", report.getTaskDate().getTime());
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } else {
                    // Same one-place shift as above: a picked index of 1 gives the first report.
                    report = ((Report) objects.get(selected - 1));
                    intent.putExtra("report_id", report.getId());
                }
                break;
        }
        // Starts the chosen export activity with the extras that were set for this export type.
        startActivity(intent);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // When onCreateDialog returned null, the fragment is switched out of dialog mode before
        // the superclass setup runs, so that setup does not try to show a dialog that does not
        // exist.
        if (getDialog() == null) {
            setShowsDialog(false);
        }
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * The switches in this class use these constants as case labels.
     */
    public enum ExportType {
        EXPORT_ALL_SHEETS, EXPORT_BY_CLIENTS, EXPORT_BY_DATES, EXPORT_CLIENT_REPORTS, EXPORT_REPORTS_BY_DATE
    }
}
