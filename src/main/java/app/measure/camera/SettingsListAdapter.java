/*
 * Backs list views in four layouts chosen by mode: 0 shows the main settings rows of
 * MainSettingsFragment, 1 the image folders and JPEG files of MeasureCameraFragment, 2 the reports
 * of ReportsFragment, and 3 a contact list. In modes 0 to 2, data holds the owning fragment, and
 * getView casts it back to that fragment type, so the mode must match the fragment passed in. Rows
 * read the fragment's own lists and selections by position. Modes 0 and 1 inflate a new row on
 * every call, while modes 2 and 3 reuse convertView.
 */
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
    /**
     * Selects the row layout and binding in getView; any value other than 0, 1 or 2 falls through
     * to the contact branch.
     */
    public final int mode;
    /**
     * Either a Fragment or the contact List, depending on which constructor ran; getView and
     * updateItems cast it without checks, so it must match mode.
     */
    public Object data;

    // Constructor for modes 0-2; data holds the owning fragment
    public SettingsListAdapter(Fragment fragment, FragmentActivity context, int resource, List list, int mode) {
        // The list passed here becomes the adapter's item source, so getCount follows its size;
        // for mode 0 it is the fragment's titles list.
        super(context, resource, list);
        this.mode = mode;
        data = fragment;
    }

    // Constructor for mode 3 (contact list)
    public SettingsListAdapter(int resource, Context context, List contacts) {
        super(context, resource, contacts);
        mode = 3;
        // data is the same list object the adapter was built on, so changes made through
        // updateItems show up in the adapter's items.
        data = contacts;
    }

    public void updateItems(HashSet newItems) {
        // Valid only in mode 3: in other modes data is a fragment and this cast throws
        // ClassCastException. The list is emptied and refilled in place, and because HashSet order
        // is unspecified, item order may change.
        ArrayList items = (ArrayList) data;
        items.clear();
        items.addAll(newItems);
    }

    @Override
    public int getCount() {
        switch (mode) {
            case 3:
                ArrayList contacts = (ArrayList) data;
                // A null contact list yields an empty view without delegating to the superclass.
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
                LayoutInflater mainSettingsInflater = (LayoutInflater) mainSettingsFragment.getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // A new row is inflated on every call, so its check box starts unchecked and only
                // needs setting when the row is selected.
                View view = mainSettingsInflater.inflate(R.layout.abstraction_layer_mainsettings_list_layout, parent, false);

                // Titles map to keys 1 to 5 by exact text, and an unmatched title keeps key 0; for
                // example, "Profession" gives 4, and the check box tag becomes the Integer 4.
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

                final CheckBox settingCheckBox = view.findViewById(R.id.check);
                settingCheckBox.setTag(key);
                // selectedKeys stores strings, so the int key is converted first; key 4 is looked
                // up as "4".
                if (mainSettingsFragment.selectedKeys.contains(String.valueOf(key))) {
                    settingCheckBox.setChecked(true);
                }

                settingCheckBox.setOnCheckedChangeListener(new CheckChangeListener(0, this));

                ((TextView) view.findViewById(R.id.itemDesc)).setText(mainSettingsFragment.titles.get(position));
                ((TextView) view.findViewById(R.id.itemInfo)).setText(mainSettingsFragment.summaries.get(position));
                ((ImageView) view.findViewById(R.id.logo)).setVisibility(View.GONE);
                return view;

            case 1:
                MeasureCameraFragment measureCameraFragment = (MeasureCameraFragment) data;
                LayoutInflater folderInflater = (LayoutInflater) measureCameraFragment.getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View folderView = folderInflater.inflate(R.layout.abstraction_layer_mainsettings_list_layout, parent, false);

                CheckBox folderCheckBox = folderView.findViewById(R.id.check);
                // The full path is the tag, and selection in selectedItems is checked against that
                // same path.
                folderCheckBox.setTag(measureCameraFragment.imageFolders.get(position));
                if (measureCameraFragment.selectedItems.contains(measureCameraFragment.imageFolders.get(position))) {
                    folderCheckBox.setChecked(true);
                }

                folderCheckBox.setOnCheckedChangeListener(new CheckedChangeHandler(2, this));

                TextView folderName = folderView.findViewById(R.id.itemDesc);
                // Shows the part after the last slash, so "/sdcard/DCIM/a.jpg" becomes "a.jpg";
                // without a slash lastIndexOf returns -1 and the whole string is shown.
                folderName.setText(measureCameraFragment.imageFolders.get(position).substring(measureCameraFragment.imageFolders.get(position).lastIndexOf('/') + 1));
                TextView folderInfo = folderView.findViewById(R.id.itemInfo);
                folderInfo.setText("");
                folderInfo.setVisibility(View.GONE);
                ImageView folderIcon = folderView.findViewById(R.id.logo);

                if (MeasureCameraFragment.isJpegFile(measureCameraFragment.imageFolders.get(position))) {
                    // A JPEG thumbnail is decoded off the main thread and set on this row's icon
                    // once ready; other entries get the folder icon at once.
                    ThumbnailLoader thumbnailLoader = new ThumbnailLoader();
                    thumbnailLoader.imageView = folderIcon;
                    thumbnailLoader.path = measureCameraFragment.imageFolders.get(position);
                    thumbnailLoader.execute();
                } else {
                    folderIcon.setImageResource(R.drawable.selector_vector_camera_folder);
                }
                folderIcon.setVisibility(View.VISIBLE);

                return folderView;

            case 2:
                ReportsFragment reportsFragment = (ReportsFragment) data;
                ItemViewHolder2 vh;
                // View-holder reuse: child views are looked up once per inflated row and kept in
                // the row's tag.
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

                // A recycled row shows this report's selection; the old listener must not see the change
                vh.checkBox.setOnCheckedChangeListener(null);
                // The checked state is set both ways because a recycled row may still show the
                // previous report's state.
                vh.checkBox.setChecked(reportsFragment.reportsToSave.contains(reportsFragment.reports.get(position)));
                // A new listener bound to this position replaces the one cleared above.
                vh.checkBox.setOnCheckedChangeListener(new CheckedChangeListener(this, position));
                vh.detailText.setText(reportsFragment.reports.get(position).device.displayName());
                vh.infoText.setText(reportsFragment.reports.get(position).name);
                vh.titleText.setText(reportsFragment.reports.get(position).describeTimes());
                return convertView;

            default:
                ArrayList contacts = (ArrayList) data;
                View itemView = convertView;
                // A recycled row is reused as is, and only its name text and tag are rebound.
                if (itemView == null) {
                    itemView = LayoutInflater.from(getContext()).inflate(R.layout.layout_contact, parent, false);
                }
                ((TextView) itemView.findViewById(R.id.name)).setText(((Person) contacts.get(position)).getFullName());
                // The row's tag is the contact object at this position.
                itemView.setTag(contacts.get(position));
                return itemView;
        }
    }
}
