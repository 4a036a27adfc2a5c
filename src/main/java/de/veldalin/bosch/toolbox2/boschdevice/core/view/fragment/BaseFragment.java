package de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

/**
 * Base of the SDK's fragments.
 */
public abstract class BaseFragment extends Fragment {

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
        } catch (IllegalAccessException | InstantiationException e) {
            throw new IllegalStateException("Cannot create " + fragmentClass.getName(), e);
        }
    }
}
