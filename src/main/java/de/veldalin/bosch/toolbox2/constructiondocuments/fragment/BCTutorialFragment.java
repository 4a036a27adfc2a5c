/*
 * Inflates one of four tutorial page layouts, chosen by the int "screen_number" in the fragment
 * arguments, valued 1 to 4. Only the fourth page wires up buttons. One opens a video URL from a
 * string resource in whatever app handles ACTION_VIEW. The other opens a help screen, a tablet
 * help activity or a FAQ menu, picked by the isTablet boolean resource.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.fragment;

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

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.CDFaqMenu;
import de.veldalin.bosch.toolbox2.constructiondocuments.tablet.ConstructionDocumentsHelpActivityTablet;

/**
 * Fragment on the tutorial flow
 *
 */
public class BCTutorialFragment extends Fragment {

    /**
     * Values expected under the "screen_number" argument.
     */
    public static final int RAPPORT_TUTORIAL_FIRST_SCREEN = 1;
    public static final int RAPPORT_TUTORIAL_SECOND_SCREEN = 2;
    public static final int RAPPORT_TUTORIAL_THIRD_SCREEN = 3;
    public static final int RAPPORT_TUTORIAL_FORTH_SCREEN = 4;

    /**
     * Layout id picked from the screen number before inflation.
     */
    private int fragmentRez = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The caller must set arguments holding "screen_number"; getInt reads a missing key as 0,
        // which matches no case.
        int fragmentType = getArguments().getInt("screen_number");
        switch (fragmentType) {

            case RAPPORT_TUTORIAL_FIRST_SCREEN:
                fragmentRez = R.layout.layout_tutorial_first_page;
                break;

            case RAPPORT_TUTORIAL_SECOND_SCREEN:
                fragmentRez = R.layout.layout_tutorial_second_page;
                break;

            case RAPPORT_TUTORIAL_THIRD_SCREEN:
                fragmentRez = R.layout.layout_tutorial_third_page;
                break;

            case RAPPORT_TUTORIAL_FORTH_SCREEN:
                fragmentRez = R.layout.layout_tutorial_fourth_page;
                break;
        }

        View view = inflater.inflate(fragmentRez, container, false);

        // A second switch is needed because the buttons only exist after the fourth page's layout
        // is inflated.
        switch (fragmentType) {
            case RAPPORT_TUTORIAL_FORTH_SCREEN:
                Button mWatchTutorial = (Button) view.findViewById(R.id.video_bt);
                Button mViewHelp = (Button) view.findViewById(R.id.help_bt);

                mWatchTutorial.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty video URL resource makes the click do nothing. An
                        // ActivityNotFoundException, thrown when no app can open the URL, is
                        // caught and printed.
                        try {
                            String urlVideo = getString(R.string.baudoku_video_url);
                            if (!TextUtils.isEmpty(urlVideo)) {
                                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(urlVideo)));
                            }
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                });

                // Click on the help button
                mViewHelp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The isTablet resource picks the help destination, so it follows the
                        // device's resource qualifiers.
                        if (getResources().getBoolean(R.bool.isTablet)) {
                            startActivity(new Intent(getActivity(), ConstructionDocumentsHelpActivityTablet.class));
                        } else {
                            Intent i = new Intent(getActivity(), CDFaqMenu.class);
                            startActivity(i);
                        }
                    }
                });
                break;

            default:
                break;
        }
        return view;
    }
}
