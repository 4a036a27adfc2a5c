/*
 * Selection listener for the converter's unit spinners that asks a ConverterFragment to recompute
 * its result whenever an item is picked.
 */
package app.converter;

import android.view.View;
import android.widget.AdapterView;

/**
 * Types 0 and 1 recompute the converter result on any selection.
 */
public final class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener {

    public final int type;
    /**
     * Cast to ConverterFragment on every selection, so it must be one whatever the type.
     */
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
        // Every type, including values other than 0 and 1, falls through to the same call, and
        // position and id are ignored.
        switch (type) {
            case 0:
            case 1:
            default:
                ((ConverterFragment) this.target).updateResult();
                return;
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
        int i = this.type;
    }
}
