/*
 * Robolectric tests that drive the measuring-camera gallery and the screens it opens through real
 * clicks, menu items and activity results. Every test starts from the state the @Before method
 * builds: the sort mode is reset, the first-start tutorial is off, scoped storage is on, and there
 * is one empty folder plus one 40×30 JPEG, so the phone gallery shows three tiles. Screens are
 * launched with start(), which sets them up and drains the main looper. Each test then checks the
 * next started intent, the activity result, a toast or the files on disk through the Robolectric
 * shadows. Because the gallery fills on a background thread, position() polls until items arrive,
 * and chooseInDialog() taps a row of the latest list dialog.
 */
package de.veldalin.bosch.toolbox2.measuringcamera;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.preference.PreferenceFragmentCompat;
import androidx.test.core.app.ApplicationProvider;

import app.measuring.callbacks.DrawingExporter;
import app.sketch.Photo;
import app.ui.datepicker.ExportFragment;
import app.ui.datepicker.ExportScope;
import app.ui.datepicker.ExportScopeDialog;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.mytools.MyToolsTest;
import de.veldalin.bosch.toolbox2.measuringcamera.settings.MeasuringCameraSettings;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import export.ExportDialogHelper;
import export.options.ExportOption;
import export.options.ExportOptionsFragment;
import org.robolectric.fakes.RoboMenuItem;

import storage.StorageUtils;

@RunWith(RobolectricTestRunner.class)
public class MeasuringCameraTest {

    private Application app;
    private File photo;
    private File folder;

    @Before
    public void files() throws Exception {
        // The sort mode is static, so it outlives a single test; the sorting test sets it to 1,
        // and this reset keeps the photo-before-folder order that other tests rely on.
        MeasuringCamera.sortMode = 0;
        app = ApplicationProvider.getApplicationContext();
        // Turning AUFMASS_INFO off stops the tutorial from opening on launch.
        // SCOPED_STORAGE_ENABLED keeps the migration banner away. The two tests that need the
        // opposite values overwrite them before they start a screen.
        app.getSharedPreferences("TOOLBOX_PREFERENCES", 0).edit().putBoolean("AUFMASS_INFO", false)
                .putBoolean("SCOPED_STORAGE_ENABLED", true).commit();
        // The folder lives under the image-folders path and the photo under the captured-images
        // path. The gallery lists both, and later tests rename, move into or compare against these
        // two locations.
        folder = new File(StorageUtils.getFolderPath(app, app.getString(R.string.image_folders)), "Kitchen");
        folder.mkdirs();
        photo = new File(StorageUtils.getFolderPath(app, app.getString(R.string.captured_images)), "wall.jpg");
        writeJpeg(photo);
    }

    /**
     * Writes a blank 40×30 bitmap as JPEG at quality 80. That makes a small but decodable image
     * for every test that needs a real photo file.
     */
    static void writeJpeg(File file) throws Exception {
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
    }

    /**
     * setup() drives the activity through create, start and resume. Idling the looper afterwards
     * runs anything the activity posted during those steps, so assertions see the finished first
     * layout.
     */
    private <T extends Activity> T start(Class<T> type, Intent intent) {
        T screen = Robolectric.buildActivity(type, intent).setup().get();
        ShadowLooper.idleMainLooper();
        return screen;
    }

    private AdapterView<?> grid(Activity screen) {
        return screen.findViewById(R.id.measuring_camera_recordings_grid);
    }

    /** Position of the first grid item that is (or is not) an image. */
    private static int position(MeasuringCamera screen, boolean image) throws InterruptedException {
        // the gallery loads on a background thread
        for (int tries = 0; tries < 100; tries++) {
            // The index starts at 1 because index 0 is the add tile. With one photo and one
            // folder, the search covers only indexes 1 and 2.
            for (int i = 1; i < screen.folderAdapter.getCount(); i++) {
                if (screen.folderAdapter.isImage(i) == image) return i;
            }
            // Allows up to 100 rounds of 20 ms, about two seconds. Between rounds, results posted
            // back by the loader thread are delivered to the adapter.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        throw new AssertionError("no such item");
    }

    @Test
    public void galleryShowsFoldersAndPhotosAndOpensThem() throws Exception {
        MeasuringCamera screen = start(MeasuringCamera.class, new Intent(app, MeasuringCamera.class));
        // the add tile, the photo and the folder
        assertEquals(3, grid(screen).getAdapter().getCount());

        int photoAt = position(screen, true);
        // A null view is enough here, because the click handler reads only the position.
        grid(screen).performItemClick(null, photoAt, 0);
        // getNextStartedActivity removes the intent from the shadow's queue. The folder click
        // below therefore reads its own intent and not the editor's.
        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageDetails.class.getName(), editor.getComponent().getClassName());
        assertEquals(photo.getPath(), editor.getStringExtra("imagePath"));

        grid(screen).performItemClick(null, position(screen, false), 0);
        Intent browser = shadowOf(screen).getNextStartedActivity();
        assertEquals(FolderBrowser.class.getName(), browser.getComponent().getClassName());
        assertEquals(folder.getPath(), browser.getStringExtra("folder_path"));
    }

    @Test
    public void takenPhotoOpensInTheEditorAndACancelledOneIsDeleted() throws Exception {
        // The permission and the camera feature are both faked. Without them, the capture option
        // would not get as far as sending a capture intent.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera.any", true);
        MeasuringCamera screen = start(MeasuringCamera.class, new Intent(app, MeasuringCamera.class));

        screen.findViewById(R.id.camera_measure_camera).performClick();
        // Row 0 of the source dialog is taking a photo; the import test uses row 1.
        chooseInDialog(0);
        Intent capture = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        assertNotNull(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The output URI is stored in preferences before the camera starts. The result comes back
        // with null data, so the editor's path has to come from this stored value.
        String shot = Uri.parse(app.getSharedPreferences("TOOLBOX_PREFERENCES", 0).getString("photoUriFromGrid", "")).getPath();
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageDetails.class.getName(), editor.getComponent().getClassName());
        assertEquals(shot, editor.getStringExtra("imagePath"));

        // Calling startCamera directly skips the dialog. The helper already points at a file on
        // disk before the result arrives, which is why it is checked to exist first.
        screen.startCamera();
        capture = shadowOf(screen).getNextStartedActivity();
        File cancelled = new File(screen.captureHelper.currentUri.getPath());
        assertTrue(cancelled.exists());
        // A cancelled capture must remove the empty file it prepared, or it would appear in the
        // gallery as a photo.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_CANCELED, null);
        assertFalse(cancelled.exists());
    }

    @Test
    public void importedPhotoIsCopiedAndOpensInTheEditor() throws Exception {
        File picked = new File(app.getCacheDir(), "picked.jpg");
        writeJpeg(picked);
        MeasuringCamera screen = start(MeasuringCamera.class, new Intent(app, MeasuringCamera.class));
        screen.findViewById(R.id.camera_measure_camera).performClick();
        chooseInDialog(1);
        Intent picker = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, picker.getAction());
        // The authority is the package name plus ".provider", which is the FileProvider that
        // getUriForFile resolves. The screen then receives a content URI, not a file path, just as
        // a real picker would send.
        Uri content = androidx.core.content.FileProvider.getUriForFile(app, app.getPackageName() + ".provider", picked);
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(content));
        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageDetails.class.getName(), editor.getComponent().getClassName());
        File copy = new File(editor.getStringExtra("imagePath"));
        // The import lands in the captured-images folder beside wall.jpg, and its equal length
        // shows that the bytes were copied unchanged.
        assertEquals(photo.getParent(), copy.getParent());
        assertEquals(picked.length(), copy.length());
    }

    @Test
    public void allPhotosAreExportedAsAZipToShare() throws Exception {
        // the editor leaves a sidecar beside every photo it opened
        java.nio.file.Files.write(new File(photo.getPath().replace(".jpg", ".json")).toPath(), "{}".getBytes());
        MeasuringCamera screen = start(MeasuringCamera.class, new Intent(app, MeasuringCamera.class));
        // The result is ignored; the call only waits until the gallery has loaded.
        position(screen, true);   // the sheet waits for the gallery to load
        screen.findViewById(R.id.camera_measure_export).performClick();
        ShadowLooper.idleMainLooper();
        ExportOptionsFragment sheet = (ExportOptionsFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("MeasureCameraExportMethodBottomSheetDialog");
        // The callbacks of the sheet and the scope dialog are invoked directly, in the same order
        // a user picks them: export files first, then all photos.
        sheet.onOptionSelected.invoke(ExportOption.EXPORT_FILES);
        ShadowLooper.idleMainLooper();
        ExportScopeDialog scope = (ExportScopeDialog) screen.getSupportFragmentManager()
                .findFragmentByTag("ExportSelectionOptionsDialog");
        scope.onSelectedListener.invoke(ExportScope.ALL);
        // The export menu item is what starts building the archive. The delivery dialog it ends
        // with is shown asynchronously.
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.export_menu_item));
        Dialog delivery = null;
        // Polls up to 100 times, sleeping 20 ms and advancing the looper 50 ms each round. Only a
        // showing AlertDialog with a list counts, so the progress dialog shown in between is
        // skipped.
        for (int i = 0; i < 100 && delivery == null; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper(50, java.util.concurrent.TimeUnit.MILLISECONDS);
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest instanceof AlertDialog && ((AlertDialog) latest).getListView() != null && latest.isShowing()) delivery = latest;
        }
        assertNotNull(delivery);
        ListView options = ((AlertDialog) delivery).getListView();
        options.performItemClick(options.getChildAt(0), 0, 0);
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The started intent is a chooser, and the actual send intent sits inside it under
        // EXTRA_INTENT.
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("application/zip", share.getType());
        // Export renders a drawing beside each photo, so wall.jpg gains wall_toolbox_drawing.jpg.
        assertTrue(new File(photo.getPath().replace(".jpg", "_toolbox_drawing.jpg")).exists());
    }

    /** Two photos of one name break the archive: the export says it failed instead of offering the broken archive. */
    @Test
    public void archiveThatCannotBeWrittenIsReportedAsAFailedExport() throws Exception {
        MeasuringCamera screen = start(MeasuringCamera.class, new Intent(app, MeasuringCamera.class));
        // A second file named wall.jpg in the Kitchen folder gives two archive entries with the
        // same name.
        File namesake = new File(folder, photo.getName());
        writeJpeg(namesake);
        HashMap<Photo, List<File>> pictures = new HashMap<>();
        pictures.put(new Photo(photo.getPath(), null), Arrays.asList(photo, namesake));
        ExportFragment progress = ExportDialogHelper.showProgressDialog(screen);
        ShadowLooper.idleMainLooper();

        // The zip result goes straight into finishProgress, which shows the failure toast instead
        // of a share dialog.
        ExportDialogHelper.finishProgress(progress, screen, ExportDialogHelper.zipPictures(screen, pictures), 5);
        ShadowLooper.idleMainLooper();

        assertEquals(app.getString(R.string.rapport_toast_export_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void belowAndroid10EachReadableItemIsCopiedToTheGalleryBeforeTheExportFinishes() throws Exception {
        MeasuringCamera screen = start(MeasuringCamera.class, new Intent(app, MeasuringCamera.class));
        File drawing = new File(photo.getPath().replace(".jpg", "_toolbox_drawing.jpg"));
        // A few bytes are enough, because the gallery copy is compared with the source byte for
        // byte.
        java.nio.file.Files.write(drawing.toPath(), new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2});
        // The middle item does not exist. It checks that a missing file is skipped and that the
        // others are still copied after it.
        ArrayList<File> items = new ArrayList<>(Arrays.asList(drawing, new File(folder, "gone.jpg"), photo));
        File gallery = new File(Environment.getExternalStoragePublicDirectory("DCIM"), app.getString(R.string.app_name));
        View progress = screen.findViewById(R.id.progressbar_indicator);
        // The progress bar is shown first so the test has something to wait on; it disappears only
        // when the export callback runs.
        screen.setProgressVisible(true);
        int sdk = Build.VERSION.SDK_INT;
        // SDK_INT is forced to 28 to take the path for releases before Android 10. The finally
        // block puts the real value back even if the export throws, so later tests are not
        // affected.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 28);
        try {
            screen.folderPresenter.exportToGallery(DrawingExporter.toProviderUris(screen, items));
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
        }
        // Waits up to 100 rounds of 20 ms for the copies written off the main thread to finish and
        // hide the progress bar.
        for (int i = 0; i < 100 && progress.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        // the sheet's callback hides the progress only once the copies are written
        assertEquals(View.GONE, progress.getVisibility());
        assertArrayEquals(java.nio.file.Files.readAllBytes(drawing.toPath()),
                java.nio.file.Files.readAllBytes(new File(gallery, drawing.getName()).toPath()));
        assertArrayEquals(java.nio.file.Files.readAllBytes(photo.toPath()),
                java.nio.file.Files.readAllBytes(new File(gallery, photo.getName()).toPath()));
        // The missing source leaves no file of that name in DCIM.
        assertFalse(new File(gallery, "gone.jpg").exists());
    }

    @Test
    public void newFolderFromTheActionSheetIsCreated() throws Exception {
        MeasuringCamera screen = start(MeasuringCamera.class, new Intent(app, MeasuringCamera.class));
        // The fab opens the action sheet. Option 1 of its listener is the new-folder action,
        // called directly instead of tapping a sheet row.
        screen.fab.performClick();
        ShadowLooper.idleMainLooper();
        screen.cameraController.listener.onOptionSelected(1);
        Intent ask = shadowOf(screen).getNextStartedActivity();
        assertEquals(NewFolder.class.getName(), ask.getComponent().getClassName());

        NewFolder newFolder = start(NewFolder.class, ask);
        // A name containing a slash is rejected, so the activity stays open.
        newFolder.nameEdit.setText("a/b");
        newFolder.applyNewFolder();
        assertFalse(newFolder.isFinishing());
        // Surrounding spaces are trimmed, so " Garage " creates a folder named Garage.
        newFolder.nameEdit.setText(" Garage ");
        newFolder.applyNewFolder();
        assertTrue(newFolder.isFinishing());

        // The result of the NewFolder activity is handed back to the gallery by hand. That is the
        // step that creates the folder and reloads the grid.
        shadowOf(screen).receiveResult(ask, shadowOf(newFolder).getResultCode(), shadowOf(newFolder).getResultIntent());
        assertTrue(new File(folder.getParentFile(), "Garage").isDirectory());
        // The count becomes four: the add tile, the photo, Kitchen and Garage.
        assertEquals(4, grid(screen).getAdapter().getCount());
    }

    @Test
    public void longPressDeletesAPhoto() throws Exception {
        MeasuringCamera screen = start(MeasuringCamera.class, new Intent(app, MeasuringCamera.class));
        int photoAt = position(screen, true);
        // onItemLongClick is called directly with the grid as both the parent and the view,
        // because only the position matters.
        screen.onItemLongClick(grid(screen), grid(screen), photoAt, 0);
        ShadowLooper.idleMainLooper();
        View menu = screen.popupWindow.getContentView();
        // the popup keeps the height it measured: every row fits in it
        assertEquals(menu.getHeight(), menu.findViewById(R.id.llDelete).getBottom());
        menu.findViewById(R.id.llDelete).performClick();
        ShadowLooper.idleMainLooper();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(photo.exists());
        // Two tiles remain: the add tile and the folder.
        assertEquals(2, grid(screen).getAdapter().getCount());
    }

    @Test
    public void longPressRenamesAFolderAndMovesAPhotoIntoIt() throws Exception {
        MeasuringCamera screen = start(MeasuringCamera.class, new Intent(app, MeasuringCamera.class));
        screen.onItemLongClick(grid(screen), grid(screen), position(screen, false), 0);
        screen.popupWindow.getContentView().findViewById(R.id.llRename).performClick();
        // Renaming fills the edit field with the folder's current name.
        assertEquals("Kitchen", screen.nameEditText.getText().toString());
        // the name it has is taken
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.rapport_action_apply));
        assertEquals(app.getString(R.string.invalid_folder_name), ShadowToast.getTextOfLatestToast());
        assertTrue(folder.isDirectory());
        // A name no folder has yet is accepted: Kitchen disappears and Cellar takes its place.
        screen.nameEditText.setText("Cellar");
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.rapport_action_apply));
        File cellar = new File(folder.getParentFile(), "Cellar");
        assertFalse(folder.exists());
        assertTrue(cellar.isDirectory());

        screen.onItemLongClick(grid(screen), grid(screen), position(screen, true), 0);
        screen.popupWindow.getContentView().findViewById(R.id.llMove).performClick();
        // Move first shows the folder picker bar. Selecting a target only records it, and the
        // apply action performs the move.
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.folders_slider_folder_picker_bar).getVisibility());
        screen.onFolderSelected(cellar.getPath());
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.rapport_action_apply));
        // Idles so the grid refresh posted by the move runs before the file checks.
        ShadowLooper.idleMainLooper();
        assertFalse(photo.exists());
        assertTrue(new File(cellar, photo.getName()).exists());
    }

    @Test
    public void longPressNamesAPhotoButNotWithAnEmptyName() throws Exception {
        MeasuringCamera screen = start(MeasuringCamera.class, new Intent(app, MeasuringCamera.class));
        screen.onItemLongClick(grid(screen), grid(screen), position(screen, true), 0);
        screen.popupWindow.getContentView().findViewById(R.id.llRename).performClick();
        // The photo's name is offered without its extension.
        assertEquals("wall", screen.nameEditText.getText().toString());
        // A blank name is refused: the file stays, and the rename toolbar stays open for another
        // try.
        screen.nameEditText.setText(" ");
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.rapport_action_apply));
        assertTrue(photo.exists());
        assertEquals(View.VISIBLE, screen.renameToolbar.getVisibility());

        screen.nameEditText.setText("door");
        screen.onOptionsItemSelected(new RoboMenuItem(R.id.rapport_action_apply));
        assertFalse(photo.exists());
        // The extension is kept, so "door" becomes door.jpg.
        assertTrue(new File(photo.getParent(), "door.jpg").exists());
        assertEquals(View.GONE, screen.renameToolbar.getVisibility());
    }

    @Test
    public void phaseOutBannerShowsAndOpensTheExport() {
        MeasuringCamera screen = start(MeasuringCamera.class, new Intent(app, MeasuringCamera.class));
        View banner = screen.findViewById(R.id.phase_off_info_banner);
        assertTrue(banner.isShown());
        banner.performClick();
        assertEquals(de.veldalin.bosch.toolbox2.phaseoutexport.PhaseOutExportActivity.class.getName(),
                shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void legacyStorageShowsTheMigrationBannerThatStartsTheMigration() throws Exception {
        // This test needs legacy storage; the setting is changed before the screen starts.
        app.getSharedPreferences("TOOLBOX_PREFERENCES", 0).edit().putBoolean("SCOPED_STORAGE_ENABLED", false).commit();
        StorageUtils.getFolderPath(app, app.getString(R.string.image_folders));
        MeasuringCamera screen = start(MeasuringCamera.class, new Intent(app, MeasuringCamera.class));
        assertEquals(android.view.View.VISIBLE, screen.findViewById(R.id.banner_migration).getVisibility());
        screen.findViewById(R.id.button_migrate).performClick();
        Intent migration = shadowOf(screen).getNextStartedActivity();
        assertEquals(de.veldalin.bosch.toolbox2.scopedstorage.view.StorageMigrationActivity.class.getName(), migration.getComponent().getClassName());
        // The migration intent carries the module key, with 1 for this screen.
        assertEquals(1, migration.getIntExtra("key_module", 0));
    }

    @Test
    public void sortingByNameListsFoldersAndPhotosAlphabetically() throws Exception {
        MeasuringCamera screen = start(MeasuringCamera.class, new Intent(app, MeasuringCamera.class));
        // by default photos come before folders
        assertTrue(screen.folderAdapter.isImage(1));
        screen.findViewById(R.id.action_sort).performClick();
        // Row 1 of the sort dialog is sort by name, and choosing it stores the static sort mode.
        chooseInDialog(1);
        assertEquals(1, MeasuringCamera.sortMode);
        // "Kitchen" < "wall"
        assertFalse(screen.folderAdapter.isImage(1));
    }

    @Test
    public void pickerReturnsTheTappedPhotosDrawing() throws Exception {
        MeasuringCamera screen = start(MeasuringCamera.class,
                new Intent("de.veldalin.bosch.toolbox2.measuringcamera.PICK").setClass(app, MeasuringCamera.class));
        grid(screen).performItemClick(null, position(screen, true), 0);
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The returned path is the drawing beside the photo, for example wall.jpg becomes
        // wall_toolbox.jpg.
        assertEquals(photo.getPath().replace(".jpg", "_toolbox.jpg"), shadowOf(screen).getResultIntent().getStringExtra("path"));
    }

    @Test
    @Config(qualifiers = "sw720dp-land")
    public void tabletGalleryShowsFoldersAndPhotosAndTakesAPhoto() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        shadowOf(app.getPackageManager()).setSystemFeature("android.hardware.camera.any", true);
        TabletMeasuringCamera screen = start(TabletMeasuringCamera.class, new Intent(app, TabletMeasuringCamera.class));
        assertEquals(3, grid(screen).getAdapter().getCount());

        screen.findViewById(R.id.camera_measure_camera).performClick();
        chooseInDialog(0);
        Intent capture = shadowOf(screen).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        Intent editor = shadowOf(screen).getNextStartedActivity();
        assertEquals(ImageDetails.class.getName(), editor.getComponent().getClassName());
        // The capture file is placed in the captured-images folder, the same folder as wall.jpg.
        assertTrue(editor.getStringExtra("imagePath").startsWith(photo.getParent()));
    }

    /** The round add button stands clear of the footer, in the gallery and in a folder: a tap on Settings' right half opens the settings, one on the round button its sheet. */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void footerSettingsTakesATapOnItsRightHalfBesideTheRoundAddButton() throws Exception {
        MeasuringCamera gallery = start(MeasuringCamera.class, new Intent(app, MeasuringCamera.class));
        FolderBrowser browser = start(FolderBrowser.class, new Intent(app, FolderBrowser.class)
                .putExtra("folder_path", folder.getPath()).putExtra("dir_count", 1));
        for (androidx.fragment.app.FragmentActivity screen : new androidx.fragment.app.FragmentActivity[] {gallery, browser}) {
            View settings = screen.findViewById(R.id.camera_measure_preferences);
            // Three quarters of the width hits the right half of the Settings view, the part
            // closest to the round add button.
            MyToolsTest.tapAt(settings, settings.getWidth() * 3 / 4f);
            assertEquals(MeasuringCameraSettings.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
            // Each screen's own fab is tapped; the tag then shows that the bottom sheet opened.
            MyToolsTest.tapOn(screen == gallery ? gallery.fab : browser.fab);
            assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("bottom_sheet_fragment"));
        }
    }

    @Test
    public void firstStartShowsTheTutorialThenSettingsAndHelpOpenFromTheGallery() throws Exception {
        // AUFMASS_INFO is turned back on so the gallery treats this launch as a first start.
        app.getSharedPreferences("TOOLBOX_PREFERENCES", 0).edit().putBoolean("AUFMASS_INFO", true).commit();
        MeasuringCamera screen = start(MeasuringCamera.class, new Intent(app, MeasuringCamera.class));
        Intent tutorial = shadowOf(screen).getNextStartedActivity();
        assertEquals(CameraTutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        // The flag is checked with a default of true, so it must have been written as false when
        // the tutorial opened.
        assertFalse(app.getSharedPreferences("TOOLBOX_PREFERENCES", 0).getBoolean("AUFMASS_INFO", true));
        CameraTutorialActivity steps = Robolectric.buildActivity(CameraTutorialActivity.class, tutorial).setup().get();
        ShadowLooper.idleMainLooper();
        // the bar shows the step and Next, the button its word
        assertEquals("Step 1 of 2", steps.getSupportActionBar().getTitle());
        assertEquals(app.getString(R.string.tutorial_start_directly), ((TextView) steps.findViewById(R.id.button_start_directly)).getText().toString());
        steps.findViewById(R.id.rapport_action_next).performClick();
        ShadowLooper.idleMainLooper();
        // Next moves the pager from step 0 to step 1 of 2, which makes done the remaining action.
        assertEquals(1, steps.viewPager.getCurrentItem());
        steps.findViewById(R.id.done_menu_item).performClick();
        assertTrue(steps.isFinishing());

        screen.findViewById(R.id.camera_measure_preferences).performClick();
        Intent open = shadowOf(screen).getNextStartedActivity();
        MeasuringCameraSettings settings = Robolectric.buildActivity(MeasuringCameraSettings.class, open).setup().get();
        PreferenceFragmentCompat prefs = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentById(R.id.settings_container);
        // Clicking the preference toggles it. Read with a default of true, GALLERY_STORE must now
        // be stored as false.
        prefs.findPreference(app.getString(R.string.key_save_photos_local_gallery)).performClick();
        assertFalse(app.getSharedPreferences("TOOLBOX_PREFERENCES", 0).getBoolean("GALLERY_STORE", true));

        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_help));
        Intent help = shadowOf(screen).getNextStartedActivity();
        MCFaqMenu menu = Robolectric.buildActivity(MCFaqMenu.class, help).setup().get();
        // The first child of the content view is the list container, and its first child's first
        // child is the first question row.
        ViewGroup items = (ViewGroup) ((ViewGroup) menu.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) items.getChildAt(0)).getChildAt(0).performClick();
        Intent answer = shadowOf(menu).getNextStartedActivity();
        assertEquals(MCFaqContent.class.getName(), answer.getComponent().getClassName());
        // The answer page's HTML contains the first getting-started question.
        assertTrue(answer.getStringExtra("html_code").contains(app.getString(R.string.mc_faq_getting_started_question1)));
    }

    @Test
    @Config(qualifiers = "sw720dp-land")
    public void tabletFirstStartShowsTheTutorialAndTheMenuOpensTheTwoPaneHelp() throws Exception {
        app.getSharedPreferences("TOOLBOX_PREFERENCES", 0).edit().putBoolean("AUFMASS_INFO", true).commit();
        TabletMeasuringCamera screen = start(TabletMeasuringCamera.class, new Intent(app, TabletMeasuringCamera.class));
        Intent tutorial = shadowOf(screen).getNextStartedActivity();
        assertEquals(TabletCameraTutorialActivity.class.getName(), tutorial.getComponent().getClassName());
        TabletCameraTutorialActivity steps = Robolectric.buildActivity(TabletCameraTutorialActivity.class, tutorial).setup().get();
        // On the tablet, Next is a menu item, so it is sent through onOptionsItemSelected instead
        // of a view click.
        steps.onOptionsItemSelected(new RoboMenuItem(R.id.rapport_action_next));
        assertEquals(1, steps.viewPager.getCurrentItem());

        screen.onOptionsItemSelected(new RoboMenuItem(R.id.action_help));
        Intent help = shadowOf(screen).getNextStartedActivity();
        TabletCameraHelpActivity panes = Robolectric.buildActivity(TabletCameraHelpActivity.class, help).setup().get();
        ShadowLooper.idleMainLooper();
        // Both panes are present: the question list on the left and the answer on the right.
        assertNotNull(panes.getSupportFragmentManager().findFragmentById(R.id.leftHelpContainerRapport));
        assertNotNull(panes.getSupportFragmentManager().findFragmentById(R.id.rightHelpContainerRapport));
    }

    static void chooseInDialog(int index) {
        // Idling before the lookup lets a dialog shown through a post appear. Idling after it runs
        // the click's posted work before the caller checks the result.
        ShadowLooper.idleMainLooper();
        ListView list = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        // getChildAt(index) is non-null only once the list has been laid out. The index also
        // serves as the row id.
        list.performItemClick(list.getChildAt(index), index, index);
        ShadowLooper.idleMainLooper();
    }
}
