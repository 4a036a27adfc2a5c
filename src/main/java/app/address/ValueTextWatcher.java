package app.address;

import android.text.Editable;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.projectui.TextFieldHandler;

public final class ValueTextWatcher implements TextFieldHandler {

    @Override
    public void applyText(Editable editable, TextView view) {
        // The owner must be a ReportEditFragment and the key a Long, or the casts below throw. The
        // text is stored under that key.
        view.setText(editable);
        ((ReportEditFragment) this.owner).customFieldValues.put(((Long) this.key), editable.toString());
    }

    public final Fragment owner;
    public final Object key;

    public ValueTextWatcher(Fragment fragment, Object obj) {
        owner = fragment;
        key = obj;
    }
}
