/*
 * Shows the enabled rows of a database table as a pickable category list, with the ids in the
 * "categories" argument passed to the adapter as the current selection. onViewCreated reads the
 * table name and ids from the arguments, wires the toolbar and floating button to
 * PickerButtonListener action codes, and binds a cursor-backed CategoryAdapter. onDestroyView
 * detaches that cursor again. The table name read in onViewCreated is also what onNewFieldClicked
 * passes to the new-field dialog.
 */
package app.address;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import app.data.DatabaseHelper;
import app.listener.CategoryAdapter;
import app.projectui.PercentHolder;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.SettingsSherlockFragmentActivity;

import java.util.ArrayList;

public class CategoryListFragment extends BaseFragment2 {

    public BaseFragment2 targetFragment;
    public final PercentHolder listener = new PercentHolder(16, this);
    public String table;

    /**
     * Raw list of category ids shared with the adapter. It is created only when null, so it
     * outlives a recreated view, and ids from the arguments are appended to whatever it already
     * holds.
     */
    public ArrayList categories;

    public ListView categoryList;

    @Override
    public final void setupActions() {
        setRightAction(R.drawable.vector_new_checkmark, new PickerButtonListener(this, 0));
        setLeftAction(R.drawable.vector_new_back, new PickerButtonListener(this, 1));
        setDetailsText(getString(R.string.category));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.construction_documents_categories_screen_tablet, container, false);
    }

    @Override
    public void onNewFieldClicked(View view) {
        (SettingsSherlockFragmentActivity.createNewFieldDialog(this.host, this.table, this.listener)).show();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setRightAction(R.drawable.vector_new_checkmark, new PickerButtonListener(this, 0));
        setLeftAction(R.drawable.vector_new_back, new PickerButtonListener(this, 1));
        setDetailsText(getString(R.string.category));

        // Without arguments the table stays as it was and no ids are added.
        Bundle args = this.getArguments();
        ArrayList<Integer> arrIds = null;
        if (args != null) {
            this.table = args.getString("table");
            arrIds = args.getIntegerArrayList("categories");
        }

        if (this.categories == null) {
            this.categories = new ArrayList();
        }

        if (arrIds != null && !arrIds.isEmpty()) {
            for (int i = 0; i < arrIds.size(); ++i) {
                this.categories.add(arrIds.get(i));
            }

        }

        FloatingActionButton fabNewCategory = view.findViewById(R.id.fabCDNewCategory);
        fabNewCategory.setOnClickListener(new PickerButtonListener(this, 2));

        SQLiteDatabase database = new DatabaseHelper(this.host).getReadableDatabase();
        this.categoryList = view.findViewById(R.id.category_list);
        // A null or empty table name leaves the list with no adapter, so nothing is shown.
        if (!TextUtils.isEmpty(this.table)) {
            Cursor cursor = DatabaseHelper.queryEnabledItems(this.host, database, this.table);
            CategoryAdapter mAdapter = new CategoryAdapter(this.host, cursor, this.categories);
            this.categoryList.setAdapter(mAdapter);
        }

        database.close();
    }

    @Override
    public void onDestroyView() {
        // Giving the adapter a null cursor lets go of the query cursor from onViewCreated before
        // the view goes away.
        if (this.categoryList != null && this.categoryList.getAdapter() instanceof CategoryAdapter) {
            ((CategoryAdapter) this.categoryList.getAdapter()).changeCursor(null);
        }
        super.onDestroyView();
    }
}
