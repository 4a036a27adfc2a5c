/*
 * Lists every row of pre_saved_operations and routes taps, long presses and the floating button to
 * editing, deleting and creating preset operations. onViewCreated reads the table directly through
 * RapportDBHelper into the operations list. OperationDeleteListener later shrinks that list in
 * place and binds a new adapter to it. Taps open OperationEditFragment with the entry's database
 * id. Long presses pass both the database id and the list index to OperationDeleteListener, and
 * the floating button uses OperationAddClickListener.
 */
package app.rapport3;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletSettingsActivity;

import app.rapport.detail.SettingsPanelFragment;
import app.rapport2.RapportListAdapter;
import de.veldalin.bosch.toolbox2.rapport.database.RapportDBHelper;
import model.OperationEntry;
import dialogs.DialogUtils;

import java.util.ArrayList;

public class OperationListFragment extends SettingsPanelFragment
	implements
		AdapterView.OnItemClickListener,
		AdapterView.OnItemLongClickListener
{
	/**
	 * Also changed by OperationDeleteListener, which removes entries by index; the adapter row id
	 * is used as an index into it.
	 */
	public ArrayList<OperationEntry> operations;
	
	public ListView listView;
	
	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// Only phones request the options menu, which inflates the help menu.
		if(!BottomPanelActivity.tabletSize)
		{
			setHasOptionsMenu(true);
		}
	}

	@Override
	public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
	{
		inflater.inflate(R.menu.rapport_help, menu);
		super.onCreateOptionsMenu(menu, inflater);
	}

	@Override
	public final View onCreateView(
		LayoutInflater inflater,
		ViewGroup container,
		Bundle savedInstanceState)
	{
		// On phones the up indicator shows a back icon while the list is visible.
		if(!BottomPanelActivity.tabletSize)
		{
			((AppCompatActivity)getActivity()).getSupportActionBar()
				.setHomeAsUpIndicator(R.drawable.vector_new_back);
		}

		View ret = inflater.inflate(R.layout.rapport_fragment_list_add_detail, container, false);

		return ret;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Position 0 and negative ids are ignored. Otherwise id 2 opens the entry at
		// operations.get(2) and passes its database id to the editor.
		if(position == 0 || id < 0)
		{
			return;
		}

		long existingId = operations.get((int)id).id;

		// On tablets the static TabletSettingsActivity buttons and title are set before
		// showSettingsPanel; on phones showPanel is used.
		if(BottomPanelActivity.tabletSize)
		{
			TabletSettingsActivity.twoLeftButton.setVisibility(View.VISIBLE);
			TabletSettingsActivity.twoRightButton.setVisibility(View.VISIBLE);

			TabletSettingsActivity.twoTitle.setText(getResources().getString(R.string.new_entry_title));
			OperationEditFragment editFragment = new OperationEditFragment();

			Bundle args = new Bundle();
			args.putLong("existing_item_id", existingId);
			editFragment.setArguments(args);

			showSettingsPanel(editFragment, editFragment.getTitleResId());
		}
		else
		{
			OperationEditFragment editFragment = new OperationEditFragment();

			Bundle args = new Bundle();
			args.putLong("existing_item_id", existingId);
			editFragment.setArguments(args);

			showPanel(editFragment);
		}
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id)
	{
		if(id < 0)
			return false;

		// The row id serves as both lookup and index. With id 3, operations.get(3) supplies the
		// database id, and index 3 is what the delete listener removes from the list after a
		// successful delete.
		final int index = (int)id;
		final OperationEntry entry = operations.get(index);
		final long existId = entry.id;

		DialogUtils.showConfirmDialog(getActivity(), R.string.rapport_title_dlg_really_delete_entry,
			new OperationDeleteListener(this, existId, index));

		return true;
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		listView = (ListView)view.findViewById(R.id.list_details);

		RapportDBHelper myHelper = new RapportDBHelper(getActivity(), "report_database.db", null, 1);
		SQLiteDatabase db = myHelper.getReadableDatabase();
		myHelper.getWritableDatabase();

		// Reads all rows with no ORDER BY, so the list follows the order in which the cursor
		// returns them.
		Cursor cursor = db.rawQuery("Select * from pre_saved_operations", null);

		ArrayList<OperationEntry> saved = new ArrayList<>();

		// An empty table leaves saved empty, and the adapter is built over an empty list.
		if(cursor.moveToFirst())
		{
			int columnIdId = cursor.getColumnIndex("id");
			int columnIdTitle = cursor.getColumnIndex("operationTitle");
			int columnIdParent = cursor.getColumnIndex("parentOperationId");

			while(!cursor.isAfterLast())
			{
				OperationEntry operation = new OperationEntry(
					cursor.getLong(columnIdId),
					cursor.getString(columnIdTitle),
					cursor.getLong(columnIdParent));

				saved.add(operation);
				cursor.moveToNext();
			}
		}
		cursor.close();
		myHelper.close();
		operations = saved;

		RapportListAdapter adapter = new RapportListAdapter(getActivity(),
			operations, 1);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
		listView.setOnItemLongClickListener(this);
		listView.setFooterDividersEnabled(false);

		FloatingActionButton fab = (FloatingActionButton)view.findViewById(R.id.fabAddReportItems);
		fab.setOnClickListener(new OperationAddClickListener(this));
	}

	@Override
	public final int getTitleResId()
	{
		return BottomPanelActivity.tabletSize
			? R.string.settings_title
			: R.string.operations_presets_title;
	}
}
