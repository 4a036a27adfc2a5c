/*
 * Shows one image from the "image" argument in an ImageView, scaled to a fixed size, with the zoom
 * button visible and the delete button hidden. The bitmap is loaded again on each resume.
 */
package ui.viewers;

import de.veldalin.bosch.toolbox2.util.ViewHelper;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import app.logging.AppLogger;
import app.report.ReportUtils;

import de.veldalin.bosch.toolbox2.R;

/**
 * Fragment for measureViewer.
 */
public class MeasureViewerFragment extends Fragment {

    public View measureView;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // Without a parent container no view is built and measureView stays unset.
        if (container != null) {
            // Inflate the layout for this fragment
            measureView = inflater.inflate(R.layout.layout_measure_viewer, container, false);
            measureView.findViewById(R.id.zoom_btn).setVisibility(View.VISIBLE);
            measureView.findViewById(R.id.delete_bt).setVisibility(View.INVISIBLE);
        } else {
            return null;
        }
        return measureView;
    }

    @Override
    public final void onResume() {
        String imagePath;
        Bundle bundle;
        if ((bundle = getArguments()) != null && bundle.containsKey("image")) {
            imagePath = bundle.getString("image");
            ImageView photo = (ImageView) measureView.findViewById(R.id.photo);
            // The bitmap is scaled to 230dp converted to pixels for the screen density. The path
            // is stored as the ImageView's tag.
            Bitmap png = AppLogger.loadBitmap(1, imagePath);
            Bitmap b = ReportUtils.scaleBitmap(png,
                    ViewHelper.dpToPx(getActivity().getResources(), 230));
            photo.setImageBitmap(b);
            photo.setTag(imagePath);
        }
        super.onResume();
    }
}
