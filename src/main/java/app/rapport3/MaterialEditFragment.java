/*
 * Lets the user create or change one preset material row in the pre_saved_materials table, with a
 * title and a unit. onViewCreated binds the two text fields and, when the arguments carry
 * existing_item_id, loads that row into the material field and fills the inputs.
 * onOptionsItemSelected then reads the inputs and rejects an empty field. Otherwise it inserts a
 * new row while material is still null, or updates the loaded row, and then pops the back stack.
 * The material field is the shared state that decides between insert and update, so onViewCreated
 * must set it before apply is pressed.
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;

import app.rapport.FieldTextWatcher;
import app.rapport.detail.SettingsPanelFragment;
import app.report.ReportUtils;
import de.veldalin.bosch.toolbox2.rapport.database.RapportDBHelper;
import database.ReportStore;
import model.MaterialEntry;

public class MaterialEditFragment extends SettingsPanelFragment
{
	public final FieldTextWatcher textWatcher = new FieldTextWatcher(15, this);

	/**
	 * Null means a new entry; it is set only when onViewCreated finds the row named by
	 * existing_item_id.
	 */
	public MaterialEntry material;

	public EditText materialInput;
	public EditText unitInput;

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// The options menu with its apply action and the abort icon are set up only on phones; on
		// tablets neither is requested here.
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
		View ret = inflater.inflate(R.layout.rapport_fragment_material_new_entry, container, false);
		return ret;
	}

	@Override
	public final boolean onOptionsItemSelected(MenuItem item)
	{
		if(item.getItemId() == R.id.rapport_action_apply)
		{
			String materialInputText = materialInput.getText().toString();
			String unitInputText = unitInput.getText().toString();

			String message = null;
			TextView missing = null;

			// Fields are checked in order, so only the first empty one is marked. With material
			// "Cable" and an empty unit, only unitInput turns red, the message is shown and the
			// panel stays open.
			if(TextUtils.isEmpty(materialInputText))
			{
				missing = materialInput;
				message = getString(R.string.missing_info_dialog_create_at_leat_one_entry_text);
			}
			else if(TextUtils.isEmpty(unitInputText))
			{
				missing = unitInput;
				message = getString(R.string.missing_info_dialog_create_at_leat_one_entry_text);
			}
			else
			{
				RapportDBHelper myHelper = new RapportDBHelper(getActivity(), "report_database.db", null, 1);
				myHelper.getReadableDatabase();
				SQLiteDatabase writableDb = myHelper.getWritableDatabase();

				if(material == null) // neu
				{
					ContentValues entry = new ContentValues();

					entry.put("materialTitle", materialInputText);
					entry.put("materialUnit", unitInputText);

					// New rows are stored with parent id 0.
					entry.put("parentMaterialId", 0l);

					writableDb.insert("pre_saved_materials", null, entry);
				}
				else // update
				{
					// The entry object is changed first so that the values built from it carry the
					// new title and unit; the id is then added explicitly.
					material.title = materialInputText;
					material.unit = unitInputText;

					ContentValues update = ReportStore.presetMaterialValues(material);
					update.put("id", material.id);

					// The where clause is built from the numeric id, so only the row with that id
					// is changed.
					writableDb.update("pre_saved_materials", update,
						"id = " + material.id, null);
				}

				// The helper is closed before the panel is left through popBackStack.
				myHelper.close();
				popBackStack();

				return true;
			}

			if(missing != null)
			{
				// The empty field gets red hint text and a red background tint before the message
				// is shown.
				missing.setHintTextColor(getActivity().getColor(R.color.colorPrimaryRed));

				ReportUtils.tintBackground(getActivity()
					.getColor(R.color.colorPrimaryRed), missing);
			}

			showMessage(message, "fail_data");
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		materialInput = (EditText)view.findViewById(R.id.editTextMaterial);
		unitInput = (EditText)view.findViewById(R.id.editTextUnit);

		materialInput.addTextChangedListener(textWatcher);
		unitInput.addTextChangedListener(textWatcher);

		// sollen wir was anzeigen...

		Bundle args = getArguments();
		// Without existing_item_id the fragment stays in create mode with empty inputs and
		// material left null.
		if(args == null || !args.containsKey("existing_item_id"))
		{
			return;
		}

		long existingId = args.getLong("existing_item_id");

		RapportDBHelper myHelper = new RapportDBHelper(getActivity(), "report_database.db", null, 1);
		SQLiteDatabase db = myHelper.getReadableDatabase();
		myHelper.getWritableDatabase();

		Cursor cursor = db.rawQuery("Select * from pre_saved_materials WHERE " + "id = ?",
			new String[]{Long.toString(existingId)});

		MaterialEntry entry = null;

		// Only the first matching row is read. If none exists, entry stays null and a later apply
		// inserts a new row instead of updating.
		if(cursor.moveToFirst())
		{
			int columnIdTitle = cursor.getColumnIndex("materialTitle");
			int columnIdUnit = cursor.getColumnIndex("materialUnit");
			int columnIdParent = cursor.getColumnIndex("parentMaterialId");

			entry = new MaterialEntry(existingId,
				cursor.getString(columnIdTitle), cursor.getString(columnIdUnit),
				cursor.getLong(columnIdParent));
		}
		cursor.close();
		myHelper.close();

		material = entry;

		if(material == null)
			return;

		materialInput.setText(material.title);
		unitInput.setText(material.unit);
	}

	@Override
	public final int getTitleResId()
	{
		// Tablets use the settings title; phones use the new entry title, also when an existing
		// entry is being edited.
		return BottomPanelActivity.tabletSize
			? R.string.settings_title
			: R.string.new_entry_title;
	}
}
