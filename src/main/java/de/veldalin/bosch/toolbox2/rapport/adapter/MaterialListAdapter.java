/*
 * Shows the materials used in a report, with two fixed rows in front of the data rows. Row 0 is
 * the add button and row 1 is the section title, which becomes a blank view when the list is
 * empty. Material rows start at position 2, and getItem, getItemId and isDataIndex all use that
 * same offset. Material rows reuse recycled views through a ViewHolder.
 */
package de.veldalin.bosch.toolbox2.rapport.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.adapter.support.DetailsListAdapter;
import de.veldalin.bosch.toolbox2.rapport.database.model.Material;

import java.util.List;
import java.util.Locale;

public class MaterialListAdapter extends DetailsListAdapter {
    private final LayoutInflater mLayoutInflater;
    /**
     * Shared blank view that stands in for the section title when there are no materials.
     */
    private final View mEmptyView;
    private final List<Material> mMaterialList;

    public MaterialListAdapter(Context context, List<Material> materials) {
        super(context);
        assert materials != null;

        mLayoutInflater = LayoutInflater.from(context);
        mEmptyView = new View(context);
        mMaterialList = materials;
    }

    @Override
    public int getCount() {
        return mMaterialList.size() + 2;
    }

    @Override
    public Object getItem(int position) {
        // Only valid for data rows, which are positions of 2 and above according to isDataIndex.
        return mMaterialList.get(position - 2);
    }

    @Override
    public long getItemId(int position) {
        // Gives the material's list index for data rows. The two fixed rows map to -2 and -1.
        return position - 2;
    }

    @Override
    public boolean isDataIndex(int i) {
        return i > 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;

        if (position == 0) {
            view = mLayoutInflater.inflate(R.layout.rapport_list_item_hide, parent, false);
            ((TextView) view.findViewById(R.id.textView)).setText(
                    R.string.add_material_consumption_button);

        } else if (position == 1) {

            if (mMaterialList.isEmpty()) {
                view = mEmptyView;
            } else {
                view = mLayoutInflater.inflate(R.layout.rapport_list_item_subtitle, parent, false);
                ((TextView) view.findViewById(R.id.textView)).setText(
                        R.string.recorded_material_consumption_section_header);
            }
        } else {
            ViewHolder viewHolder = convertView == null ? null : (ViewHolder) convertView.getTag();
            // Header rows carry no ViewHolder tag, so a recycled header view is re-inflated as a
            // material row.
            if (convertView == null || viewHolder == null) {
                convertView = mLayoutInflater.inflate(
                        R.layout.rapport_list_item_material, parent, false);
                viewHolder = new ViewHolder();
                viewHolder.material = (TextView) convertView.findViewById(R.id.textViewMaterial);
                viewHolder.amountUnit = (TextView) convertView.findViewById(R.id.textViewAmount);
                viewHolder.divider = convertView.findViewById(R.id.vDividerItem);
                convertView.setTag(viewHolder);
            }
            final Material material = (Material) getItem(position);
            viewHolder.material.setText(material.getMaterialTitle());
            // Shows the amount with two decimals and a dot separator, then the unit. For example,
            // 2.5 and "m" become "2.50 m".
            viewHolder.amountUnit.setText(
                    String.format(Locale.ENGLISH, "%.2f", material.getAmong()) + " " +
                            material.getUnit());
            // Hides the divider on the last row only. With 3 materials that is row 4, because 4 -
            // 1 == 3.
            if (position - 1 == mMaterialList.size()) {
                viewHolder.divider.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.divider.setVisibility(View.VISIBLE);
            }
            view = convertView;
        }

        return view;
    }


    class ViewHolder {

        TextView material;
        TextView amountUnit;
        View divider;
    }
}
