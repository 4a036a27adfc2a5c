/*
 * Fragment page that creates or edits one operation Record in the report's attachments list. The
 * argument index selects an existing record, which is then edited in place as the same object.
 * Without a valid index a fresh Record is used, and it is appended only when apply succeeds. Title
 * suggestions come from a local SQLite table. Hours and minutes are set through a time picker that
 * ActionClickListener opens and that writes back via onValuesChanged. Workers come from the
 * record's items and are shown as text rows. A result with request code 1 appends a worker.
 */
package app.rapport3;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.TypedValue;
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

import androidx.fragment.app.FragmentActivity;

import app.common.OnValuesChangedListener;
import de.veldalin.bosch.toolbox2.rapport.database.RapportDBHelper;
import model.OperationEntry;
import time.TimeSpan;
import app.model2.LabelPair;
import app.model2.Record;
import app.rapport.EntryLongClickListener;
import app.rapport.FieldTextWatcher;
import app.rapport.detail.ReportPanelFragment;
import app.report.MinuteInputFilter;
import app.report.ReportUtils;
import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;

import java.util.ArrayList;

public class AddOperationFragment extends ReportPanelFragment implements OnValuesChangedListener
{

    public final FieldTextWatcher titleWatcher = new FieldTextWatcher( 10, this );

    public AutoCompleteTextView titleInput;
    public EditText hoursInput;
    public EditText minutesInput;
    public EditText descriptionInput;

    /**
     * -1 means a new operation, and any other value is a position in the report's attachments
     * list.
     */
    public int editingIndex = -1;
    /**
     * Starts as a new Record and is replaced in onCreateView when editingIndex points at an
     * existing attachment.
     */
    public Record operation = new Record();


    @Override
    public final View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        View view =inflater.inflate( R.layout.rapport_fragment_add_operation, container, false );

        Bundle args = getArguments();
        // Missing arguments or a missing key both give -1, which means a new operation.
        editingIndex =  ( args == null )? -1 : args.getInt( "EXTRA_EXISTING_REPORT_INDEX", -1 );

        // Only an index below the list size selects an existing record. Otherwise the default
        // Record is kept.
        if ( editingIndex != -1 &&  editingIndex < reportProvider.getReport().attachments.size() )
            operation = reportProvider.getReport().attachments.get( editingIndex );

        LinearLayout workersLayout = view.findViewById( R.id.layoutWorkers );
        if (operation != null) {
            ArrayList<LabelPair> workers = operation.items;
            // Each worker gets a divider with zeroed margins, then a text row. The long-click
            // listener receives the worker, the layout and both views.
            for (int i = 0, size = workers.size(); i < size; i++) {
                LabelPair worker = workers.get(i);
                View div = inflater.inflate(R.layout.rapport_v_divider, workersLayout, false);
                final LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) div.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                workersLayout.addView(div);
                Resources r = getContext().getResources();
                TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, R.dimen.activity_horizontal_margin, r.getDisplayMetrics());
                final TextView entryView = (TextView) inflater.inflate(R.layout.rapport_tv_default_item, workersLayout, false);
                // Label and value go on two lines. A label "Anna" with the value "Lead" shows
                // "Anna\nLead", and a null part shows as "null".
                entryView.setText("" + worker.label + "\n" + worker.value);
                entryView.setOnLongClickListener(new EntryLongClickListener(this, worker, workersLayout, div, entryView, 1));
                workersLayout.addView(entryView);
            }

        }


        return view;
    }


    @Override
    public final void onActivityResult( int requestCode, int resultCode, Intent data )
    {

        if ( requestCode == 1 )
        {
            if ( resultCode == Activity.RESULT_OK && data != null )
            {

                String name = data.getStringExtra( "extra_worker_name" );
                String position = data.getStringExtra( "extra_worker_position" );
                // The record is modified directly. When editing, that record is already in the
                // report, so the worker is part of the report before apply is pressed.
                operation.items.add( new LabelPair( name, position ) );
            }
        }
        else
            {
                super.onActivityResult( requestCode, resultCode, data );
            }
    }


    @Override
    public final void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // The options menu is used only when tabletSize is false.
        if(! BottomPanelActivity.tabletSize) {
            setHasOptionsMenu( true );
        }
    }

    @Override
    public final void onCreateOptionsMenu( Menu menu, MenuInflater inflater )
    {
        inflater.inflate( R.menu.rapport_apply, menu );
        super.onCreateOptionsMenu( menu, inflater );
    }

    @Override public final boolean onOptionsItemSelected( MenuItem item )
    {
        if ( item.getItemId() == R.id.rapport_action_apply )
        {
            final String title = titleInput.getText().toString();
            final String sHours = hoursInput.getText().toString();
            final String sMinutes = minutesInput.getText().toString();
            final String desc = descriptionInput.getText().toString();

            // An empty title keeps the user on the page and shows a message. The title field's
            // hint and background are turned red.
            if ( TextUtils.isEmpty( title ) )
            {
                showMessage( getString( R.string.missing_info_dialog_create_at_leat_one_entry_text ), "no_title" );
                titleInput.setHintTextColor(getActivity().getColor(R.color.colorPrimaryRed));
                ReportUtils.tintBackground(getActivity().getColor(R.color.colorPrimaryRed), titleInput);
            }
            else
                {
                    operation.title = title;
                    // Blank or missing hours and minutes are handled by ReportUtils.parseIntSafe
                    // rather than Integer.parseInt.
                    operation.unit = new TimeSpan( ReportUtils.parseIntSafe( sHours ), ReportUtils.parseIntSafe( sMinutes ) );
                    operation.note = desc;
                    // An edited record is already in the list, so only a new one is appended.
                    if ( editingIndex == -1 )
                        reportProvider.getReport().attachments.add( operation );
                    popBackStack();
                }
            return true;
        }

        return super.onOptionsItemSelected( item );
    }

    @Override public final int getTitleResId()
    {
        if(BottomPanelActivity.tabletSize) {
            return R.string.report_sheet_tile_label;
        }
        return R.string.add_operation_title;
    }

    @Override public final void onValuesChanged( int hours, int minutes )
    {
        // Values are zero-padded to two digits, so 5 and 7 become "05" and "07".
        // ActionClickListener later parses these back as 5 and 7.
        hoursInput.setText( String.format( "%02d", hours ) );
        minutesInput.setText( String.format( "%02d", minutes ) );
    }

    @Override
    public final void onViewCreated( View view, Bundle savedInstanceState )
    {
        super.onViewCreated( view, savedInstanceState );

        titleInput = view.findViewById( R.id.editTextTitle );
        final FragmentActivity context = getActivity();

        // Opens the local report database (version 1) only to read the pre_saved_operations table.
        // Both the cursor and the helper are closed before the adapter is built.
        SQLiteOpenHelper reportDbHelper = new RapportDBHelper(context, "report_database.db", null, 1);
        SQLiteDatabase db = reportDbHelper.getReadableDatabase();
        reportDbHelper.getWritableDatabase();

        ArrayList<OperationEntry> operations = new ArrayList<>();

        Cursor cursor = db.rawQuery("Select * from pre_saved_operations", null);
        // moveToFirst returns false on an empty table, so the loop is skipped and the title field
        // has no suggestions.
        if (cursor.moveToFirst()) {
            int idIndex = cursor.getColumnIndex("id");
            int titleIndex = cursor.getColumnIndex("operationTitle");
            int parentIdIndex = cursor.getColumnIndex("parentOperationId");

            while (!cursor.isAfterLast()) {
                OperationEntry entry = new OperationEntry(
                        cursor.getLong(idIndex),
                        cursor.getString(titleIndex),
                        cursor.getLong(parentIdIndex)
                );
                operations.add(entry);
                cursor.moveToNext();
            }
        }
        cursor.close();
        reportDbHelper.close();

        // Only the titles are offered as suggestions. The ids and parent ids that were read are
        // not passed to the adapter.
        ArrayList<String> operationTitles = new ArrayList<>();
        for (OperationEntry entry : operations) {
            operationTitles.add(entry.title);
        }

        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_1, operationTitles);
        titleInput.setAdapter(adapter);

        titleInput.setHint(""+getString( R.string.enter_operation_hint ));
        titleInput.addTextChangedListener( titleWatcher );

        hoursInput = view.findViewById( R.id.editTextHH );
        minutesInput = view.findViewById( R.id.editTextMM );
        descriptionInput = view.findViewById( R.id.editTextDescription );

        View timeSpentLayout = view.findViewById( R.id.timeSpentLayout );
        minutesInput.setFilters(new InputFilter[]{ new MinuteInputFilter()});
        // Edit mode fills the fields from the record. A record without a time span leaves both
        // time fields empty.
        if ( editingIndex != -1 )
        {
            titleInput.setText( operation.title );
            descriptionInput.setText( operation.note );
            if (operation.unit != null) {
                hoursInput.setText(String.valueOf(operation.unit.hours));
                minutesInput.setText(String.valueOf(operation.unit.minutes));
            }
        }

        // Go to next field when done from title
        titleInput.setNextFocusDownId(descriptionInput.getId());


        // One listener serves the time row and both time fields, so a tap on any of them opens the
        // picker with the current values. Action 1 is used for the workers label.
        ActionClickListener clickListener = new ActionClickListener( this, 0 );
        timeSpentLayout.setOnClickListener( clickListener );
        hoursInput.setOnClickListener(clickListener);
        minutesInput.setOnClickListener(clickListener);

        // All four fields get the same blue tint, which also replaces the red tint a failed apply
        // put on the title field.
        ReportUtils.tintBackground(getActivity().getColor(R.color.rapport_tv_blue), hoursInput);
        ReportUtils.tintBackground(getActivity().getColor(R.color.rapport_tv_blue), minutesInput);
        ReportUtils.tintBackground(getActivity().getColor(R.color.rapport_tv_blue), titleInput);
        ReportUtils.tintBackground(getActivity().getColor(R.color.rapport_tv_blue), descriptionInput);


        view.findViewById( R.id.textViewInvolvedWorkers ).setOnClickListener( new ActionClickListener( this, 1 ) );
    }
}
