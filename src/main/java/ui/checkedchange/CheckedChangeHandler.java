/*
 * Reacts to a toggle according to the kind given at construction, casting target to the screen or
 * record that kind serves. Depending on the kind, a branch saves and applies a tracking consent,
 * switches approach inputs between flat charge and itemised entry, or adds or removes a selected
 * tag. Other branches slide weather details in or out, write a record's enabled flag to SQLite, or
 * set flags on the current report. If kind and target don't match, the cast throws
 * ClassCastException.
 */
package ui.checkedchange;

import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import app.measure.camera.MeasureCameraFragment;
import app.measure.camera.SettingsListAdapter;
import app.rapport.AddApproachFragment;
import app.report.ReportUtils;
import app.address.ReportEditFragment;
import app.data.DatabaseHelper;
import records.EntryRecord;
import app.rapport3.AddNotesFragment;
import app.report2.ReportOverviewFragment;
import app.report2.ScrollRunnable;
import home.tiles.AnimationEndListener;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CompoundButton;


import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.boschdevice.tracking.TealiumHelper;
import de.veldalin.bosch.toolbox2.constructiondocuments.EditReport;
import de.veldalin.bosch.toolbox2.general.tracking.DataTrackingFragment;

// handles onCheckedChange events
public final class CheckedChangeHandler implements android.widget.CompoundButton.OnCheckedChangeListener {

    /**
     * Picks the branch in onCheckedChanged.
     */
    public final int kind;
    /**
     * Object the chosen branch casts and acts on; its type must fit the kind.
     */
    public final Object target;

    public CheckedChangeHandler(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * Kinds 0 to 9 except 3 and 4 have their own branches. Any other kind falls to the default branch, which
     * expects a ReportOverviewFragment.
     */
    @Override
    public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
        int selection = kind;
        Object frame = target;
        switch (selection) {
            case 0:
                // Stores the new consent through PreferenceConnector and then applies it through
                // TealiumHelper, on every toggle whether checked or not.
                PreferenceConnector.writeBoolean(((DataTrackingFragment) frame).getActivity(), "TEALIUM_TRACKING_CONSENT_STATUS", isChecked);
                TealiumHelper.setUserConsent(isChecked);
                break;
            case 1: {
                AddApproachFragment addApproachFragment = (AddApproachFragment) frame;
                // Checked means flat charge: only the flat charge field stays editable and
                // distance, description and time are disabled; unchecking reverses all four.
                addApproachFragment.distanceField.setEnabled(!isChecked);
                addApproachFragment.descriptionField.setEnabled(!isChecked);
                addApproachFragment.timeField.setEnabled(!isChecked);
                addApproachFragment.flatChargeField.setEnabled(isChecked);
                if (isChecked) {
                    addApproachFragment.distanceField.setHintTextColor(addApproachFragment.getActivity().getColor(R.color.rapport_tv_blue));
                    ReportUtils.tintBackground(addApproachFragment.getActivity().getColor(R.color.rapport_tv_blue), addApproachFragment.distanceField);
                } else {
                    addApproachFragment.flatChargeField.setHintTextColor(addApproachFragment.getActivity().getColor(R.color.rapport_tv_blue));
                    ReportUtils.tintBackground(addApproachFragment.getActivity().getColor(R.color.rapport_tv_blue), addApproachFragment.flatChargeField);
                }
                break;
            }
            case 2: {
                MeasureCameraFragment measureCameraFragment = (MeasureCameraFragment) ((SettingsListAdapter) frame).data;
                // Each checkbox must carry a tag, since a null tag would make toString throw; its
                // string form is what is added to or removed from selectedItems.
                String tag = button.getTag().toString();
                if (!isChecked) {
                    measureCameraFragment.selectedItems.remove(tag);
                } else {
                    measureCameraFragment.selectedItems.add(tag);
                }
                break;
            }
            // de.veldalin.bosch.toolbox2.constructiondocuments
            case 5: {
                EditReport reportUtils = (EditReport) frame;
                final View weatherDetails = reportUtils.findViewById(R.id.weather_details);

                // The view is made visible before the slide-in starts so the animation can be
                // seen; on uncheck it stays visible while sliding out, and it is handed to an
                // AnimationEndListener that the animation notifies when it ends.
                if (isChecked) {
                    weatherDetails.setVisibility(View.VISIBLE);
                    final android.view.animation.Animation toolbarSlideInAnimation = android.view.animation.AnimationUtils.loadAnimation(reportUtils, R.anim.slide_in_down);
                    weatherDetails.startAnimation(toolbarSlideInAnimation);
                } else {
                    final android.view.animation.Animation toolbarSlideOutAnimation = android.view.animation.AnimationUtils.loadAnimation(reportUtils, R.anim.slide_out_up);
                    toolbarSlideOutAnimation.setAnimationListener(new AnimationEndListener(2, weatherDetails));
                    weatherDetails.startAnimation(toolbarSlideOutAnimation);
                }
                break;
            }
            case 6: {
                EntryRecord entryRecord = (EntryRecord) frame;
                // The database is touched only when the state really changes, so a repeated event
                // with the same value writes nothing; example: enabled true and isChecked false
                // sets the field to false and updates the row whose _id equals id.
                if (entryRecord.enabled != isChecked) {
                    entryRecord.enabled = isChecked;
                    // A helper and a writable connection are opened for each change and closed
                    // right after the single update.
                    SQLiteDatabase sqliteDatabase = (new DatabaseHelper(entryRecord.context)).getWritableDatabase();
                    ContentValues contentValues = new ContentValues(1);
                    contentValues.put("enabled", entryRecord.enabled);
                    sqliteDatabase.update(entryRecord.table, contentValues, "_id =?", new String[]{Long.toString(entryRecord.id)});
                    sqliteDatabase.close();
                }
                break;
            }
            case 7: {
                // Same slide behaviour as kind 5, but the view comes from the fragment's rootView,
                // animations load from host, and the end listener gets kind 4.
                ReportEditFragment updateLocationFragment = (ReportEditFragment) frame;
                final View weatherDetails = updateLocationFragment.rootView.findViewById(R.id.weather_details);

                if (isChecked) {
                    weatherDetails.setVisibility(View.VISIBLE);
                    final Animation toolbarSlideInAnimation = AnimationUtils.loadAnimation(updateLocationFragment.host, R.anim.slide_in_down);
                    weatherDetails.startAnimation(toolbarSlideInAnimation);
                } else {
                    final Animation toolbarSlideOutAnimation = AnimationUtils.loadAnimation(updateLocationFragment.host, R.anim.slide_out_up);
                    toolbarSlideOutAnimation.setAnimationListener(new AnimationEndListener(4, weatherDetails));
                    weatherDetails.startAnimation(toolbarSlideOutAnimation);
                }
                break;
            }
            case 8: {
                // Same input switching as kind 1, applied to the rapport3 fragment's inputs.
                app.rapport3.AddApproachFragment addApproachFragment = (app.rapport3.AddApproachFragment) frame;
                addApproachFragment.distanceInput.setEnabled(!isChecked);
                addApproachFragment.descriptionInput.setEnabled(!isChecked);
                addApproachFragment.timeInput.setEnabled(!isChecked);
                addApproachFragment.flatChargeInput.setEnabled(isChecked);
                if (isChecked) {
                    addApproachFragment.distanceInput.setHintTextColor(addApproachFragment.getActivity().getColor(R.color.rapport_tv_blue));
                    ReportUtils.tintBackground(addApproachFragment.getActivity().getColor(R.color.rapport_tv_blue), addApproachFragment.distanceInput);
                } else {
                    addApproachFragment.flatChargeInput.setHintTextColor(addApproachFragment.getActivity().getColor(R.color.rapport_tv_blue));
                    ReportUtils.tintBackground(addApproachFragment.getActivity().getColor(R.color.rapport_tv_blue), addApproachFragment.flatChargeInput);
                }
            }
            // This break sits outside the block but still ends kind 8.
            break;
            // Inverted: checking the box marks the report inactive, and unchecking marks it
            // active.
            case 9:
                ((AddNotesFragment) frame).reportProvider.getReport().active = !isChecked;
                break;
            default: {
                ReportOverviewFragment reportOverviewFragment = (ReportOverviewFragment) frame;
                // Synced follows the box directly, and the signature views are refreshed with the
                // same value.
                reportOverviewFragment.reportProvider.getReport().synced = isChecked;
                reportOverviewFragment.updateSignatureViews(isChecked);
                if (isChecked) {
                    // The ScrollRunnable is posted only when checked, so it runs after this
                    // handler returns rather than during it.
                    reportOverviewFragment.scrollView.post(new ScrollRunnable(reportOverviewFragment, 1));
                }
                break;
            }
        }
    }
}
