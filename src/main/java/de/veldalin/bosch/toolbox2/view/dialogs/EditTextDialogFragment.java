/*
 * Asks the user for text in an alert dialog and hands it to a target fragment by calling that
 * fragment's onActivityResult directly. newInstance packs the input type, hint id, title id,
 * starting text and single-line flag into the arguments Bundle, then sets the target and request
 * code. onCreateDialog unpacks these values to configure the EditText and builds the dialog around
 * it. Only the positive button's path produces a result.
 */
package de.veldalin.bosch.toolbox2.view.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import de.veldalin.bosch.toolbox2.R;

/**
 * Simple Dialog which shows one EditText field and Ok/Cancel. The Ok button delivers a result only if
 * text was entered, and the Intent extra value should be listened in {@link Fragment#onActivityResult(int, int, Intent)}.
 *
 */
public class EditTextDialogFragment extends AppCompatDialogFragment {

    private static final String EXTRA_EDIT_TEXT_INPUT_TYPE = "extra_edittext_type";
    private static final String EXTRA_EDIT_TEXT_HINT       = "extra_edittext_hint";
    private static final String EXTRA_DIALOG_TITLE         = "extra_dlg_title";
    private static final String EXTRA_SINGLE_LINE         = "extra_single_line";

    /**
     * Public so the target can read the entered text from the result Intent. The same key also
     * carries the starting text inside the arguments.
     */
    public  static final String EXTRA_EDIT_TEXT_VALUE             = "extra_user_text";

    public static EditTextDialogFragment newInstance(Fragment targetFragment, int requestCode, int editTextInputType,
                                                     int editTextHintResource, int titleResource,String text) {
        // Defaults singleLine to false, so the field accepts multiple lines.
        return newInstance(targetFragment, requestCode, editTextInputType, editTextHintResource, titleResource, text, false);
    }

    public static EditTextDialogFragment newInstance(Fragment targetFragment, int requestCode, int editTextInputType,
            int editTextHintResource, int titleResource,String text,boolean singleLine) {

        EditTextDialogFragment dialog = new EditTextDialogFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_EDIT_TEXT_INPUT_TYPE, editTextInputType);
        args.putInt(EXTRA_EDIT_TEXT_HINT, editTextHintResource);
        args.putInt(EXTRA_DIALOG_TITLE, titleResource);
        args.putString(EXTRA_EDIT_TEXT_VALUE, text);
        args.putBoolean(EXTRA_SINGLE_LINE, singleLine);
        dialog.setArguments(args);
        dialog.setTargetFragment(targetFragment, requestCode);
        return dialog;
    }

    /**
     * The empty public constructor lets the framework recreate the fragment, for example after a
     * configuration change. All state then comes back through the arguments Bundle.
     */
    public EditTextDialogFragment() {
        super();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Bundle args = getArguments();
        // Missing keys read as 0 or false, so each value should come through newInstance.
        int editTextInputType = args.getInt(EXTRA_EDIT_TEXT_INPUT_TYPE);
        int editTextHintResource = args.getInt(EXTRA_EDIT_TEXT_HINT);
        int dialogTitleResource = args.getInt(EXTRA_DIALOG_TITLE);
        String defaultText = args.getString(EXTRA_EDIT_TEXT_VALUE);
        boolean singleLine = args.getBoolean(EXTRA_SINGLE_LINE);

        View root = LayoutInflater.from(getActivity()).inflate(R.layout.rapport_dlg_edit_text, null);
        final EditText editText = (EditText) root.findViewById(R.id.editText);
        editText.setInputType(editTextInputType);
        editText.setHint(editTextHintResource);
        editText.setSingleLine(singleLine);
        // Null or empty starting text leaves the field blank, so the hint shows.
        if (!TextUtils.isEmpty(defaultText)) {
            editText.setText(defaultText);
        }
        DialogInterface.OnClickListener mClickListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // Only the positive button is handled here. The negative button just closes the
                // dialog, which AlertDialog does for both buttons after this listener runs.
                switch (i){
                    case Dialog.BUTTON_POSITIVE: {
                        String text = editText.getText().toString();
                        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                        // The keyboard is hidden before the result is sent, because the window it
                        // was shown for is closing.
                        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                        if(!TextUtils.isEmpty(text)) {
                            // The result goes straight to the target's onActivityResult with
                            // RESULT_OK. For example, entering "abc" yields an Intent whose
                            // EXTRA_EDIT_TEXT_VALUE is "abc".
                            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, new Intent().putExtra(EXTRA_EDIT_TEXT_VALUE, text));
                        }
                        break;
                    }
                }
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
                .setTitle(dialogTitleResource)
                .setView(root)
                .setPositiveButton(android.R.string.yes, mClickListener)
                .setNegativeButton(android.R.string.no, mClickListener);
        AlertDialog dlg = builder.create();
        // Requesting focus together with SOFT_INPUT_STATE_VISIBLE opens the keyboard on the field
        // as soon as the dialog appears.
        editText.requestFocus();
        dlg.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        return dlg;
    }

}
