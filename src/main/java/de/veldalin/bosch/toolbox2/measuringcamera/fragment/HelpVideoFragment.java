/*
 * Shows a single help button that opens the video URL from string resources in a viewing app.
 */
package de.veldalin.bosch.toolbox2.measuringcamera.fragment;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.veldalin.bosch.toolbox2.R;

public class HelpVideoFragment extends Fragment {

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rapport_btn_video_help, container, false);
        assert view != null;
        // The button is found by the platform id android.R.id.button1, which the inflated layout
        // has to contain.
        view.findViewById(android.R.id.button1).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // An empty URL skips the launch. A missing handler app is caught and printed, and
                // the tap then does nothing.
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
        return view;
    }
}
