/*
 * Edits the text of a PinText note and reports the result through NoteTextListener when the
 * fragment pauses. The pin's text is loaded into the EditText in setPin and onCreateView while the
 * fragment is visible, and in onActivityCreated. After each load textChanged is cleared, so only
 * later edits count. Close and delete pop the fragment; delete first passes the pin to the
 * listener. Saving happens only in onPause, which sends the text if changed and hides the soft
 * keyboard.
 */
package de.veldalin.bosch.toolbox2.measuringcamera.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.actionbarsherlock.app.SherlockFragment;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.measuringcamera.dto.PinText;

public class NoteTextFragment extends SherlockFragment {

    private PinText pin;

    private NoteTextListener listener;

    private ImageButton closeButton;

    private ImageButton deleteButton;

    private EditText edittext;

    /**
     * True once the EditText content differs from the last loaded pin text through an edit;
     * onPause reads it and clears it.
     */
    private boolean textChanged = false;

    /**
     * Adds onTextChanged, which receives the whole edited text, to the delete callback.
     */
    public interface NoteTextListener extends NoteListener {
        void onTextChanged(String string);
    }

    public void setPin(PinText pin) {

        this.pin = pin;
        // While visible, the new pin's text replaces the field at once and the flag is cleared, so
        // an edit not yet reported is not sent. Otherwise onActivityCreated loads the text.
        if (isVisible() && pin != null) {
            this.edittext.setText(pin.getText());
            this.textChanged = false;
        }
    }

    public void setListener(NoteTextListener listener) {

        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.image_details_note_text, container, false);

        // The empty listener makes the root view clickable, so touches do not fall through to
        // views behind the fragment.
        v.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

            }
        });

        this.edittext = (EditText) v.findViewById(R.id.image_details_note_text_edit);
        this.edittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The setText calls in this class also fire the watcher, so the flag is cleared
                // again after loading the pin's text.
                textChanged = true;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // bleibt leer
            }

            @Override
            public void afterTextChanged(Editable s) {

                // bleibt leer
            }
        });
        if (isVisible() && pin != null) {
            this.edittext.setText(pin.getText());
            this.textChanged = false;
        }

        this.closeButton = (ImageButton) v.findViewById(R.id.image_details_note_text_close);
        this.closeButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                getFragmentManager().popBackStack();
            }
        });
        this.deleteButton = (ImageButton) v.findViewById(R.id.image_details_note_text_delete);
        this.deleteButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {

                if (listener != null) {
                    listener.onNoteDelete(pin);
                }
                getFragmentManager().popBackStack();
            }
        });

        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {

        super.onActivityCreated(savedInstanceState);
        // With no pin set, the field keeps whatever text it has.
        if (this.pin != null) {
            this.edittext.setText(this.pin.getText());
            this.textChanged = false;
        }
    }

    @Override
    public void onPause() {

        super.onPause();
        if (this.textChanged && listener != null) {
            // The full current text is sent once, then the flag is cleared so a second pause
            // without edits sends nothing.
            listener.onTextChanged(this.edittext.getText().toString());
            this.textChanged = false;
        }
        // Any exception while hiding the keyboard is ignored, for example when the fragment has no
        // activity.
        try {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(this.edittext.getWindowToken(), 0);
        }
        catch (Exception ex) {
            // ignored
        }
    }
}
