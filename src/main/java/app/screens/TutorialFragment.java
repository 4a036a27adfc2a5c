/*
 * Shows one tutorial page whose content is chosen by the screen_number argument: pages 1 to 3 and
 * 11 to 13 each get their own title, description and drawable. For each known page it starts a
 * background thread running a DispatchRunnable with the drawable id, the value 2 and this
 * fragment, sets the texts, shows the detailed scroll view and hides the simple image. Unknown
 * numbers leave the layout as inflated. onViewCreated needs a non-null arguments bundle, since it
 * reads it without a check.
 */
package app.screens;

import app.common.TypefaceCache;

import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.DispatchRunnable;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;

public class TutorialFragment extends Fragment {
    public ImageView tutorialImage;
    public ImageView simpleImage;
    public View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.general_fragment_tutorial, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A missing key gives 0, which matches no case below.
        int screenNumber = getArguments().getInt("screen_number");
        simpleImage = view.findViewById(R.id.simple_tutorial);
        tutorialImage = view.findViewById(R.id.general_tutorial_image);
        TextView title = view.findViewById(R.id.general_tutorial_title);
        TextView description = view.findViewById(R.id.general_tutorial_description);
        ScrollView detailed = view.findViewById(R.id.detailed_tutorial);

        title.setTypeface(TypefaceCache.getDefaultTypeface(getActivity()));
        description.setTypeface(TypefaceCache.getDefaultTypeface(getActivity()));

        int drawable;

        switch (screenNumber) {
            case 1:
                drawable = R.drawable.general_tutorial_slide1;
                // The worker thread is started before the texts are set and is not joined or
                // cancelled here.
                new Thread(new DispatchRunnable(drawable, 2, this)).start();
                title.setText(getString(R.string.initial_tutorial_title_label_0));
                description.setText(getString(R.string.initial_tutorial_text_label_0));
                detailed.setVisibility(View.VISIBLE);
                simpleImage.setVisibility(View.GONE);
                break;
            case 2:
                drawable = R.drawable.general_tutorial_slide2;
                new Thread(new DispatchRunnable(drawable, 2, this)).start();
                title.setText(getString(R.string.initial_tutorial_title_label_1));
                // Pages 2 and 12 render their description as HTML; only page 2 also aligns it to
                // the start edge.
                description.setText(AndroidUtils.fromHtml(getString(R.string.initial_tutorial_text_label_1)));
                description.setGravity(Gravity.START);
                detailed.setVisibility(View.VISIBLE);
                simpleImage.setVisibility(View.GONE);
                break;
            case 3:
                drawable = R.drawable.general_tutorial_slide3;
                new Thread(new DispatchRunnable(drawable, 2, this)).start();
                title.setText(getString(R.string.initial_tutorial_title_label_2));
                description.setText(getString(R.string.initial_tutorial_text_label_2));
                detailed.setVisibility(View.VISIBLE);
                simpleImage.setVisibility(View.GONE);
                break;
            // 0xB to 0xD are 11 to 13, the screen numbers that TutorialPagerAdapter kinds 1 and 3
            // assign.
            case 0xB:
                drawable = R.drawable.vis_tut1;
                new Thread(new DispatchRunnable(drawable, 2, this)).start();
                title.setText(getString(R.string.my_tools_tutorial_title_0));
                description.setText(getString(R.string.my_tools_tutorial_text_0));
                detailed.setVisibility(View.VISIBLE);
                simpleImage.setVisibility(View.GONE);
                break;
            case 0xC:
                drawable = R.drawable.vis_tut2;
                new Thread(new DispatchRunnable(drawable, 2, this)).start();
                title.setText(getString(R.string.my_tools_tutorial_title_1));
                description.setText(AndroidUtils.fromHtml(getString(R.string.my_tools_tutorial_text_1)));
                detailed.setVisibility(View.VISIBLE);
                simpleImage.setVisibility(View.GONE);
                break;
            case 0xD:

                drawable = R.drawable.vis_tut3;
                new Thread(new DispatchRunnable(drawable, 2, this)).start();
                title.setText(getString(R.string.my_tools_tutorial_title_2));
                description.setText(getString(R.string.my_tools_tutorial_text_2));
                detailed.setVisibility(View.VISIBLE);
                simpleImage.setVisibility(View.GONE);
                break;
            // Any other number keeps the title, description and visibilities from the layout.
            default:
                break;
        }
    }
}
