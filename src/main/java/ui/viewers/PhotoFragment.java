/*
 * Shows one photo from the "path" argument in an ImageView. The photo is loaded at a size limited
 * by the shorter side of the screen, and the root view is tagged with the path.
 */
package ui.viewers;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.report.ReportUtils;

import de.veldalin.bosch.toolbox2.R;

/**
 * Fragment for photoViewer.
 */
public class PhotoFragment extends Fragment {

    public String photoPath;

    /**
     * Unlike the other viewers, this always inflates its layout, even when the container is null.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.layout_photo_holder, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        if (getArguments() != null) {
            photoPath = getArguments().getString("path");

            // Reads the display size in pixels. On a 1080x1920 screen, for example, 1080 is passed
            // to loadImage as the size limit.
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            Display display = wm.getDefaultDisplay();
            int[] screenSize = new int[2];
            Point size = new Point();
            display.getSize(size);
            screenSize[0] = size.x;
            screenSize[1] = size.y;
            ImageView photoView = (ImageView) view.findViewById(R.id.photo);
            ReportUtils.loadImage(photoView, photoPath, Math.min(screenSize[0], screenSize[1]));
            // The root view's tag holds the photo path.
            view.setTag(photoPath);
        }
    }
}
