package de.veldalin.bosch.toolbox2.scopedstorage.view;

import app.migration.FilesMigrationViewModel;

import android.app.ProgressDialog;
import android.content.Intent;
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

    /**
     * The dialog is created at most once; hiding dismisses it only while it is showing.
     */
    public final void showProgress(boolean z) {
        String string = getString(R.string.storage_migration_progress);
        if (z) {
            if (this.progressDialog == null) {
                // Indeterminate and cancelable with back, but touches outside it do not cancel it.
                ProgressDialog show = ProgressDialog.show(this, null, string, true, true, new DismissOnCancelListener());
                this.progressDialog = show;
                show.setCanceledOnTouchOutside(false);
                return;
            }
            return;
        }
        ProgressDialog progressDialog = this.progressDialog;
        if (progressDialog != null && progressDialog.isShowing()) {
            this.progressDialog.dismiss();
        }
    }

    @Override
    public final void onCreate(Bundle bundle) {
        Intent intent = getIntent();
        // The module is read before super.onCreate because the orientation choice below depends on
        // it.
        if (intent != null && intent.hasExtra("key_module")) {
            this.module = getIntent().getIntExtra("key_module", -1);
        }
        int i = Build.VERSION.SDK_INT;
        // Landscape (0) is forced except on API 26 and 27 and for module 1, where the orientation
        // is left as is.
        if (i != 26 && i != 27 && this.module != 1) {
            setRequestedOrientation(0);
        }
        super.onCreate(bundle);
        setContentView(R.layout.activity_storage_migration);
        setupToolbar();
        setTitle(getString(R.string.storage_migration));
        // finish() does not end onCreate, so the rest still runs and -1 falls into the
        // construction documents branch.
        if (this.module == -1) {
            finish();
        }
        // The same random tag is observed here and handed to the start button's listener, so the
        // observer sees work tagged with it.
        final String iD = UUID.randomUUID().toString();
        this.viewModel = new ViewModelProvider(this).get(FilesMigrationViewModel.class);
        this.viewModel.getWorkInfosByTag(iD).observe(this, new MultiCallback(6, this));
        MaterialButton materialButton = (MaterialButton) findViewById(R.id.button_start_migration);
        MaterialButton materialButton2 = (MaterialButton) findViewById(R.id.button_cancel_migration);
        materialButton.setOnClickListener(new MultiActionClickListener(2, this, iD));
        materialButton2.setOnClickListener(new ActionCallback(7, this));

        TextView textView = (TextView) findViewById(R.id.text_migrate_details);
        TextView textView2 = (TextView) findViewById(R.id.text_migrate_files_path);

        String str;
        String str2;
        // Module 1 is the measuring camera, 2 the report sheet, any other value construction
        // documents.
        if (this.module == 1) {
            str = getString(R.string.title_measuring_camera);
            str2 = getExternalFilesDir(null)
                    + File.separator
                    + getString(R.string.scoped_measurement_camera_folder)
                    + File.separator;
        } else if (this.module == 2) {
            str = getString(R.string.report_sheet_title);
            str2 = getExternalFilesDir(null)
                    + File.separator
                    + getString(R.string.scoped_report_sheet_folder)
                    + File.separator;
        } else {
            str = getString(R.string.title_construction_documents);
            str2 = getExternalFilesDir(null)
                    + File.separator
                    + getString(R.string.scoped_building_documentation_folder)
                    + File.separator;
        }

        // Shortens the path for display, e.g. "/storage/emulated/0/Android/data/<pkg>/files/X/"
        // becomes "root/Android/data/<pkg>/files/X/". Without "Android" the full path is shown.
        int indexOf = str2.indexOf("Android");
        String replace = str2;
        if (indexOf != -1) {
            replace = "root" + File.separator + str2.substring(indexOf);
        }

        textView.setText(getString(R.string.storage_migration_details, str));
        textView2.setText(getString(R.string.storage_files_path, replace));
    }
}
