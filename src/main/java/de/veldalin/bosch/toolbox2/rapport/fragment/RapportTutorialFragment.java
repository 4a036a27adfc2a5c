/*
 * Fills one shared tutorial layout with one of two pairs of icons and captions, chosen by the
 * "screen_number" argument (1 or 2), so one fragment class serves both tutorial pages.
 */
package de.veldalin.bosch.toolbox2.rapport.fragment;

import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;

public class RapportTutorialFragment extends Fragment {
	
	public static final int RAPPORT_TUTORIAL_FIRST_SCREEN = 1;
	public static final int RAPPORT_TUTORIAL_SECOND_SCREEN = 2;
	
	private int fragmentRez = 0;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		int fragmentType = getArguments().getInt("screen_number");
		// Both screen numbers inflate the same layout; only the icons and texts set in the second
		// switch differ.
		switch (fragmentType) {
		case RAPPORT_TUTORIAL_FIRST_SCREEN:
			fragmentRez = R.layout.rapport_fragment_tutorial;
			break;
		case RAPPORT_TUTORIAL_SECOND_SCREEN:
			fragmentRez = R.layout.rapport_fragment_tutorial;
			break;
		default:
			break;
		}
		
		View view = inflater.inflate(fragmentRez, container, false);
		ImageView firstImage = (ImageView) view.findViewById(R.id.imageView);
		TextView firstText = (TextView) view.findViewById(R.id.textView2);
		ImageView secondImage = (ImageView) view.findViewById(R.id.imageView2);
		TextView secondText = (TextView) view.findViewById(R.id.textView3);

		// Screen 1 sets the autosuggest and signature icons with their captions, and screen 2 sets
		// the press-and-hold and simple-tap ones.
		switch (fragmentType) {
		case RAPPORT_TUTORIAL_FIRST_SCREEN:
			firstImage.setImageResource(R.drawable.vector_ic_tutorial_autosuggest);
			firstText.setText(R.string.icon_autosuggest);
			secondImage.setImageResource(R.drawable.vector_ic_tutorial_sign);
			secondText.setText(R.string.icon_signature);
			break;
			
		case RAPPORT_TUTORIAL_SECOND_SCREEN:
			firstImage.setImageResource(R.drawable.vector_ic_tutorial_pressandhold);
			firstText.setText(R.string.icon_swipe);
			secondImage.setImageResource(R.drawable.vector_ic_tutorial_simpletap);
			secondText.setText(R.string.icon_tap);
			break;

		default:
			break;
		}
		
		return view;
	}

}
