/*
 * Hosts the grid of recordings for either the phone or the tablet measuring camera activity.
 * onAttach keeps a typed reference to the host, and onViewCreated finds the grid and fills it.
 * updateGridAdapter asks whichever host is attached for a fresh adapter and makes that host the
 * item click and long-click listener.
 */
package de.veldalin.bosch.toolbox2.measuringcamera.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.measuringcamera.MeasuringCamera;
import de.veldalin.bosch.toolbox2.measuringcamera.TabletMeasuringCamera;
import de.veldalin.bosch.toolbox2.measuringcamera.view.CustomGridView;

public class MeasureGridFragment extends Fragment {

    public static final String EXTRA_GRID_TYPE_IS_IMAGE = "EXTRA_GRID_TYPE_IS_IMAGE";
    private MeasuringCamera mMeasuringCamera;
    private TabletMeasuringCamera mMeasuringCameraTablet;
    /**
     * Set only for a tablet host, from the isTablet resource. onDetach uses it to choose which
     * host reference to clear.
     */
    private boolean isTablet = false;
    private boolean mIsImages;
    private CustomGridView mGridView;

    /**
     * Create the fragment this way, since the flag travels in the arguments and is read back in
     * onViewCreated.
     */
    public static MeasureGridFragment getInstance(boolean isImages) {
        MeasureGridFragment fragment = new MeasureGridFragment();
        Bundle args = new Bundle();
        args.putBoolean(EXTRA_GRID_TYPE_IS_IMAGE, isImages);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        // Any other host type throws at attach time, because the grid relies on the host for its
        // adapter and listeners.
        if (activity instanceof MeasuringCamera) {
            mMeasuringCamera = (MeasuringCamera) activity;
        } else if (activity instanceof TabletMeasuringCamera) {
            mMeasuringCameraTablet = (TabletMeasuringCamera) activity;
            isTablet = mMeasuringCameraTablet.getResources().getBoolean(R.bool.isTablet);
        } else {
            throw new ClassCastException("Activity should be MeasuringCamera");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (isTablet)
            mMeasuringCameraTablet = null;
        else
            mMeasuringCamera = null;
    }

    public MeasureGridFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.photos_gridview, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        // Missing arguments read as false.
        mIsImages = bundle != null && bundle.getBoolean(EXTRA_GRID_TYPE_IS_IMAGE, false);
        mGridView = (CustomGridView) view.findViewById(R.id.measuring_camera_recordings_grid);

        updateGridAdapter(false);
    }

    /**
     * Does nothing before the view exists. The old adapter is cleared first, then each non-null
     * host supplies a new one; a single onAttach call sets at most one of them.
     */
    public void updateGridAdapter(boolean updateMeasuredImage) {
        if (mGridView != null) {
            mGridView.setAdapter(null);
            if (mMeasuringCamera != null) {
                mGridView.setAdapter(mMeasuringCamera.createPhotosAdapter(updateMeasuredImage));
                mGridView.setOnItemClickListener(mMeasuringCamera);
                mGridView.setOnItemLongClickListener(mMeasuringCamera);
            }
            if (mMeasuringCameraTablet != null) {
                mGridView.setAdapter(mMeasuringCameraTablet.createPhotosAdapter(updateMeasuredImage));
                mGridView.setOnItemClickListener(mMeasuringCameraTablet);
                mGridView.setOnItemLongClickListener(mMeasuringCameraTablet);
            }
        }
    }

    public CustomGridView getGridView() {
        return mGridView;
    }
}
