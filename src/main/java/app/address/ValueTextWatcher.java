package app.address;

import android.text.Editable;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.constructiondocuments.EditProject;
import de.veldalin.bosch.toolbox2.constructiondocuments.EditReport;

import app.projectui.TextFieldHandler;

public final class ValueTextWatcher implements TextFieldHandler {

    @Override
    public void applyText(Editable editable, TextView view) {
        // The owner must be a ReportEditFragment, an EditReport or an EditProject and the key a
        // Long, or the casts below throw. The text is stored under that key.
        view.setText(editable);
        java.util.HashMap values;
        if (this.owner instanceof EditReport) {
            values = ((EditReport) this.owner).customFieldValues;
        } else if (this.owner instanceof EditProject) {
            values = ((EditProject) this.owner).customFields;
        } else {
            values = ((ReportEditFragment) this.owner).customFieldValues;
        }
        values.put(((Long) this.key), editable.toString());
    }

    public final Object owner;
    public final Object key;

    public ValueTextWatcher(Object owner, Object key) {
        this.owner = owner;
        this.key = key;
    }
}
