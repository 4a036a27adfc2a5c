package app.measure.camera;

import androidx.fragment.app.Fragment;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.Person;

import ui.checkedchange.CheckedChangeHandler;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

public final class SettingsListAdapter extends ArrayAdapter {
    public final int mode;
    public Object data;

    // Constructor for modes 0-2; data holds the owning fragment
    public SettingsListAdapter(Fragment fragment, FragmentActivity context, int resource, List list, int i) {
        super(context, resource, list);
        mode = i;
        data = fragment;
    }

    // Constructor for mode 3 (contact list)
    public SettingsListAdapter(int resource, Context context, List contacts) {
        super(context, resource, contacts);
        mode = 3;
        data = contacts;
    }

    public void updateItems(HashSet hashSet) {
        ArrayList data1 = (ArrayList) data;
        data1.clear();
        data1.addAll(hashSet);
    }

    @Override
    public int getCount() {
        switch (mode) {
            case 3:
                ArrayList contacts = (ArrayList) data;
                return contacts == null ? 0 : super.getCount();
            default:
                return super.getCount();
        }
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        switch (mode) {
            case 0:
                MainSettingsFragment mainSettingsFragment = (MainSettingsFragment) data;
                LayoutInflater inflater0 = (LayoutInflater) mainSettingsFragment.getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View view = inflater0.inflate(R.layout.abstraction_layer_mainsettings_list_layout, parent, false);

                int key = 0;
                if (mainSettingsFragment.titles.get(position).compareTo("Login credentials") == 0) {
                    key = 1;
                } else if (mainSettingsFragment.titles.get(position).compareTo("Locale") == 0) {
                    key = 2;
                } else if (mainSettingsFragment.titles.get(position).compareTo("Push Notifications") == 0) {
                    key = 3;
                } else if (mainSettingsFragment.titles.get(position).compareTo("Profession") == 0) {
                    key = 4;
                } else if (mainSettingsFragment.titles.get(position).compareTo("Start Screen Profile") == 0) {
                    key = 5;
                }

                final CheckBox chk = view.findViewById(R.id.check);
                chk.setTag(key);
                if (mainSettingsFragment.selectedKeys.contains(String.valueOf(key))) {
                    chk.setChecked(true);
                }

                chk.setOnCheckedChangeListener(new CheckChangeListener(0, this));

                ((TextView) view.findViewById(R.id.itemDesc)).setText(mainSettingsFragment.titles.get(position));
                ((TextView) view.findViewById(R.id.itemInfo)).setText(mainSettingsFragment.summaries.get(position));
                ((ImageView) view.findViewById(R.id.logo)).setVisibility(View.GONE);
                return view;

            case 1:
                MeasureCameraFragment measureCameraFragment = (MeasureCameraFragment) data;
                LayoutInflater inflater1 = (LayoutInflater) measureCameraFragment.getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View v = inflater1.inflate(R.layout.abstraction_layer_mainsettings_list_layout, parent, false);

                CheckBox chk1 = v.findViewById(R.id.check);
                chk1.setTag(measureCameraFragment.imageFolders.get(position));
                if (measureCameraFragment.selectedItems.contains(measureCameraFragment.imageFolders.get(position))) {
                    chk1.setChecked(true);
                }

                chk1.setOnCheckedChangeListener(new CheckedChangeHandler(2, this));

                TextView t1 = v.findViewById(R.id.itemDesc);
                t1.setText(measureCameraFragment.imageFolders.get(position).substring(measureCameraFragment.imageFolders.get(position).lastIndexOf('/') + 1));
                TextView t2 = v.findViewById(R.id.itemInfo);
                t2.setText("");
                t2.setVisibility(View.GONE);
                ImageView i1 = v.findViewById(R.id.logo);

                if (MeasureCameraFragment.isJpegFile(measureCameraFragment.imageFolders.get(position))) {
                    ThumbnailLoader asyncTask = new ThumbnailLoader();
                    asyncTask.imageView = i1;
                    asyncTask.path = measureCameraFragment.imageFolders.get(position);
                    asyncTask.execute();
                } else {
                    i1.setImageResource(R.drawable.selector_vector_camera_folder);
                }
                i1.setVisibility(View.VISIBLE);

                return v;

            case 2:
                ReportsFragment reportsFragment = (ReportsFragment) data;
                ItemViewHolder2 vh;
                if (convertView == null) {
                    vh = new ItemViewHolder2();
                    LayoutInflater inflater = LayoutInflater.from(getContext());
                    convertView = inflater.inflate(R.layout.abstraction_layer_rapportsheet_list_item, null);
                    vh.titleText = convertView.findViewById(R.id.tvDate);
                    vh.infoText = convertView.findViewById(R.id.tvRapportNumber);
                    vh.detailText = convertView.findViewById(R.id.tvClientName);
                    vh.checkBox = convertView.findViewById(R.id.check);
                    convertView.setTag(vh);
                } else {
                    vh = (ItemViewHolder2) convertView.getTag();
                }

                vh.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, position));
                vh.detailText.setText(reportsFragment.reports.get(position).device.displayName());
                vh.infoText.setText(reportsFragment.reports.get(position).name);
                vh.titleText.setText(reportsFragment.reports.get(position).describeTimes());
                return convertView;

            default:
                ArrayList contacts = (ArrayList) data;
                View itemView = convertView;
                if (itemView == null) {
                    itemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_contact, parent, false);
                }
                ((TextView) itemView.findViewById(R.id.name)).setText(((Person) contacts.get(position)).getFullName());
                itemView.setTag(contacts.get(position));
                return itemView;
        }
    }
}
