/*
 * Handles the two bottom actions of the report editor, reading and writing all state on the
 * ReportEditFragment. Kind 0 saves: it writes the report date and categories in one transaction,
 * stores each option field by its type, and copies measurement photos into the app's report image
 * folder. It then either opens report details or first hands pending deletions to a TaskHolder.
 * Kind 1, and any other value, submit the editor's photo, video and audio paths to a TaskHolder
 * and then navigate away.
 */
package app.address;

import storage.StorageUtils;

import android.content.ContentValues;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import app.data.DatabaseHelper;
import app.data.FieldType;
import org.apache.commons.io.FileUtils;
import app.tasks.TaskHolder;
import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils;
import timber.log.Timber;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

public final class ReportSaveListener implements View.OnClickListener{
    public final int kind;
    public final ReportEditFragment fragment;
    public ReportSaveListener(ReportEditFragment fragment, int index) {
        this.kind = index;
        this.fragment = fragment;
    }
    @Override
    public final void onClick(View view) {
        switch (kind){


            case 0 : {

                        // Only year, month and day go into the Report row; no time of day from
                        // calendar is stored.
                        ContentValues contentValues = new ContentValues();
                        // MONTH is zero-based, so March is stored as 2.
                        contentValues.put("year", fragment.calendar.get(Calendar.YEAR));
                        contentValues.put("month", fragment.calendar.get(Calendar.MONTH));
                        contentValues.put("day", fragment.calendar.get(Calendar.DAY_OF_MONTH));
                        // At least one category is required: without one, the category area turns
                        // red, the page scrolls to the top, and nothing is written.
                        if (fragment.categoryIds == null || fragment.categoryIds.isEmpty()) {
                            fragment.host.findViewById(R.id.report_category_layout).setBackgroundColor(Color.rgb(221, 9, 29));
                            ((ScrollView) fragment.host.findViewById(R.id.scrollView)).smoothScrollTo(0, 0);
                            return;
                        }
                        boolean saved = false;
                        // The report row and its categories share one transaction, which is marked
                        // successful only when both writes succeed; otherwise endTransaction rolls
                        // both back.
                        fragment.database.beginTransaction();
                        if (fragment.editMode) {
                            // An edit requires the update to change at least one row with
                            // reportId; a count of 0 fails the save.
                            if (fragment.database.update("Report", contentValues, "_id =?", new String[]{Long.toString(fragment.reportId)}) > 0 && DatabaseHelper.replaceReportCategories(fragment.database, fragment.reportId, fragment.categoryIds)) {
                                fragment.database.setTransactionSuccessful();
                                saved = true;
                            }
                        } else {
                            contentValues.put("project_id", fragment.projectId);
                            // The insert result becomes reportId, and -1 marks a failed insert;
                            // that value fails the check below and stays in the fragment's
                            // reportId.
                            fragment.reportId = fragment.database.insert("Report", null, contentValues);
                            if (fragment.reportId >= 0 && DatabaseHelper.replaceReportCategories(fragment.database, fragment.reportId, fragment.categoryIds)) {
                                fragment.database.setTransactionSuccessful();
                                saved = true;
                            }
                        }
                        fragment.database.endTransaction();
                        // On failure the method returns without writing option values or
                        // navigating, so the user stays in the editor.
                        if (!saved) {
                            return;
                        }
                        // Option values are written outside the transaction, one call per field,
                        // only after the report row is known to exist.
                        for (View fieldView : fragment.fieldViews) {
                            // tag: option id, field type and, optionally, the resource name prefix
                            Object[] tag = (Object[])fieldView.getTag();
                            // Each handled type ends in continue; types without a case, and
                            // Weather once it is done, reach default and go on to the next field.
                            switch ((FieldType)tag[1]){
                                case String : {
                                    CharSequence fieldText;
                                    // A tag with two entries takes its text from the child that
                                    // getChildFromEnd picks with offset 1. A tag with three
                                    // entries looks up a view id named from tag[2] plus "_value",
                                    // so "remark" gives the id "remark_value".
                                    if ((tag).length < 3) {
                                        fieldText = ((TextView) FloodlightUtils.getChildFromEnd((ViewGroup) fieldView, 1)).getText();
                                    } else {
                                        fieldText = ((TextView)fieldView.findViewById(fragment.getResources().getIdentifier(tag[2] + "_value", "id", fragment.host.getPackageName()))).getText();
                                    } if  (fieldText.length() > 0) {
                                        DatabaseHelper.saveReportOptionValue(fragment.database, (Long)tag[0], fragment.reportId, fieldText.toString());
                                    } else {
                                        // An empty field deletes the stored value instead of
                                        // saving an empty string.
                                        DatabaseHelper.deleteReportOptionValue(fragment.database, (Long)tag[0], fragment.reportId);
                                    }
                                    continue;
                                }
                                case TimeTracking : {
                                    // Times are stored as milliseconds since midnight: 08:30 gives
                                    // 8 × 3,600,000 + 30 × 60,000 = 30,600,000, and 17:15 gives
                                    // 62,100,000.
                                    DatabaseHelper.saveTimeRange(fragment.database, (Long)tag[0], fragment.reportId, new long[]{fragment.startHour * 3600000L + (fragment.startMinute * 60000L), (fragment.endHour * 3600000L) + (fragment.endMinute * 60000L)});
                                    continue;
                                }
                                case Photo : {
                                    // All photo paths are saved as one joined string; an empty
                                    // string deletes the option value.
                                    if (fragment.photoPathsJoined.length() > 0) {
                                        DatabaseHelper.saveReportOptionValue(fragment.database, (Long)tag[0], fragment.reportId, fragment.photoPathsJoined);

                                    } else {
                                        DatabaseHelper.deleteReportOptionValue(fragment.database, (Long)tag[0], fragment.reportId);
                                    }
                                    continue;
                                }
                                case MeasurementPhoto : {
                                    if (!TextUtils.isEmpty(fragment.measurePhotoPath)) {
                                        // The measurement data file sits beside the photo, with
                                        // "_toolbox.jpg" replaced by ".json", so "m1_toolbox.jpg"
                                        // pairs with "m1.json".
                                        String photoPathJson = fragment.measurePhotoPath.replace("_toolbox.jpg", ".json");
                                        File measureFile = new File(fragment.measurePhotoPath);
                                        String targetMeasuringFolder = fragment.activity.getExternalFilesDir(null) + File.separator + fragment.activity.getString(R.string.scoped_building_documentation_folder) + File.separator + fragment.activity.getString(R.string.report_images);
                                        String targetPath = "";
                                        // When the source path contains the captured-images or
                                        // image-folders name, the subpath from that name onward is
                                        // kept. The copy therefore mirrors that folder structure
                                        // under the report images folder.
                                        if (fragment.measurePhotoPath.contains(fragment.getString(R.string.captured_images))) {
                                            int segmentStart = fragment.measurePhotoPath.indexOf(fragment.getString(R.string.captured_images));
                                            if (segmentStart != -1) {
                                                targetPath = fragment.measurePhotoPath.substring(segmentStart);
                                            }
                                        } else if (fragment.measurePhotoPath.contains(fragment.getString(R.string.image_folders))) {
                                            int segmentStart = fragment.measurePhotoPath.indexOf(fragment.getString(R.string.image_folders));
                                            if (segmentStart != -1) {
                                                targetPath = fragment.measurePhotoPath.substring(segmentStart);
                                            }
                                        }

                                        // The file name gets the report id as a prefix: with
                                        // reportId 12 and no matching folder, "m1_toolbox.jpg"
                                        // becomes "12m1_toolbox.jpg" directly under the target
                                        // folder.
                                        if (TextUtils.isEmpty(targetPath)) {
                                            targetPath = fragment.reportId + measureFile.getName();
                                        } else {
                                            targetPath = targetPath.replace(measureFile.getName(), fragment.reportId + measureFile.getName());
                                        }
                                        targetPath = FloodlightUtils.joinThreeStrings(targetMeasuringFolder, File.separator, targetPath);
                                        File targetMeasureFile =new File(targetPath);

                                        // Missing parent folders of the target are created before
                                        // copying.
                                        if (targetMeasureFile.getParentFile() != null && !targetMeasureFile.getParentFile().exists()) {
                                            targetMeasureFile.getParentFile().mkdirs();
                                        }
                                        // The target data file follows the same rename, so
                                        // "12m1_toolbox.jpg" pairs with "12m1.json".
                                        String targetJsonPath = targetPath.replace("_toolbox.jpg", ".json");

                                        try {
                                            // Only when the source photo exists do
                                            // measurePhotoPath and measuringPath move to the copy;
                                            // otherwise the original path is what gets saved.
                                            if (measureFile.exists()) {
                                                FileUtils.copyFile(measureFile, targetMeasureFile);
                                                fragment.measurePhotoPath = targetPath;
                                                fragment.measuringPath = targetPath;
                                            }

                                            File sourceJsonFile = new File(photoPathJson);
                                            File targetJsonFile = new File(targetJsonPath);

                                            // The data file is copied independently, whether or
                                            // not the photo existed.
                                            if (sourceJsonFile.exists()) {
                                                FileUtils.copyFile(sourceJsonFile, targetJsonFile);
                                            }
                                        } catch (IOException e) {
                                            // A failed copy is only logged; the value is still
                                            // saved below, using whatever path measurePhotoPath
                                            // holds at that point.
                                            Timber.e("Error copying measuring camera file %s", e.getMessage());
                                        }

                                        DatabaseHelper.saveReportOptionValue(fragment.database, (Long)tag[0], fragment.reportId, fragment.measurePhotoPath);
                                    } else {
                                        DatabaseHelper.deleteReportOptionValue(fragment.database, (Long)tag[0], fragment.reportId);
                                    }
                                    continue;
                                }
                                case Video : {
                                    // A new video path is saved, and the earlier saved video file,
                                    // if there is one, is deleted from storage.
                                    if (fragment.videoPath != null) {
                                        DatabaseHelper.saveReportOptionValue(fragment.database, (Long)tag[0], fragment.reportId, fragment.videoPath);
                                        if (fragment.savedVideoPath != null) {
                                            StorageUtils.deleteFile(fragment.host, fragment.savedVideoPath);
                                        }
                                    } else if (fragment.videoDeleted && fragment.savedVideoPath != null) {
                                        // With no new video, the option value and file are removed
                                        // only when the user deleted the video and a saved one
                                        // exists; otherwise the stored value is left unchanged.
                                        DatabaseHelper.deleteReportOptionValue(fragment.database, (Long)tag[0], fragment.reportId);
                                        StorageUtils.deleteFile(fragment.host, fragment.savedVideoPath);
                                    }
                                    continue;
                                }
                                case Audio : {
                                    // Audio follows the same three cases as video: save the new
                                    // path, delete after a user deletion, or leave the value
                                    // unchanged.
                                    if (fragment.audioPath != null) {
                                        DatabaseHelper.saveReportOptionValue(fragment.database, (Long)tag[0], fragment.reportId, fragment.audioPath);
                                        if (fragment.savedAudioPath != null) {
                                            StorageUtils.deleteFile(fragment.host, fragment.savedAudioPath);
                                        }
                                    } else if (fragment.audioDeleted && fragment.savedAudioPath != null) {
                                        DatabaseHelper.deleteReportOptionValue(fragment.database, (Long)tag[0], fragment.reportId);
                                        StorageUtils.deleteFile(fragment.host, fragment.savedAudioPath);
                                    }
                                    continue;
                                }
                                case Weather : {
                                    // Weather is saved only when the check view exists, the
                                    // temperature is at least -60, and sun and wind are at least
                                    // 0; otherwise the stored weather is left as it was.
                                    if (fragment.weatherCheck != null && fragment.tempValue.value >= -60 && fragment.sunValue.value >= 0 && fragment.windValue.value >= 0) {
                                        int[] weatherValues;
                                        if (fragment.weatherCheck.isChecked()) {
                                            weatherValues = new int[]{fragment.tempValue.value, fragment.sunValue.value, fragment.windValue.value};
                                        } else {
                                            // An unchecked weather box stores 0, 0, 0 instead of
                                            // deleting the entry.
                                            weatherValues = new int[]{0, 0, 0};
                                        }
                                        DatabaseHelper.saveWeather(fragment.database, (Long)tag[0], fragment.reportId, weatherValues);
                                    }
                                }
                                default:
                                    continue;
                            }
                        }
                        // When files are queued for deletion, opening report details is deferred:
                        // pendingOpenDetails is set, progress is shown, and the list goes to a
                        // TaskHolder that holds this fragment. Otherwise details open immediately.
                        if (fragment.deletePaths != null && !fragment.deletePaths.isEmpty()) {
                            fragment.pendingOpenDetails = true;
                            TaskHolder taskHolder = new TaskHolder(fragment.host.getExternalFilesDir(null), fragment);
                            fragment.setProgressVisible(true);
                            taskHolder.submitList(fragment.deletePaths);
                        } else {
                            fragment.openReportDetails();
                        }
                        return;

            }

            case 1:
            default : {

                // The TaskHolder is given the app's external files directory and the editor
                // fragment.
                File extFilesDir = fragment.host.getExternalFilesDir(null);

                TaskHolder taskHolder = new TaskHolder(extFilesDir, fragment);

                fragment.setProgressVisible(true);


                // Collects every media path the editor holds: all photo paths, then the video and
                // audio paths when they are set.
                ArrayList<String> files = new ArrayList<String>();

                if (fragment.photoPaths != null) {
                    files.addAll(fragment.photoPaths);
                }
                if (fragment.videoPath != null) {
                    files.add(fragment.videoPath);
                }

                if (fragment.audioPath != null) {
                    files.add(fragment.audioPath);
                }


                taskHolder.submitList(files);


                // A new report returns to its project's details. An edited report reopens report
                // details only when ReportExportHolder.isOpen is set.
                if (!fragment.editMode) {

                    // The fragment stack is cleared before project details are pushed, so going
                    // back does not return to the editor.
                    fragment.host.clearFragmentStack();
                    ProjectDetailsFragment projectFragment = new ProjectDetailsFragment();
                    // The title tag joins the fixed prefix with the "title" argument, and the
                    // project details arguments carry the project id and that same title.
                    if (fragment.getArguments() != null)
                        projectFragment.title = "PROJECT_DETAILS_FRAGMENT" + fragment.getArguments().getString("title");
                    Bundle bundle = new Bundle();
                    bundle.putLong("id", fragment.projectId);
                    bundle.putString("title", fragment.getArguments().getString("title"));
                    projectFragment.setArguments(bundle);


                    fragment.host.pushFragment(projectFragment);
                } else {

                    if (ReportExportHolder.isOpen) {
                        ReportExportHolder reportFragment = new ReportExportHolder();
                        Bundle bundle = new Bundle();
                        bundle.putString("title", fragment.getArguments().getString("title"));
                        // The report id is passed under the key "project_id".
                        bundle.putLong("project_id", fragment.reportId);
                        reportFragment.setArguments(bundle);
                        // The title tag joins the prefix, the report id and the title argument:
                        // reportId 12 with title "A" gives "REPORT_DETAILS_FRAGMENT12A".
                        reportFragment.title = "REPORT_DETAILS_FRAGMENT" + fragment.reportId + fragment.getArguments().getString("title");

                        fragment.host.pushFragment(reportFragment);
                    }
                }
                // The title is refreshed in every branch, including when no fragment was pushed.
                fragment.applyTitle();


                return;
            }
        }

    }
}
