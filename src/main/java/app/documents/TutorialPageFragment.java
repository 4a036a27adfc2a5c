/*
 * Inflates one of four tutorial page layouts chosen by the screen_number argument. Only the fourth
 * page wires its help button to a HelpButtonClickListener.
 */
package app.documents;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import de.veldalin.bosch.toolbox2.R;

public class TutorialPageFragment extends Fragment {
    public int layoutResId = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Arguments must be set and carry screen_number from 1 to 4. Any other value leaves
        // layoutResId at its previous value, which is 0 on first creation and not a valid layout.
        int screenNumber = getArguments().getInt("screen_number");
        switch (screenNumber) {
            case 1:
                layoutResId = R.layout.layout_tutorial_first_page;
                break;
            case 2:
                layoutResId = R.layout.layout_tutorial_second_page;
                break;
            case 3:
                layoutResId = R.layout.layout_tutorial_third_page;
                break;
            case 4:
                layoutResId = R.layout.layout_tutorial_fourth_page;
                break;
        }

        View rootView = inflater.inflate(layoutResId, container, false);

        // Only the fourth page's layout is looked up for help_bt.
        if (screenNumber == 4) {
            Button helpButton = rootView.findViewById(R.id.help_bt);
            helpButton.setOnClickListener(new HelpButtonClickListener(this));
        }

        return rootView;
    }
}
