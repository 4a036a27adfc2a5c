/*
 * Builds one of two tutorial pages, chosen by the "screen_number" argument. The first page fills
 * four icon and text rows. The second wires one button that opens the video URL from resources and
 * one that opens a help screen. The isTablet resource decides whether that help screen is the
 * phone or the tablet activity.
 */
package de.veldalin.bosch.toolbox2.measuringcamera.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.measuringcamera.CameraTutorialActivity;
import de.veldalin.bosch.toolbox2.measuringcamera.TabletCameraHelpActivity;

public class CameraTutorialFragment extends Fragment {

    /**
     * These are the values expected in the "screen_number" argument.
     */
    public static final int RAPPORT_TUTORIAL_FIRST_SCREEN = 1;
    public static final int RAPPORT_TUTORIAL_SECOND_SCREEN = 2;

    /**
     * Layout resource chosen in onCreateView. A screen number other than 1 or 2 leaves it at 0,
     * which inflate cannot resolve as a layout.
     */
    private int fragmentRez = 0;

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be set before the view is created. A missing key reads as 0.
        int fragmentType = getArguments().getInt("screen_number");

        switch (fragmentType) {
            case RAPPORT_TUTORIAL_FIRST_SCREEN:
                fragmentRez = R.layout.layout_tutorial_first_page_measure_camera;
                break;
            case RAPPORT_TUTORIAL_SECOND_SCREEN:
                fragmentRez = R.layout.layout_tutorial_second_page_measurement_camera;
                break;
        }
        View view = inflater.inflate(fragmentRez, container, false);


        // Every row and button is looked up on both pages, but each page touches only the views
        // its own case uses. An id absent from one layout is therefore only a null that is never
        // read.
        ImageView image1 = (ImageView) view.findViewById(R.id.imageViewRow1);
        TextView text1 = (TextView) view.findViewById(R.id.textViewRow1);

        ImageView image2 = (ImageView) view.findViewById(R.id.imageViewRow2);
        TextView text2 = (TextView) view.findViewById(R.id.textViewRow2);

        ImageView image3 = (ImageView) view.findViewById(R.id.imageViewRow3);
        TextView text3 = (TextView) view.findViewById(R.id.textViewRow3);

        ImageView image4 = (ImageView) view.findViewById(R.id.imageViewRow4);
        TextView text4 = (TextView) view.findViewById(R.id.textViewRow4);

        Button mWatchTutorial = (Button) view.findViewById(R.id.video_bt);
        Button mViewHelp = (Button) view.findViewById(R.id.help_bt);

        switch (fragmentType) {
            case RAPPORT_TUTORIAL_FIRST_SCREEN:

                image1.setImageResource(R.drawable.vector_ic_tutorial_arrow_angle_draw);
                text1.setText(R.string.measure_camera_tutorial_draw_arrow);

                image2.setImageResource(R.drawable.vector_ic_tutorial_tap_to_edit);
                text2.setText(R.string.measure_camera_tutorial_tap_arrow);

                image3.setImageResource(R.drawable.vector_ic_tutorial_simpletap);
                text3.setText(R.string.measure_camera_tutorial_press_and_hold);

                image4.setImageResource(R.drawable.vector_ic_tutorial_rotate);
                text4.setText(R.string.measure_camera_tutorial_rotate_device);

                break;
            case RAPPORT_TUTORIAL_SECOND_SCREEN:
                // Only the second page gets click listeners; on the first page both buttons are
                // left untouched.
                mWatchTutorial.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // An empty URL string opens nothing. When no app can handle the view
                        // intent, the exception is printed and the tap does nothing.
                        try {
                            String urlVideo = getString(R.string.measuring_video_url);
                            if (!TextUtils.isEmpty(urlVideo)) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlVideo)));
                            }
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });

                mViewHelp.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        // Phones open the class held in CameraTutorialActivity.helpTutorialClass,
                        // and tablets open TabletCameraHelpActivity.
                        if (!getResources().getBoolean(R.bool.isTablet)) {
                            startActivity(new Intent(getActivity(), CameraTutorialActivity.helpTutorialClass));
                        } else {
                            startActivity(new Intent(getActivity(), TabletCameraHelpActivity.class));
                        }
                    }
                });
                break;
        }

        return view;
    }
}
