/*
 * Connects EditReport to three inputs: a picked media URI, the edited note text, and a time
 * picker's hour and minute. Videos are copied into the report images directory on a background
 * executor, and other media are added as photos. Note text is stored as typed. Times fill the
 * start or end fields of the time-tracking layout, depending on kind.
 */
package app.projectui;

import storage.StorageUtils;

import android.content.ContentResolver;
import android.net.Uri;
import android.text.Editable;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.EditReport;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.VideoCaptureHelper;

import androidx.activity.result.ActivityResultCallback;
import app.common.OnValuesChangedListener;
import tasks.ExportRunnable;

import java.io.File;

public final class ReportWatcher implements ActivityResultCallback<Uri>, OnValuesChangedListener, TextFieldHandler
{
	public final int kind;
	public final EditReport report;

	public ReportWatcher(EditReport report, int kind)
	{
		this.kind = kind;

		this.report = report;
	}

	@Override
	public void onActivityResult(Uri uri)
	{

		if (uri != null)
		{
			ContentResolver resolver = report.getContentResolver();
			// The MIME type decides the route; a null type, like any non-video type, goes to
			// addPhotoFromUri.
			String mimeType = resolver.getType(uri);
			if (mimeType != null && mimeType.startsWith("video/"))
			{
				report.showLoadingIndicator(true);
				MimeTypeMap mimeTypeMap = MimeTypeMap.getSingleton();
				// The extension comes from the MIME type through MimeTypeMap, e.g. "video/mp4"
				// gives "mp4".
				String extension = mimeTypeMap.getExtensionFromMimeType(mimeType);
				String videosDir = StorageUtils.getStorageDir(report, null, report.getString(R.string.report_images));
				VideoCaptureHelper videoCaptureHelper = new VideoCaptureHelper(report, report, videosDir, extension);

				// The helper is stored on the report before the copy is started on its executor.
				report.captureHelper = videoCaptureHelper;

				ContentResolver contentResolver = report.getContentResolver();

				videoCaptureHelper.executor.execute(new ExportRunnable(videoCaptureHelper, contentResolver, uri, report, 3));
			}
			else
			{
				report.addPhotoFromUri(uri);
			}
		}
	}

	@Override
	public void applyText(Editable editable, TextView view)
	{
		view.setText(editable);
		String flag = editable.toString();
		// Empty text is stored as an empty string, not null.
		report.noteText = flag;
	}

	@Override
	public void onValuesChanged(int hour, int minute)
	{
		// kind 1 fills the end time; any other value fills the start time.
		switch (kind)
		{
			default:
				View view = report.findViewById(R.id.time_tracking_layout);
				report.startHour = hour;
				report.startMinute = minute;
				// fields[0] and fields[1] go to the hour and minute views.
				String[] fields = report.formatTimeParts(hour, minute);
				((TextView) view.findViewById(R.id.start_hour)).setText(fields[0]);
				((TextView) view.findViewById(R.id.start_minutes)).setText(fields[1]);

				// Only when formatTimeParts returns a third element is it shown on the start flag
				// button.
				if (fields.length > 2)
				{
					View flagLayout = view.findViewById(R.id.flag_layout);
					TextView flagButton = (TextView) flagLayout.findViewById(R.id.start_flag);
					flagButton.setText(fields[2]);
				}
				break;
			case 1:
				view = report.findViewById(R.id.time_tracking_layout);
				report.endHour = hour;
				report.endMinute = minute;
				fields = report.formatTimeParts(hour, minute);
				((TextView) view.findViewById(R.id.end_hour)).setText(fields[0]);
				((TextView) view.findViewById(R.id.end_minutes)).setText(fields[1]);
				if (fields.length > 2)
				{
					View flagLayout = view.findViewById(R.id.flag_layout);
					TextView flagButton = (TextView) flagLayout.findViewById(R.id.end_flag);
					flagButton.setText(fields[2]);
				}
				break;
		}
	}
}
