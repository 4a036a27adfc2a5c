/*
 * Shows an OK/Cancel dialog with a single text field that is configured from the arguments and
 * prefilled with the given text. On OK with non-empty text it hands the text to the target
 * fragment through onActivityResult under EXTRA_EDIT_TEXT_VALUE. Every setting is stored in the
 * argument bundle, so the dialog can be rebuilt after recreation.
 */
package de.veldalin.bosch.toolbox2.rapport.fragment.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import de.veldalin.bosch.toolbox2.R;

public class EditTextDialogFragment extends DialogFragment {

	private static final String EXTRA_EDIT_TEXT_INPUT_TYPE = "extra_edittext_type";
	private static final String EXTRA_EDIT_TEXT_HINT = "extra_edittext_hint";
	private static final String EXTRA_DIALOG_TITLE = "extra_dlg_title";
	/**
	 * Public, so the target fragment can read the entered text from the result intent.
	 */
	public static final String EXTRA_EDIT_TEXT_VALUE = "extra_user_text";
	private static final String EXTRA_SINGLE_LINE = "extra_single_line";

	/**
	 * Convenience overload that makes a multi-line field.
	 */
	public static EditTextDialogFragment newInstance(Fragment targetFragment, int requestCode, int editTextInputType, int editTextHintResource, int titleResource, String text) {
		return newInstance(targetFragment, requestCode, editTextInputType, editTextHintResource,
				titleResource, text, false);
	}

	/**
	 * The hint and title are resource ids, not strings; the requestCode comes back unchanged to
	 * the target's onActivityResult.
	 */
	public static EditTextDialogFragment newInstance(Fragment targetFragment, int requestCode, int editTextInputType, int editTextHintResource, int titleResource, String text, boolean singleLine) {
		EditTextDialogFragment res = new EditTextDialogFragment();
		Bundle args = new Bundle();
		args.putInt(EXTRA_EDIT_TEXT_INPUT_TYPE, editTextInputType);
		args.putInt(EXTRA_EDIT_TEXT_HINT, editTextHintResource);
		args.putInt(EXTRA_DIALOG_TITLE, titleResource);
		args.putString(EXTRA_EDIT_TEXT_VALUE, text);
		args.putBoolean(EXTRA_SINGLE_LINE, singleLine);
		res.setArguments(args);
		res.setTargetFragment(targetFragment, requestCode);
		return res;
	}

	@SuppressWarnings("ConstantConditions")
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Bundle args = getArguments();
		int editTextInputType = args.getInt(EXTRA_EDIT_TEXT_INPUT_TYPE);
		int editTextHintResource = args.getInt(EXTRA_EDIT_TEXT_HINT);
		int dialogTitleResource = args.getInt(EXTRA_DIALOG_TITLE);
		String defaultText = args.getString(EXTRA_EDIT_TEXT_VALUE);
		boolean singleLine = args.getBoolean(EXTRA_SINGLE_LINE);
		// No parent is passed, because the AlertDialog hosts the view.
		View root = LayoutInflater.from(getActivity()).inflate(R.layout.rapport_dlg_edit_text, null);
		final EditText editText = (EditText) root.findViewById(R.id.editText);
		editText.setInputType(editTextInputType);
		editText.setHint(editTextHintResource);
		editText.setSingleLine(singleLine);
		// An empty or null default leaves the field blank so the hint shows.
		if (!TextUtils.isEmpty(defaultText)) {
			editText.setText(defaultText);
		}
		DialogInterface.OnClickListener mClickListener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// The Cancel button shares this listener but has no case, so it only closes the
				// dialog.
				switch (i) {
					case Dialog.BUTTON_POSITIVE:
						String text = editText.getText().toString();
						InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						// Hides the keyboard before the dialog closes, since the window opens it
						// on start.
						imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
						// Empty input sends no result, so the target cannot tell it apart from a
						// cancel.
						if (!TextUtils.isEmpty(text)) {
							getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, new Intent().putExtra(EXTRA_EDIT_TEXT_VALUE, text));
						}
						break;
				}
			}
		};
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity()).
				setTitle(dialogTitleResource).
				setView(root).
				setPositiveButton(android.R.string.yes, mClickListener).
				setNegativeButton(android.R.string.no, mClickListener);
		final AlertDialog res = builder.create();
		editText.requestFocus();
		// Opens the keyboard together with the dialog, for the focused field.
		res.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
		return res;
	}
}
