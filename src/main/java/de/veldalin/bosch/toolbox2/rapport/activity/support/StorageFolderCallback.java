package de.veldalin.bosch.toolbox2.rapport.activity.support;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import androidx.activity.result.ActivityResultCallback;

/**
 * The folder picked for report exports (kind 6 of the shared WizardCallbacks): keeps write access,
 * runs the activity's setup and stores the folder; a cancelled pick finishes the activity.
 */
public final class StorageFolderCallback implements ActivityResultCallback<Uri> {

    public static final String KEY_EXPORT_FOLDER_URI = "REPORT_SHEET_EXPORT_FOLDER_URI";

    private final RapportBaseActivity activity;

    public StorageFolderCallback(RapportBaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onActivityResult(Uri uri) {
        if (uri != null) {
            // Keeps write access across restarts. It throws SecurityException if the
            // picker did not offer a persistable grant, and then nothing below runs.
            activity.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            activity.onSetup();
            activity.getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).edit().putString(KEY_EXPORT_FOLDER_URI, uri.toString()).apply();
        } else {
            activity.finish();
        }
    }
}
