package app.converter;

import android.view.View;
import android.widget.AdapterView;

import androidx.preference.DropDownPreference;

/**
 * Types 0 and 1 recompute the converter result on any selection. Other types write the chosen
 * entry into a DropDownPreference.
 */
public final class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {

    public final int type;
    public final Object target;

    public SpinnerItemSelectedListener(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    private final void noOpFirst(AdapterView adapterView) {
    }

    private final void noOpSecond(AdapterView adapterView) {
    }

    private final void noOpThird(AdapterView adapterView) {
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        String value;
        switch (type) {
            case 0:
            case 1:
                ((ConverterFragment) this.target).updateResult();
                return;
            default:
                DropDownPreference dropDownPreference = (DropDownPreference) this.target;
                // Skips a negative position and any value equal to X, so reselecting the current
                // entry changes nothing.
                if (position >= 0 && !(value = dropDownPreference.W[position].toString()).equals(dropDownPreference.X)) {
                    dropDownPreference.a(value);
                    dropDownPreference.A(value);
                    return;
                }
                return;

        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
        // Nothing happens for any type when the selection is cleared.
        int i = this.type;
    }
}
