package dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

/**
 * A titled list of options (string resource ids). The picked position goes to the listener,
 * which is also told when the dialog closes. The listener is a plain field: after the system
 * recreates the dialog, a pick only closes it.
 */
public class ChooserDialog extends DialogFragment {

    private static final String EXTRA_TITLE = "EXTRA_TITLE";
    private static final String EXTRA_ITEMS = "EXTRA_ITEMS";

    public ChoiceListener listener;

    public static ChooserDialog newInstance(int titleResId, int[] itemResIds, ChoiceListener listener) {
        ChooserDialog dialog = new ChooserDialog();
        Bundle args = new Bundle();
        args.putInt(EXTRA_TITLE, titleResId);
        args.putIntArray(EXTRA_ITEMS, itemResIds);
        dialog.setArguments(args);
        dialog.listener = listener;
        return dialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        int[] itemResIds = requireArguments().getIntArray(EXTRA_ITEMS);
        CharSequence[] items = new CharSequence[itemResIds.length];
        for (int i = 0; i < itemResIds.length; i++) {
            items[i] = getString(itemResIds[i]);
        }
        return new AlertDialog.Builder(requireContext())
                .setTitle(requireArguments().getInt(EXTRA_TITLE))
                .setItems(items, (dialog, which) -> {
                    if (listener != null) {
                        listener.onOptionSelected(which);
                    }
                })
                .create();
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onClose();
        }
    }
}
