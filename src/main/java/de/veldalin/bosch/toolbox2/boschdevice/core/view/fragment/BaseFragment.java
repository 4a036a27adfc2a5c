package de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import de.veldalin.bosch.toolbox2.boschdevice.core.view.tools.StateHandler;

/**
 * Base of the SDK's fragments.
 */
public abstract class BaseFragment extends Fragment {

    /** The host activity, set on attach. */
    protected Context mContext;

    /** Runs view work only while this fragment is resumed. */
    protected final StateHandler mStateHandler = new StateHandler();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onResume() {
        super.onResume();
        mStateHandler.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mStateHandler.onPause();
    }

    public boolean isFinishing() {
        return getActivity() == null || getActivity().isFinishing();
    }

    /**
     * Creates the fragment of the given class with the given arguments (none when null).
     */
    public static <T extends BaseFragment> T newInstance(Class<T> fragmentClass, Bundle arguments) {
        try {
            T fragment = fragmentClass.newInstance();
            if (arguments != null) {
                fragment.setArguments(arguments);
            }
            return fragment;
        } catch (IllegalAccessException | java.lang.InstantiationException e) {
            throw new IllegalStateException("Cannot create " + fragmentClass.getName(), e);
        }
    }
}
