/*
 * Shows one layout resource as a fragment: newInstance stores the layout id in the arguments and
 * onCreateView inflates it.
 */
package de.veldalin.bosch.toolbox2.view;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Shows one tutorial page: the layout given to newInstance.
 */
public class TutorialContentFragment extends Fragment {

    private static final String ARG_LAYOUT_ID = "layoutId";

    public static TutorialContentFragment newInstance(int layoutId) {
        TutorialContentFragment fragment = new TutorialContentFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_LAYOUT_ID, layoutId);
        // Keeping the id in the arguments rather than in a field lets a fragment recreated by the
        // system inflate the same layout.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws when the fragment was built without newInstance; attachToRoot is
        // false because the fragment manager adds the view itself.
        return inflater.inflate(requireArguments().getInt(ARG_LAYOUT_ID), container, false);
    }
}
