/*
 * Handles the report editor's dialog buttons, chosen by action. With action 0, a report in edit
 * mode is exported in the background together with its attachments, and any other report simply
 * goes back. Any other action opens the system settings page for this app.
 */
package app.projectui;

import app.tasks.TaskHolder;

import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import de.veldalin.bosch.toolbox2.constructiondocuments.EditReport;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import tasks.ExportRunnable;

public final class ReportDialogClickListener implements DialogInterface.OnClickListener
{
	public final int action;
	public final EditReport report;

	public ReportDialogClickListener(EditReport report, int action)
	{
		this.action = action;
		this.report = report;
	}

	@Override
	public final void onClick(final DialogInterface dialog, int which)
	{
		switch (action)
		{
			case 0:
				dialog.dismiss();
				if (report.editMode)
				{
					File exportFolder = report.getExternalFilesDir(null);
					TaskHolder holder = new TaskHolder(exportFolder, report);

					report.showLoadingIndicator(true);
					Long rowId = report.reportId;
					SQLiteDatabase db = report.database;
					// Attachments are collected as photos, then audio, then video, and null
					// entries are skipped.
					List<String> attachments = new ArrayList<>();
					if (report.photoPaths != null)
					{
						attachments.addAll(report.photoPaths);
					}
					if (report.audioPath != null)
					{
						attachments.add(report.audioPath);
					}
					if (report.videoPath != null)
					{
						attachments.add(report.videoPath);
					}
					// From this declaration to the end of the block, report names the runnable,
					// not the EditReport field.
					ExportRunnable report = new ExportRunnable(holder, attachments, db, rowId, 2);
					((ExecutorService) holder.secondary).execute(report);
				}
				else
				{
					report.onBackPressed();
				}

				break;
			default:
				Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				intent.setData(Uri.parse("package:" + report.getPackageName()));
				report.startActivity(intent);
				break;
		}

	}
}
