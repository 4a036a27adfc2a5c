/*
 * Binds a video thumbnail in two steps. onCreateView inflates the layout and keeps its root. Each
 * onResume then reads the "video" path from the arguments and calls setVideo, which decodes a
 * thumbnail into the root's image view and sets a tap handler that starts the video overview.
 * setVideo depends on root, so it only works once onCreateView has produced a view.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.view;

import android.content.Intent;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.ConstructionDocumentsVideoOverview;

import java.io.File;

/**
 * Shows a thumbnail of the video passed under the "video" argument; a tap plays it read-only.
 */
public class VideoFragment extends Fragment {

    /**
     * Set in onCreateView and read by setVideo. It stays unset when there is no container.
     */
    private View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }
        root = inflater.inflate(R.layout.layout_video_viewer, container, false);
        return root;
    }

    private void setVideo(String path) {
        ImageView thumbnail = (ImageView) root.findViewById(R.id.thumbnail);
        // MINI_KIND asks for the small thumbnail. If the video cannot be decoded, the platform
        // returns null and the image is cleared.
        thumbnail.setImageBitmap(ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND));
        // The path is passed on as a file: URI string, with the read-only flag set so the overview
        // only plays the video.
        thumbnail.setOnClickListener(v -> startActivity(new Intent(getActivity(), ConstructionDocumentsVideoOverview.class)
                .putExtra("EXTRA_VIDEO_PATH", Uri.fromFile(new File(path)).toString())
                .putExtra("EXTRA_READ_ONLY", true)));
    }

    @Override
    public void onResume() {
        // The binding is redone on every resume, so the thumbnail is decoded again each time on
        // the main thread.
        Bundle bundle = getArguments();
        if (bundle != null && bundle.containsKey("video")) {
            setVideo(bundle.getString("video"));
        }
        super.onResume();
    }
}
