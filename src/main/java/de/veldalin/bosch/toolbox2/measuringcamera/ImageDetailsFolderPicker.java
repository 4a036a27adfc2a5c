package de.veldalin.bosch.toolbox2.measuringcamera;

import storage.StorageUtils;

import app.adapters.FragmentTransactions;

import app.imagegrid.FolderAdapter;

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

/**
 * Grid of folders under the image-folder root. Position 0 opens NewFolder, and any other position
 * returns that folder's path with RESULT_OK.
 */
public class ImageDetailsFolderPicker extends DefaultToolbarActivity implements AdapterView.OnItemClickListener {
    public FolderAdapter folderAdapter;

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 10 is the request code used for NewFolder in onItemClick, and -1 is RESULT_OK.
        if (requestCode == 10 && resultCode == -1) {
            // The extras are not null-checked, so the result must carry "new_folder_name".
            String folderName = intent.getExtras().getString("new_folder_name");
            String folderPath = StorageUtils.readPreference(getApplicationContext(), getString(R.string.image_folders));
            // Path is root preference + separator + name, e.g. "/x/Photos" and "Site" give
            // "/x/Photos/Site".
            File file = new File(FragmentTransactions.concat(Strings.newBuilder(folderPath), File.separator, folderName));
            // An existing name is rejected with a toast instead of being reused. After mkdir the
            // list is rebuilt from rootPath so the grid shows the new folder. The result of mkdir
            // is not checked.
            if (!file.exists()) {
                file.mkdir();
                FolderAdapter folderAdapter2 = this.folderAdapter;
                folderAdapter2.folders = folderAdapter2.listFolders(folderAdapter2.rootPath);
                folderAdapter2.notifyDataSetChanged();
                return;
            }
            // 0 is Toast.LENGTH_SHORT.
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
        FolderAdapter folderAdapter2 = new FolderAdapter();
        folderAdapter2.selectedPosition = -1;
        folderAdapter2.hasNewFolderItem = false;
        folderAdapter2.sortMode = 0;
        new ArrayList<>();
        folderAdapter2.picker = this;
        StringBuilder path = Strings.newBuilder(folderPath);
        path.append(File.separator);
        // rootPath keeps a trailing separator. The first listing uses the bare folderPath, and
        // later refreshes use rootPath.
        folderAdapter2.rootPath = path.toString();
        // onItemClick treats position 0 as the new-folder entry.
        folderAdapter2.hasNewFolderItem = true;
        folderAdapter2.isNewFolderAllowed = true;
        folderAdapter2.inEditMode = true;
        folderAdapter2.folders = folderAdapter2.listFolders(folderPath);
        // The sort order follows the static setting of the tablet or phone camera screen,
        // whichever matches the device.
        folderAdapter2.sortMode = getResources().getBoolean(R.bool.isTablet) ? TabletMeasuringCamera.sortPosition : MeasuringCamera.sortMode;
        folderAdapter2.inflater = (LayoutInflater) getSystemService("layout_inflater");
        this.folderAdapter = folderAdapter2;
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
        // The grid position indexes folders directly, so list indices must line up with grid
        // positions.
        String str = (String) this.folderAdapter.folders.get(position);
        Intent intent = new Intent();
        intent.putExtra("path", str);
        setResult(-1, intent);
        finish();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Finishing without setResult gives the caller RESULT_CANCELED.
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
