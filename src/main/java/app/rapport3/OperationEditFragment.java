/*
 * Lets the user create or change one preset operation in the pre_saved_operations table, which
 * holds a single title. onViewCreated binds the input and, when existing_item_id is in the
 * arguments, loads that row into the operation field and fills the input. The apply action then
 * rejects an empty title, or writes the row and pops the back stack. It inserts while operation is
 * still null and updates otherwise.
 */
package app.rapport3;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;

import app.rapport.FieldTextWatcher;
import app.rapport.detail.SettingsPanelFragment;
import app.report.ReportUtils;
import de.veldalin.bosch.toolbox2.rapport.database.RapportDBHelper;
import model.OperationEntry;

public class OperationEditFragment extends SettingsPanelFragment
{
	public final FieldTextWatcher textWatcher = new FieldTextWatcher(16, this);
	/**
	 * Null means create mode; it is set only when the row named by existing_item_id is found.
	 */
	public OperationEntry operation;
	public EditText operationInput;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Only phones request the options menu with the apply action and get the abort icon.
		if(!BottomPanelActivity.tabletSize)
		{
			setHasOptionsMenu(true);

			// nur auf Smartphones
			((AppCompatActivity)getActivity()).getSupportActionBar()
				.setHomeAsUpIndicator(R.drawable.vector_new_abort);
		}
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.rapport_apply, menu);

		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public final View onCreateView(
		LayoutInflater inflater,
		ViewGroup container,
		Bundle savedInstanceState)
	{
		View ret = inflater.inflate(R.layout.rapport_fragment_operation_new_entry, container, false);
		return ret;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		if(item.getItemId() == R.id.rapport_action_apply)
		{
			String operationInputText = operationInput.getText().toString();

			// An empty title marks the input red and shows the message. The panel stays open, and
			// true is returned so the menu event counts as handled.
			if(TextUtils.isEmpty(operationInputText))
			{
				String message = getString(R.string.missing_info_dialog_create_at_leat_one_entry_text);

				operationInput.setHintTextColor(getActivity().getColor(R.color.colorPrimaryRed));

				ReportUtils.tintBackground(getActivity()
					.getColor(R.color.colorPrimaryRed), operationInput);

				showMessage(message, "fail_data");
				return true;
			}
			else
			{
				RapportDBHelper myHelper = new RapportDBHelper(getActivity(), "report_database.db", null, 1);
				myHelper.getReadableDatabase();
				SQLiteDatabase writableDb = myHelper.getWritableDatabase();

				if(operation == null) // neu
				{
					ContentValues entry = new ContentValues();

					entry.put("operationTitle", operationInputText);

					// New operations are stored with parent id 0.
					entry.put("parentOperationId", 0l);

					writableDb.insert("pre_saved_operations", null, entry);
				}
				else // update
				{
					operation.title = operationInputText;

					// The update writes the new title, the unchanged parent id and the id. It is
					// limited by a where clause built from the numeric id.
					ContentValues update = new ContentValues();
					update.put("operationTitle", operation.title);
					update.put("parentOperationId", operation.parentId);
					update.put("id", operation.id);

					String where = "id = " + operation.id;

					writableDb.update("pre_saved_operations", update, where, null);
				}


				myHelper.close();

				popBackStack();
				return true;
			}
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		operationInput = (EditText)view.findViewById(android.R.id.edit);

		operationInput.addTextChangedListener(textWatcher);

		Bundle args = getArguments();
		// Without existing_item_id the fragment stays in create mode with an empty input.
		if(args == null || !args.containsKey("existing_item_id"))
		{
			return;
		}

		long existingId = args.getLong("existing_item_id");

		RapportDBHelper myHelper = new RapportDBHelper(getActivity(), "report_database.db", null, 1);
		SQLiteDatabase db = myHelper.getReadableDatabase();
		myHelper.getWritableDatabase();

		Cursor cursor = db.rawQuery("Select * from pre_saved_operations WHERE " + "id = ?",
			new String[]{Long.toString(existingId)});

		OperationEntry entry = null;

		// If no row matches, operation stays null and a later apply inserts a new row.
		if(cursor.moveToFirst())
		{
			int columnIdTitle = cursor.getColumnIndex("operationTitle");
			int columnIdParent = cursor.getColumnIndex("parentOperationId");

			entry = new OperationEntry(existingId,
				cursor.getString(columnIdTitle),
				cursor.getLong(columnIdParent));
		}
		cursor.close();
		myHelper.close();

		operation = entry;

		if(operation == null)
			return;

		operationInput.setText(operation.title);
	}

	@Override
	public final int getTitleResId()
	{
		// Tablets use the settings title; phones use the new entry title, also when editing.
		return BottomPanelActivity.tabletSize
			? R.string.settings_title
			: R.string.new_entry_title;
	}
}
