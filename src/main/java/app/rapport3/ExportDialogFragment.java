/*
 * Shows an alert dialog with a NumberPicker from which the user picks one export target: a report
 * sheet, a client or a day, depending on mode. The constructor copies the given list into items
 * and stores the context and mode. onCreateDialog then turns each item into a text label, places
 * the labels in a picker inside the inflated layout, and sets a title and export and cancel
 * buttons. The export button's listener receives this fragment. onActivityCreated turns dialog
 * display off when no dialog was created.
 */
package app.rapport3;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;

import app.model2.DeviceEntry;
import app.model2.Session;
import app.projectui.DialogClickListener;
import app.projectui.DialogDismissListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ExportDialogFragment<T> extends AppCompatDialogFragment {

    public Context context;
    /**
     * Selects the labels and the title: 1 is individual report sheets, 2 is clients, 3 is day
     * strings, 4 is the sheets of one client, and 5 is the sheets of one day. onCreateDialog
     * switches on mode - 1.
     */
    public int mode;
    public ArrayList displayedValues;
    public Session currentEntry;
    public NumberPicker picker;
    /**
     * Filled by the constructor; element types must match mode (Session, DeviceEntry or String),
     * or the casts in onCreateDialog throw.
     */
    public ArrayList items;

    public ExportDialogFragment() {
    }

    @Override
    public final void onActivityCreated(Bundle arguments) {
        // if we are running in a non-dialog context, we need to suppress the dialog
        if (getDialog() == null) {
            // Turning display off before super.onActivityCreated keeps the fragment from acting as
            // a dialog when none exists.
            setShowsDialog(false);
        }
        super.onActivityCreated(arguments);
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // use activity context to inflate the layout
        Activity activity = getActivity();

        // Inflated with no parent, so the view gets its layout params only when the dialog takes
        // it at the end.
        View layout = LayoutInflater.from(activity).inflate(R.layout.rapport_fragment_export_dialog, null);

        final LinearLayout ll_content = layout.findViewById(R.id.content_layout);

        // When content_layout exists but items is null or empty, the method falls through and
        // returns null, so no dialog is built.
        if (ll_content == null || items != null && !items.isEmpty()) {

            final SimpleDateFormat dateFormat = new SimpleDateFormat("dd.MM.yyyy");

            displayedValues = new ArrayList();
            switch (mode - 1) {
                case 0: //select individual report sheet
                    for (int i = 0; i < items.size(); i++) {
                        currentEntry = (Session) items.get(i);
                        displayedValues.add(dateFormat.format(currentEntry.startDate) + " - " + currentEntry.device.displayName() + " - " + currentEntry.summary);
                    }
                    break;
                case 1: //select client
                    for (int i = 0; i < items.size(); i++) {
                        DeviceEntry client = (DeviceEntry) items.get(i);
                        displayedValues.add(client.displayName());
                    }
                    break;
                case 2: //select day
                    for (int i = 0; i < items.size(); i++) {
                        displayedValues.add((String) items.get(i));
                    }
                    break;
                case 3: //select report sheet of one client
                    // Modes 4 and 5 put an "all" label at index 0, so picker value i stands for
                    // items.get(i - 1). For example, three sessions give four labels, numbered 0
                    // to 3.
                    displayedValues.add(getResources().getString(R.string.export_pickler_all_client));
                    for (int i = 0; i < items.size(); i++) {
                        currentEntry = (Session) items.get(i);
                        displayedValues.add(dateFormat.format(currentEntry.startDate) + " - " + currentEntry.summary);
                    }
                    break;
                case 4: //select report sheet of one day
                    displayedValues.add(getResources().getString(R.string.export_pickler_all_date));
                    for (int i = 0; i < items.size(); i++) {
                        currentEntry = (Session) items.get(i);
                        displayedValues.add(currentEntry.device.displayName() + " - " + currentEntry.summary);
                    }
                    break;
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
            layoutParams.setMargins(15, 0, 15, 0);

            if (ll_content != null) {
                picker = new NumberPicker(context);
                picker.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);
                picker.setMinValue(0);
                // Values run from 0 to size - 1, one per label, so the picker value equals a
                // displayedValues index.
                picker.setMaxValue(displayedValues.size() - 1);
                picker.setDisplayedValues((String[]) displayedValues.toArray(new String[displayedValues.size()]));
                picker.setLayoutParams(layoutParams);
                ll_content.addView(picker);
            }

            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            switch (mode - 1) {
                case 0:
                    builder.setTitle(R.string.select_report_sheet);
                    break;
                case 1:
                    builder.setTitle(R.string.rapport_title_dlg_select_client);
                    break;
                case 2:
                    builder.setTitle(R.string.rapport_title_dlg_select_day);
                    break;
                case 3:
                case 4:
                    builder.setTitle(R.string.rapport_title_dlg_select_report_sheet);
                    break;
            }
            // The export listener gets this fragment and, with it, the picker and items; cancel
            // goes to a DialogDismissListener.
            builder.setPositiveButton(R.string.export_button, new DialogClickListener(17, this));
            builder.setNegativeButton(R.string.cancel_button, new DialogDismissListener(7));

            AlertDialog dialog = builder.create();
            // Adds 100 px of spacing above and below the view inside the dialog frame.
            dialog.setView(layout, 0, 100, 0, 100);
            return dialog;
        }
        return null;
    }

    /**
     * Copies list, so later changes to the caller's list do not alter the labels; context is later
     * used to create the NumberPicker.
     */
    public ExportDialogFragment(BottomPanelActivity context, List list, int mode) {
        super();
        items = new ArrayList(list);
        this.context = context;
        this.mode = mode;
    }
}
