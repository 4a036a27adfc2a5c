/*
 * Click handler for the video thumbnail. It starts ConstructionDocumentsVideoOverview with the
 * host fragment's video path as a file URI string and the read-only flag set.
 */
package ui.viewers;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import de.veldalin.bosch.toolbox2.constructiondocuments.ConstructionDocumentsVideoOverview;

import java.io.File;

/**
 * Opens the construction documents video overview in read-only mode.
 */
public final class VideoOpenClickListener implements View.OnClickListener {
    public final VideoViewerFragment hostFragment;

    public VideoOpenClickListener(final VideoViewerFragment hostFragment) {
        this.hostFragment = hostFragment;
    }

    @Override
    public void onClick(View v) {
        // Does nothing until the host has stored a path. VideoViewerFragment sets that path only
        // after confirming the file exists.
        if (!TextUtils.isEmpty(hostFragment.videoPath)) {
            hostFragment.startActivity(new Intent(hostFragment.getActivity(),
                    ConstructionDocumentsVideoOverview.class)
                            .putExtra("EXTRA_VIDEO_PATH", Uri
                                    .fromFile(new File(hostFragment.videoPath)).toString())
                            .putExtra("EXTRA_READ_ONLY", true));
        }
    }
}
