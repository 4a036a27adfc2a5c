package app.projectui;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import java.io.File;

import app.tasks.TaskHolder;
import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.EditProject;
import storage.StorageUtils;

/**
 * Action 0 opens this app's system settings page. Any other action deletes the edited project
 * (a new one is only left) after dropping a photo picked in this session.
 */
public final class ProjectDialogClickListener implements DialogInterface.OnClickListener {

    public final int action;
    public final EditProject project;

    public ProjectDialogClickListener(EditProject project, int action) {
        this.action = action;
        this.project = project;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (action) {
            case 0: {
                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                intent.setData(Uri.parse("package:" + project.getPackageName()));
                project.startActivity(intent);
                break;
            }
            default:
                dialog.dismiss();
                if (project.photoPath != null) {
                    StorageUtils.deleteFile(project, project.photoPath);
                }
                // The delete runs off the main thread; onCleanupCompleted then leaves the screen.
                if (project.isEditing) {
                    File dir = project.getExternalFilesDir(null);
                    TaskHolder task = new TaskHolder(dir, project);
                    project.findViewById(R.id.project_progress_indicator).setVisibility(View.VISIBLE);
                    task.loadAsync(project.database, project.projectId);
                } else {
                    project.finish();
                }
        }
    }
}
