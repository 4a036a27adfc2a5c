/*
 * Adapter that draws each row of the unit list from the converter_layout_listview layout. Each row
 * is labelled with the fragment's unitNames entry at that position, in the cached regular
 * typeface, and shows an arrow icon.
 */
package app.converter;

import app.common.TypefaceCache;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import de.veldalin.bosch.toolbox2.R;

public final class ConverterListAdapter extends ArrayAdapter {

    public final ConverterFragment fragment;

    public ConverterListAdapter(ConverterFragment converterFragment, FragmentActivity fragmentActivity, int i, String[] items) {
        super(fragmentActivity, i, items);
        this.fragment = converterFragment;
    }

    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ConverterFragment converterFragment = this.fragment;
        // Needs the fragment to be attached to an activity. A fresh row is inflated on every call,
        // and the view argument passed in is not reused.
        LayoutInflater layoutInflater = (LayoutInflater) converterFragment.getActivity().getBaseContext().getSystemService("layout_inflater");
        View inflate = layoutInflater.inflate(R.layout.converter_layout_listview, viewGroup, false);
        TextView textView = (TextView) inflate.findViewById(R.id.label);
        textView.setTextSize(18.0f);
        // The label comes from unitNames rather than the adapter's items array, so the position
        // must be a valid index into unitNames.
        textView.setText(converterFragment.unitNames[i]);
        // Style 0 is Typeface.NORMAL.
        textView.setTypeface(TypefaceCache.getRegularTypeface(getContext()), 0);
        ((ImageView) inflate.findViewById(R.id.arrow)).setImageResource(de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_arrow_right);
        return inflate;
    }
}
