/*
 * Shows a delete confirmation dialog and reports the stored position to a ConfirmDeleteListener
 * when OK is pressed. The listener comes from the two-argument constructor or, if the host
 * implements ConfirmDeleteListener, from onAttach, which then replaces the constructor's value.
 * Button clicks go through DeleteDialogClickListener, which reads listener and position from this
 * fragment.
 */
package app.measure;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import app.callbacks.ConfirmDeleteListener;

import de.veldalin.bosch.toolbox2.R;

@SuppressLint(value = { "ValidFragment" })
public class DeleteConfirmDialogFragment extends AppCompatDialogFragment {
    public ConfirmDeleteListener listener;
    public int position;

    public DeleteConfirmDialogFragment() {
        super();
    }

    // These values live only in fields. A fragment built through the no-argument constructor
    // starts with position 0 and a null listener until onAttach sets one.
    public DeleteConfirmDialogFragment(final ConfirmDeleteListener listener, int position) {
        super();
        this.listener = listener;
        this.position = position;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof ConfirmDeleteListener) {
            this.listener = (ConfirmDeleteListener)activity;
        }
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof ConfirmDeleteListener) {
            this.listener = (ConfirmDeleteListener)context;
        }
    }

    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // Tag 0 marks the positive button and tag 1 the negative one. DeleteDialogClickListener
        // switches on this tag, not on the button id Android passes in.
        return new AlertDialog.Builder(this.getActivity()).setTitle(this.getString(R.string.delete)).setPositiveButton(this.getString(android.R.string.ok), new DeleteDialogClickListener(this, 0)).setNegativeButton(this.getString(R.string.cancel), new DeleteDialogClickListener(this, 1)).create();
    }
}
