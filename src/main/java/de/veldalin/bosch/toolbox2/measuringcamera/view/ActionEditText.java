/*
 * Makes a text field report its keyboard action key even when it is multi-line, by changing only
 * the editor options that the superclass fills in.
 */
package de.veldalin.bosch.toolbox2.measuringcamera.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A multi-line EditText whose keyboard still shows its action key instead of a line break.
 */
public class ActionEditText extends AppCompatEditText {

    public ActionEditText(Context context) {
        super(context);
    }

    public ActionEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        InputConnection connection = super.onCreateInputConnection(outAttrs);
        // Multi-line fields get IME_FLAG_NO_ENTER_ACTION from the superclass, which turns the
        // action key into a line break. The flag is cleared after the super call, which would
        // otherwise set it again, so the configured action is shown and sent.
        outAttrs.imeOptions &= ~EditorInfo.IME_FLAG_NO_ENTER_ACTION;
        return connection;
    }
}
