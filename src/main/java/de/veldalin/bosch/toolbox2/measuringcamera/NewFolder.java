/*
 * Collects a folder name in one text field and hands it back to the calling activity with
 * RESULT_OK. Both the toolbar's Done item and the keyboard's action key, through the handler
 * attached in onCreate, lead to applyNewFolder. That method either shows a toast and keeps the
 * screen open, or sets the result and finishes, so the caller receives a result only for an
 * accepted name.
 */
package de.veldalin.bosch.toolbox2.measuringcamera;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.EditText;
import android.widget.Toast;

import app.measuring.callbacks.EditorActionHandler;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.DefaultToolbarActivity;

import java.io.File;

/**
 * Asks for the name of a new folder and returns it as "new_folder_name"; the caller creates it.
 */
public class NewFolder extends DefaultToolbarActivity {
    /**
     * Set in onCreate. applyNewFolder reads it, so that method must not run before onCreate.
     */
    public EditText nameEdit;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.measuring_camera_new_folder);
        setupToolbar();
        setTitle(getString(R.string.new_folder));
        this.nameEdit = (EditText) findViewById(R.id.new_folder_name);
        // The keyboard's action key is routed to a handler built with this activity and the value
        // 3.
        this.nameEdit.setOnEditorActionListener(new EditorActionHandler(3, this));
    }

    @Override
    public final boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.done_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == R.id.done_menu_item) {
            // Returning true marks the Done item as handled, so the base class never sees it.
            applyNewFolder();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }

    public final void applyNewFolder() {
        // Surrounding spaces are dropped before the checks. For example, "  Photos  " becomes
        // "Photos", and a field holding only spaces becomes empty and is rejected.
        String name = this.nameEdit.getText().toString().trim();
        // A name must be a single folder level.
        if (TextUtils.isEmpty(name) || name.contains(File.separator)) {
            Toast.makeText(this, getString(R.string.invalid_folder_name), Toast.LENGTH_SHORT).show();
            return;
        }
        // The returned name is the trimmed one. For example, "a/b" never gets here on Android,
        // where File.separator is "/".
        setResult(RESULT_OK, new Intent().putExtra("new_folder_name", name));
        finish();
    }
}
