/*
 * One page of the coupon how-to. onCreateView inflates the page layout and sets its text from the
 * screen_number argument, with 1 as the default.
 */
package de.veldalin.bosch.toolbox2.coupon.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.veldalin.bosch.toolbox2.R;

/**
 * One page of the coupon how-to; argument "screen_number" (1 to 5) picks its text.
 */
public class CouponHowToScreenFragment extends Fragment {

    /**
     * The array index is screen number minus one, so screen 1 shows page1_text.
     */
    private static final int[] TEXTS = {R.string.bb_how_it_works_page1_text, R.string.bb_how_it_works_page2_text,
            R.string.bb_how_it_works_page3_text, R.string.bb_how_it_works_page4_text, R.string.bb_how_it_works_page5_text};

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.coupon_how_to_screen_fragment, container, false);
        // Missing arguments or a missing key give screen 1. A number outside 1 to 5 throws
        // ArrayIndexOutOfBoundsException in the next line.
        int screenNumber = getArguments() != null ? getArguments().getInt("screen_number", 1) : 1;
        ((TextView) view.findViewById(R.id.how_to_screen_text)).setText(TEXTS[screenNumber - 1]);
        return view;
    }
}
