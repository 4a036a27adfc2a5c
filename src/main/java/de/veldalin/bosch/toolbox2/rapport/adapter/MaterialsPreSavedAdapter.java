/*
 * Lists saved material presets behind the same two fixed rows as the material list. Row 0 is a
 * new-entry button, row 1 is a presets title or a blank view when there are none, and presets
 * start at position 2. Each preset row shows only the title and unit, reusing recycled views
 * through a ViewHolder. getItem returns null for every position, so callers work from the position
 * or id instead.
 */
package de.veldalin.bosch.toolbox2.rapport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.database.model.presaved.PreSavedMaterial;

import java.util.List;

public class MaterialsPreSavedAdapter extends BaseAdapter {

    private final LayoutInflater mLayoutInflater;
    private final List<PreSavedMaterial> mMaterialList;
    private final View mEmptyView;

    public MaterialsPreSavedAdapter(Context context,
                                    List<PreSavedMaterial> materials) {
        assert context != null;
        assert materials != null;

        mLayoutInflater = LayoutInflater.from(context);
        mMaterialList = materials;
        mEmptyView = new View(context);
    }

    @Override
    public int getCount() {
        return mMaterialList.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        // A data row maps to its preset index. The two fixed rows give -2 and -1.
        return position - 2;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        if (position == 0) {
            view = mLayoutInflater.inflate(R.layout.rapport_list_item_hide, parent, false);
            ((TextView) view.findViewById(R.id.textView)).setText(
                    R.string.new_entry_button);

        } else if (position == 1) {

            if (mMaterialList.isEmpty()) {
                view = mEmptyView;
            } else {
                view = mLayoutInflater.inflate(R.layout.rapport_list_item_subtitle, parent, false);
                ((TextView) view.findViewById(R.id.textView)).setText(
                        R.string.rapport_tv_saved_presets);
            }
        } else {
            ViewHolder viewHolder = convertView == null ? null : (ViewHolder) convertView.getTag();
            // Header rows carry no ViewHolder tag, so such a recycled view is replaced by a fresh
            // preset row.
            if (viewHolder == null) {
                convertView = mLayoutInflater.inflate(
                        R.layout.rapport_list_item_material, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.material = (TextView) convertView.findViewById(R.id.textViewMaterial);
                viewHolder.amountUnit = (TextView) convertView.findViewById(R.id.textViewAmount);
                viewHolder.didider = convertView.findViewById(R.id.vDividerItem);
                convertView.setTag(viewHolder);
            }
            final PreSavedMaterial material = mMaterialList.get(position - 2);
            viewHolder.material.setText(material.getTitle());
            // The amount field shows only the unit, because presets have no amount here.
            viewHolder.amountUnit.setText(material.getUnit());
            // Hides the divider on the final row only. With 3 presets that is row 4, because 4 - 1
            // == 3.
            if (position - 1 == mMaterialList.size()) {
                viewHolder.didider.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.didider.setVisibility(View.VISIBLE);
            }
            view = convertView;
        }

        return view;
    }

    class ViewHolder {

        TextView material;
        TextView amountUnit;
        View didider;
    }
}
