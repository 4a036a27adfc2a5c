/*
 * Adds one single-line text field to the dialog that onCreateBuilderDialog builds. The field's
 * input type, length limit, starting text and error text are read from the arguments bundle, which
 * the setters fill before the dialog is created. Once the dialog shows, the positive button's
 * click goes to handleButtonClick: empty text marks the field with the error and keeps the dialog
 * open, and other text goes to onDialogButtonClick, with the dialog dismissed only when that
 * returns true. getInputText reads the live field once it exists and the stored starting text
 * before that.
 */
package de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import androidx.appcompat.app.AlertDialog;

/**
 * A buttons dialog with one text field. The positive button passes the text on only when it is
 * not empty; otherwise the field shows the error text and the dialog stays open.
 */
public class InputButtonsDialogFragment extends ButtonsDialogFragment {
    private static final String KEY_DEFAULT_TEXT = "key_default_text";
    private static final String KEY_INPUT_TYPE = "key_input_type";
    private static final String KEY_MAX_LENGTH = "key_max_length";
    private static final String KEY_ERROR_TEXT = "key_error_text";

    private EditText mEditText;

    public static InputButtonsDialogFragment newInstance(CharSequence title, CharSequence message, CharSequence... buttonNames) {
        InputButtonsDialogFragment fragment = new InputButtonsDialogFragment();
        fill(fragment, title, message, buttonNames);
        return fragment;
    }

    /**
     * Button names fill positive, negative and neutral in that order, and names past the third are
     * ignored. A null title leaves the title unset, while the message is set even when null. The
     * bundle is made first so that the setters have somewhere to write.
     */
    static void fill(ButtonsDialogFragment fragment, CharSequence title, CharSequence message, CharSequence... buttonNames) {
        if (fragment.getArguments() == null) {
            fragment.setArguments(new Bundle());
        }
        if (title != null) {
            fragment.setTitle(title);
        }
        fragment.setMessage(message);
        if (buttonNames.length > 0) {
            fragment.setPositiveButtonName(buttonNames[0]);
        }
        if (buttonNames.length > 1) {
            fragment.setNegativeButtonName(buttonNames[1]);
        }
        if (buttonNames.length > 2) {
            fragment.setNeutralButtonName(buttonNames[2]);
        }
    }

    public CharSequence getInputText() {
        // Before onCreateDialog has run, this is the starting text from setDefaultText, or null if
        // none was set.
        return mEditText != null ? mEditText.getText() : getArguments().getCharSequence(KEY_DEFAULT_TEXT);
    }

    public void setDefaultText(CharSequence text) {
        getArguments().putCharSequence(KEY_DEFAULT_TEXT, text);
    }

    public void setInputType(int inputType) {
        getArguments().putInt(KEY_INPUT_TYPE, inputType);
    }

    public void setMaxLength(int maxLength) {
        getArguments().putInt(KEY_MAX_LENGTH, maxLength);
    }

    public void setErrorText(CharSequence errorText) {
        getArguments().putCharSequence(KEY_ERROR_TEXT, errorText);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = onCreateBuilderDialog(savedInstanceState);
        Bundle arguments = getArguments();
        mEditText = new EditText(requireContext());
        // The id gives the field a place in the dialog's saved view state, so text typed before
        // recreation comes back.
        mEditText.setId(android.R.id.edit);
        mEditText.setSingleLine(true);
        // Plain text unless setInputType stored another type.
        mEditText.setInputType(arguments.getInt(KEY_INPUT_TYPE, InputType.TYPE_CLASS_TEXT));
        // 0, which is also the value when unset, means no length limit; only a positive value
        // installs the filter.
        int maxLength = arguments.getInt(KEY_MAX_LENGTH, 0);
        if (maxLength > 0) {
            mEditText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        }
        // Only on first creation, so the starting text does not overwrite text restored after
        // recreation; the cursor goes to its end.
        if (savedInstanceState == null) {
            CharSequence text = arguments.getCharSequence(KEY_DEFAULT_TEXT);
            mEditText.setText(text);
            mEditText.setSelection(mEditText.length());
        }
        FrameLayout container = new FrameLayout(requireContext());
        // 20 dp in pixels on each side: at density 2.0 this is 40 px.
        int padding = (int) (20 * getResources().getDisplayMetrics().density);
        container.setPadding(padding, 0, padding, 0);
        container.addView(mEditText);
        builder.setView(container);
        AlertDialog dialog = builder.create();
        // The positive button is rewired once shown, so an empty input keeps the dialog open.
        dialog.setOnShowListener(d -> {
            Button positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
            if (positive != null) {
                // Setting the button's own click listener bypasses the AlertDialog handler, which
                // would dismiss the dialog on any click.
                positive.setOnClickListener(v -> handleButtonClick(this, dialog, v));
            }
        });
        return dialog;
    }

    /**
     * Needs mEditText, so it is only valid after onCreateDialog has run for this fragment.
     */
    public static void handleButtonClick(InputButtonsDialogFragment fragment, AlertDialog dialog, View view) {
        if (TextUtils.isEmpty(fragment.mEditText.getText())) {
            CharSequence errorText = fragment.getArguments().getCharSequence(KEY_ERROR_TEXT);
            // With no error text set, a single space is used, so the field is still marked.
            fragment.mEditText.setError(TextUtils.isEmpty(errorText) ? " " : errorText);
            return;
        }
        if (fragment.onDialogButtonClick(Callback.BUTTON_POSITIVE)) {
            dialog.dismiss();
        }
    }
}
