/*
 * Routes dialog callbacks to the screen that opened them, so one listener class can serve many
 * image, project, report and calendar screens. The constructor stores an integer kind and a target
 * object. onOptionSelected switches first on kind to decide which type to cast the target to, then
 * on the chosen action index to call that screen's handler. onValueEntered and refresh ignore
 * kind: they always cast the target to CategoryListFragment and ReportSettingsFragment
 * respectively. A holder whose kind does not match its target's type throws ClassCastException on
 * the first callback that casts.
 */
package app.projectui

import storage.StorageUtils

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import app.address.CategoryListFragment
import app.address.ProjectDetailsFragment
import app.address.ProjectEditFragment
import app.address.ReportEditFragment
import app.address.ReportExportHolder
import app.address.ReportSettingsFragment
import app.address.ReportsArchiveFragment
import dialogs.ChoiceListener
import dialogs.CloseListener
import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector
import app.common.PermissionUtils
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import app.data.DatabaseHelper
import export.ExportDialogHelper
import app.documents.Refreshable2
import app.coroutines.ResultHandler
import app.listener.CalendarAdapter
import app.listener.CategoryAdapter
import app.listener.ReportListAdapter
import records.EntryRecord
import app.rapport3.AddNotesFragment
import de.veldalin.bosch.toolbox2.activity.TextInputCallback
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.PhotoPickerTool
import de.veldalin.bosch.toolbox2.constructiondocuments.ImageViewer
import de.veldalin.bosch.toolbox2.constructiondocuments.ProjectDetails
import de.veldalin.bosch.toolbox2.constructiondocuments.ReportDetails
import de.veldalin.bosch.toolbox2.constructiondocuments.ReportsArchive
import de.veldalin.bosch.toolbox2.constructiondocuments.settings.ProjectSettings
import de.veldalin.bosch.toolbox2.constructiondocuments.tablet.ConstructionDocumentsTablet
import de.veldalin.bosch.toolbox2.constructiondocuments.tablet.ImageViewerTablet
import de.veldalin.bosch.toolbox2.measuringcamera.util.ImageCaptureHelper
import de.veldalin.bosch.toolbox2.rapport.activity.CalendarActivity
import de.veldalin.bosch.toolbox2.rapport.activity.ClientReportActivity
import java.util.Calendar
import java.util.UUID

/**
 * Shared callback holder; what each callback does depends on [kind], and [target] is the object it acts on.
 */
class PercentHolder : ChoiceListener, CloseListener, TextInputCallback, Refreshable2 {

    /**
     * Selects the branch in onOptionSelected and so fixes which type target must be; it cannot
     * change after construction.
     */
    @JvmField
    val kind: Int

    /**
     * The screen the callbacks act on, stored untyped. Each callback casts it to the type its kind
     * expects, so it must be set to a matching instance before any callback fires.
     */
    @JvmField
    var target: Any? = null

    /**
     * The caller pairs a kind with its matching screen, for example kind 1 with a ProjectDetails
     * or kind 21 with a ReportsArchiveFragment.
     */
    constructor(kind: Int, inner: Any?) {
        this.kind = kind
        this.target = inner
    }

    /**
     * Every kind falls into the empty else branch, so closing the dialog has no effect.
     */
    override fun onClose() {
        when (this.kind) {
            else -> {
            }
        }
    }

    /**
     * Action is the index of the option picked in the dialog. Within a kind, any action value with
     * no branch returns without doing anything.
     */
    override fun onOptionSelected(action: Int) {
        when (kind) {
            0 -> {
                // Kinds 0 and 15 follow the same camera rule. If the permission is already
                // granted, the photo is taken at once; otherwise only the permission request with
                // code 125 is sent, and this call does nothing more.
                val id = target as ImageViewer
                when (action) {
                    0 -> {
                        if (PermissionUtils.isPermissionGranted(id, "android.permission.CAMERA")) {
                            id.takePhoto()
                        } else {
                            ActivityCompat.requestPermissions(id, arrayOf("android.permission.CAMERA"), 125)
                        }
                    }
                    1 -> {
                        id.pickPhotos()
                    }
                }
            }
            1 -> {
                val id = target as ProjectDetails
                when (action) {
                    // Each option reuses the screen's own click handler and passes its fab as the
                    // clicked view. A dialog choice therefore behaves the same as tapping that
                    // control.
                    0 -> id.onEditClicked(id.fab)
                    1 -> id.onNewReportClicked(id.fab)
                    2 -> id.onReportsArchiveClicked(id.fab)
                    3 -> id.onExportClicked(id.fab)
                }
            }
            2 -> {
                val id = target as ReportDetails
                when (action) {
                    0 -> id.onEditClicked(id.fab)
                    1 -> id.onExportClicked(id.fab)
                }
            }
            3 -> {
                val id = target as ReportsArchive
                when (action) {
                    0 -> id.onNewReportClicked(id.fab)
                    1 -> id.onExportClicked(id.fab)
                }
            }
            10 -> {
                val id = target as CalendarActivity
                when (action) {
                    1 -> {
                        id.requestExport()
                    }
                    0 -> {
                        id.requestNewReport()
                    }
                }
            }
            11 -> {
                val id = target as ClientReportActivity
                when (action) {
                    1 -> {
                        id.requestExport()
                    }
                    0 -> {
                        id.requestNewReport()
                    }
                }
            }
            13 -> {
                val id = target as ProjectSettings
                when (action) {
                    1 -> {
                        // This takes the table of the first EntryRecord in the adapter, so the
                        // list must hold at least one row. The value is stored as the tag of the
                        // list view, which is then passed to onNewFieldClicked.
                        id.categoryList.setTag((id.categoryList.getAdapter().getItem(0) as EntryRecord).table)
                        id.onNewFieldClicked(id.categoryList)
                    }
                    0 -> {
                        id.infoItemsList.setTag((id.infoItemsList.getAdapter().getItem(0) as EntryRecord).table)
                        id.onNewFieldClicked(id.infoItemsList)
                    }
                }
            }
            14 -> {
                val id2 = target as ConstructionDocumentsTablet
                when (action) {
                    0 -> {
                        // While export mode or the list's delete mode is active, the new-project
                        // option is ignored and no fragment is pushed.
                        if (id2.exportMode || id2.getCurrentListAdapter().deleteMode) return
                        val newProjectFragment = ProjectEditFragment()
                        newProjectFragment.title = "NEW_PROJECT_FRAGMENT"
                        id2.pushFragment(newProjectFragment)
                    }
                    1 -> {
                        // If a fragment is currently shown, export is delegated to it. With no
                        // fragment, the tablet activity switches itself into export mode instead.
                        val currentFragment = id2.getCurrentFragment()
                        if (currentFragment != null) {
                            currentFragment.onExportClicked(id2.fab)
                        } else {
                            id2.enterExportMode()
                        }
                    }
                }
            }
            15 -> {
                val id = target as ImageViewerTablet
                when (action) {
                    0 -> {
                        if (PermissionUtils.isPermissionGranted(id, "android.permission.CAMERA")) {
                            id.startCamera()
                        } else {
                            ActivityCompat.requestPermissions(id, arrayOf("android.permission.CAMERA"), 125)
                        }
                    }
                    1 -> {
                        if (PhotoPickerTool.isPhotoPickerAvailable()) {
                            if (PhotoPickerTool.isPhotoPickerWithMultiSelect()) {
                                // Multi-select picker, limited to the slots left out of 10 images
                                val adapter = id.imagePager.getAdapter()
                                // The limit is 10 minus the images already in the pager. With 7
                                // images it is 3; with no adapter or an empty one it stays 10.
                                var imageLimit = 10
                                if (adapter != null && adapter.getCount() > 0) {
                                    imageLimit = 10 - adapter.getCount()
                                }
                                val intent = Intent(MediaStore.ACTION_PICK_IMAGES)
                                intent.setType("image/*")
                                // The max extra is only set when more than one slot is left. With
                                // 9 images the limit is 1, so no extra is added and request code
                                // 240 is used instead of 241. The result handling can tell a
                                // single pick from a multi pick by that code.
                                if (imageLimit > 1) {
                                    intent.putExtra(
                                        MediaStore.EXTRA_PICK_IMAGES_MAX,
                                        imageLimit
                                    )
                                }
                                id.startActivityForResult(
                                    intent,
                                    if (imageLimit > 1) 241 else 240
                                )
                            } else {
                                // A picker without multi-select uses the activity's result
                                // launcher rather than startActivityForResult, so its result
                                // arrives through that launcher's callback.
                                id.activityResultLauncher.launch(PhotoPickerTool.getRequestForSelectingPhoto())
                            }
                        } else {
                            // This is the fallback when no system photo picker exists. It needs
                            // read storage permission; without it, only the request with code 126
                            // is sent and no picker opens.
                            if (AndroidUtils.hasReadStoragePermission(id)) {
                                val intent2 = Intent(Intent.ACTION_PICK)
                                intent2.setDataAndType(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    "image/*"
                                )
                                id.startActivityForResult(intent2, 100)
                            } else {
                                ActivityCompat.requestPermissions(
                                    id, arrayOf(
                                        "android.permission.READ_EXTERNAL_STORAGE"
                                    ), 126
                                )
                            }
                        }
                    }
                }
            }
            17 -> {
                val id2 = target as ProjectEditFragment
                when (action) {
                    0 -> {
                        id2.startCameraCapture()
                    }
                    1 -> {
                        if (PhotoPickerTool.isPhotoPickerAvailable()) {
                            id2.update.launch(PhotoPickerTool.getRequestForSelectingPhoto())
                        } else {
                            if (AndroidUtils.hasReadStoragePermission(id2.host)) {
                                val host = id2.host
                                // The capture helper is replaced before the gallery intent is
                                // launched. It points at the storage directory named by the
                                // project_images string, so the picked image is handled with the
                                // helper set here.
                                id2.imageCaptureHelper = ImageCaptureHelper(
                                    host, host,
                                    StorageUtils.getStorageDir(
                                        host, null,
                                        id2.getString(de.veldalin.bosch.toolbox2.R.string.project_images)
                                    )
                                )
                                val i = Intent()
                                i.setAction(Intent.ACTION_PICK)
                                i.setDataAndType(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    "image/*"
                                )
                                // The pick is started from the host activity with request code 1,
                                // not from the fragment, so the result is delivered to the host.
                                id2.host
                                    .startActivityForResult(i, 1)
                            } else {
                                id2.requestPermissions(
                                    arrayOf("android.permission.READ_EXTERNAL_STORAGE"),
                                    120
                                )
                            }
                        }
                    }
                }
            }
            18 -> {
                val id2 = target as ProjectDetailsFragment
                // The bundle is created once and filled only by the branch that needs it; actions
                // 0 and 3 leave it empty.
                val bundle = Bundle()
                when (action) {
                    0 -> {
                        id2.onInfoClicked(id2.fab)
                    }
                    1 -> {
                        val reportEditFragment = ReportEditFragment()
                        bundle.putString("title", id2.projectName)
                        bundle.putLong("project_id", id2.projectId)
                        reportEditFragment.setArguments(bundle)
                        // A random UUID is appended to the title, so each pushed report editor
                        // gets a distinct title. This differs from the fixed title used for the
                        // editor opened from the archive.
                        reportEditFragment.title = FloodlightUtils.appendString(
                            "EDIT_REPORT_FRAGMENT",
                            UUID.randomUUID().toString()
                        )
                        id2.host.pushFragment(reportEditFragment)
                    }
                    2 -> {
                        val reportsArchiveFragment = ReportsArchiveFragment()
                        bundle.putString("title", id2.projectName)
                        // The archive fragment receives the project id under the key "id", not
                        // "project_id" as the report editor does.
                        bundle.putLong("id", id2.projectId)
                        // The fragment stack is cleared first, so after the push the archive is
                        // the only fragment on the stack.
                        id2.host.clearFragmentStack()
                        reportsArchiveFragment.setArguments(bundle)
                        reportsArchiveFragment.title = "REPORTS_ARCHIVE_FRAGMENT"
                        id2.host.pushFragment(reportsArchiveFragment)
                    }
                    3 -> {
                        // A finishing activity gets no export dialog. The dialog's result is
                        // routed through a ResultHandler of kind 16 that wraps this holder.
                        if (id2.host.isFinishing()) return
                        ExportDialogHelper.showExportDialog(
                            id2.host.getSupportFragmentManager(),
                            ResultHandler(
                                16, this
                            )
                        )
                    }
                }
            }
            19 -> {
                val container = target as ReportExportHolder
                when (action) {
                    // This mirrors kind 2 but acts on a ReportExportHolder: option 0 edits and
                    // option 1 exports, both through the holder's fab.
                    0 -> container.onEditClicked(container.fab)
                    1 -> container.onExportClicked(container.fab)
                }
            }
            21 -> {
                val id2 = target as ReportsArchiveFragment
                val bundle2 = Bundle()
                when (action) {
                    1 -> {
                        // Entering selection mode switches the list to check mode, refreshes the
                        // toolbar and hides the archive fab if there is one. It also disables and
                        // greys the calendar grid, so no day can be picked while selecting.
                        id2.selectionMode = true
                        (id2.reportsList.getAdapter() as ReportListAdapter).setCheckMode(true)
                        id2.updateToolbar()
                        id2.archiveFab?.setVisibility(View.INVISIBLE)
                        id2.calendarGrid.setEnabled(false)
                        id2.calendarGrid.setBackgroundColor(
                            id2.host.getColor(de.veldalin.bosch.toolbox2.R.color.color_flat_gray)
                        )
                    }
                    0 -> {
                        val fragment = ReportEditFragment()
                        bundle2.putLong("project_id", id2.projectId)
                        bundle2.putString("title", id2.projectTitle)
                        val adapter = id2.calendarGrid.getAdapter() as CalendarAdapter
                        // The default day comes from the calendar adapter's selected cell, mapped
                        // through dayForPosition, not from the archive's calendar field.
                        bundle2.putInt(
                            "default_day",
                            adapter.dayForPosition(adapter.selectedPosition)
                        )
                        // Calendar.MONTH counts from 0 for January.
                        bundle2.putInt("default_month", id2.calendar.get(Calendar.MONTH))
                        // The month and year come from the archive's calendar, so the new report
                        // defaults to the month shown there. Shown month March, for example, gives
                        // default_month 2.
                        bundle2.putInt("default_year", id2.calendar.get(Calendar.YEAR))
                        fragment.setArguments(bundle2)
                        fragment.title = "EDIT_REPORT_FRAGMENT"
                        id2.host.pushFragment(fragment)
                    }
                }
            }
            else -> {
                // Every kind without its own branch, such as 12, 16 or 20, lands here and must
                // carry an AddNotesFragment as target.
                val id2 = target as AddNotesFragment
                when (action) {
                    1 -> {
                        id2.pickFromGallery()
                    }
                    0 -> {
                        // A result of 0 equals PackageManager.PERMISSION_GRANTED. Without the
                        // permission, the fragment's context must be an Activity for the request
                        // with code 111 to be sent.
                        if (ContextCompat.checkSelfPermission(id2.context, "android.permission.CAMERA") == 0) {
                            id2.openCamera()
                        } else {
                            ActivityCompat.requestPermissions(
                                id2.context as Activity, arrayOf<String>(
                                    "android.permission.CAMERA"
                                ), 111
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * The new row is inserted through a writable database opened on the fragment's host. The
     * category list's cursor is then replaced with a fresh query for the same title, so the
     * inserted entry shows up in the list.
     */
    override fun onValueEntered(title: String?, value: String?) {
        val chooserFragment = target as CategoryListFragment
        val db = DatabaseHelper(chooserFragment.host).getWritableDatabase()
        val id = DatabaseHelper.insertNamedRow(db, title, value)
        val selectedIds = (chooserFragment.categoryList.getAdapter() as CategoryAdapter).selectedIds
        // An insert result of -1 leaves the previous selection untouched. Any other id clears the
        // selection and selects only the new row; the long id is narrowed to Int here.
        if (id != -1L) {
            selectedIds.clear()
            selectedIds.add(id.toInt())
        }
        (chooserFragment.categoryList.getAdapter() as CategoryAdapter).changeCursor(
            DatabaseHelper.queryEnabledItems(
                chooserFragment.host,
                db,
                title
            )
        )
        // The database is closed only after the new cursor has been handed to the adapter.
        db.close()
    }

    /**
     * Refreshing only clears the BAUDOKU_HELP_REPORT preference for the report settings fragment's
     * context; nothing on screen is reloaded here.
     */
    override fun refresh() {
        val helpDialog = target as ReportSettingsFragment
        PreferenceConnector.writeBoolean(helpDialog.context, "BAUDOKU_HELP_REPORT", false)
    }

    private fun doNothing() {
    }

    private fun ignoreAction() {
    }

    private fun skipAction() {
    }

    private fun idle() {
    }

    private fun noOperation() {
    }

}
