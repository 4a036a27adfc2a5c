/*
 * Lists PreferenceModel entries as switch rows with an optional delete button, and points every
 * model it holds at the adapter's table so toggling and deleting write to that table. Switch
 * changes go straight to the database through the model. Delete asks for confirmation in a dialog,
 * then deletes the row and removes the model from the adapter. The list passed in is the one
 * ArrayAdapter works on, so getChangedList reflects additions, removals and toggles. Row 0 also
 * installs a layout listener that sizes the parent ListView to show all rows at once.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.model.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ListView;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.constructiondocuments.model.PreferenceModel;
import de.veldalin.bosch.toolbox2.rapport.fragment.dialog.NotificationDialogFragment;

import java.util.List;

public class PreferenceAdapter extends ArrayAdapter<PreferenceModel> {

    private List<PreferenceModel> objects;
    private String table;

    public PreferenceAdapter(Context context, List<PreferenceModel> objects, String table) {
        super(context, R.layout.layout_preference, objects);
        this.objects = objects;
        this.table = table;
        // Assigned up front because the public PreferenceModel constructor leaves the table unset.
        for (PreferenceModel object : this.objects) {
            object.setTable(this.table);
        }
    }

    public List<PreferenceModel> getChangedList() {
        return this.objects;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = null;
        final PreferenceModel preference = objects.get(position);

        // Rows are inflated fresh every time and ignore convertView, so listeners never stay
        // attached to another model's recycled row. Dummy rows get an empty row.
        if (!preference.isDummy()) {
            LayoutInflater inflater = LayoutInflater.from(getContext());
            view = inflater.inflate(R.layout.layout_preference, parent, false);
            CompoundButton switchWidget = (CompoundButton) view.findViewById(R.id.switch_widget);
            // Attached before setChecked below. If that call changes the switch state, it reports
            // the model's own value, which toggleEnabled ignores, so binding writes nothing.
            switchWidget.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    preference.toggleEnabled(isChecked);
                }
            });
            ImageView deleteButton = (ImageView) view.findViewById(R.id.delete_bt);
            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Requires the adapter's context to be a FragmentActivity, since the dialog
                    // needs its support fragment manager.
                    FragmentActivity activity = (FragmentActivity) getContext();
                    AppCompatDialogFragment dlg = NotificationDialogFragment.createOne(activity,
                            android.R.string.dialog_alert_title,
                            R.string.delete_entry,
                            android.R.string.yes,
                            android.R.string.no,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Deletes the database row first, then removes the model.
                                    // remove also shrinks the shared list and, with ArrayAdapter's
                                    // default notify-on-change, redraws the list.
                                    preference.delete();
                                    PreferenceAdapter.this.remove(preference);
                                }
                            },
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                    dlg.show(activity.getSupportFragmentManager(), "delete_dialog");
                }
            });

            switchWidget.setText(preference.getName());
            switchWidget.setChecked(preference.isEnabled());
            deleteButton.setVisibility(preference.isDeletable() ? View.VISIBLE : View.GONE);
        }
        // A dummy model leaves view null up to here, so it gets a plainly inflated row with no
        // listeners and no text.
        if (view == null) {
            view = LayoutInflater.from(getContext()).inflate(R.layout.layout_preference, parent, false);
        }

        // Only row 0 registers the sizing listener, but it does so every time row 0 is rebuilt;
        // each listener removes itself after one run.
        if (position == 0) {
            view.getViewTreeObserver().addOnGlobalLayoutListener(new LayoutListener(parent, view));
        }

        return view;
    }

    @Override
    public void add(PreferenceModel object) {
        // Entries added later are bound to this adapter's table too, like those given to the
        // constructor.
        object.setTable(this.table);
        super.add(object);
    }

    @Override
    public void insert(PreferenceModel object, int index) {
        // Inserted entries get the adapter's table as well.
        object.setTable(this.table);
        super.insert(object, index);
    }

    public String getTable() {
        return this.table;
    }

    /**
     * Deprecation is suppressed for removeGlobalOnLayoutListener, the pre-API-16 name used below.
     */
    @SuppressWarnings("deprecation")
    private class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

        private ViewGroup parent;
        private View itemView;

        public LayoutListener(ViewGroup parent, View itemView) {
            this.parent = parent;
            this.itemView = itemView;
        }

        @Override
        public void onGlobalLayout() {
            // Sets the ListView height to count × (row height + divider height), using row 0's
            // measured height for every row, dummies included. Example: 4 entries, 56 px rows and
            // a 1 px divider give 228 px. Requires parent to be a ListView.
            ViewGroup.LayoutParams params = parent.getLayoutParams();
            int size = objects.size();
            int itemHeight = itemView.getHeight();

            params.height = size * (itemHeight + ((ListView) parent).getDividerHeight());
            parent.setLayoutParams(params);

            // Removed after its first run, so the height is set once per registration.
            itemView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        }
    }
}
