/*
 * Deletes one preset operation row when the confirm dialog is clicked, then updates the owner's
 * list and adapter.
 */
package app.rapport3;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.adapters.FragmentTransactions;
import app.rapport2.RapportListAdapter;
import de.veldalin.bosch.toolbox2.rapport.database.RapportDBHelper;

public final class OperationDeleteListener
	implements
		DialogInterface.OnClickListener
{
	public final OperationListFragment owner;
	/**
	 * Database id of the row to delete, while position is its index in owner.operations.
	 */
	public final long itemId;
	public final int position;

	public OperationDeleteListener(
		OperationListFragment owner,
		long itemId,
		int position)
	{
		super();
		this.owner = owner;
		this.itemId = itemId;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which)
	{
		SQLiteOpenHelper db = new RapportDBHelper(owner.getActivity(), "report_database.db", null, 1);
		db.getReadableDatabase();
		SQLiteDatabase writable = db.getWritableDatabase();

		// The where string passed to delete is built by FragmentTransactions.concat from itemId.
		String deleteStatement = FragmentTransactions.concat(itemId, "id = ");

		int nDel = writable.delete("pre_saved_operations", deleteStatement, null);
		db.close();

		// The in-memory list and the adapter change only when exactly one row was deleted. If no
		// row was deleted, the shown list stays as it was.
		if(nDel == 1)
		{
			owner.operations.remove(position);

			RapportListAdapter adapter = new RapportListAdapter(owner.getActivity(),
				owner.operations, 1);
			owner.listView.setAdapter(adapter);
		}
	}
}
