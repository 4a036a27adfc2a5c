/*
 * Lets the user pick categories from a database table named in the launching intent, and hands the
 * selection back. onCreate reads the table name and the already selected integer list from the
 * intent. It then queries the table's enabled rows through DatabaseHelper and shows them in a
 * CategoryAdapter that receives the same list object. Done returns that list with RESULT_OK, while
 * back returns result code 0 with no data. A floating button and onNewFieldClicked offer adding a
 * new entry to the same table.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments;

import app.rating.MultiActionClickListener;

import app.view.dispatch.DispatchHandler;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.DefaultSherlockFragmentActivity;
import de.veldalin.bosch.toolbox2.activity.SettingsSherlockFragmentActivity;

import java.util.ArrayList;

import app.listener.CategoryAdapter;

import app.data.DatabaseHelper;

public class CategoriesScreen extends DefaultSherlockFragmentActivity {
    /**
     * Equal to Activity.RESULT_CANCELED, so the caller sees back as a cancelled pick.
     */
    public static final int NO_RESULT_CODE = 0;
    public ListView categoryList;
    public ArrayList categories;
    public final DispatchHandler newFieldListener;
    public String tableName;

    /**
     * Constructor.
     */
    public CategoriesScreen() {
        this.newFieldListener = new DispatchHandler(27, this);
    }

    @Override
    public final int getLayoutId() {
        return R.layout.construction_documents_categories_screen;
    }

    @Override
    public final void onBackPressed() {
        // The result must be set before the inherited back handling finishes the activity, or it
        // would not reach the caller.
        setResult(NO_RESULT_CODE);
        super.onBackPressed();
    }

    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        setupToolbar();
        setTitle(getString(R.string.category));
        setHomeAsUpEnabled(true);

        final Intent intent = getIntent();
        tableName = intent.getStringExtra("table");
        // A missing extra becomes an empty list, so the adapter and the returned result never
        // receive null.
        categories = intent.getIntegerArrayListExtra("categories");
        if (categories == null) {
            categories = new ArrayList();
        }

        final DatabaseHelper databaseHelper = new DatabaseHelper(this);
        final SQLiteDatabase database = databaseHelper.getReadableDatabase();

        categoryList = findViewById(R.id.category_list);

        // With a null or empty table name no adapter is set and the list stays empty.
        if (!TextUtils.isEmpty(tableName)) {
            final CategoryAdapter adapter = new CategoryAdapter(this, DatabaseHelper.queryEnabledItems(this, database, tableName), categories);
            categoryList.setAdapter(adapter);
        }

        database.close();
        final FloatingActionButton fabCDNewCategory = findViewById(R.id.fabCDNewCategory);
        fabCDNewCategory.setOnClickListener(new MultiActionClickListener(10, this, fabCDNewCategory));
    }

    @Override
    public final boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.done_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public void onNewFieldClicked(final View view) {
        // The dialog targets the same table, and its outcome goes to newFieldListener.
        SettingsSherlockFragmentActivity.createNewFieldDialog(this, tableName, newFieldListener).show();
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem menuItem) {
        final int itemId = menuItem.getItemId();
        if (itemId == R.id.done_menu_item) {
            final Intent intent = new Intent();
            // Returns the same list object that was handed to the adapter, holding whatever it
            // contains at this point.
            intent.putIntegerArrayListExtra("categories", categories);
            setResult(Activity.RESULT_OK, intent);
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    @Override
    public final void onDestroy() {
        // Detaches the adapter's cursor before the activity is destroyed; the type check skips a
        // missing or different adapter.
        if (categoryList != null && categoryList.getAdapter() instanceof CategoryAdapter) {
            ((CategoryAdapter) categoryList.getAdapter()).changeCursor(null);
        }
        super.onDestroy();
    }

    @Override
    public final String getDialogTitle() {
        throw null;
    }

}
