/*
 * Lets the user add an operation to the current report, or edit one chosen by index, including the
 * workers involved. onCreateView picks the Record to edit from the report's attachments and builds
 * a divider and a text row for each worker. onViewCreated fills title suggestions from the
 * pre_saved_operations table, prefills the fields when editing and wires the time and worker click
 * handlers. Workers picked in another activity come back through onActivityResult and times
 * through onValuesChanged, while the apply menu item writes title, time and note into the Record.
 */
package app.rapport;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import app.model2.LabelPair;
import app.model2.Record;
import app.common.OnValuesChangedListener;
import model.OperationEntry;
import app.rapport.detail.ReportPanelFragment;
import app.report.MinuteInputFilter;
import app.report.ReportUtils;
import de.veldalin.bosch.toolbox2.rapport.database.RapportDBHelper;
import time.TimeSpan;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;

import java.util.ArrayList;

public class OperationFragment extends ReportPanelFragment implements OnValuesChangedListener
{
    public AutoCompleteTextView titleField;
    public EditText hoursField;
    public EditText minutesField;
    public EditText descriptionField;

    /**
     * -1 means a new operation; any other value is the position in the report's attachments.
     */
    public int reportIndex = -1;
    /**
     * Starts as a fresh Record and is replaced by the report's own Record when editing, so edits
     * change that Record directly.
     */
    public Record operation;

    public final FieldTextWatcher titleWatcher;


    public OperationFragment () {
        super();
        this.operation = new Record();
        this.titleWatcher = new FieldTextWatcher(1, this);
    }


    @Override
    public void onActivityResult (final int requestCode, final int resultCode, final Intent data) {
        // Request 1 returns a picked worker, and -1 is Activity.RESULT_OK. Rows are built from
        // items in onCreateView, and a picked worker also gets a row in an existing view.
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                String name = data.getStringExtra("extra_worker_name");
                String position = data.getStringExtra("extra_worker_position");
                LabelPair item = new LabelPair(name, position);
                this.operation.items.add(item);
                // With no view yet, only the items list changes.
                View view = this.getView();
                if (view != null) {
                    addWorkerRow(this.getLayoutInflater(), view.findViewById(R.id.layoutWorkers), item);
                }
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }


    @Override
    public int getTitleResId () {
        // Tablets use the report sheet title and phones the add-operation title.
        if (BottomPanelActivity.tabletSize) {
            return R.string.report_sheet_tile_label;
        }
        return R.string.add_operation_title;
    }


    @Override
    public void onCreate (@Nullable final Bundle state) {
        super.onCreate(state);
        // Only phones get the options menu that holds the apply item.
        if (!BottomPanelActivity.tabletSize) {
            this.setHasOptionsMenu(true);
        }
    }


    @Override
    public View onCreateView (final LayoutInflater inflater, final ViewGroup container, final Bundle state) {
        View view = inflater.inflate(R.layout.rapport_fragment_add_operation, container, false);
        Bundle args = this.getArguments();
        this.reportIndex = args == null ? -1 : args.getInt("EXTRA_EXISTING_REPORT_INDEX", -1);
        // The size check keeps an out-of-range index from throwing, and the fresh Record then
        // stays in use.
        if (this.reportIndex != -1 && this.reportIndex < this.reportProvider.getReport().attachments.size()) {
            this.operation = this.reportProvider.getReport().attachments.get(this.reportIndex);
        }
        LinearLayout workersLayout = view.findViewById(R.id.layoutWorkers);
        if (this.operation != null) {
            for (final LabelPair item : this.operation.items) {
                addWorkerRow(inflater, workersLayout, item);
            }
        }
        return view;
    }

    /**
     * Adds a divider and then a text row for one worker, and hands both views with the item to an
     * EntryLongClickListener in mode 0, so a confirmed delete removes the item and both views
     * together. The views are inflated with attachToRoot false, so their LinearLayout params exist
     * and can be adjusted before addView.
     */
    private void addWorkerRow (final LayoutInflater inflater, final LinearLayout workersLayout, final LabelPair item) {
        View divider = inflater.inflate(R.layout.rapport_v_divider, workersLayout, false);
        this.getResources().getDimension(R.dimen.rapport_help_panel_padding);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) divider.getLayoutParams();
        layoutParams.setMargins(0, 0, 0, 0);
        workersLayout.addView(divider);
        TextView textView = (TextView) inflater.inflate(R.layout.rapport_tv_default_item, workersLayout, false);
        // Label and value go on two lines, for example a worker's name above the position.
        textView.setText("" + item.label + "\n" + item.value);
        textView.setOnLongClickListener(new EntryLongClickListener(this, item, workersLayout, divider, textView, 0));
        workersLayout.addView(textView);
    }


    @Override
    public boolean onOptionsItemSelected (final MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.rapport_action_apply) {
            String titleText = this.titleField.getText().toString();
            String hourText = this.hoursField.getText().toString();
            String minuteText = this.minutesField.getText().toString();
            String descriptionText = this.descriptionField.getText().toString();
            // With an empty title nothing is stored, the title is marked red and the screen stays;
            // the click still counts as handled.
            if (TextUtils.isEmpty(titleText)) {
                this.showMessage(getString(R.string.missing_info_dialog_create_at_leat_one_entry_text), "no_title");
                this.titleField.setHintTextColor(this.getResources().getColor(R.color.colorPrimaryRed));
                ReportUtils.tintBackground(this.getResources().getColor(R.color.colorPrimaryRed), this.titleField);
            } else {
                this.operation.title = titleText;
                this.operation.unit = new TimeSpan(ReportUtils.parseIntSafe(hourText), ReportUtils.parseIntSafe(minuteText));
                this.operation.note = descriptionText;
                // Only a new operation is appended, because an edited one is already in
                // attachments and was changed in place above.
                if (this.reportIndex == -1) {
                    this.reportProvider.getReport().attachments.add(this.operation);
                }
                this.popBackStack();
            }
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }


    @Override
    public void onViewCreated (@NonNull final View view, @Nullable final Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        this.titleField = view.findViewById(R.id.editTextTitle);
        FragmentActivity activity = this.getActivity();

        // Suggestion titles are read directly from the pre_saved_operations table of
        // report_database.db, opened at version 1.
        SQLiteOpenHelper reportDatabaseHelper = new RapportDBHelper(activity, "report_database.db", null, 1);
        SQLiteDatabase db = reportDatabaseHelper.getReadableDatabase();
        reportDatabaseHelper.getWritableDatabase();
        Cursor cursor = db.rawQuery("Select * from pre_saved_operations", null);
        ArrayList<OperationEntry> operations = new ArrayList<OperationEntry>();
        // moveToFirst is false for an empty table, which leaves the list empty; otherwise rows are
        // read until the cursor passes the last one.
        if (cursor.moveToFirst()) {
            int colId = cursor.getColumnIndex("id");
            int colTitle = cursor.getColumnIndex("operationTitle");
            // Column indices are looked up once, and each row's id, title and parent id become one
            // OperationEntry.
            int colParentId = cursor.getColumnIndex("parentOperationId");

            while (!cursor.isAfterLast()) {
                operations.add(new OperationEntry(cursor.getLong(colId), cursor.getString(colTitle),
                        cursor.getLong(colParentId)));
                cursor.moveToNext();
            }
        }
        // The cursor is closed before its helper closes the database.
        cursor.close();
        reportDatabaseHelper.close();

        // Only the titles are offered as suggestions, in table order.
        ArrayList<String> operationTitles = new ArrayList<String>();
        for (OperationEntry operation : operations) {
            operationTitles.add(operation.title);
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this.getActivity(),
                android.R.layout.simple_list_item_1, operationTitles);
        this.titleField.setAdapter(adapter);
        titleField.setHint("" + getString(R.string.enter_operation_hint));
        this.titleField.addTextChangedListener(this.titleWatcher);
        this.hoursField = view.findViewById(R.id.editTextHH);
        this.minutesField = view.findViewById(R.id.editTextMM);
        this.descriptionField = view.findViewById(R.id.editTextDescription);
        View timeSpentLayout = view.findViewById(R.id.timeSpentLayout);

        this.minutesField.setFilters(new InputFilter[]{new MinuteInputFilter()});
        // When editing, the saved title, note and time are shown; a null time leaves both time
        // fields empty.
        if (this.reportIndex != -1) {
            this.titleField.setText(this.operation.title);
            this.descriptionField.setText(this.operation.note);
            TimeSpan t = this.operation.unit;
            if (t != null) {
                this.hoursField.setText(String.valueOf(t.hours));
                this.minutesField.setText(String.valueOf(t.minutes));
            }
        }
        // Focus moves from the title straight to the description, skipping the hours and minutes
        // fields.
        this.titleField.setNextFocusDownId(this.descriptionField.getId());
        // A single mode-0 listener on the layout and on both time fields opens the time picker
        // from any of them.
        TimeFieldClickListener timeFieldClickListener = new TimeFieldClickListener(this, 0);
        timeSpentLayout.setOnClickListener(timeFieldClickListener);
        this.hoursField.setOnClickListener(timeFieldClickListener);
        this.minutesField.setOnClickListener(timeFieldClickListener);
        ReportUtils.tintBackground(getActivity().getColor(R.color.rapport_tv_blue), this.hoursField);
        ReportUtils.tintBackground(getActivity().getColor(R.color.rapport_tv_blue), this.minutesField);
        ReportUtils.tintBackground(getActivity().getColor(R.color.rapport_tv_blue), this.titleField);
        ReportUtils.tintBackground(getActivity().getColor(R.color.rapport_tv_blue), this.descriptionField);
        // Mode 1 on the workers label calls showInvolvedWorkers.
        view.findViewById(R.id.textViewInvolvedWorkers).setOnClickListener(new TimeFieldClickListener(this, 1));
    }


    @Override
    public void onCreateOptionsMenu (final Menu menu, final MenuInflater menuInflater) {
        menuInflater.inflate(R.menu.rapport_apply, menu);
        super.onCreateOptionsMenu(menu, menuInflater);
    }


    @Override
    public void onValuesChanged (final int hours, final int minutes) {
        // This fragment is the listener handed to TimePickerDialog2, and both values are
        // zero-padded to two digits, so 7 and 5 show as 07 and 05.
        this.hoursField.setText(String.format("%02d", hours));
        this.minutesField.setText(String.format("%02d", minutes));
    }

}
