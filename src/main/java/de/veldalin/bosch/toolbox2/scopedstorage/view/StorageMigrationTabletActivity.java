/*
 * Screen that explains the file migration for one module and lets the user start or cancel it. It
 * reads the module number from the intent before super.onCreate so the screen orientation can be
 * chosen first. It then inflates the shared migration layout, observes work infos for a freshly
 * generated tag and passes that same tag to the start button's listener. The module picks the
 * label and the folder path shown, with the path shortened from its Android segment on.
 * showProgress opens or dismisses the single progress dialog kept in a field.
 */
package de.veldalin.bosch.toolbox2.scopedstorage.view;

import app.migration.FilesMigrationViewModel;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.DefaultToolbarActivity;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment.DismissOnCancelListener;

import java.io.File;
import java.util.UUID;

import app.actions.ActionCallback;

import app.rating.MultiActionClickListener;

import ui.callbacks.MultiCallback;

public class StorageMigrationTabletActivity extends DefaultToolbarActivity {
    public static final int NO_MODULE = 0;
    public ProgressDialog progressDialog;
    public FilesMigrationViewModel viewModel;
    public int module = -1;

    @Override
    public final boolean isRotationLocked() {
        return false;
    }

    public final void showProgress(boolean visible) {
        String message = getString(R.string.storage_migration_progress);
        if (visible) {
            // Created once and kept in the field; indeterminate, cancelable with the back key, but
            // not by touches outside the dialog.
            if (this.progressDialog == null) {
                ProgressDialog dialog = ProgressDialog.show(this, null, message, true, true, new DismissOnCancelListener());
                this.progressDialog = dialog;
                dialog.setCanceledOnTouchOutside(false);
                return;
            }
            return;
        }
        if (this.progressDialog != null && this.progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        Intent intent = getIntent();
        // Read before super.onCreate because the orientation choice just below depends on it.
        if (intent != null && intent.hasExtra("key_module")) {
            this.module = getIntent().getIntExtra("key_module", -1);
        }
        int sdkVersion = Build.VERSION.SDK_INT;
        // Landscape is forced except on API 26 and 27 and for module 1, where the orientation
        // is left as is.
        if (sdkVersion != Build.VERSION_CODES.O && sdkVersion != Build.VERSION_CODES.O_MR1 && this.module != 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        // super.onCreate runs after setRequestedOrientation, so the requested orientation is
        // already in place when the base setup and layout inflation happen.
        super.onCreate(bundle);
        setContentView(R.layout.activity_storage_migration);
        setupToolbar();
        setTitle(getString(R.string.storage_migration));
        // finish() does not stop this method; with module -1 the setup below still runs and shows
        // the construction documents text.
        if (this.module == -1) {
            finish();
        }
        // A new random tag per onCreate; the work-info observer and the start button listener both
        // receive this same string.
        final String workTag = UUID.randomUUID().toString();
        this.viewModel = new ViewModelProvider(this).get(FilesMigrationViewModel.class);
        this.viewModel.getWorkInfosByTag(workTag).observe(this, new MultiCallback(6, this));
        MaterialButton startButton = (MaterialButton) findViewById(R.id.button_start_migration);
        MaterialButton cancelButton = (MaterialButton) findViewById(R.id.button_cancel_migration);
        startButton.setOnClickListener(new MultiActionClickListener(2, this, workTag));
        cancelButton.setOnClickListener(new ActionCallback(7, this));

        TextView detailsView = (TextView) findViewById(R.id.text_migrate_details);
        TextView pathView = (TextView) findViewById(R.id.text_migrate_files_path);

        String text;
        String pathText;
        // Modules 1 and 2 get their own label and folder; every other value, including -1, uses
        // the construction documents ones.
        if (this.module == 1) {
            text = getString(R.string.title_measuring_camera);
            pathText = getExternalFilesDir(null)
                    + File.separator
                    + getString(R.string.scoped_measurement_camera_folder)
                    + File.separator;
        } else if (this.module == 2) {
            text = getString(R.string.report_sheet_title);
            pathText = getExternalFilesDir(null)
                    + File.separator
                    + getString(R.string.scoped_report_sheet_folder)
                    + File.separator;
        } else {
            text = getString(R.string.title_construction_documents);
            pathText = getExternalFilesDir(null)
                    + File.separator
                    + getString(R.string.scoped_building_documentation_folder)
                    + File.separator;
        }

        // Example: "/storage/emulated/0/Android/data/pkg/files/Reports/" becomes
        // "root/Android/data/pkg/files/Reports/"; without an "Android" segment the full path is
        // shown.
        int androidIndex = pathText.indexOf("Android");
        String pathShort = pathText;
        if (androidIndex != -1) {
            pathShort = "root" + File.separator + pathText.substring(androidIndex);
        }

        detailsView.setText(getString(R.string.storage_migration_details, text));
        pathView.setText(getString(R.string.storage_files_path, pathShort));
    }
}
