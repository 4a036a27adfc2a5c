/*
 * Handles two dialog buttons for ProjectEditFragment by action code: 0 opens this app's system
 * settings page, and any other value abandons the edit. Abandoning deletes the file at
 * previousPhotoPath. It then either reloads the saved project in the background or, for a new
 * project, leaves through the host's back handling.
 */
package app.address;

import storage.StorageUtils;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

import app.tasks.TaskHolder;

public final class PermissionDialogClickListener implements DialogInterface.OnClickListener {

    public final int action;
    public final ProjectEditFragment owner;

    public PermissionDialogClickListener(ProjectEditFragment fragment, int action) {
        this.action = action;
        owner = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0: {
                ProjectEditFragment projectEditFragment = owner;
                Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
                // The "package:" URI selects this app's own details page.
                intent.setData(Uri.parse("package:" + projectEditFragment.host.getPackageName()));
                projectEditFragment.startActivity(intent);
                break;
            }
            default:
                dialog.dismiss();
                ProjectEditFragment projectEditFragment = this.owner;
                if (projectEditFragment.previousPhotoPath != null) {
                    StorageUtils.deleteFile(projectEditFragment.host, projectEditFragment.previousPhotoPath);
                }
                // In edit mode the stored project is loaded again with TaskHolder, with the
                // progress bar shown meanwhile. getExternalFilesDir may return null when external
                // storage is unavailable.
                if (projectEditFragment.isEditMode) {
                    Long projectId = projectEditFragment.projectId;
                    File dir = projectEditFragment.host.getExternalFilesDir((String)null);
                    TaskHolder task = new TaskHolder(dir, projectEditFragment);
                    projectEditFragment.progressBar.setVisibility(View.VISIBLE);
                    task.loadAsync(projectEditFragment.database, projectId);
                } else {
                    projectEditFragment.host.superBackPressed();
                }
        }
    }
}
