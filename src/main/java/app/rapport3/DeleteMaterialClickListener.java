/*
 * Deletes one saved material from the pre_saved_materials table when the confirm dialog is
 * accepted, then removes it from the owning fragment's list and rebinds the list view. The
 * in-memory list and the view change only when the database reports that exactly one row was
 * deleted.
 */
package app.rapport3;

import android.content.DialogInterface;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.fragment.app.FragmentActivity;

import app.adapters.FragmentTransactions;
import app.rapport2.RapportListAdapter;
import de.veldalin.bosch.toolbox2.rapport.database.RapportDBHelper;

public final class DeleteMaterialClickListener implements DialogInterface.OnClickListener {
    public final long position;
    public final MaterialListFragment owner;

    public DeleteMaterialClickListener(MaterialListFragment owner, long rowId) {
        this.owner = owner;
        this.position = rowId;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // position is used as an index into owner.materials; the id of that entry, not the index,
        // selects the row to delete.
        long materialId = owner.materials.get((int) position).id;
        FragmentActivity activity = owner.getActivity();
        SQLiteOpenHelper helper = new RapportDBHelper(activity, "report_database.db", null, 1);
        helper.getReadableDatabase();
        int deleted = helper.getWritableDatabase().delete("pre_saved_materials", FragmentTransactions.buildClause(materialId, "id = "), null);
        helper.close();
        if (deleted == 1) {
            owner.materials.remove((int) position);
            owner.listView.setAdapter(new RapportListAdapter(owner.getActivity(), owner.materials, 0));
        }
    }
}
