/*
 * Shows a thumbnail of the video named by the "video" argument. Tapping it opens the video through
 * VideoOpenClickListener, which reads the videoPath field. onViewCreated hides the delete button
 * and attaches the listener. onResume fills the thumbnail and the field.
 */
package ui.viewers;

import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import de.veldalin.bosch.toolbox2.R;

import java.io.File;

/**
 * Fragment for videoViewer
 */
public class VideoViewerFragment extends Fragment {

    public String videoPath;

    public ImageView thumbnailView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Without a container no view is returned, so onViewCreated is not called and no listener
        // is attached.
        if (container == null) {
            return null;
        }

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.layout_video_viewer, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        view.findViewById(R.id.delete_bt).setVisibility(View.INVISIBLE);
        thumbnailView = (ImageView) view.findViewById(R.id.thumbnail);
        thumbnailView.setOnClickListener(new VideoOpenClickListener(this));
    }

    @Override
    public final void onResume() {
        // This local variable shadows the field. The field is assigned only when the file exists;
        // otherwise it keeps its earlier value, which is null at first, and taps do nothing.
        String videoPath;
        Bundle bundle;
        if ((bundle = getArguments()) != null && bundle.containsKey("video")) {
            videoPath = bundle.getString("video");
            if (new File(videoPath).exists()) {
                this.videoPath = videoPath;
                // createVideoThumbnail returns null when no frame can be extracted, which leaves
                // the ImageView empty.
                thumbnailView.setImageBitmap(ThumbnailUtils.createVideoThumbnail(videoPath,
                        MediaStore.Video.Thumbnails.MINI_KIND));
            }
        }
        super.onResume();
    }
}
