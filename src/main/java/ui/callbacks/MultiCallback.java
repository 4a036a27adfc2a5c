/*
 * Routes callbacks from several screens and data pipelines through one object. In most methods the
 * integer kind given at construction picks the branch, and the target is cast to the type that
 * branch expects. Activity results copy a picked image or video into app storage and open it.
 * LiveData observers react to migration work status or hand a value to a fragment. The Rx
 * functions map device data, alerts, gallery exports, geocoding, reports, PDFs and downloaded
 * images. The no-argument onChanged and onValueEntered ignore kind, and a target that does not fit
 * the chosen branch makes its cast throw ClassCastException.
 */
package ui.callbacks;

import storage.StorageUtils;

import app.adapters.TimePickerDialog2;
import app.warrantyapi.Credentials;
import app.listeners.DialogActionListener;
import app.measuring.callbacks.DrawingExporter;
import app.model2.Session;
import rapport.ConfirmClickListener;
import tasks.ExportRunnable;
import app.rapport.OperationListFragment;
import app.rapport2.RapportChangeListener;
import app.report.ExportJob;
import app.report.PdfWriter;
import database.ReportStore;
import androidx.work.WorkInfo;
import app.warranty2.WarrantyRegisterSuccessFragment;

import androidx.appcompat.app.AlertDialog;
import androidx.activity.result.ActivityResultCallback;
import androidx.lifecycle.Observer;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageDecoder;
import android.location.Location;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.webkit.MimeTypeMap;


import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.activity.BoschDefaultActivity;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.endpoint.GetDeviceDataEndpoint;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.response.FloodlightReadFeatureParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.service.GattRequestParser;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.GetDeviceFeaturesUpdatesDataEndPoint;
import de.veldalin.bosch.toolbox2.boschdevice.internal.repository.floodlight.FloodlightRepository;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlert;
import de.veldalin.bosch.toolbox2.constructiondocuments.util.VideoCaptureHelper;
import de.veldalin.bosch.toolbox2.measuringcamera.FolderBrowser;
import de.veldalin.bosch.toolbox2.measuringcamera.MeasuringCamera;
import de.veldalin.bosch.toolbox2.measuringcamera.PinVideoOverview;
import de.veldalin.bosch.toolbox2.measuringcamera.TabletMeasuringCamera;
import de.veldalin.bosch.toolbox2.measuringcamera.util.ImageCaptureHelper;
import de.veldalin.bosch.toolbox2.scopedstorage.view.StorageMigrationActivity;
import de.veldalin.bosch.toolbox2.scopedstorage.view.StorageMigrationTabletActivity;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import de.veldalin.bosch.toolbox2.activity.SettingsSherlockFragmentActivity;
import de.veldalin.bosch.toolbox2.activity.TextInputCallback;
import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public final class MultiCallback
implements Func1,
RapportChangeListener,
Observer,
ActivityResultCallback,
TextInputCallback,
Func2 {

    /**
     * Selects the branch in onActivityResult, onChanged(Object) and both call methods; a value
     * that matches no case runs that method's default branch.
     */
    public final int kind;
    /**
     * Receiver of the work, stored uncast; each branch casts it to its own type, so it must be the
     * type the chosen kind expects.
     */
    public final Object target;

    public MultiCallback(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void onActivityResult(Object result) {
        int selection = this.kind;
        Object owner = this.target;
        // The result type depends on the kind: the default branch expects a permission result Map
        // and a BoschDefaultActivity owner, while kinds 10 to 13 expect a possibly null Uri from a
        // picker.
        switch (selection) {
            default: {
                BoschDefaultActivity.handlePermissionResult((BoschDefaultActivity)owner, (Map)result);
                return;
            }
            case 13: {
                TabletMeasuringCamera tabletMeasuringCamera = (TabletMeasuringCamera)owner;
                Uri uri = (Uri)result;
                if (uri != null) {
                    // A fresh ImageCaptureHelper aimed at the captured-images folder replaces any
                    // earlier helper on the camera before the picked Uri is copied; copyUriToFile
                    // returns the new file's path.
                    tabletMeasuringCamera.imageCapture = new ImageCaptureHelper((Context)tabletMeasuringCamera, tabletMeasuringCamera, StorageUtils.getFolderPath(tabletMeasuringCamera.getApplicationContext(), tabletMeasuringCamera.getString(R.string.captured_images)));
                    String imagePath = tabletMeasuringCamera.imageCapture.copyUriToFile(uri);
                    // TextUtils.isEmpty is true for both null and "", so either result from the
                    // copy skips opening the image.
                    if (! TextUtils.isEmpty((CharSequence)imagePath)) {
                        tabletMeasuringCamera.openImage(imagePath, false);
                    }
                    return;
                }
                // A null Uri means nothing was picked, and the branch ends without opening
                // anything.
                tabletMeasuringCamera.getClass();
                return;
            }
            case 12: {
                PinVideoOverview pinVideoOverview = (PinVideoOverview)owner;
                Uri uri = (Uri)result;
                if (uri != null) {
                    // The progress indicator is shown before the copy is queued, because the copy
                    // runs on the helper's executor and this method returns at once.
                    pinVideoOverview.findViewById(R.id.progressbar_indicator).setVisibility(View.VISIBLE);
                    String mimeType = pinVideoOverview.getContentResolver().getType(uri);
                    // The file extension comes from the MIME type the content resolver reports for
                    // the Uri, so the copied video keeps a matching suffix; a type MimeTypeMap
                    // does not know gives a null extension.
                    String extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
                    Context context = pinVideoOverview;
                    pinVideoOverview.captureHelper = new VideoCaptureHelper(context, pinVideoOverview, StorageUtils.getFolderPath(context, pinVideoOverview.getString(R.string.scoped_measuring_camera_video_folder)), extension);
                    pinVideoOverview.captureHelper.executor.execute((java.lang.Runnable)new ExportRunnable(pinVideoOverview.captureHelper, pinVideoOverview.getContentResolver(), uri, pinVideoOverview, 3));
                    return;
                }
                // Unlike the image branches, picking no video closes the overview screen.
                pinVideoOverview.finish();
                return;
            }
            case 11: {
                MeasuringCamera measuringCamera = (MeasuringCamera)owner;
                Uri uri = (Uri)result;
                if (uri != null) {
                    measuringCamera.captureHelper = new ImageCaptureHelper((Context)measuringCamera, measuringCamera, StorageUtils.getFolderPath(measuringCamera.getApplicationContext(), measuringCamera.getString(R.string.captured_images)));
                    String imagePath = measuringCamera.captureHelper.copyUriToFile(uri);
                    if (! TextUtils.isEmpty((CharSequence)imagePath)) {
                        measuringCamera.openImageDetails(imagePath, false);
                    }
                    return;
                }
                measuringCamera.getClass();
                return;
            }
            case 10: {
                FolderBrowser folderBrowser = (FolderBrowser)owner;
                Uri uri = (Uri)result;
                if (uri != null) {
                    // Unlike kinds 11 and 13, the copy goes into the browser's current folderPath
                    // rather than the captured-images folder.
                    folderBrowser.captureHelper = new ImageCaptureHelper((Context)folderBrowser, folderBrowser, folderBrowser.folderPath);
                    String imagePath = folderBrowser.captureHelper.copyUriToFile(uri);
                    if (! TextUtils.isEmpty((CharSequence)imagePath)) {
                        folderBrowser.openImageDetails(imagePath, false);
                    }
                    return;
                }
                folderBrowser.getClass();
            }
        }
    }

    @Override
    public void onChanged() {
        OperationListFragment operationListFragment = (OperationListFragment)this.target;
        // Ignores kind and opens the time picker in the fragment's child fragment manager under
        // the tag "time_picker_dlg", the name by which it can later be found or dismissed.
        new TimePickerDialog2(operationListFragment.getActivity(), operationListFragment, 0, 0).show(operationListFragment.getChildFragmentManager(), "time_picker_dlg");
    }

    @Override
    public Object call(Object first, Object second) {
        switch (this.kind) {
            default: {
                return ((GattRequestParser)this.target).updateResult(first, (byte[])second);
            }
            // Kind 15 leaves the switch and applies the Feature to the floodlight builder below;
            // every other kind takes the default and passes the byte array to GattRequestParser.
            case 15: 
        }
        return ((GetDeviceDataEndpoint)this.target).applyFeatureTo((FloodlightDevice.Builder)first, (Feature)second);
    }

    @Override
    public void onChanged(Object value) {
        int selection = this.kind;
        // SUCCEEDED is the only state counted as success, so FAILED and CANCELLED, which also
        // count as finished, show the failure dialog.
        WorkInfo.State migrationStatus = WorkInfo.State.SUCCEEDED;
        Object owner = this.target;
        switch (selection) {
            // Any kind other than 5 and 6 stores the emitted value in the fragment's presenter
            // field, so that LiveData must emit Credentials.
            default: {
                ((WarrantyRegisterSuccessFragment)owner).presenter = (Credentials)value;
                return;
            }
            case 6: {
                StorageMigrationTabletActivity storageMigrationTabletActivity = (StorageMigrationTabletActivity)owner;
                List list = (List)value;
                // Only the first WorkInfo of the list is read; a null or empty list leaves the
                // progress display as it was.
                if (list == null || list.isEmpty()) return;
                WorkInfo result = (WorkInfo)list.get(0);
                // Worked case: a first item in RUNNING is not finished, so progress is shown and
                // no dialog opens; when it reaches SUCCEEDED, progress hides and the completion
                // dialog appears.
                boolean finished = result.getState().isFinished();
                boolean succeeded = result.getState() == migrationStatus;
                if (! finished) {
                    storageMigrationTabletActivity.showProgress(true);
                    return;
                }
                if (succeeded) {
                    storageMigrationTabletActivity.showProgress(false);
                    AlertDialog.Builder builder = new AlertDialog.Builder((Context)storageMigrationTabletActivity);
                    builder.setMessage(R.string.storage_migration_completed);
                    // The completion dialog's button gets a ConfirmClickListener with the
                    // activity, while the failure dialog below uses a DialogActionListener that is
                    // given no activity.
                    builder.setPositiveButton(17039370, new ConfirmClickListener(5, storageMigrationTabletActivity));
                    builder.show();
                    return;
                }
                storageMigrationTabletActivity.showProgress(false);
                AlertDialog.Builder builder = new AlertDialog.Builder((Context)storageMigrationTabletActivity);
                builder.setMessage(R.string.storage_migration_failed);
                builder.setPositiveButton(17039370, new DialogActionListener(2));
                builder.show();
                return;
            }
            // Kind 5 leaves the switch and runs the same flow as kind 6 for
            // StorageMigrationActivity; only the activity type and the listener kinds 4 and 1
            // differ.
            case 5: 
        }
        StorageMigrationActivity storageMigrationActivity = (StorageMigrationActivity)owner;
        List list = (List)value;
        if (list == null || list.isEmpty()) return;
        WorkInfo result = (WorkInfo)list.get(0);
        boolean finished = result.getState().isFinished();
        boolean succeeded = result.getState() == migrationStatus;
        if (! finished) {
            storageMigrationActivity.showProgress(true);
            return;
        }
        if (succeeded) {
            storageMigrationActivity.showProgress(false);
            AlertDialog.Builder builder = new AlertDialog.Builder((Context)storageMigrationActivity);
            builder.setMessage(R.string.storage_migration_completed);
            builder.setPositiveButton(17039370, new ConfirmClickListener(4, storageMigrationActivity));
            builder.show();
            return;
        }
        storageMigrationActivity.showProgress(false);
        AlertDialog.Builder builder = new AlertDialog.Builder((Context)storageMigrationActivity);
        builder.setMessage(R.string.storage_migration_failed);
        builder.setPositiveButton(17039370, new DialogActionListener(1));
        builder.show();
    }

    @Override
    public Object call(Object input) {
        int i = this.kind;
        Object owner = this.target;
        try {
            switch (i) {
                default: {
                    // Any kind not listed hands the ToolFeatures builder to buildToolFeatures.
                    return ((GetDeviceFeaturesUpdatesDataEndPoint)owner).buildToolFeatures((ToolFeatures.Builder)input);
                }
                case 28: {
                    return ((de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.tools.endpoint.GetDeviceDataEndpoint)owner).updateToolObservable((ToolDevice.ToolBuilder)input);
                }
                case 25: {
                    return ((FloodlightRepository)owner).update((FloodlightDevice)input);
                }
                case 17: {
                    List list = (List)input;
                    // Keeps only unread alerts in their original order: alerts [A unread, B read,
                    // C unread] give [A, C], and an empty list gives an empty list; the output is
                    // presized to the input size, the most it can hold.
                    ArrayList arrayList = new ArrayList(list.size());
                    Iterator iterator = list.iterator();
                    do {
                        if (! iterator.hasNext()) {
                            return arrayList;
                        }
                        ToolAlert toolAlert = (ToolAlert)iterator.next();
                        if (toolAlert.isRead) continue;
                        arrayList.add((Object)toolAlert);
                    } while (true);
                }
                case 16: {
                    return ((FloodlightReadFeatureParser)owner).decodeFeatureBytes((byte[])input);
                }
                case 9: {
                    DrawingExporter drawingExporter = (DrawingExporter)owner;
                    Uri uri = (Uri)input;
                    Context context = drawingExporter.context;
                    ContentResolver contentResolver = context.getContentResolver();
                    OutputStream stream = null;
                    Uri savedUri = null;
                    try {
                        // Saved images go under Pictures/<app name> in shared storage through
                        // MediaStore's relative_path column.
                        String relativePath = Environment.DIRECTORY_PICTURES + File.separator + context.getString(R.string.app_name);
                        // The bitmap is decoded before any MediaStore row exists, so a decode
                        // failure reaches the catch with savedUri still null and nothing to
                        // delete.
                        Bitmap bitmap = ImageDecoder.decodeBitmap(ImageDecoder.createSource(context.getContentResolver(), uri));
                        String path = uri.getPath();
                        // The display name is the last path segment of the source Uri:
                        // "/cache/img_01.jpg" gives "img_01.jpg"; with no separator, lastIndexOf
                        // returns -1, so the whole path is used.
                        String fileName = path.substring(path.lastIndexOf(File.separator) + 1);
                        ContentValues contentValues = new ContentValues();
                        contentValues.put("_display_name", fileName);
                        contentValues.put("mime_type", "image/jpg");
                        contentValues.put("relative_path", relativePath);
                        savedUri = contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                        if (savedUri == null) {
                            throw new IOException("Failed to create new MediaStore record.");
                        }
                        stream = contentResolver.openOutputStream(savedUri);
                        if (stream == null) {
                            throw new IOException("Failed to get output stream.");
                        }
                        // JPEG at quality 95 of 100, matching the image/jpg MIME type set on the
                        // record.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 95, stream);
                    }
                    catch (IOException e) {
                        // remove the incomplete MediaStore record
                        if (savedUri != null) {
                            contentResolver.delete(savedUri, null, null);
                        }
                        // Nothing is emitted for this file, so the other files go on.
                        Timber.e("Error saving %s to the gallery: %s", uri, e.getMessage());
                        return Observable.empty();
                    }
                    finally {
                        // Closing runs on success and on failure; a close error is only logged, so
                        // a successful save still emits savedUri.
                        if (stream != null) {
                            try {
                                stream.close();
                            }
                            catch (IOException e) {
                                Timber.e("Error closing stream %s", e.getMessage());
                            }
                        }
                    }
                    return Observable.just(savedUri);
                }
                case 4: {
                    ExportJob exportJob = (ExportJob)owner;
                    Location location = (Location)input;
                    try {
                        // An IOException from geocode becomes an error Observable that carries
                        // only its message, so the original exception type and stack trace are not
                        // passed on.
                        return Observable.just(exportJob.geocode(location.getLatitude(), location.getLongitude()));
                    }
                    catch (IOException e) {
                        return Observable.error(new Throwable(e.getMessage()));
                    }
                }
                case 3: {
                    ExportJob exportJob = (ExportJob)owner;
                    Session session = (Session)input;
                    // Stores the session as a report through a new ReportStore built on the job's
                    // context and emits whatever insertReport returns.
                    return Observable.just(new ReportStore(exportJob.context).insertReport(session));
                }
                case 2: {
                    PdfWriter pdfWriter = (PdfWriter)owner;
                    Bitmap bitmap = (Bitmap)input;
                    try {
                        // Failures of any Exception type from writePdf become an error Observable
                        // carrying only the message.
                        Object observable = Observable.just(pdfWriter.writePdf(bitmap));
                        return observable;
                    }
                    catch (Exception e) {
                        return Observable.error(new Throwable(e.getMessage()));
                    }
                }
                case 0: {
                    String url = (String)input;
                    // Try-with-resources closes the connection's input stream after decoding, on
                    // success and on failure; data BitmapFactory cannot decode yields a null
                    // bitmap rather than an exception.
                    try (InputStream in = new URL(url).openConnection().getInputStream()) {
                        Object observable = Observable.just(BitmapFactory.decodeStream(in));
                        return observable;
                    }
                    catch (IOException e) {
                        Timber.e("Error downloading image %s", e.getMessage());
                        return Observable.error(new Throwable(e.getMessage()));
                    }
                }
            }
        }
        catch (Throwable throwable) {
            // Any Throwable not handled inside a branch, such as a ClassCastException from a
            // mismatched target, is rethrown unchanged; the throw keyword only satisfies the
            // compiler, since sneakyThrow never returns.
            throw sneakyThrow(throwable);
        }
    }

    // rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased at run time, so the original object itself is
        // thrown, checked or not.
        throw (T) thrown;
    }

    /**
     * Ignores kind and passes the entered field name and value to the settings activity's
     * saveField.
     */
    @Override
    public void onValueEntered(String field, String value) {
        ((SettingsSherlockFragmentActivity)this.target).saveField(field, value);
    }
}
