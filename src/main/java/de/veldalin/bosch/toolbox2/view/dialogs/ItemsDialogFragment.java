/*
 * Shows string resource ids as a single-choice list in an alert dialog and reports the chosen
 * index. A callback set by the static factory takes precedence. Otherwise the index goes to a
 * target fragment as the EXTRA_SELECTED_ITEM int of a RESULT_OK Intent. The title and item ids
 * travel in the arguments Bundle, while the callback lives only in a field. onDestroy sends
 * onClose to the callback once the dialog goes away.
 */
package de.veldalin.bosch.toolbox2.view.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import android.widget.ArrayAdapter;

import de.veldalin.bosch.toolbox2.R;

import java.util.ArrayList;
import java.util.List;

public class ItemsDialogFragment extends AppCompatDialogFragment {

    private ClickCallback mItemCallback;

    private final static String EXTRA_TITLE_RES_ID = "EXTRA_TITLE_RES_ID";
    private final static String EXTRA_ITEMS_RES_IDS = "EXTRA_ITEMS_RES_IDS";
    public final static String EXTRA_SELECTED_ITEM = "EXTRA_SELECTED_ITEM";

    public static ItemsDialogFragment newInstance(FragmentActivity activity,
                                                  int titleResId,
                                                  int[] stringsResIds,
                                                  ClickCallback callback) {
        ItemsDialogFragment itemsDialog = new ItemsDialogFragment();
        Bundle args = new Bundle();
        args.putIntArray(EXTRA_ITEMS_RES_IDS, stringsResIds);
        args.putInt(EXTRA_TITLE_RES_ID, titleResId);
        itemsDialog.setArguments(args);
        itemsDialog.mItemCallback = callback;
        return itemsDialog;
    }

    /**
     * Called on an existing instance, it returns a new dialog that reports to the given target
     * fragment with the request code and has no callback.
     */
    public ItemsDialogFragment newInstance(Fragment targetFragment,
                                           int requestCode,
                                           int titleResId,
                                           int[] stringsResIds) {
        ItemsDialogFragment itemsDialog = new ItemsDialogFragment();
        Bundle args = new Bundle();
        args.putIntArray(EXTRA_ITEMS_RES_IDS, stringsResIds);
        args.putInt(EXTRA_TITLE_RES_ID, titleResId);
        itemsDialog.setArguments(args);
        itemsDialog.setTargetFragment(targetFragment, requestCode);
        return itemsDialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Ids are resolved to text in order, so list row n shows the label of array[n].
        int[] array = getArguments().getIntArray(EXTRA_ITEMS_RES_IDS);
        List<CharSequence> items = new ArrayList<>();
        for(int stringId : array){
            items.add(getString(stringId));
        }
        ArrayAdapter<CharSequence> adapter = new ArrayAdapter<>(getActivity(), R.layout.simple_dialog_item, items);
        // The default of 0 means no title is set.
        int titleResId = getArguments().getInt(EXTRA_TITLE_RES_ID, 0);

        AlertDialog.Builder dialog = new AlertDialog.Builder(getActivity());

        if (titleResId != 0)
            dialog.setTitle(titleResId);

        // Passing -1 leaves every row unchecked at first, and a single tap both selects a row and
        // closes the dialog.
        dialog.setSingleChoiceItems(adapter, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Taps that arrive after the fragment is detached are ignored.
                if (isAdded()) {
                    if (mItemCallback != null)
                        mItemCallback.onClick(which);
                    else if (getTargetFragment() != null) {
                        Intent data = new Intent();
                        data.putExtra(EXTRA_SELECTED_ITEM, which);
                        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
                    }
                    // Dismissing both the AlertDialog and the fragment closes the window and
                    // removes the fragment, which leads to onDestroy.
                    dialog.dismiss();
                    ItemsDialogFragment.this.dismiss();
                }
            }
        });

        return dialog.create();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Exceptions raised here are printed and not rethrown.
            mItemCallback.onClose();

        } catch (Exception exc) {
            exc.printStackTrace();
        }

    }

    /**
     * onClick receives the row index, and onClose follows when the fragment is destroyed.
     */
    public interface ClickCallback {
        public void onClick(int position);
        public void onClose();
    }
}
