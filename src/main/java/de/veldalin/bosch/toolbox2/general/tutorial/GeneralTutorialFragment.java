/*
 * Builds one onboarding page from the "screen_number" argument, choosing an image, a title and a
 * description for one of six screens: three general screens (1 to 3) and three my-tools screens
 * (11 to 13). Titles and descriptions are set directly in onCreateView with bold and regular
 * cached typefaces. Each image is decoded on its own thread by LoadImage and handed back to the UI
 * thread through rootView.post, so the fields holding the root view and image view must be
 * assigned before that thread starts.
 */
package de.veldalin.bosch.toolbox2.general.tutorial;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import app.common.TypefaceCache;

import java.io.IOException;
import java.io.InputStream;

/**
 * Fragment for onboarding tutorial screen.
 *
 */
public class GeneralTutorialFragment extends Fragment {

    /**
     * These fields are set in onCreateView before any LoadImage thread starts, and they are read
     * later by that thread and by the runnable it posts.
     */
    private ImageView tutorialImage;
    private View rootView;

    /**
     * Accepted values of the "screen_number" argument: 1 to 3 for the general tutorial and 11 to
     * 13 for the my-tools tutorial.
     */
    public static final int GENERAL_TUTORIAL_FIRST_SCREEN = 1;
    public static final int GENERAL_TUTORIAL_SECOND_SCREEN = 2;
    public static final int GENERAL_TUTORIAL_THIRD_SCREEN = 3;

    public static final int MYTOOL_TUTORIAL_FIRST_SCREEN = 11;
    public static final int MYTOOL_TUTORIAL_SECOND_SCREEN = 12;
    public static final int MYTOOL_TUTORIAL_THIRD_SCREEN = 13;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
            final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.general_fragment_tutorial, container, false);

        // Requires an arguments bundle. A missing key gives 0, which matches no case, so no image
        // is loaded and the title and description keep their layout defaults.
        int fragmentType = getArguments().getInt("screen_number");

        tutorialImage = (ImageView) rootView.findViewById(R.id.general_tutorial_image);

        TextView tutorialTitle = (TextView) rootView.findViewById(R.id.general_tutorial_title);
        TextView tutorialDescription = (TextView) rootView.findViewById(R.id.general_tutorial_description);

        Typeface tfScb = TypefaceCache.getBoldTypeface(getActivity());
        Typeface tfScr = TypefaceCache.getRegularTypeface(getActivity());

        // images are decoded on a background thread
        Thread t;

        tutorialTitle.setTypeface(tfScb);
        tutorialDescription.setTypeface(tfScr);

        // Each matching case starts its image thread first and then sets the texts on the UI
        // thread. An unmatched value starts no thread.
        switch (fragmentType) {
            case GENERAL_TUTORIAL_FIRST_SCREEN:
                t = new Thread(new LoadImage(R.drawable.general_tutorial_slide1));
                t.start();
                tutorialTitle.setText(getString(R.string.initial_tutorial_title_label_0));
                tutorialDescription.setText(getString(R.string.initial_tutorial_text_label_0));
                break;
            case GENERAL_TUTORIAL_SECOND_SCREEN:
                t = new Thread(new LoadImage(R.drawable.general_tutorial_slide2));
                t.start();
                tutorialTitle.setText(getString(R.string.initial_tutorial_title_label_1));

                // The second screen of each tutorial parses its description as HTML. Only the
                // general one also left-aligns the text.
                tutorialDescription.setText(Html.fromHtml(getString(R.string.initial_tutorial_text_label_1)));
                tutorialDescription.setGravity(Gravity.LEFT);

                break;
            case GENERAL_TUTORIAL_THIRD_SCREEN:
                t = new Thread(new LoadImage(R.drawable.general_tutorial_slide3));
                t.start();
                tutorialTitle.setText(getString(R.string.initial_tutorial_title_label_2));
                tutorialDescription.setText(getString(R.string.initial_tutorial_text_label_2));
                break;

            case MYTOOL_TUTORIAL_FIRST_SCREEN:
                t = new Thread(new LoadImage(R.drawable.vis_tut1));
                t.start();
                tutorialTitle.setText(getString(R.string.my_tools_tutorial_title_0));
                tutorialDescription.setText(getString(R.string.my_tools_tutorial_text_0));
                break;
            case MYTOOL_TUTORIAL_SECOND_SCREEN:
                t = new Thread(new LoadImage(R.drawable.vis_tut2));
                t.start();
                tutorialTitle.setText(getString(R.string.my_tools_tutorial_title_1));
                tutorialDescription.setText(Html.fromHtml(getString(R.string.my_tools_tutorial_text_1)));
                break;
            case MYTOOL_TUTORIAL_THIRD_SCREEN:
                t = new Thread(new LoadImage(R.drawable.vis_tut3));
                t.start();
                tutorialTitle.setText(getString(R.string.my_tools_tutorial_title_2));
                tutorialDescription.setText(getString(R.string.my_tools_tutorial_text_2));
                break;
        }

        return rootView;
    }

    /**
     * Loads an image from the resources and shows it in the tutorial image view.
     */
    class LoadImage implements Runnable {

        /**
         * Drawable resource id to decode.
         */
        int imageId;

        LoadImage(int imageId) {
            this.imageId = imageId;
        }

        @Override
        public void run() {
            // Runs on a background thread. It opens the resource as a raw stream, decodes it into
            // a full-size bitmap, and closes the stream in finally even if decoding throws,
            // ignoring any failure to close.
            InputStream is = getActivity().getResources().openRawResource(imageId);
            final Bitmap imageBitmap;
            try {
                imageBitmap = BitmapFactory.decodeStream(is);
            } finally {
                try {
                    is.close();
                } catch (IOException ignored) {
                }
            }

            // The image view may only be changed on the UI thread, so the bitmap is posted through
            // rootView. Declaring it final lets the inner runnable capture it.
            rootView.post(new Runnable() {

                @Override
                public void run() {
                    tutorialImage.setImageBitmap(imageBitmap);
                }
            });

        }

    }

}
