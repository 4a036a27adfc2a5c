/*
 * Shows one tutorial page: it inflates the page layout and, when the arguments hold a serialized
 * TutorialPage under "item", fills the title, image and description from that page's resource ids.
 */
package app.tutorial.ui;

import app.common.TypefaceCache;
import app.screens.TutorialPage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;

public class TutorialPageFragment extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.startup_tutorial_page, container, false);
        Bundle args = getArguments();
        // Without arguments, the inflated layout is returned with its views unfilled.
        if (args != null) {
            TutorialPage item = (TutorialPage) args.getSerializable("item");
            ImageView image = rootView.findViewById(R.id.tutorial_page_image);
            TextView title = rootView.findViewById(R.id.tutorial_page_title);
            TextView description = rootView.findViewById(R.id.tutorial_page_description);
            title.setTypeface(TypefaceCache.getBoldTypeface(getActivity()));
            title.setText(item.titleRes);
            image.setImageResource(item.imageRes);
            // The description resource is passed through AndroidUtils.fromHtml before display,
            // while the title is set from its resource id directly and uses a bold typeface.
            description.setText(AndroidUtils.fromHtml(getString(item.textRes)));
        }
        return rootView;
    }
}
