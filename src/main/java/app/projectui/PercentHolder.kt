package app.projectui

import storage.StorageUtils

import android.app.Activity
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.net.Uri
import android.os.Bundle
import android.provider.MediaStore
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.percentlayout.R
import androidx.profileinstaller.ProfileInstallReceiver
import app.address.CategoryListFragment
import app.address.ProjectDetailsFragment
import app.address.ProjectEditFragment
import app.address.ReportEditFragment
import app.address.ReportExportHolder
import app.address.ReportSettingsFragment
import app.address.ReportsArchiveFragment
import app.browser.BrowserFragment
import app.choice.ChoiceListener
import app.choice.CloseListener
import app.common.PermissionUtils
import app.compat.PermissionRequester
import app.connection.ConnectionImpl
import app.data.DatabaseHelper
import app.defaults.EmptyStates
import app.dialogs.DialogUtils
import app.documents.Refreshable2
import app.driver.Connection
import app.driver.ConnectionFactory
import app.graphics.Insets
import app.coroutines.ResultHandler
import app.insets.InsetsImpl
import app.insets.InsetsSnapshot
import app.insets.OnApplyInsetsListener
import app.listener.CalendarAdapter
import app.listener.CategoryAdapter
import app.listener.ReportListAdapter
import app.markers.EmptyState
import app.model.EntryRecord
import app.openhelper.OpenHelper
import app.percent.PercentLayoutInfo
import app.percent.PercentLayoutParams
import app.percent.PercentMarginLayoutParams
import app.prefs.CancellationCallback
import app.prefs.PreferenceListener
import app.rapport3.AddNotesFragment
import app.state.ActionSheetListener
import app.storage.DataCallback
import app.support.Emission
import app.text.NameUtils
import com.google.android.material.floatingtoolbar.FloatingToolbarLayout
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
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.util.Objects
import java.util.UUID

/**
 * Shared callback holder; what each callback does depends on [kind], and [target] is the object it acts on.
 */
class PercentHolder : ObservableOnSubscribe<Any>, ChoiceListener, CloseListener, DataCallback,
    OnApplyInsetsListener, TextInputCallback, Refreshable2, ConnectionFactory {

    /**
     * This is fixed at construction and selects which branch every callback takes, and so what
     * type target must have.
     */
    @JvmField
    val kind: Int

    /**
     * The type of target must match kind, because every callback casts it without checking first.
     */
    @JvmField
    var target: Any? = null

    /**
     * target stays null with this constructor.
     */
    constructor(marker: Byte, kind: Int) {
        this.kind = kind
    }

    constructor(kind: Int, inner: Any?) {
        this.kind = kind
        this.target = inner
    }

    /**
     * This form is used by openConnection, which casts target back to OpenHelper.
     */
    constructor(openHelper: OpenHelper) {
        kind = 26
        target = openHelper
    }

    constructor() {
        kind = 24
        target = null
    }

    /** Holds one version counter per table. */
    constructor(tableCount: Int) {
        kind = 12
        target = ActionSheetListener(IntArray(tableCount))
    }

    override fun openConnection(fileName: String): Connection {
        val config = target as OpenHelper
        val databaseName = config.getDatabaseName()
        if (databaseName == null) {
            // A helper with no database name serves only the in-memory database. Any other file
            // name fails this check.
            require(fileName == ":memory:") {
                "This driver is configured to open an in-memory database but a file-based named '$fileName' was requested."
            }
        } else {
            // A name matches when it is equal to the configured one, or when both are equal after
            // NameUtils.normalizeName.
            require(databaseName == fileName || NameUtils.normalizeName(databaseName) == NameUtils.normalizeName(fileName)) {
                "This driver is configured to open a database named '${config.getDatabaseName()}' but '$fileName' was requested."
            }
        }
        // A new ConnectionImpl over config.openDatabase() is returned on every call.
        return ConnectionImpl(
            config.openDatabase(),
        )
    }

    override fun onApplyWindowInsets(
        view: View,
        windowInsets: InsetsSnapshot
    ): InsetsSnapshot =
        when (kind) {
            9 -> {
                val container = target as FloatingToolbarLayout
                // When none of these four is set, the stored insets are left as they are and the
                // snapshot passes through unchanged.
                val usesInsets = container.b || container.e || container.d || container.f
                if (usesInsets) {
                    val insets: Insets = windowInsets.impl.getInsets(655)
                    container.h = insets.bottom
                    container.i = insets.top
                    container.k = insets.right
                    container.j = insets.left
                    container.a()
                }
                windowInsets
            }
            else -> {
                val impl: InsetsImpl = windowInsets.impl
                val coordinator = target as CoordinatorLayout
                // An inset snapshot equal to the one already stored does nothing, so repeated
                // identical dispatches do not trigger a layout.
                if (!Objects.equals(coordinator.p, windowInsets)) {
                    val willNotDraw: Boolean
                    coordinator.p = windowInsets
                    val hasTopInset = windowInsets.topInset() > 0
                    coordinator.q = hasTopInset
                    // Drawing is skipped only when there is neither a top inset nor a background
                    // to draw.
                    if (hasTopInset || coordinator.getBackground() != null) {
                        willNotDraw = false
                    } else {
                        willNotDraw = true
                    }
                    coordinator.setWillNotDraw(willNotDraw)
                    if (!impl.isConsumed()) {
                        val childCount = coordinator.getChildCount()
                        var i = 0
                        while (true) {
                            if (i >= childCount) {
                                break
                            }
                            val child = coordinator.getChildAt(i)
                            if (child.getFitsSystemWindows()
                                && (child.layoutParams as androidx.coordinatorlayout.widget.c_2).a != null
                                && impl.isConsumed()
                            ) {
                                break
                            }
                            i++
                        }
                    }
                    coordinator.requestLayout()
                }
                windowInsets
            }
        }

    suspend fun emitState(state: Emission) {
        val id = target as ActionSheetListener
        id.collect(state)
    }

    override fun onClose() {
        when (this.kind) {
            else -> {
            }
        }
    }

    /**
     * Disposing the subscription runs a CancellationCallback built from this holder and the same
     * listener that is registered below.
     */
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        val instance = target as SharedPreferences
        val listener = PreferenceListener(emitter)
        // The cancellable is set before the listener is registered.
        emitter.setCancellable(CancellationCallback(this, listener))
        instance.registerOnSharedPreferenceChangeListener(listener)
    }

    override fun onActionSelected(action: Int) {
        when (kind) {
            0 -> {
                val id = target as ImageViewer
                when (action) {
                    0 -> {
                        // The camera opens only when its permission is already granted. Otherwise
                        // the permission is requested, and the photo is not taken in this call.
                        if (PermissionUtils.hasPermission(id, "android.permission.CAMERA")) {
                            id.takePhoto()
                        } else {
                            PermissionRequester.requestPermissions(id, arrayOf("android.permission.CAMERA"), 125)
                        }
                    }
                    1 -> {
                        id.openGallery()
                    }
                }
            }
            1 -> {
                val id = target as ProjectDetails
                when (action) {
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
            5 -> {
                val id = target as BrowserFragment
                when (action) {
                    0 -> {
                        id.startActivity(
                            Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse(id.webView.getUrl())
                            )
                        )
                    }
                    1 -> {
                        val intent = Intent(Intent.ACTION_SEND)
                        intent.setType("text/plain")
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT)
                        intent.putExtra(Intent.EXTRA_SUBJECT, id.getString(de.veldalin.bosch.toolbox2.R.string.share_page_link))
                        intent.putExtra(Intent.EXTRA_TEXT, id.webView.getUrl())
                        // Any exception from launching the share chooser is swallowed, so the page
                        // stays open.
                        try {
                            id.startActivity(Intent.createChooser(intent, id.getString(de.veldalin.bosch.toolbox2.R.string.share_with)))
                        } catch (ignored: Exception) {}
                    }
                    2 -> {
                        val activity = id.getActivity()
                        // The link is copied only while the fragment is attached to an activity.
                        if (activity != null) {
                            (activity.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).setPrimaryClip(
                                ClipData.newPlainText(
                                    "url",
                                    id.webView.getUrl()
                                )
                            )
                        }
                    }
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
                        // The list is tagged with the type of its first entry before a new field
                        // is opened. This requires the adapter to hold at least one item.
                        id.categoryList.setTag((id.categoryList.getAdapter().getItem(0) as EntryRecord).type)
                        id.onNewFieldClicked(id.categoryList)
                    }
                    0 -> {
                        id.infoItemsList.setTag((id.infoItemsList.getAdapter().getItem(0) as EntryRecord).type)
                        id.onNewFieldClicked(id.infoItemsList)
                    }
                }
            }
            14 -> {
                val id2 = target as ConstructionDocumentsTablet
                when (action) {
                    0 -> {
                        // A new project cannot be started while export mode or the list's edit
                        // mode is active.
                        if (id2.exportMode || id2.getCurrentListAdapter().editMode) return
                        val newProjectFragment = ProjectEditFragment()
                        newProjectFragment.title = "NEW_PROJECT_FRAGMENT"
                        id2.pushFragment(newProjectFragment)
                    }
                    1 -> {
                        // Export is delegated to the open fragment when there is one. Otherwise
                        // the tablet screen enters its own export mode.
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
                        if (PermissionUtils.hasPermission(id, "android.permission.CAMERA")) {
                            id.takePhoto()
                        } else {
                            PermissionRequester.requestPermissions(id, arrayOf("android.permission.CAMERA"), 125)
                        }
                    }
                    1 -> {
                        if (PhotoPickerTool.isPhotoPickerAvailable()) {
                            if (PhotoPickerTool.isPhotoPickerWithMultiSelect()) {
                                // Multi-select picker, limited to the slots left out of 10 images
                                val adapter = id.imagePager.getAdapter()
                                // The picker is capped at the slots still free out of 10. Example:
                                // 3 images already shown give a limit of 7, which is passed as
                                // EXTRA_PICK_IMAGES_MAX with request 241. With 9 or more images
                                // the limit is 1 or less, so no maximum is passed and the request
                                // uses 240.
                                var imageLimit = 10
                                // With no adapter, or an empty one, all 10 slots are free.
                                if (adapter != null && adapter.getCount() > 0) {
                                    imageLimit = 10 - adapter.getCount()
                                }
                                val intent = Intent(MediaStore.ACTION_PICK_IMAGES)
                                intent.setType("image/*")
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
                                id.activityResultLauncher.a(PhotoPickerTool.getRequestForSelectingPhoto())
                            }
                        } else {
                            // This branch runs when the system photo picker is unavailable. It
                            // falls back to ACTION_PICK on external images, which needs
                            // read-storage permission first.
                            if (AndroidUtils.hasReadStoragePermission(id)) {
                                val intent2 = Intent(Intent.ACTION_PICK)
                                intent2.setDataAndType(
                                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                                    "image/*"
                                )
                                id.startActivityForResult(intent2, 100)
                            } else {
                                PermissionRequester.requestPermissions(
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
                            id2.pickImageLauncher.a(PhotoPickerTool.getRequestForSelectingPhoto())
                        } else {
                            if (AndroidUtils.hasReadStoragePermission(id2.host)) {
                                val host = id2.host
                                // The capture helper is created before the picker is launched,
                                // storing into the project-images directory.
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
                val bundle = Bundle()
                when (action) {
                    0 -> {
                        id2.onInfoClicked(id2.fab)
                    }
                    1 -> {
                        val reportEditFragment = ReportEditFragment()
                        bundle.putString("title", id2.title2)
                        bundle.putLong("project_id", id2.projectId)
                        reportEditFragment.setArguments(bundle)
                        // A random UUID is appended so each pushed edit fragment gets a distinct
                        // title.
                        reportEditFragment.title = FloodlightUtils.appendString(
                            "EDIT_REPORT_FRAGMENT",
                            UUID.randomUUID().toString()
                        )
                        id2.host.pushFragment(reportEditFragment)
                    }
                    2 -> {
                        val reportsArchiveFragment = ReportsArchiveFragment()
                        bundle.putString("title", id2.title2)
                        bundle.putLong("id", id2.projectId)
                        // The fragment stack is cleared before the archive is pushed, so the
                        // archive replaces the stack instead of sitting on top of it.
                        id2.host.clearFragmentStack()
                        reportsArchiveFragment.setArguments(bundle)
                        reportsArchiveFragment.title = "REPORTS_ARCHIVE_FRAGMENT"
                        id2.host.pushFragment(reportsArchiveFragment)
                    }
                    3 -> {
                        // No dialog is shown once the host activity is finishing.
                        if (id2.host.isFinishing()) return
                        DialogUtils.show(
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
                    0 -> container.onEditClicked(container.fab)
                    1 -> container.onExportClicked(container.fab)
                }
            }
            21 -> {
                val id2 = target as ReportsArchiveFragment
                val bundle2 = Bundle()
                when (action) {
                    1 -> {
                        // Entering selection mode puts the list into check mode and hides the
                        // archive button. It also disables the calendar and greys it out, so dates
                        // cannot be changed while selecting.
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
                        bundle2.putString("title", id2.title3)
                        val adapter = id2.calendarGrid.getAdapter() as CalendarAdapter
                        // The default day is the day at the grid's currently selected position.
                        bundle2.putInt(
                            "default_day",
                            adapter.dayForPosition(adapter.selectedPosition)
                        )
                        // Calendar.get(2) is Calendar.MONTH, which counts from 0 for January.
                        // Calendar.get(1) is Calendar.YEAR.
                        bundle2.putInt("default_month", id2.calendar.get(2))
                        bundle2.putInt("default_year", id2.calendar.get(1))
                        fragment.setArguments(bundle2)
                        fragment.title = "EDIT_REPORT_FRAGMENT"
                        id2.host.pushFragment(fragment)
                    }
                }
            }
            else -> {
                // Any kind not matched above is handled with an AddNotesFragment target.
                val id2 = target as AddNotesFragment
                when (action) {
                    1 -> {
                        id2.pickFromGallery()
                    }
                    0 -> {
                        // A result of 0 is PackageManager.PERMISSION_GRANTED. The permission
                        // request below needs hostContext to be an Activity.
                        if (PermissionRequester.checkSelfPermission(id2.hostContext, "android.permission.CAMERA") == 0) {
                            id2.openCamera()
                        } else {
                            PermissionRequester.requestPermissions(
                                id2.hostContext as Activity, arrayOf<String>(
                                    "android.permission.CAMERA"
                                ), 111
                            )
                        }
                    }
                }
            }
        }
    }

    override fun onData(action: Int, data: Any?) {
        if (action == 6 || action == 7 || action == 8) {
            val th = data as Throwable
        }
        (target as ProfileInstallReceiver).setResultCode(action)
    }

    fun measurePercentChildren(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val sizeWidth = View.MeasureSpec.getSize(widthMeasureSpec)
        val group = target as ViewGroup
        // Percentages are taken of the inner size, meaning the spec size minus padding, not of the
        // spec size itself.
        val layoutWidth: Int = sizeWidth - group.getPaddingLeft() - group.getPaddingRight()
        val layoutHeight = (View.MeasureSpec.getSize(heightMeasureSpec) - group.getPaddingTop()
                - group.getPaddingBottom())
        val childCount: Int = group.getChildCount()
        for (i in 0..<childCount) {
            val child = group.getChildAt(i)
            val layoutParams: ViewGroup.LayoutParams = child.getLayoutParams()
            if (layoutParams is PercentLayoutParams) {
                val percentLayoutInfo: PercentLayoutInfo? = layoutParams.getPercentInfo()
                if (percentLayoutInfo != null) {
                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                        val layoutParam = layoutParams as ViewGroup.MarginLayoutParams
                        percentLayoutInfo.applyToMarginParams(layoutParam, layoutWidth, layoutHeight)
                        val marginLayoutParams: ViewGroup.MarginLayoutParams = percentLayoutInfo.marginParams
                        marginLayoutParams.leftMargin = layoutParam.leftMargin
                        marginLayoutParams.topMargin = layoutParam.topMargin
                        marginLayoutParams.rightMargin = layoutParam.rightMargin
                        marginLayoutParams.bottomMargin = layoutParam.bottomMargin
                        marginLayoutParams.setMarginStart(layoutParam.getMarginStart())
                        // The child's current margins are copied into marginParams before the
                        // percent values overwrite them, so restorePercentLayout can put them back
                        // after measuring.
                        marginLayoutParams.setMarginEnd(layoutParam.getMarginEnd())
                        // Only start/end margins need the layout direction resolved again
                        var relativeMarginSet = false
                        // A negative percent means the attribute was not set, because the parser
                        // stores -1. That margin keeps its existing value. Example: a width spec
                        // of 1080 with 24 px padding on each side gives layoutWidth 1032, and a
                        // leftMarginPercent of 0.1 gives round(103.2) = 103.
                        if (percentLayoutInfo.leftMarginPercent >= 0.0f) {
                            layoutParam.leftMargin =
                                Math.round(layoutWidth * percentLayoutInfo.leftMarginPercent)
                        }
                        if (percentLayoutInfo.topMarginPercent >= 0.0f) {
                            layoutParam.topMargin =
                                Math.round(layoutHeight * percentLayoutInfo.topMarginPercent)
                        }
                        if (percentLayoutInfo.rightMarginPercent >= 0.0f) {
                            layoutParam.rightMargin =
                                Math.round(layoutWidth * percentLayoutInfo.rightMarginPercent)
                        }
                        if (percentLayoutInfo.bottomMarginPercent >= 0.0f) {
                            layoutParam.bottomMargin =
                                Math.round(layoutHeight * percentLayoutInfo.bottomMarginPercent)
                        }
                        if (percentLayoutInfo.startMarginPercent >= 0.0f) {
                            layoutParam.setMarginStart(
                                Math.round(layoutWidth * percentLayoutInfo.startMarginPercent)
                            )
                            relativeMarginSet = true
                        }
                        if (percentLayoutInfo.endMarginPercent >= 0.0f) {
                            layoutParam.setMarginEnd(
                                Math.round(layoutWidth * percentLayoutInfo.endMarginPercent)
                            )
                            relativeMarginSet = true
                        }
                        // Start and end margins only become left and right after the layout
                        // direction is resolved. Without this call a right-to-left child would
                        // keep the old left/right values.
                        if (relativeMarginSet) {
                            layoutParam.resolveLayoutDirection(
                                child.getLayoutDirection()
                            )
                        }
                    } else {
                        percentLayoutInfo.applyTo(layoutParams, layoutWidth, layoutHeight)
                    }
                }
            }
        }
    }

    override fun onValueEntered(title: String?, value: String?) {
        val chooserFragment = target as CategoryListFragment
        val db = DatabaseHelper(chooserFragment.host).getWritableDatabase()
        val id = DatabaseHelper.insertNamedRow(db, title, value)
        val selectedIds = (chooserFragment.categoryList.getAdapter() as CategoryAdapter).selectedIds
        // A row id of -1 leaves the current selection untouched. Any other id becomes the only
        // selected entry.
        if (id != -1L) {
            selectedIds.clear()
            // The row id is narrowed to Int to fit selectedIds.
            selectedIds.add(id.toInt())
        }
        (chooserFragment.categoryList.getAdapter() as CategoryAdapter).changeCursor(
            DatabaseHelper.queryEnabledItems(
                chooserFragment.host,
                db,
                title
            )
        )
        db.close()
    }

    override fun refresh() {
        val helpDialog = target as ReportSettingsFragment
        com.bumptech.glide.f.K(helpDialog.hostContext, "BAUDOKU_HELP_REPORT", false)
    }

    fun resetWrapContentSizes(): Boolean {
        var needsRemeasure = false
        val group = target as ViewGroup
        val childCount: Int = group.getChildCount()
        for (i in 0..<childCount) {
            val child = group.getChildAt(i)
            val layoutParams: ViewGroup.LayoutParams = child.getLayoutParams()
            if (layoutParams is PercentLayoutParams) {
                val percentLayoutInfo: PercentLayoutInfo? = layoutParams.getPercentInfo()
                if (percentLayoutInfo != null) {
                    val leftMarginPercent: ViewGroup.MarginLayoutParams = percentLayoutInfo.marginParams
                    // 0xFF000000 masks the measured-state bits, and 16777216 is
                    // View.MEASURED_STATE_TOO_SMALL. A child flagged too small whose width came
                    // from a percent, and whose saved width was WRAP_CONTENT (-2), goes back to
                    // wrap_content. Returning true tells the caller to measure again.
                    if ((child.getMeasuredWidthAndState() and -0x1000000) == 16777216) {
                        if (percentLayoutInfo.widthPercent >= 0.0f) {
                            if (leftMarginPercent.width == -2) {
                                layoutParams.width = -2
                                needsRemeasure = true
                            }
                        }
                    }
                    // This is the same check for height. Only a saved height of WRAP_CONTENT is
                    // reverted. A fixed or match_parent saved height keeps its percent size even
                    // when the child reports too small.
                    if ((child.getMeasuredHeightAndState() and -0x1000000) == 16777216) {
                        if (percentLayoutInfo.heightPercent >= 0.0f) {
                            if (leftMarginPercent.height == -2) {
                                layoutParams.height = -2
                                needsRemeasure = true
                            }
                        }
                    }
                }
            }
        }
        return needsRemeasure
    }

    fun incrementTableVersions(tableIds: Set<Int>) {
        // An empty set returns at once, so no new array is published and no version changes.
        if (!tableIds.isEmpty()) {
            val versions = target as ActionSheetListener
            var current: Any?
            var updated: IntArray
            // This is a compare-and-set retry loop. It builds a fresh array from the current one
            // and swaps it in only if no other writer replaced it meanwhile. The published array
            // is never mutated in place. Example: versions [3, 0, 5] with tableIds {0, 2} become
            // [4, 0, 6]. Ids outside 0 until length are ignored.
            do {
                current = versions.currentValue()
                val previous = current as IntArray
                val length = previous.size
                updated = IntArray(length)
                for (i in 0..<length) {
                    updated[i] = if (tableIds.contains(i)) previous[i] + 1 else previous[i]
                }
                val empty: EmptyState = EmptyStates.EMPTY
                if (current == null) {
                    current = empty
                }
            } while (!versions.compareAndSet(current, updated))
        }
    }

    override fun isReady(): Boolean = true

    fun restorePercentLayout() {
        val group = target as ViewGroup
        val childCount: Int = group.getChildCount()
        for (i in 0..<childCount) {
            val layoutParams: ViewGroup.LayoutParams = group.getChildAt(i).getLayoutParams()
            if (layoutParams is PercentLayoutParams) {
                val percentLayoutInfo: PercentLayoutInfo? = layoutParams.getPercentInfo()
                if (percentLayoutInfo != null) {
                    val marginLayoutParams: PercentMarginLayoutParams = percentLayoutInfo.marginParams
                    if (layoutParams is ViewGroup.MarginLayoutParams) {
                        val marginLayoutParams2 = layoutParams as ViewGroup.MarginLayoutParams
                        // The saved width is restored only when widthChanged is not set. Both
                        // flags are then cleared, so each measure pass starts from false.
                        if (!marginLayoutParams.widthChanged) {
                            marginLayoutParams2.width = marginLayoutParams.width
                        }
                        if (!marginLayoutParams.heightChanged) {
                            marginLayoutParams2.height = marginLayoutParams.height
                        }
                        marginLayoutParams.widthChanged = false
                        marginLayoutParams.heightChanged = false
                        // These margins come from the copy taken in measurePercentChildren, so the
                        // child's own margins return to what they were before the percents were
                        // applied.
                        marginLayoutParams2.leftMargin = marginLayoutParams.leftMargin
                        marginLayoutParams2.topMargin = marginLayoutParams.topMargin
                        marginLayoutParams2.rightMargin = marginLayoutParams.rightMargin
                        marginLayoutParams2.bottomMargin = marginLayoutParams.bottomMargin
                        marginLayoutParams2.setMarginStart(marginLayoutParams.getMarginStart())
                        marginLayoutParams2.setMarginEnd(marginLayoutParams.getMarginEnd())
                    } else {
                        if (!marginLayoutParams.widthChanged) {
                            layoutParams.width = marginLayoutParams.width
                        }
                        if (!marginLayoutParams.heightChanged) {
                            layoutParams.height = marginLayoutParams.height
                        }
                        marginLayoutParams.widthChanged = false
                        marginLayoutParams.heightChanged = false
                    }
                }
            }
        }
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

    companion object {
        @JvmStatic
        fun parsePercentLayoutInfo(context: Context, attrs: AttributeSet?): PercentLayoutInfo? {
            val obtainStyledAttributes =
                context.obtainStyledAttributes(attrs, R.styleable.PercentLayout_Layout)
            // With base and pbase of 1, the fraction is returned as written. For example, "50%"
            // reads as 0.5.
            val fraction = obtainStyledAttributes.getFraction(
                R.styleable.PercentLayout_Layout_layout_widthPercent,
                1,
                1,
                -1.0f
            )
            var percentLayoutInfo: PercentLayoutInfo? = null
            // Each attribute is read with a default of -1, which marks it as absent. The info
            // object is created only when at least one attribute is present. A view with none of
            // them gets null.
            if (fraction != -1.0f) {
                percentLayoutInfo = PercentLayoutInfo()
                percentLayoutInfo.widthPercent = fraction
            }
            val fraction2 = obtainStyledAttributes.getFraction(
                R.styleable.PercentLayout_Layout_layout_heightPercent,
                1,
                1,
                -1.0f
            )
            if (fraction2 != -1.0f) {
                if (percentLayoutInfo == null) {
                    percentLayoutInfo = PercentLayoutInfo()
                }
                percentLayoutInfo.heightPercent = fraction2
            }
            val fraction3 = obtainStyledAttributes.getFraction(
                R.styleable.PercentLayout_Layout_layout_marginPercent,
                1,
                1,
                -1.0f
            )
            // The general margin fills all four sides first. Side-specific attributes read after
            // it overwrite single sides, so this order has to be kept.
            if (fraction3 != -1.0f) {
                if (percentLayoutInfo == null) {
                    percentLayoutInfo = PercentLayoutInfo()
                }
                percentLayoutInfo.leftMarginPercent = fraction3
                percentLayoutInfo.topMarginPercent = fraction3
                percentLayoutInfo.rightMarginPercent = fraction3
                percentLayoutInfo.bottomMarginPercent = fraction3
            }
            val fraction4 = obtainStyledAttributes.getFraction(
                R.styleable.PercentLayout_Layout_layout_marginLeftPercent,
                1,
                1,
                -1.0f
            )
            if (fraction4 != -1.0f) {
                if (percentLayoutInfo == null) {
                    percentLayoutInfo = PercentLayoutInfo()
                }
                percentLayoutInfo.leftMarginPercent = fraction4
            }
            val fraction5 = obtainStyledAttributes.getFraction(
                R.styleable.PercentLayout_Layout_layout_marginTopPercent,
                1,
                1,
                -1.0f
            )
            if (fraction5 != -1.0f) {
                if (percentLayoutInfo == null) {
                    percentLayoutInfo = PercentLayoutInfo()
                }
                percentLayoutInfo.topMarginPercent = fraction5
            }
            val fraction6 = obtainStyledAttributes.getFraction(
                R.styleable.PercentLayout_Layout_layout_marginRightPercent,
                1,
                1,
                -1.0f
            )
            if (fraction6 != -1.0f) {
                if (percentLayoutInfo == null) {
                    percentLayoutInfo = PercentLayoutInfo()
                }
                percentLayoutInfo.rightMarginPercent = fraction6
            }
            val fraction7 = obtainStyledAttributes.getFraction(
                R.styleable.PercentLayout_Layout_layout_marginBottomPercent,
                1,
                1,
                -1.0f
            )
            if (fraction7 != -1.0f) {
                if (percentLayoutInfo == null) {
                    percentLayoutInfo = PercentLayoutInfo()
                }
                percentLayoutInfo.bottomMarginPercent = fraction7
            }
            val fraction8 = obtainStyledAttributes.getFraction(
                R.styleable.PercentLayout_Layout_layout_marginStartPercent,
                1,
                1,
                -1.0f
            )
            if (fraction8 != -1.0f) {
                if (percentLayoutInfo == null) {
                    percentLayoutInfo = PercentLayoutInfo()
                }
                percentLayoutInfo.startMarginPercent = fraction8
            }
            val fraction9 = obtainStyledAttributes.getFraction(
                R.styleable.PercentLayout_Layout_layout_marginEndPercent,
                1,
                1,
                -1.0f
            )
            if (fraction9 != -1.0f) {
                if (percentLayoutInfo == null) {
                    percentLayoutInfo = PercentLayoutInfo()
                }
                percentLayoutInfo.endMarginPercent = fraction9
            }
            val fraction10 = obtainStyledAttributes.getFraction(
                R.styleable.PercentLayout_Layout_layout_aspectRatio,
                1,
                1,
                -1.0f
            )
            if (fraction10 != -1.0f) {
                if (percentLayoutInfo == null) {
                    percentLayoutInfo = PercentLayoutInfo()
                }
                percentLayoutInfo.aspectRatio = fraction10
            }
            // The TypedArray is recycled only after every attribute has been read from it.
            obtainStyledAttributes.recycle()
            return percentLayoutInfo
        }
    }
}
