/*
 * Shows a dialog with a multi-line text field and Yes/No buttons. On Yes it reads the text, hides
 * the soft keyboard and passes the text to the callback given to newInstance. The callback is held
 * only in a field set by the private constructor. An instance made through the public no-argument
 * constructor therefore has a null callback, and its Yes button only hides the keyboard.
 */
package de.veldalin.bosch.toolbox2.rss.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import de.veldalin.bosch.toolbox2.R;

/**
 * Silences the lint check that objects to a fragment constructor taking arguments.
 */
@SuppressLint("ValidFragment")
public class MessageDialogFragment extends AppCompatDialogFragment {

	private final MessageCallback mCallback;

	public static MessageDialogFragment newInstance(MessageCallback callback) {
		return new MessageDialogFragment(callback);
	}

	public MessageDialogFragment() {
		// The framework uses this constructor when it recreates the fragment, so the callback is
		// lost at that point.
		mCallback = null;
	}

	private MessageDialogFragment(MessageCallback callback) {
		mCallback = callback;
	}


	public interface MessageCallback {
		void onFinished(String text);
	}


	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View root = LayoutInflater.from(getActivity()).inflate(R.layout.rapport_dlg_edit_text, null);

		final EditText editText = (EditText) root.findViewById(R.id.editText);
		// Lets the text wrap and take line breaks, because the text becomes a post message.
		editText.setSingleLine(false);


		DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
					case DialogInterface.BUTTON_POSITIVE:

						String text = editText.getText().toString();

						InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

						// A null callback means the text is dropped, but the dialog still closes.
						if (mCallback != null) {
							mCallback.onFinished(text);
						}
						break;
				}
			}
		};

		// The negative button has no listener, so No only dismisses the dialog.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
				.setTitle("Facebook")
				.setView(root)
				.setPositiveButton(android.R.string.yes, onClickListener)
				.setNegativeButton(android.R.string.no, null);
		AlertDialog dialog = builder.create();

		editText.requestFocus();

		// Asks for the keyboard to open as soon as the dialog window appears, with the focus
		// already on the text field.
		dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

		return dialog;
	}

}
