/*
 * Shows the sub-folders of the image-folder root, which is read from preferences, in a grid so the
 * user can pick one. Grid position 0 opens NewFolder with request code 10. When it returns OK, the
 * folder is created under the root and the adapter list is reloaded; a name that already exists
 * only shows a toast. Tapping any other cell returns that folder in the "path" extra with
 * RESULT_OK. The up button finishes without setting a result.
 */
package de.veldalin.bosch.toolbox2.measuringcamera;

import storage.StorageUtils;

import app.adapters.FragmentTransactions;

import app.imagegrid.FolderAdapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.Toast;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.DefaultToolbarActivity;

import java.io.File;
import java.util.ArrayList;


import util.Strings;

public class ImageDetailsFolderPicker extends DefaultToolbarActivity implements AdapterView.OnItemClickListener {
    public FolderAdapter folderAdapter;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 10 is the request code used for NewFolder in onItemClick.
        if (requestCode == 10 && resultCode == Activity.RESULT_OK) {
            // On RESULT_OK, NewFolder is expected to have put "new_folder_name" in the extras.
            String folderName = intent.getExtras().getString("new_folder_name");
            String folderPath = StorageUtils.readPreference(getApplicationContext(), getString(R.string.image_folders));
            // The path is root + separator + name; for example, root "/x/images" and name "Site A"
            // give "/x/images/Site A".
            File file = new File(FragmentTransactions.concat(Strings.newBuilder(folderPath), File.separator, folderName));
            if (!file.exists()) {
                file.mkdir();
                // The list is re-read from rootPath so the new folder shows up, and the grid is
                // then told to redraw.
                this.folderAdapter.folders = this.folderAdapter.listFolders(this.folderAdapter.rootPath);
                this.folderAdapter.notifyDataSetChanged();
                return;
            }
            Toast.makeText(this, getString(R.string.invalid_folder_name), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.folder_picker_gridview);
        setupToolbar();
        setTitle(getString(R.string.choose_folder));
        setHomeAsUpEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_abort);
        String folderPath = StorageUtils.readPreference(getApplicationContext(), getString(R.string.image_folders));
        FolderAdapter adapter = new FolderAdapter();
        adapter.selectedPosition = -1;
        adapter.hasNewFolderItem = false;
        adapter.sortMode = 0;
        new ArrayList<>();
        adapter.picker = this;
        // rootPath ends with a separator, while the first listFolders call below receives the root
        // without one.
        StringBuilder path = Strings.newBuilder(folderPath);
        path.append(File.separator);
        adapter.rootPath = path.toString();
        // With the new-folder entry enabled, grid position 0 is that entry, which is why
        // onItemClick treats 0 specially.
        adapter.hasNewFolderItem = true;
        adapter.isNewFolderAllowed = true;
        adapter.inEditMode = true;
        adapter.folders = adapter.listFolders(folderPath);
        // The sort order comes from the static field of the tablet or phone camera screen,
        // depending on the isTablet resource, so the picker sorts the same way.
        adapter.sortMode = getResources().getBoolean(R.bool.isTablet) ? TabletMeasuringCamera.sortPosition : MeasuringCamera.sortMode;
        // "layout_inflater" is the value of Context.LAYOUT_INFLATER_SERVICE.
        adapter.inflater = (LayoutInflater) getSystemService("layout_inflater");
        this.folderAdapter = adapter;
        GridView gridView = (GridView) findViewById(R.id.measuring_camera_recordings_grid);
        gridView.setAdapter(this.folderAdapter);
        gridView.setOnItemClickListener(this);
    }

    @Override
    public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
        if (position == 0) {
            startActivityForResult(new Intent(this, NewFolder.class), 10);
            return;
        }
        // The adapter's folder list is indexed with the same position as the grid cell.
        String folder = (String) this.folderAdapter.folders.get(position);
        Intent intent = new Intent();
        intent.putExtra("path", folder);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
