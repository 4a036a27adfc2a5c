/*
 * Implements seven callback interfaces in one class, so that a single instance built from a type
 * number and an untyped target can act as an activity-result callback, lifecycle observer, expand
 * listener, Rx mapping function, cleanup listener, text-input callback or report change listener.
 * Each switching method casts the target to the class its type stands for and calls into it, so
 * the type has to match both the interface the instance is registered through and the target's
 * class, or the cast throws ClassCastException. Each switch ends in a default branch, so an
 * unlisted type reaches that branch's class instead of being ignored. The parameterless onChanged
 * is the only method that ignores the type.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.wizard;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;

import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import app.adapters.TimePickerDialog2;
import tasks.ExportRunnable;
import app.address.ProjectEditFragment;
import app.address.ProjectSettingsFragment;
import app.address.ReportSettingsFragment;
import app.data.CleanupListener;
import app.data.DatabaseHelper;
import app.listener.PreferenceAdapter;
import app.rapport2.RapportChangeListener;
import app.rapport3.AddNotesFragment;
import app.rapport3.ClientReportsFragment;
import app.rapport3.CompanyLogoFragment;
import app.rapport3.ReportListFragment;
import app.rapport3.RapportReportListFragment;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.TextInputCallback;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.fota.ble.gatt.response.ToolsFotaMetaDataPacketsParser;
import de.veldalin.bosch.toolbox2.boschdevice.fota.ble.gatt.response.ToolsStringParser;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.CustomModeWizardData;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature.impactcontrol.BoschPredefinedModeViewHolder;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature.impactcontrol.DirectionViewHolder;
import de.veldalin.bosch.toolbox2.constructiondocuments.ImageViewer;
import de.veldalin.bosch.toolbox2.constructiondocuments.settings.ReportSettings;
import de.veldalin.bosch.toolbox2.constructiondocuments.tablet.ImageViewerTablet;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.VideoCaptureHelper;
import de.veldalin.bosch.toolbox2.measuringcamera.PinVideoOverview;
import de.veldalin.bosch.toolbox2.rapport.activity.support.RapportBaseActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.support.StorageFolderCallback;

import java.util.Collections;

import records.EntryRecord;

import rx.functions.Func1;

import sorting.EntryComparator;

import storage.StorageUtils;

/**
 * Shared callback object; {@code type} selects which target and action a callback is routed to.
 */
public final class WizardCallbacks implements Observer, ExpandableLinearLayout.OnExpandListener, Func1, ActivityResultCallback, TextInputCallback, CleanupListener, RapportChangeListener {

    /**
     * Fixed at construction; it picks the branch in every switching method and therefore also
     * decides which class the target is cast to, so it must agree with the target passed alongside
     * it.
     */
    public final int type;

    /**
     * Typed as Object, so its class is only checked by the cast in whichever branch runs.
     */
    public final Object target;

    public WizardCallbacks(int type, Object target) {
        this.type = type;
        this.target = target;
    }

    @Override // androidx.activity.result.ActivityResultCallback
    public void onActivityResult(Object result) {
        switch (this.type) {
            case 5: {
                PinVideoOverview recorder = (PinVideoOverview) this.target;
                Uri uri = (Uri) result;
                // A null Uri means the picker returned nothing, so the recorder activity finishes
                // instead of importing.
                if (uri != null) {
                    // The progress indicator is shown before the copy is queued on the helper's
                    // executor.
                    recorder.findViewById(R.id.progressbar_indicator).setVisibility(View.VISIBLE);
                    String mimeType = recorder.getContentResolver().getType(uri);
                    // The extension comes from the resolver's MIME type, e.g. video/mp4 gives mp4,
                    // and is passed to the helper together with the scoped video folder path.
                    String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                    VideoCaptureHelper helper = new VideoCaptureHelper(recorder, recorder,
                            StorageUtils.getFolderPath(recorder, recorder.getString(R.string.scoped_measuring_camera_video_folder)),
                            extension);
                    // Stored on the recorder, so the activity holds the same helper whose executor
                    // runs the export task.
                    recorder.captureHelper = helper;
                    ContentResolver contentResolver = recorder.getContentResolver();
                    ExportRunnable task = new ExportRunnable(helper, contentResolver, uri, recorder, 3);
                    helper.executor.execute(task);
                } else {
                    recorder.finish();
                }
                return;
            }
            case 6: {
                RapportBaseActivity activity = (RapportBaseActivity) this.target;
                Uri uri = (Uri) result;
                if (uri != null) {
                    // Takes a persistable write grant so the chosen folder stays writable across
                    // app and device restarts; without it the Uri stored below would lose access.
                    activity.getContentResolver().takePersistableUriPermission(uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    activity.onSetup();
                    String uriString = uri.toString();
                    // onSetup runs before this write, so at that point the
                    // preference still holds the previous value.
                    activity.getSharedPreferences("TOOLBOX_PREFERENCES", Context.MODE_PRIVATE).edit().putString(StorageFolderCallback.KEY_EXPORT_FOLDER_URI, uriString).apply();
                } else {
                    // A null Uri from the folder picker finishes the activity without storing
                    // anything.
                    activity.finish();
                }
                return;
            }
            // The image branches 9, 11, 12 and 15 drop a null Uri silently, unlike 5 and 6, which
            // finish their activity.
            case 9: {
                Uri uri = (Uri) result;
                if (uri != null) {
                    ((ImageViewer) this.target).addImageFromUri(uri);
                }
                return;
            }
            case 11: {
                Uri uri = (Uri) result;
                if (uri != null) {
                    ((ImageViewerTablet) this.target).addImageFromUri(uri);
                }
                return;
            }
            case 12: {
                Uri uri = (Uri) result;
                if (uri != null) {
                    ((ProjectEditFragment) this.target).onImageSelected(uri);
                }
                return;
            }
            case 15: {
                Uri uri = (Uri) result;
                if (uri != null) {
                    ((AddNotesFragment) this.target).copyPickedImage(uri);
                }
                return;
            }
            // Every type not listed above lands here and casts the target to CompanyLogoFragment;
            // unlike the other branches, the Uri is passed on without a null check, so
            // loadLogoFromUri receives null when nothing was picked.
            default:
                ((CompanyLogoFragment) this.target).loadLogoFromUri((Uri) result);
                return;
        }
    }

    @Override // app.rapport2.RapportChangeListener
    public void onChanged() {
        // No switch on the type here, so any instance registered as a RapportChangeListener must
        // carry a RapportReportListFragment target.
        RapportReportListFragment fragment = (RapportReportListFragment) this.target;
        new TimePickerDialog2(fragment.getActivity(), fragment, 0, 0).show(fragment.getChildFragmentManager(), "time_picker_dlg");
    }

    @Override // androidx.lifecycle.Observer
    public void onChanged(Object value) {
        // Type 0 calls a static method that takes the info fragment as an explicit argument; every
        // other type calls the photo fragment's instance method.
        switch (this.type) {
            case 0:
                CustomModeWizardInfoFragment.onWizardDataChanged((CustomModeWizardInfoFragment) this.target, (CustomModeWizardData) value);
                return;
            default:
                ((CustomModeWizardPhotoFragment) this.target).applyWizardData((CustomModeWizardData) value);
                return;
        }
    }

    @Override // de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout.OnExpandListener
    public void onExpandableStateChanged(boolean isExpanded) {
        switch (this.type) {
            case 2:
                ((BoschPredefinedModeViewHolder) this.target).onExplanationExpanded(isExpanded);
                return;
            default:
                ((DirectionViewHolder) this.target).updateExplanationForExpand(isExpanded);
                return;
        }
    }

    @Override // rx.functions.Func1
    public Object call(Object input) {
        // Type 4 only wraps another Func1 and returns whatever it returns; type 7 and the default
        // hand the raw bytes to a parser and return its updated result.
        switch (this.type) {
            case 4:
                return ((Func1) this.target).call(input);
            case 7:
                // The input must be a byte[]; any other class throws ClassCastException here.
                return ((ToolsFotaMetaDataPacketsParser) this.target).updateResult((byte[]) input);
            default:
                return ((ToolsStringParser) this.target).updateResult((byte[]) input);
        }
    }

    @Override // app.data.CleanupListener
    public void onCleanupCompleted(boolean success) {
        // The success flag is not read: the progress indicator is hidden whether or not the
        // cleanup succeeded.
        switch (this.type) {
            case 16:
                ((ReportListFragment) this.target).progressIndicator.setVisibility(View.GONE);
                return;
            default:
                ((ClientReportsFragment) this.target).progressIndicator.setVisibility(View.GONE);
                return;
        }
    }

    @Override // de.veldalin.bosch.toolbox2.activity.TextInputCallback
    public void onValueEntered(String key, String value) {
        switch (this.type) {
            case 10:
                ((ReportSettings) this.target).saveField(key, value);
                return;
            case 13: {
                ProjectSettingsFragment projectSettingsFragment = (ProjectSettingsFragment) this.target;
                // An empty value skips the insert, but both lists are still re-sorted and
                // refreshed below.
                if (value.length() > 0) {
                    SQLiteDatabase writableDatabase;
                    // The key picks the list: when it equals the info adapter's sectionName, the
                    // value is stored as a typed row and shown in the info list; otherwise it is
                    // stored as a named row and shown in the category list.
                    if (((PreferenceAdapter) projectSettingsFragment.infoItemsList.getAdapter()).sectionName.compareTo(key) == 0) {
                        writableDatabase = new DatabaseHelper(projectSettingsFragment.context).getWritableDatabase();
                        long rowId = DatabaseHelper.insertTypedRowDefault(writableDatabase, key, value);
                        // The insert position is the list count minus one, e.g. 4 for a list
                        // holding 5 rows.
                        EntryRecord entryRecord = new EntryRecord(projectSettingsFragment.context, rowId, value, true, true);
                        ((PreferenceAdapter) projectSettingsFragment.infoItemsList.getAdapter()).insertAt(entryRecord, projectSettingsFragment.infoItemsList.getCount() - 1);
                    } else {
                        writableDatabase = new DatabaseHelper(projectSettingsFragment.context).getWritableDatabase();
                        long rowId = DatabaseHelper.insertNamedRow(writableDatabase, key, value);
                        EntryRecord entryRecord = new EntryRecord(projectSettingsFragment.context, rowId, value, true, true);
                        ((PreferenceAdapter) projectSettingsFragment.categoryList.getAdapter()).insertAt(entryRecord, projectSettingsFragment.categoryList.getCount() - 1);
                    }
                    // Closed only after the row id has been read and the entry built; a new helper
                    // and connection are opened for every entered value.
                    writableDatabase.close();
                }
                // Each list is sorted with its own EntryComparator argument before
                // notifyDataSetChanged, so the new entry shows at its sorted place rather than at
                // the insert position.
                Collections.sort(((PreferenceAdapter) projectSettingsFragment.infoItemsList.getAdapter()).items, new EntryComparator(4));
                Collections.sort(((PreferenceAdapter) projectSettingsFragment.categoryList.getAdapter()).items, new EntryComparator(5));
                ((PreferenceAdapter) projectSettingsFragment.infoItemsList.getAdapter()).notifyDataSetChanged();
                ((PreferenceAdapter) projectSettingsFragment.categoryList.getAdapter()).notifyDataSetChanged();
                return;
            }
            default: {
                ReportSettingsFragment reportSettingsFragment = (ReportSettingsFragment) this.target;
                // Unlike case 13 there is no length check, so an empty string is still inserted as
                // a row.
                SQLiteDatabase writableDatabase = new DatabaseHelper(reportSettingsFragment.context).getWritableDatabase();
                long rowId = DatabaseHelper.insertTypedRow(writableDatabase, key, value);
                EntryRecord entryRecord = new EntryRecord(reportSettingsFragment.context, rowId, value, true, true);
                ((PreferenceAdapter) reportSettingsFragment.itemsList.getAdapter()).insertAt(entryRecord, reportSettingsFragment.itemsList.getCount() - 1);
                // Closed after the adapter insert and before the sort and refresh, which work only
                // on the in-memory items.
                writableDatabase.close();
                Collections.sort(((PreferenceAdapter) reportSettingsFragment.itemsList.getAdapter()).items, new EntryComparator(6));
                ((PreferenceAdapter) reportSettingsFragment.itemsList.getAdapter()).notifyDataSetChanged();
                return;
            }
        }
    }
}
