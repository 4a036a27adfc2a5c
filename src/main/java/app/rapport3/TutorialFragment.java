/*
 * Builds one tutorial page from the "screen_number" argument. Both pages use the same layout: page
 * 1 shows the autosuggest and signature icons, and page 2 shows press-and-hold and simple tap,
 * each icon with its label.
 */
package app.rapport3;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.veldalin.bosch.toolbox2.R;

public class TutorialFragment extends Fragment {

    /**
     * 0 until onCreateView sets it from the page number.
     */
    public int tutorialLayoutResId = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Arguments must be set, with screen_number 1 or 2; any other number leaves the layout id
        // at 0 for the inflate call below.
        int pageIndex = this.getArguments().getInt("screen_number");
        switch (pageIndex) {
            case 1: {
                this.tutorialLayoutResId = R.layout.rapport_fragment_tutorial;
                break;
            }
            case 2:
                this.tutorialLayoutResId = R.layout.rapport_fragment_tutorial;

                break;
        }
        View inflatedView = inflater.inflate(this.tutorialLayoutResId, container, false);

        ImageView tutorialHandlerLeft = inflatedView.findViewById(R.id.imageView);
        TextView tutorialYTxt = inflatedView.findViewById(R.id.textView2);
        ImageView tutorialHandlerRight = inflatedView.findViewById(R.id.imageView2);
        TextView tutorialXTxt = inflatedView.findViewById(R.id.textView3);


        // The second switch uses the same page number to fill the left and right icon and label
        // pairs.
        switch (pageIndex) {
            case 1: {

                tutorialHandlerLeft.setImageResource(R.drawable.vector_ic_tutorial_autosuggest);
                tutorialYTxt.setText(R.string.icon_autosuggest);
                tutorialHandlerRight.setImageResource(R.drawable.vector_ic_tutorial_sign);
                tutorialXTxt.setText(R.string.icon_signature);


                break;
            }
            case 2:

                tutorialHandlerLeft.setImageResource(R.drawable.vector_ic_tutorial_pressandhold);
                tutorialYTxt.setText(R.string.icon_swipe);

                tutorialHandlerRight.setImageResource(R.drawable.vector_ic_tutorial_simpletap);
                tutorialXTxt.setText(R.string.icon_tap);

                break;
        }


        return inflatedView;
    }

}
