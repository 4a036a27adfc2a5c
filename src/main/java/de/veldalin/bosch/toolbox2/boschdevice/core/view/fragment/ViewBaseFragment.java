/*
 * Base fragment that ties a presenter of type T to its lifecycle and gives subclasses default
 * handling for showing pictures, errors, info, authorization and firmware dialogs, and for
 * navigation. onCreate builds the presenter through onCreatePresenter and attaches the fragment as
 * its view. Each lifecycle callback then reports an old and new state number until onDestroy
 * detaches and clears it, so mPresenter may only be used between onCreate and onDestroy. Picture
 * capture and selection go through permission checks, then activity-result launchers, then empty
 * hooks that subclasses override. showInfo and showError dispatch on an int type or a message key
 * to build dialogs, snackbars or toasts.
 */
package de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.Navigator;
import de.veldalin.bosch.toolbox2.boschdevice.core.presenter.BasePresenter;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.PhotoPickerTool;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.AuthorizationView;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.View;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.activity.ActivityView;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ViewUtils;
import de.veldalin.bosch.toolbox2.boschdevice.fota.view.OtaUpdateView;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceBondingState;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceStatus;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.ToolRepairView;
import de.veldalin.bosch.toolbox2.boschdevice.tracking.TealiumHelper;
import de.veldalin.bosch.toolbox2.boschdevice.tracking.TrackingObject;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BleModuleUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import com.google.android.material.snackbar.Snackbar;

/**
 * Subclasses choose the presenter type T and must implement onCreatePresenter; most interface
 * callbacks here are empty defaults meant to be overridden.
 */
@SuppressWarnings("deprecation")
@SuppressLint("NonConstantResourceId")
public abstract class ViewBaseFragment<T extends BasePresenter> extends BaseFragment implements OtaUpdateView, AuthorizationView, TrackingObject, ToolRepairView {

    /**
     * Used by go only after both the target fragment and the parent fragment fail to be a View,
     * before falling back to the host activity.
     */
    protected Navigator mNavigator;

    /**
     * Created in onCreate and set to null in onDestroy; any call that reaches it outside that
     * window fails with a NullPointerException.
     */
    public T mPresenter;
    /**
     * Shared by the progress dialog and both authorize prompts, so opening one replaces the other
     * and the hide branch of showInfo can dismiss whichever is current.
     */
    protected AlertDialog authDialog = null;
    /**
     * Non-null while the Bluetooth permission dialog is on screen, which stops
     * showBluetoothNotGrantedAlertDialog from stacking a second copy.
     */
    protected AlertDialog permissionDialog = null;
    /**
     * Content URI the camera writes into; it is set before the camera launches and saved in the
     * instance state, so handlePictureTaken can still report it after the fragment is recreated.
     */
    protected Uri fileUri;

    private static final String EXTRA_FILE_URI = "FILE_URI";
    /**
     * The two request codes let onRequestPermissionsResult decide whether to resume the gallery
     * flow or the camera flow.
     */
    private static final int REQUEST_PERMISSION_STORAGE = 101;
    private static final int REQUEST_PERMISSION_CAMERA = 102;

    /**
     * The launchers are registered in field initializers, which run before onCreate, because the
     * Activity Result API requires registration before the fragment is created.
     */
    ActivityResultLauncher selectPictureLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), this::handlePictureFromGallery);
    ActivityResultLauncher takePictureLauncher = registerForActivityResult(new ActivityResultContracts.TakePicture(), this::handlePictureTaken);
    ActivityResultLauncher pickMedia = registerForActivityResult(new ActivityResultContracts.GetContent(), this::handlePickedMedia);
    /**
     * The crop intent uses the older startActivityForResult path, so its result comes back through
     * onActivityResult under this code.
     */
    private static final int REQUEST_CROPPING = 200;

    /**
     * Last state sent to the presenter: 0 after onCreate, 10 after onResume, 20 after onPause, 30
     * after onDestroy; each report passes the previous value along with the new one.
     */
    private int state;

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Only the request code is checked, so onPicturedCropped runs whatever the result code is;
        // the cropped image is at the EXTRA_OUTPUT URI that launchCroppingIntentForUri set.
        if (requestCode == REQUEST_CROPPING) {
            onPicturedCropped();
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first grant result is read because each request asks for a single permission;
        // an empty array (request interrupted) or a denial does nothing.
        if (requestCode == REQUEST_PERMISSION_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            getPictureFromGallery();
        } else if (requestCode == REQUEST_PERMISSION_CAMERA && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            takePicture();
        }
    }

    /**
     * You can call this method, in order to trigger the layout ui for selecting an image
     * or to make the permission check before showing the layout.
     */
    public void startSelectPictureFromGallery() {
        // The system photo picker needs no storage permission, so READ_EXTERNAL_STORAGE is
        // requested only when it is unavailable; after a grant, onRequestPermissionsResult calls
        // getPictureFromGallery.
        if (!PhotoPickerTool.isPhotoPickerAvailable()) {
            if (!AndroidUtils.hasReadStoragePermission(mContext)) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_PERMISSION_STORAGE);
            } else {
                getPictureFromGallery();
            }
        } else {
            getPictureFromGallery();
        }
    }

    /**
     * Both branches end in onPictureSelected through their result handlers, so subclasses see one
     * callback whichever picker is used.
     */
    public void getPictureFromGallery() {
        if (PhotoPickerTool.isPhotoPickerAvailable()) {
            pickMedia.launch(PhotoPickerTool.getRequestForSelectingPhoto());
        } else {
            selectPictureLauncher.launch("image/*");
        }
    }

    /**
     * You can call this method, in order to trigger the camera for taking an image
     * or to make the permission check before launching the camera.
     */
    public void startTakePicture() {
        // Without the camera permission the request is made first, and onRequestPermissionsResult
        // calls takePicture once it is granted.
        if (AndroidUtils.hasCameraPermission(mContext)) {
            takePicture();
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_PERMISSION_CAMERA);
        }
    }

    /**
     * If no destination file can be created nothing is launched and no hook is called.
     */
    public void takePicture() {
        File file = getDestinationImageFile();
        if (file != null) {
            // The authority is the package name plus ".provider", which has to match the
            // FileProvider declared for the app, or getUriForFile throws.
            fileUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", file);
            takePictureLauncher.launch(fileUri);
        }
    }

    /**
     * Returns null when createImageFile throws or cannot create its directory; takePicture treats
     * null as "do not launch".
     */
    public File getDestinationImageFile() {
        File photoFile = null;
        try {
            photoFile = createImageFile(mContext);
        } catch (IOException exception) {
            Timber.e("Error occurred while creating the File %s", exception.getMessage());
        }
        return photoFile;
    }


    /**
     * Empty hook called after the crop activity returns, whatever its result code.
     */
    public void onPicturedCropped() {
    }

    /**
     * Empty hook that receives fileUri when the camera reports that it saved the picture.
     */
    public void onPictureTaken(Uri result) {
    }

    /**
     * Empty hook that receives the chosen image URI from either the photo picker or the GetContent
     * fallback.
     */
    public void onPictureSelected(Uri result) {
    }

    /**
     * Empty hook called when no installed activity handles the crop intent.
     */
    public void onCroppingMissing() {
    }

    /**
     * Builds an implicit crop intent that reads and writes the same URI, with a 4:2 aspect ratio;
     * the grant flags let the crop app open the content URI for reading and writing.
     */
    public void launchCroppingIntentForUri(Uri uri) {
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        // indicate image type and Uri
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("scaleUpIfNeeded", true);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        cropIntent.setDataAndType(uri, "image/*");
        // set aspect ratio for cropping
        cropIntent.putExtra("aspectX", 4);
        cropIntent.putExtra("aspectY", 2);
        cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        cropIntent.putExtra("return-data", true);
        try {
            // If no app answers the crop action, ActivityNotFoundException is caught, logged, and
            // turned into onCroppingMissing.
            startActivityForResult(cropIntent, REQUEST_CROPPING);
        } catch (ActivityNotFoundException ane) {
            Timber.e("Error no cropping app found %s", ane.getMessage());
            onCroppingMissing();
        }
    }

    /**
     * The name is "JPEG_" plus a yyyyMMdd_HHmmss timestamp and "_"; createTempFile adds a unique
     * part and ".jpg", so two pictures taken in the same second still get different files.
     */
    public File createImageFile(Context context) throws IOException {
        // Create the file where the photo should go
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        // The folder is a subpath, taken from a string resource, under the app-specific external
        // files directory.
        String storageDirPath = context.getExternalFilesDir(null) + File.separator + context.getString(R.string.mytools_directory_path);
        File storageDir = new File(storageDirPath);
        // Returns null rather than throwing when the folder is missing and mkdirs fails.
        if (storageDir.exists() || storageDir.mkdirs()) {
            return File.createTempFile(imageFileName, ".jpg", storageDir);
        } else {
            return null;
        }
    }

    /**
     * Copies the stream into the file in 4096-byte chunks; only the output stream is closed here,
     * so the caller still owns and must close the input stream.
     */
    public void createFileFromStream(InputStream stream, File file) {
        try {
            try (OutputStream outputStream = new FileOutputStream(file)) {
                int read;
                byte[] bytesIn = new byte[4096];
                // read returns -1 at end of stream, which ends the loop; a read of 0 bytes also
                // ends it.
                while ((read = stream.read(bytesIn)) > 0) {
                    outputStream.write(bytesIn, 0, read);
                }
                outputStream.flush();
            }
        } catch (IOException e) {
            // An IOException is logged and not rethrown.
            Timber.e("Error copying picture %s", e.getMessage());
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter is created and attached before the first state report, so setView and
        // updateViewStateChanging act on a bound presenter.
        mPresenter = onCreatePresenter();
        mPresenter.setView(this);
        state = 0;
        // The previous state is passed as -1 because no state has been reported yet; 0 marks
        // "created".
        mPresenter.updateViewStateChanging(-1, state);
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        // The key is written only when a camera file exists, which is why restoring checks
        // containsKey first.
        if (fileUri != null) {
            outState.putParcelable(EXTRA_FILE_URI, fileUri);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.containsKey(EXTRA_FILE_URI)) {
            fileUri = savedInstanceState.getParcelable(EXTRA_FILE_URI);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The final state is reported before setView(null), so the presenter still sees its view
        // at that moment.
        mPresenter.updateViewStateChanging(state, 30);
        state = 30;
        mPresenter.setView(null);
        mPresenter = null;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports the previous state and 20, then records 20 so the next transition is reported
        // from it.
        mPresenter.updateViewStateChanging(state, 20);
        state = 20;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reports the previous state and 10; after onCreate the first call is reported as 0 to 10.
        mPresenter.updateViewStateChanging(state, 10);
        state = 10;
    }

    public abstract T onCreatePresenter();

    @SuppressWarnings("unchecked")

    public <A extends AppCompatActivity & View> A obtainActivity() {
        // The cast is unchecked; if the host activity is not of the inferred type A, the
        // ClassCastException appears where the result is used.
        return (A) getActivity();
    }

    @Override
    public void showLoading(boolean loading, Object... params) {
    }

    /**
     * params[0] must be an Integer selecting the text: 1 connecting, 0 disconnecting, 2
     * transferring, 43 installing for all, 42 installing one module. For example {42, moduleId, x}
     * formats the module name of moduleId and x into the install string. Empty params or any other
     * type yield the generic loading title.
     */
    public CharSequence getLoadingText(Object[] params) {
        if (params.length >= 1) {
            int type = (int) params[0];
            if (1 == type) {
                return getText(R.string.loading_title_connecting);
            } else if (0 == type) {
                return getText(R.string.loading_title_disconnecting);
            } else if (2 == type) {
                return getText(R.string.loading_title_setting_transferring);
            } else if (43 == type) {
                return getString(R.string.mytools_firmware_installing_for_all, getString(R.string.mytools_ble_variant_stp_fota));
            } else if (42 == type) {
                int BleModuleId = (int) params[1];
                return getString(R.string.mytools_firmware_installing, BleModuleUtil.getBleModuleName(getResources(), BleModuleId), params[2]);
            }
        }
        return getText(R.string.loading_title);
    }

    @Override
    public void showError(int message) {
        showError(getString(message));
    }

    @Override
    @SuppressWarnings("FutureReturnValueIgnored")
    public void showError(CharSequence message) {
        // Some message keys arrive as plain text and are matched exactly to choose a dialog or
        // action; any other text is shown as a snackbar.
        if ("install_firmware_incomplete".equals(message.toString())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle(getString(R.string.mytools_update_firmware_title, getString(R.string.mytools_ble_variant_stp_fota)))
                .setMessage(getString(R.string.mytools_firmware_install_incomplete, getString(R.string.mytools_ble_variant_stp_fota)))
                .setPositiveButton(android.R.string.ok, null);

            builder.show();
        } else if ("tool_not_eligible_for_firmware_update".equals(message.toString())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                .setTitle(getString(R.string.mytools_update_not_possible_title))
                .setMessage(getString(R.string.mytools_update_not_possible_message))
                .setPositiveButton(android.R.string.ok, null);

            builder.show();
        } else if ("error_permission_not_granted_for_scanning".equals(message.toString())) {
            // The scanning-permission key asks the host activity to request permissions, only when
            // that activity is an ActivityView.
            AppCompatActivity activity = obtainActivity();
            if (activity instanceof ActivityView) {
                ((ActivityView) activity).requestModulePermissions();
            }
        } else {
            // With no fragment view (not yet created or already destroyed) the message is dropped.
            android.view.View view = getView();
            if (view != null) {
                // The whole text is made white and 1.4 times larger to stand out on the red
                // snackbar background.
                SpannableStringBuilder text = new SpannableStringBuilder(message);
                ForegroundColorSpan colorSpan = new ForegroundColorSpan(mContext.getColor(android.R.color.white));
                text.setSpan(colorSpan, 0, text.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
                RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.4f);
                text.setSpan(sizeSpan, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // A CoordinatorLayout anywhere under the root view is preferred as the snackbar
                // anchor; android.R.id.content is the fallback.
                android.view.View coordinator = ViewUtils.findViewByClass(view.getRootView(), CoordinatorLayout.class);
                if (coordinator == null) {
                    coordinator = view.getRootView().findViewById(android.R.id.content);
                }
                Snackbar snackbar = Snackbar.make(coordinator, text, Snackbar.LENGTH_LONG);
                snackbar.getView().setBackgroundColor(mContext.getColor(R.color.colorPrimaryRed));
                snackbar.show();
            }
        }
    }

    @Override
    public void showWarningAsPopup(int title, int message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        // A title of 0 or below means "no title", since 0 is not a valid resource id.
        if (title > 0) {
            builder.setTitle(title);
        }
        builder.setMessage(message);
        builder.setPositiveButton(android.R.string.ok, ViewBaseFragment::dismissPopup);
        builder.show();
    }

    @Override
    public void retryAuthorization(String token, Class certificate) {
    }

    @Override
    public void triggerAuthorization(String token, Feature feature) {

    }

    @Override
    public void triggerAuthorization(String token, Class certificate) {
    }

    @Override
    public void cancelAuthorization() {
    }

    @SuppressWarnings("FutureReturnValueIgnored")
    private void showBluetoothNotGrantedAlertDialog() {
        // While permissionDialog is set, repeated permission infos do not open another dialog; it
        // is cleared only by the OK button.
        if (permissionDialog == null) {
            permissionDialog = new AlertDialog.Builder(mContext)
                .setMessage(R.string.mytools_permissions_needed_desc)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> dismissPermissionDialog(dialog, which)).show();
        }
    }

    /**
     * Clears permissionDialog so a later permission info can show the dialog again.
     */
    void dismissPermissionDialog(DialogInterface dialog, int which) {
        if (permissionDialog != null) {
            permissionDialog.dismiss();
            permissionDialog = null;
        }
    }

    @Override
    public void showInfo(int infoType, Object... params) {
        // Dispatches on infoType in order; any type not matched below is treated as a string
        // resource id formatted with params and shown as a toast.
        if (OtaUpdateView.INFO_INSTALL_FIRMWARE_COMPLETE.equals(infoType)) {
            FloodlightUtils.showMessageDialog(new AlertDialog.Builder(mContext), R.string.mytools_firmware_install_succeeded,
                android.R.string.ok, null);
        } else if (OtaUpdateView.INFO_CONFIRM_FIRMWARE_UPDATE.equals(infoType)) {
            // params[0] must be the module id used to look up the displayed module name.
            int moduleId = (int) params[0];
            String moduleName = BleModuleUtil.getBleModuleName(getResources(), moduleId);

            AlertDialog.Builder alertBuilder =
                new AlertDialog.Builder(mContext).setCancelable(false);
            alertBuilder
                .setTitle(getString(R.string.mytools_update_firmware_title, moduleName))
                .setMessage(getString(R.string.mytools_update_firmware_confirm, moduleName))
                .setPositiveButton(android.R.string.ok, (dialog, which) -> installFirmwareFromDialog(dialog, which))
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> postponeFirmwareFromDialog(dialog, which)).show();
        } else if (AuthorizationView.INFO_CONFIRM_APP_AUTHORIZATION_TOKEN.equals(infoType)) {
            // params[0] switches the waiting dialog on (true) or off (false); turning it off with
            // no dialog stored does nothing.
            if ((Boolean) params[0]) { // show progress
                authDialog = new AlertDialog.Builder(mContext).setCancelable(false)
                    .setTitle(R.string.mytools_auth_confirm_title)
                    .setMessage(R.string.mytools_auth_confirmation_message_generic)
                    .show();
            } else if (authDialog != null) { // hide progress
                authDialog.dismiss();
                authDialog = null;
            }
        } else if (AuthorizationView.INFO_AUTHORIZE_APP.equals(infoType)) {
            authorizeAppForDevice(params);
        } else if (AuthorizationView.INFO_AUTHORIZE_APP_AFTER_ADDING_TO_SET.equals(infoType)) {
            authorizeAppAfterSavingToolToList(params);
        } else if (View.INFO_BLUETOOTH_PERMISSION_NOT_GRANTED.equals(infoType)) {
            showBluetoothNotGrantedAlertDialog();
        } else if (View.INFO_SCHEDULE_EXACT_ALARM_PERMISSION_NEEDED.equals(infoType)) {
            new AlertDialog.Builder(mContext)
                .setMessage(R.string.mytools_permission_exact_alarm_desc)
                .setPositiveButton(R.string.mytools_yes, ViewBaseFragment.this::requestExactAlarmsPermission)
                .setNegativeButton(R.string.mytools_no, ViewBaseFragment.this::exactAlarmsNotGrantedFromDialog)
                .show();
        } else if (70 == infoType) {
            // bond cancelled
            showBondCancelledInfo(params);
        } else if (71 == infoType) {
            // bond lost
            showBondLostInfo(params);
        } else {
            // infoType is used as a string resource id here, so an unknown non-resource value
            // throws Resources.NotFoundException.
            Toast toast = Toast.makeText(getContext(), getString(infoType, params), Toast.LENGTH_LONG);
            toast.show();
        }
    }

    @Override
    public void showRepairForm(String deviceId) {
    }

    @Override
    public void installFirmware() {
    }

    @Override
    public void postponeFirmwareInstall() {
    }

    public void onBleStateChanged(boolean bleEnabled) {
        // Relies on mPresenter, so this must only be called between onCreate and onDestroy.
        mPresenter.onBleStateChanged(bleEnabled);
    }

    @Override
    public void setNavigator(Navigator navigator) {
        mNavigator = navigator;
    }

    /**
     * Routing order is child back stack, target fragment, parent fragment, navigator, host
     * activity; the first that applies handles the request.
     */
    @Override
    public boolean go(String target, Object... params) {
        // A back request is handled here when the child manager's back stack is not empty. The pop is
        // posted to mStateHandler instead of running inline, and true is returned straight away.
        if ("navigation://app.com/back".equals(target) && getChildFragmentManager().getBackStackEntryCount() > 0) {
            mStateHandler.post(this::popChildBackStack);
            return true;
        } else if (getTargetFragment() instanceof View) {
            //route by target fragment
            return ((View) getTargetFragment()).go(target, params);
        } else if (getParentFragment() instanceof View) {
            //route by parent fragment
            return ((View) getParentFragment()).go(target, params);
        } else if (mNavigator != null) {
            // Only the device-details route returns the navigator's own result; every other target
            // reports true whatever the navigator returns.
            if ("navigation://app.com/tool/devices/{deviceId}".equals(target)) {
                return mNavigator.go(target, params);
            } else {
                mNavigator.go(target, params);
                return true;
            }
        } else {
            // The host activity is cast to Navigator, so an activity that does not implement it
            // throws ClassCastException.
            return ((Navigator) obtainActivity()).go(target, params);
        }
    }

    /**
     * Default false means the back press is not consumed here; subclasses return true to handle it
     * themselves.
     */
    public boolean onBackPressed() {
        return false;
    }


    @SuppressLint("MissingPermission")
    public boolean isMaxNumberOfConnectionsReached() {
        // Counts devices with a GATT connection; seven or more count as the limit. No
        // BluetoothManager or no connect permission gives false.
        BluetoothManager bluetoothManager = (BluetoothManager) mContext.getSystemService(Context.BLUETOOTH_SERVICE);
        if (bluetoothManager != null && AndroidUtils.hasBluetoothConnectPermission(mContext)) {
            List<BluetoothDevice> connectedDevices = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
            return connectedDevices != null && connectedDevices.size() >= 7;
        }
        return false;
    }

    @Override
    public String getNameToTrack() {
        // An empty name turns tracking off, since trackView skips empty names.
        return "";
    }

    @Override
    public Map<String, Object> getDataToTrack() {
        // Base data sent with every tracked view; subclasses can override to add entries.
        Map<String, Object> trackedData = new HashMap<>(1);
        trackedData.put("page_genre", "mobile app");
        return trackedData;
    }

    public void trackView() {
        String nameToTrack = getNameToTrack();
        if (!TextUtils.isEmpty(nameToTrack)) {
            TealiumHelper.trackView(nameToTrack, getDataToTrack());
        }
    }

    @Override
    public void onViewCreated(@NonNull android.view.View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Tracking runs on every view creation, so a fragment whose view is rebuilt, such as on
        // return from the back stack, is tracked again.
        trackView();
    }

    public boolean shouldUseNewRepairForm() {
        Locale locale = AndroidUtils.getLocale(getResources());
        // The new repair form is used only for the country codes DK, SE, FI, FR and GB of the
        // resource locale.
        return "DK".equals(locale.getCountry()) ||
            "SE".equals(locale.getCountry()) ||
            "FI".equals(locale.getCountry()) ||
            "FR".equals(locale.getCountry()) ||
            "GB".equals(locale.getCountry());
    }

    /**
     * Corded tools show a plug icon tinted "plugged in" only when the tool is both plugged in and
     * saved as ACTIVE_SAVED; otherwise the "plugged out" tint is used. Non-corded tools hide the
     * icon.
     */
    public void displayCordedStatusForTool(AppCompatImageView iconToolStatus, ToolDevice device) {
        if (device.isCordedDevice()) {
            boolean pluggedIn = device.isPluggedIn();
            boolean isTheToolSaved = device.status == DeviceStatus.ACTIVE_SAVED;
            iconToolStatus.setImageDrawable(AndroidUtils.getColoredDrawable(iconToolStatus.getContext(),
                R.drawable.vector_plug_flat, pluggedIn && isTheToolSaved ? R.color.colorCordedPlugIn : R.color.colorCordedPlugOut));
            iconToolStatus.setVisibility(android.view.View.VISIBLE);
        } else {
            iconToolStatus.setVisibility(android.view.View.GONE);
        }
    }

    public void onScheduleExactAlarmsNotGranted() {
    }

    /**
     * params[0] is the token; params[1], if present, is either a certificate Class or a Feature,
     * and that decides which triggerAuthorization overload the Yes button calls.
     */
    private void authorizeAppForDevice(Object... params) {
        String token = (String) params[0];
        Class certificateClass = null;
        Feature feature = null;
        if (params.length > 1 && (params[1] instanceof Class)) {
            certificateClass = (Class) params[1];
        }
        if (params.length > 1 && (params[1] instanceof Feature)) {
            feature = (Feature) params[1];
        }

        // Any showing auth dialog is dismissed first, because authDialog is about to be
        // overwritten.
        cancelExistingAuthDialog();
        // Copies into effectively final locals so the lambda below can capture them.
        Class finalCertificateClass = certificateClass;
        Feature finalFeature = feature;
        authDialog = new AlertDialog.Builder(mContext).setCancelable(false)
            .setTitle(R.string.mytools_auth_alert_title)
            .setMessage(R.string.mytools_auth_alert_message)
            .setPositiveButton(R.string.mytools_yes, (dialog, which) -> {
                // start auth token validation
                if (finalCertificateClass == null) {
                    triggerAuthorization(token, finalFeature);
                } else {
                    triggerAuthorization(token, finalCertificateClass);
                }
            })
            .setNegativeButton(R.string.tool_fragment_edit_dialog_cancel, this::cancelAuthorizationForDevice)
            .show();
    }

    /**
     * Unlike authorizeAppForDevice, params[1] is required and cast straight to Class.
     */
    private void authorizeAppAfterSavingToolToList(Object... params) {
        String token = (String) params[0];
        Class certificateClass = (Class) params[1];

        cancelExistingAuthDialog();

        authDialog = new AlertDialog.Builder(mContext)
            .setTitle(R.string.mytools_auth_alert_title)
            .setMessage(R.string.mytools_initial_auth_alert_message)
            .setCancelable(false)
            .setPositiveButton(R.string.mytools_yes, (dialog, which) -> triggerAuthorizationAfterSaving(token, certificateClass, dialog, which))
            .setNegativeButton(R.string.mytools_no, (dialog, whichButton) -> cancelAuthorizationAfterSaving(dialog, whichButton))
            .show();
    }

    /**
     * A dialog that is stored but no longer showing is left in authDialog and simply replaced by
     * the caller.
     */
    private void cancelExistingAuthDialog() {
        if (authDialog != null && authDialog.isShowing()) {
            authDialog.dismiss();
            authDialog = null;
        }
    }

    /**
     * Button handler for the post-save prompt; the dialog and button arguments are unused and the
     * call goes to the Class overload.
     */
    public void triggerAuthorizationAfterSaving(String tokenId, Class cls, DialogInterface dialog, int which) {
        triggerAuthorization(tokenId, cls);
    }

    /**
     * Dismisses first, then lets the subclass cancel through cancelAuthorization.
     */
    void cancelAuthorizationAfterSaving(DialogInterface dialog, int which) {
        dialog.dismiss();
        cancelAuthorization();
    }

    @Override
    public void showError(CharSequence message, Object... params) {
        // Only this key is handled in the params overload. params[0] must be a Boolean; the token
        // and certificate class are optional, and a retry is offered only when retry is allowed
        // and both are present.
        if ("error_authorization_not_confirmed".equals(message.toString())) {
            boolean offerRetry = (Boolean) params[0];
            String token = params.length > 1 ? (String) params[1] : null;
            Class certificateClass = params.length > 2 ? (Class) params[2] : null;
            new AlertDialog.Builder(mContext)
                .setTitle(R.string.mytools_timeout)
                .setMessage(R.string.mytools_authorization_not_confirmed_generic_error)
                .setPositiveButton(android.R.string.ok,
                    (dialog, which) -> {
                        if (offerRetry && token != null && certificateClass != null) {
                            retryAuthorization(token, certificateClass);
                        }
                        dialog.dismiss();
                    })
                .show();
        }
    }

    private void popChildBackStack() {
        // Posted through mStateHandler by go rather than run inside the navigation call.
        getChildFragmentManager().popBackStack();
    }

    /**
     * A null URI means the user backed out of the picker, so no hook is called.
     */
    void handlePictureFromGallery(Uri result) {
        if (result != null) {
            onPictureSelected(result);
        }
    }

    /**
     * TakePicture yields true only when the camera saved to fileUri; false or null means no
     * picture.
     */
    void handlePictureTaken(Boolean result) {
        if (result != null && result) {
            onPictureTaken(fileUri);
        }
    }

    void handlePickedMedia(Uri result) {
        if (result != null) {
            onPictureSelected(result);
        }
    }

    public Locale getLocale() {
        // Uses the first configured locale, falling back to the JVM default when none is present.
        Locale locale = getResources().getConfiguration().getLocales().get(0);
        if (locale == null) {
            locale = Locale.getDefault();
        }
        return locale;
    }

    /**
     * Static so it can serve as a method reference for a plain OK button.
     */
    private static void dismissPopup(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * The small button handlers below drop the dialog and button arguments and forward to
     * overridable methods.
     */
    void installFirmwareFromDialog(DialogInterface dialog, int which) {
        installFirmware();
    }

    void postponeFirmwareFromDialog(DialogInterface dialog, int which) {
        postponeFirmwareInstall();
    }

    void cancelAuthorizationForDevice(DialogInterface dialog, int which) {
        dialog.dismiss();
        cancelAuthorization();
    }

    void exactAlarmsNotGrantedFromDialog(DialogInterface dialog, int which) {
        onScheduleExactAlarmsNotGranted();
    }

    void requestExactAlarmsPermission(DialogInterface dialog, int which) {
        AndroidUtils.launchRequestIntentToAllowSchedulingExactAlarms(mContext);
    }

    void openBluetoothSettings(DialogInterface dialog, int which) {
        AndroidUtils.launchBluetoothSettings(mContext);
    }

    @SuppressWarnings("FutureReturnValueIgnored")
    private void showBondLostInfo(Object... params) {
        // params holds the name and then the MAC address; an empty name is replaced by the MAC
        // address in the message.
        String deviceName = (String) params[0];
        String deviceMacAddress = (String) params[1];
        new AlertDialog.Builder(mContext)
            .setMessage(getString(R.string.mytools_bond_lost, TextUtils.isEmpty(deviceName) ? deviceMacAddress : deviceName))
            .setPositiveButton(R.string.mytools_go_to_settings, this::openBluetoothSettings)
            .setNegativeButton(R.string.tool_fragment_edit_dialog_cancel, null)
            .show();
    }

    @SuppressWarnings("FutureReturnValueIgnored")
    private void showBondCancelledInfo(Object... params) {
        // Same params layout as showBondLostInfo; this dialog only informs and offers no settings
        // button.
        String deviceName = (String) params[0];
        String deviceMacAddress = (String) params[1];
        new AlertDialog.Builder(mContext)
            .setMessage(getString(R.string.mytools_allow_bond, TextUtils.isEmpty(deviceName) ? deviceMacAddress : deviceName))
            .setPositiveButton(android.R.string.ok, null)
            .show();
    }

    /**
     * Maps the bonding state onto info types 70 (cancelled) and 71 (lost), which showInfo routes
     * to the dialogs above; any other state shows nothing.
     */
    public void handleNewDeviceBondState(DeviceBondingState deviceBondingState) {
        if (deviceBondingState.isBondCancelled()) {
            showInfo(70, deviceBondingState.getName(), deviceBondingState.getMacAddress());
        } else if (deviceBondingState.isBondLost()) {
            showInfo(71, deviceBondingState.getName(), deviceBondingState.getMacAddress());
        }
    }

}
