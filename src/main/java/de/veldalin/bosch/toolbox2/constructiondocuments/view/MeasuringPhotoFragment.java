/*
 * Shows one measuring photo whose path comes from the "image" argument, with the zoom button
 * visible and the delete button hidden. Each onResume decodes the file again, scales it to 230 dp
 * converted to pixels for the device, and puts the bitmap and its path on the photo view.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.view;

import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.measuringcamera.util.ImageHelper;
import app.report.ReportUtils;
import de.veldalin.bosch.toolbox2.util.GraphicsHelper;

public class MeasuringPhotoFragment extends Fragment {

    private View root;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (container == null) {
            return null;
        }

        root = inflater.inflate(R.layout.layout_measure_viewer, container, false);
        root.findViewById(R.id.zoom_btn).setVisibility(View.VISIBLE);
        root.findViewById(R.id.delete_bt).setVisibility(View.INVISIBLE);
        return root;
    }

    private void setImage(String path) {
        ImageView measuringCamera = (ImageView) root.findViewById(R.id.photo);
        Bitmap bm = ImageHelper.decodeBitmap(path);
        bm = ReportUtils.scaleBitmap(bm, GraphicsHelper.getPixelsFromDp(getActivity(), 230));
        measuringCamera.setImageBitmap(bm);
        // The source path is stored as the view's tag alongside the bitmap.
        measuringCamera.setTag(path);
    }

    @Override
    public void onResume() {
        Bundle bundle = getArguments();

        // Without arguments, or without an "image" key, the view keeps whatever it showed before.
        if(bundle != null) {
            if (bundle.containsKey("image")) {
                setImage(bundle.getString("image"));
            }
        }

        super.onResume();
    }
}
