/*
 * Serves as a callback for ReportEditFragment in two roles: the result of a media pick, and a time
 * picker's new values. A picked video is copied in the background into the report images directory
 * through a VideoCaptureHelper stored on the fragment. Any other picked item is added as an image.
 * The mode set at construction decides whether picker values become the end time (0) or the start
 * time (any other value).
 */
package app.address;

import storage.StorageUtils;

import android.content.ContentResolver;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import androidx.activity.result.ActivityResultCallback;

import app.common.OnValuesChangedListener;
import tasks.ExportRunnable;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.VideoCaptureHelper;

public final class MediaPickResultHandler implements OnValuesChangedListener, ActivityResultCallback<Uri> {

    /**
     * Fragment that receives the picked media or the chosen time.
     */
    public final ReportEditFragment owner;

    /**
     * 0 makes onValuesChanged write the end time; any other value makes it write the start time.
     */
    public final int mode;

    public MediaPickResultHandler(ReportEditFragment owner, int i) {
        this.mode = i;
        this.owner = owner;
    }

    @Override
    public void onActivityResult(Uri image) {

        // A null URI means nothing was picked, so the callback does nothing.
        if (image != null) {
            ContentResolver cr = owner.host.getContentResolver();
            String type = cr.getType(image);
            // Only a MIME type starting with "video/" takes the copy path. A null or non-video
            // type falls back to adding the item as an image.
            if (type != null && type.startsWith("video/")) {

                // Progress is shown before the background copy is queued.
                owner.setProgressVisible(true);

                // The file extension comes from the MIME type; for example "video/mp4" maps to
                // "mp4", which is handed to the helper for the copied file.
                String fileExt = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
                ReportEditFragment host = owner;
                // The helper is stored on the fragment so the fragment can reach it while and
                // after the copy runs on the helper's own executor.
                host.captureHelper =
                        new VideoCaptureHelper(host.host,
                                host.host,
                                StorageUtils.getStorageDir(host.host,
                                        null,
                                        owner.getString(R.string.report_images)
                                ),
                                fileExt
                        );

                ContentResolver contentResolver = owner.host.getContentResolver();
                ((VideoCaptureHelper) host.captureHelper).executor.execute(
                        new ExportRunnable(
                                host.captureHelper,
                                contentResolver,
                                image,
                                owner,
                                3));
            } else {
                // Non-video picks are handed straight to the fragment on the calling thread.
                owner.addImageFromUri(image);
            }
        }
    }

    /**
     * The parameter names read as end time, but in the default mode the same values become the
     * start time.
     */
    @Override
    public void onValuesChanged(int endHour, int endMinute) {

        switch (mode) {
            case 0:

                owner.endHour = endHour;
                owner.endMinute = endMinute;
                // formatTimeParts returns hour and minute text, and sometimes a third part. The
                // third part is written to the flag view only when it is present.
                String[] endTime = owner.formatTimeParts(endHour, endMinute);

                owner.endHourView.setText(endTime[0]);
                owner.endMinutesView.setText(endTime[1]);
                if (endTime.length > 2) {
                    owner.endFlagView.setText(endTime[2]);
                }
                break;

            default:
                // Start fields and views are updated exactly like the end ones, but on the start
                // counterparts.
                owner.startHour = endHour;
                owner.startMinute = endMinute;
                String[] startTime = owner.formatTimeParts(endHour, endMinute);

                owner.startHourView.setText(startTime[0]);
                owner.startMinutesView.setText(startTime[1]);
                if (startTime.length > 2) {
                    owner.startFlagView.setText(startTime[2]);
                }
                break;
        }

    }
}
