package de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.dialog;

import android.os.Bundle;

import androidx.fragment.app.DialogFragment;

/**
 * Base of the SDK's dialogs. Each starts with an empty arguments bundle, so that factories and
 * setters can write into getArguments() right after construction.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    public BaseDialogFragment() {
        setArguments(new Bundle());
    }
}
