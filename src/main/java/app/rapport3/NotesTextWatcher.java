/*
 * A TextWatcher whose three callbacks all do nothing, so attaching it never changes the text or
 * the view.
 */
package app.rapport3;

import android.text.Editable;
import android.text.TextWatcher;

public final class NotesTextWatcher implements TextWatcher {
    public NotesTextWatcher() {
        super();
    }

    @Override
    public final void afterTextChanged(Editable editable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
