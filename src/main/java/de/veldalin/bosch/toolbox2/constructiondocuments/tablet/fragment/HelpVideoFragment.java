/*
 * Shows a single help button that opens the video address from a string resource through an
 * ACTION_VIEW intent, so the system picks a handling app such as a browser.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.tablet.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import de.veldalin.bosch.toolbox2.R;

public class HelpVideoFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.rapport_btn_video_help, container, false);
        assert root != null;
        root.findViewById(android.R.id.button1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String urlVideo = getString(R.string.baudoku_video_url);
                // An empty resource value makes the tap do nothing instead of launching an intent
                // with an empty URI.
                if (!TextUtils.isEmpty(urlVideo)) {
                    Intent openVideoIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlVideo));
                    startActivity(openVideoIntent);
                }
            }
        });
        return root;
    }


}
