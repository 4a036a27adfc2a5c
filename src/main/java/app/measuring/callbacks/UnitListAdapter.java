/*
 * Fills the unit list from a String array, building one fresh row per position without reusing
 * convertView, and shows a check mark on the row whose text equals details.selectedUnit. The -1
 * layout id given to ArrayAdapter is never inflated, since getView builds each row itself.
 */
package app.measuring.callbacks;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.measuringcamera.ImageDetails;

/**
 * Lists the measurement units and marks the selected one.
 */
public final class UnitListAdapter extends ArrayAdapter {

    public final ImageDetails details;
    public final String[] units;
    public final ImageDetails context;

    public UnitListAdapter(ImageDetails details,  ImageDetails context, String[] units) {
        super(context, -1, units);
        this.details = details;
        this.context = context;
        this.units = units;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.measurement_camera_unit_list_item, parent, false);
        TextView textView = view.findViewById(R.id.tvDimensionCameraUnit);
        ImageView imageView = view.findViewById(R.id.ivSelectItemUnit);

        // The match is exact and case-sensitive, so a null or unknown selectedUnit marks no row.
        // INVISIBLE keeps the mark's space, so the unit texts stay aligned.
        if (units[position].equals(details.selectedUnit)) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.INVISIBLE);
        }

        textView.setText(units[position]);
        return view;
    }
}
