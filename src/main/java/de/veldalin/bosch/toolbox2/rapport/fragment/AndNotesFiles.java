/*
 * A report screen that lets the user mark the task as open or closed, write a note and attach
 * measuring-camera pictures plus images taken with the camera or picked from the gallery.
 * onViewCreated loads everything from the report returned by getReport() into the views, and a
 * shared click listener sends each button to a request method. Each request method checks
 * permissions, then starts an activity, or it asks for the permissions and
 * onRequestPermissionsResult launches the same activity for the matching code. onActivityResult
 * stores each result in the report's lists and adds a thumbnail row, which a long press removes
 * again. The notes switch controls what is kept: onPause drops the note and both attachment lists
 * while it is off, and the menu or navigateFragmentTablet saves the typed note before leaving.
 */
package de.veldalin.bosch.toolbox2.rapport.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import androidx.appcompat.widget.SwitchCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.measuringcamera.util.ImageHelper;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.animator.AnimationHelper;
import de.veldalin.bosch.toolbox2.rapport.animator.MarginExpandAnimation;
import de.veldalin.bosch.toolbox2.rapport.database.model.MeasuringCameraFile;
import de.veldalin.bosch.toolbox2.rapport.fragment.dialog.NotificationDialogFragment;
import de.veldalin.bosch.toolbox2.rapport.fragment.support.ReportBaseFragment;
import de.veldalin.bosch.toolbox2.rapport.util.IntentUtils;
import de.veldalin.bosch.toolbox2.rapport.util.storage.DirectoryType;
import de.veldalin.bosch.toolbox2.rapport.util.storage.Files;
import de.veldalin.bosch.toolbox2.rapport.util.storage.StorageUtils;
import de.veldalin.bosch.toolbox2.rapport.view.ImageFileBuilder;
import de.veldalin.bosch.toolbox2.util.PermissionsManager;
import de.veldalin.bosch.toolbox2.view.dialogs.ItemsDialogFragment;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AndNotesFiles extends ReportBaseFragment {

    /**
     * Activity request codes that onActivityResult dispatches on. They are separate from the
     * permission request codes 111 to 113, which arrive through onRequestPermissionsResult
     * instead.
     */
    private static final int REQUEST_CODE_MEASURING_CAMERA = 2;
    private static final int REQUEST_CODE_CAMERA = 3;
    private static final int RESULT_CODE_GALLERY = 4;
    /**
     * Inverted meaning: checked means the task is closed, so the listener stores !isChecked as the
     * open state.
     */
    private SwitchCompat mStateCheckBox;
    private EditText mNotesEditText;
    /**
     * Gates the whole notes section. While it is off, onPause clears the note and all attachments,
     * and saveNoteText writes nothing.
     */
    private SwitchCompat mNotesCheckBox;
    private LinearLayout mMeasuringCameraLayout;
    private LinearLayout mFilesLayout;
    private View mNotesView;
    private LayoutInflater mLayoutInflater;
    /**
     * Built in onCreateView. addMeasuringCameraFile and addImageFile rebuild it from the
     * activity's inflater if it is still null when they run.
     */
    private ImageFileBuilder mImageFileBuilder;

    public static AndNotesFiles newInstance() {
        return new AndNotesFiles();
    }

    @Override
    public int getTitleResId() {
        // The title follows the static tablet flag of BottomPanelActivity, not the isTablet
        // resource used for the measuring-camera action.
        return BottomPanelActivity.tabletSize ? R.string.report_sheet_tile_label : R.string.add_notes_and_files_title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only phones get the apply/next menu. On tablets the same save-then-leave logic is
        // exposed as navigateFragmentTablet.
        if(!BottomPanelActivity.tabletSize){
            setHasOptionsMenu(true);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mLayoutInflater = inflater;
        mImageFileBuilder = ImageFileBuilder.newClassicBuilder(this.getActivity(), inflater);
        return inflater.inflate(R.layout.rapport_fragment_add_notes, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        assert mLayoutInflater != null;

        View statusLayout = view.findViewById(R.id.include);
        mStateCheckBox = (SwitchCompat) view.findViewById(R.id.checkBoxTaskState);
        // When only an existing report is edited, the task-state row is hidden and the switch gets
        // no listener, so the report's task state cannot change from this screen.
        if (isOnlyEditReport()) {
            statusLayout.setVisibility(View.GONE);
        } else {
            statusLayout.setVisibility(View.VISIBLE);
            mStateCheckBox.setChecked(!(getReport().isTaskStateOpen()));
            mStateCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                    getReport().setTaskStateOpen(!isChecked);
                }
            });
        }

        mNotesEditText = (EditText) view.findViewById(R.id.editTextNotes);
        mNotesEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mNotesCheckBox = (SwitchCompat) view.findViewById(R.id.checkBoxNotes);
        mMeasuringCameraLayout = (LinearLayout) view.findViewById(R.id.layoutMeasuringCamera);
        mMeasuringCameraLayout.setVisibility(View.GONE);
        mFilesLayout = (LinearLayout) view.findViewById(R.id.layoutMeasuringFiles);
        mFilesLayout.setVisibility(View.GONE);

        mNotesView = view.findViewById(R.id.layoutNotes);

        // The section opens expanded if the report has any content at all. For example, an empty
        // note and no measuring files but one gallery image is enough to turn the switch on and
        // show the section.
        if (TextUtils.isEmpty(getReport().getNote())
                && getReport().getMeasuringCameraFileList().isEmpty()
                && getReport().getFiles().isEmpty()) {
            mNotesCheckBox.setChecked(false);
            mNotesView.setVisibility(View.GONE);
        } else {
            mNotesCheckBox.setChecked(true);
            mNotesView.setVisibility(View.VISIBLE);
        }
        // The listener is attached only after the initial setChecked, so restoring the state above
        // does not start an expand or collapse animation.
        mNotesCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            // Belongs to this listener instance and holds the animation that is running. A second
            // toggle before it ends cancels it first, and onAnimationEnd resets it to null.
            private MarginExpandAnimation anim = null;

            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {

                if (anim != null)
                    anim.cancel();

                anim = new MarginExpandAnimation(mNotesView, AnimationHelper.DURATION_MEDIUM);


                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        anim = null;
                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {
                    }
                });
                // The animation gets only the view and a duration, not isChecked.
                mNotesView.startAnimation(anim);
            }
        });


        // The four clickable areas share mOnClickListener, which dispatches on the view id.
        final int[] clickableResIds = new int[]{R.id.layoutOpenNotes, R.id.layoutTaskState, R.id.buttonAddPhoto, R.id.buttonAddFile};
        for (int resId : clickableResIds) {
            view.findViewById(resId).setOnClickListener(mOnClickListener);
        }

        // These run after all views are bound. The two update methods clear their containers
        // first, so recreating the view does not duplicate thumbnails.
        updateNotes();
        updateMeasuringCameraFiles();
        updateFiles();
    }


    @Override
    public void onPause() {
        super.onPause();
        // Runs every time the fragment pauses. With the switch off, the model's note and both file
        // lists are emptied. Image copies already written to storage are not deleted here.
        if (!mNotesCheckBox.isChecked()) {
            getReport().setNote(null);
            getReport().dropMeasuringCameraFileList();
            getReport().dropFiles();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case REQUEST_CODE_MEASURING_CAMERA:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The measuring camera activity returns the picture location as the string
                    // extra "path".
                    final String newMeasuringCamPath = data.getStringExtra("path");
                    handleMeasuringCameraResult(newMeasuringCamPath);
                }
                break;
            // A camera result is handled in one of two ways. If it carries a Uri, the image is
            // copied from there. Otherwise a Bitmap in the extra "data" is written out as a new
            // JPEG. If neither is present, nothing is added.
            case REQUEST_CODE_CAMERA:
                // When an Image is taken
                if (resultCode == Activity.RESULT_OK) {
                    // Get the Image from data
                    if (null != data && data.getData() != null) {
                        if (resultCode == Activity.RESULT_OK && data.getData() != null)
                            handleImageResult(data.getData());
                    } else {
                        // Checks for null at each step: a missing intent or missing extras leave
                        // imageBitmap null, so nothing is stored.
                        Bitmap imageBitmap = data == null || data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
                        if (imageBitmap != null) {
                            handleImageResult(imageBitmap);
                        }
                    }
                }
                break;
            // A gallery result is only used when it carries a Uri. Bitmap extras are ignored here.
            case RESULT_CODE_GALLERY:
                // When an Image is picked
                if (resultCode == Activity.RESULT_OK && data != null)
                    if (null != data.getData()) {
                        // Get the Image from data
                        if (resultCode == Activity.RESULT_OK && data.getData() != null)
                            handleImageResult(data.getData());
                    }
                break;
            default:
                // Any other request code goes to the base class unchanged.
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // When only an existing report is edited, the menu offers apply. For a new report it
        // offers next.
        inflater.inflate(isOnlyEditReport() ? R.menu.rapport_apply : R.menu.rapport_next, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;
        switch (item.getItemId()) {
            // The note has to be saved before the fragment closes or moves on, because nothing
            // else in this class copies the edit field into the report.
            case R.id.rapport_action_apply:
                saveNoteText();
                closeFragment();
                handled = true;
                break;
            case R.id.rapport_action_next:
                saveNoteText();
                requestOverviewAndSave();
                handled = true;
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Writes only when the switch is on and the field is not empty. An empty field leaves any note
     * already in the report as it was.
     */
    public void saveNoteText(){
        if (mNotesCheckBox.isChecked()) {
            String note = mNotesEditText.getText().toString();
            if (!TextUtils.isEmpty(note)) {
                getReport().setNote(note);
            }
        }
    }
    private void requestAddFile() {
        // Skips the chooser if the fragment is detached or its activity is finishing, since there
        // is then nothing to show it on.
        if (getActivity() == null || getActivity().isFinishing())
            return;

        ItemsDialogFragment.ClickCallback callback = new ItemsDialogFragment.ClickCallback() {
            @Override
            public void onClose() {

            }

            @Override
            public void onClick(int index) {
                // The indexes follow the label array passed below: 0 is the camera label and 1 is
                // the gallery label.
                switch (index) {
                    case 0:
                        onCameraSelected();
                        break;
                    case 1:
                        onGallerySelected();
                        break;
                }
            }
        };
        int titleResId = R.string.add_other_files_menu;
        ItemsDialogFragment fragment = ItemsDialogFragment.newInstance(getActivity(), titleResId, new int[]{R.string.rapport_btn_use_camera, R.string.rapport_btn_import_from_gallery}, callback);
        fragment.show(getChildFragmentManager(), "add_file");
    }

    /**
     * All three permissions must already be granted. If any one is missing, all three are
     * requested under code 113, and onRequestPermissionsResult then starts the same pick action.
     */
    private void requestMeasuringPhoto() {
        String[] checkPermissions = new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION};
        if (PermissionsManager.hasPermission(Manifest.permission.CAMERA, getActivity()) && PermissionsManager.hasPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE, getActivity()) && PermissionsManager.hasPermission(Manifest.permission.ACCESS_FINE_LOCATION, getActivity())) {
            String intent = "de.veldalin.bosch.toolbox2.measuringcamera.PICK";
            // Uses the isTablet resource to choose between the phone and tablet pick actions.
            if (getResources().getBoolean(R.bool.isTablet)) {
                intent = "de.veldalin.bosch.toolbox2.measuringcamera.PICKTABLET";
            }
            Intent i = new Intent(intent);
            startActivityForResult(i, REQUEST_CODE_MEASURING_CAMERA);
        } else {
            PermissionsManager.requestPermission(checkPermissions, getActivity(), 113, AndNotesFiles.class.getSimpleName());
        }
    }

    /**
     * Adds to the report's list first, then shows the row, so the model and the container stay in
     * the same order.
     */
    private void handleMeasuringCameraResult(String newMeasuringCamPath) {
        MeasuringCameraFile file = new MeasuringCameraFile(newMeasuringCamPath);
        getReport().getMeasuringCameraFileList().add(file);
        addMeasuringCameraFile(file);
    }

    private void handleImageResult(Bitmap bitmap) {
        // The file name uses the local time down to the second. Two captures within the same
        // second get the same path, and the second one overwrites the first.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        File to = new File(StorageUtils.getFilePath(getActivity(), DirectoryType.STORAGE_TYPE_IMAGES, timeStamp + ".jpg"));

        // The stream is closed in finally even if compress throws. A FileNotFoundException returns
        // without recording anything. An IOException from writing or closing is only logged, and
        // the file is still added to the report.
        try {
            FileOutputStream out = new FileOutputStream(to);
            try {
                // Quality 100 is the highest JPEG quality setting.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } finally {
                out.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return;
        } catch (IOException e) {
            e.printStackTrace();
        }

        de.veldalin.bosch.toolbox2.rapport.database.model.File file = new de.veldalin.bosch.toolbox2.rapport.database.model.File(to.getAbsolutePath());
        getReport().getFiles().add(file);
        addImageFile(file);
    }

    private void handleImageResult(Uri data) {
        // The Uri is first resolved to a file path. If it cannot be resolved (empty path), the
        // pick is silently ignored.
        String path = Files.getRealPathFromURI(getActivity(), data);
        if (!TextUtils.isEmpty(path)) {
            File from = new File(path);
            // The copy keeps the source file name, so two picks with the same name map to the same
            // destination path in the images directory.
            File to = new File(StorageUtils.getFilePath(getActivity(), DirectoryType.STORAGE_TYPE_IMAGES, from.getName()));

            try {
                // A failed copy returns before the rotation step and before the report is changed.
                Files.copyFile(from, to);
            } catch (IOException e) {
                e.printStackTrace();
                return;
            }
            // Only the copy inside app storage is rotated, and only after the copy succeeded.
            ImageHelper.rotateImage(to.getAbsolutePath());
            de.veldalin.bosch.toolbox2.rapport.database.model.File file = new de.veldalin.bosch.toolbox2.rapport.database.model.File(to.getAbsolutePath());
            if (file != null) {
                getReport().getFiles().add(file);
                addImageFile(file);
            }
        }
    }

    // Helpers

    private void updateMeasuringCameraFiles() {
        // Clears the container before re-adding, so it shows exactly the report's current list.
        mMeasuringCameraLayout.removeAllViews();
        for (MeasuringCameraFile file : getReport().getMeasuringCameraFileList()) {
            addMeasuringCameraFile(file);
        }
    }

    private void addMeasuringCameraFile(final MeasuringCameraFile file) {
        if (mImageFileBuilder == null) {
            mImageFileBuilder = ImageFileBuilder.newClassicBuilder(this.getActivity(), this.getActivity().getLayoutInflater());
        }
        // The returned row is captured as final so the long-press handler removes exactly this row
        // together with its model entry.
        final View view = mImageFileBuilder.buildImageFileAndShow(file.getFilePath(), mMeasuringCameraLayout);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                // Removal happens only when the user confirms in the dialog. Cancelling leaves the
                // report and the row untouched.
                NotificationDialogFragment.createRemoveDialog(getActivity(), R.string.rapport_title_dlg_really_delete_entry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        removeMeasuringCameraFile(file, view);
                    }
                });
                return true;
            }
        });
    }

    /**
     * Same flow as addMeasuringCameraFile, but for the report's general file list and
     * mFilesLayout.
     */
    private void addImageFile(final de.veldalin.bosch.toolbox2.rapport.database.model.File file) {
        if (mImageFileBuilder == null) {
            mImageFileBuilder = ImageFileBuilder.newClassicBuilder(this.getActivity(), this.getActivity().getLayoutInflater());
        }
        final View view = mImageFileBuilder.buildImageFileAndShow(file.getFilePath(), mFilesLayout);
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {

                NotificationDialogFragment.createRemoveDialog(getActivity(), R.string.rapport_title_dlg_really_delete_entry, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        removeImageFile(file, view);
                    }
                });
                return true;
            }
        });
    }

    private void updateFiles() {
        mFilesLayout.removeAllViews();
        for (de.veldalin.bosch.toolbox2.rapport.database.model.File file : getReport().getFiles()) {
            addImageFile(file);
        }
    }

    /**
     * List.remove(Object) removes the first entry that is equal to file. When the last row is
     * gone, the container is hidden again.
     */
    private void removeMeasuringCameraFile(MeasuringCameraFile file, View view) {
        getReport().getMeasuringCameraFileList().remove(file);
        mMeasuringCameraLayout.removeView(view);
        if (mMeasuringCameraLayout.getChildCount() == 0) {
            mMeasuringCameraLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same removal rule as for measuring camera files, applied to the report's general file list
     * and mFilesLayout.
     */
    private void removeImageFile(de.veldalin.bosch.toolbox2.rapport.database.model.File file, View view) {
        getReport().getFiles().remove(file);
        mFilesLayout.removeView(view);
        if (mFilesLayout.getChildCount() == 0) {
            mFilesLayout.setVisibility(View.GONE);
        }
    }

    private void updateNotes() {
        // Only a non-empty note is copied into the field, so without a note the field keeps
        // whatever the layout defines.
        String notes = getReport().getNote();

        if (!TextUtils.isEmpty(notes)) {
            mNotesEditText.setText(notes);
        }
    }

    // Listeners

    final View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.layoutOpenNotes:
                    // Toggling through the row goes through the switch's own listener, so the
                    // section animates exactly as if the switch itself were tapped.
                    mNotesCheckBox.setChecked(mNotesCheckBox.isChecked() ? false : true);
                    break;
                case R.id.buttonAddPhoto:
                    requestMeasuringPhoto();
                    break;
                case R.id.buttonAddFile:
                    requestAddFile();
                    break;
                case R.id.layoutTaskState:
                    // Routed through the switch so that its listener updates the report's task
                    // state.
                    mStateCheckBox.setChecked(mStateCheckBox.isChecked() ? false : true);
                    break;
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Each code resumes the action that needed the permission: 111 the camera, 112 the gallery
        // and 113 the measuring camera.
        if (requestCode == 111 || requestCode == 112 || requestCode == 113) {
            boolean allPermissionsGranted = true;
            // A single denied entry is enough to stop the pending action and show the explanation
            // dialog instead.
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    allPermissionsGranted = false;
                    break;
                }
            }
            if (allPermissionsGranted) {
                if (requestCode == 111) {
                    Intent cameraIntent = IntentUtils.photoCapture(getActivity());
                    if (cameraIntent == null) {
                        showNotification(R.string.camera_required, "no_camera");
                    } else {
                        startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
                    }
                } else if (requestCode == 112) {
                    startActivityForResult(IntentUtils.pickImage(), RESULT_CODE_GALLERY);
                } else if (requestCode == 113) {
                    String intent = "de.veldalin.bosch.toolbox2.measuringcamera.PICK";
                    if (getResources().getBoolean(R.bool.isTablet)) {
                        intent = "de.veldalin.bosch.toolbox2.measuringcamera.PICKTABLET";
                    }
                    Intent i = new Intent(intent);
                    startActivityForResult(i, REQUEST_CODE_MEASURING_CAMERA);
                }
            } else {
                // Collects one readable name per denied permission, one per line. For example,
                // with camera denied and location granted, the list holds just the camera entry.
                String result = "";
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        result = result + PermissionsManager.getReadablePermission(getActivity(), permissions[i]) + "\n";
                    }
                }

                DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case DialogInterface.BUTTON_POSITIVE:
                                // The positive button opens the system's details page for this
                                // app, where permissions can be granted by hand. The negative
                                // button only closes the dialog.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                Uri uri = Uri.parse("package:" + getActivity().getPackageName());
                                intent.setData(uri);
                                startActivity(intent);
                                break;
                            case DialogInterface.BUTTON_NEGATIVE:
                                break;
                        }
                    }
                };
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(getString(R.string.permission_manager_title))
                        .setMessage(getString(R.string.permission_manager_not_granted) + "\n" + result + "\n" + getString(R.string.permission_manager_settings))
                        .setPositiveButton(getString(R.string.button_ok), dialogClickListener)
                        .setNegativeButton(getString(R.string.cancel_button), dialogClickListener).show();
            }
        }
    }

    private void onCameraSelected() {
        if (PermissionsManager.hasPermission(Manifest.permission.CAMERA, getActivity())) {
            // A null capture intent means no camera activity is available, so a notification is
            // shown instead of starting anything.
            Intent cameraIntent = IntentUtils.photoCapture(getActivity());
            if (cameraIntent == null) {
                showNotification(R.string.camera_required, "no_camera");
            } else {
                startActivityForResult(cameraIntent, REQUEST_CODE_CAMERA);
            }
        } else {
            // Code 111 makes onRequestPermissionsResult repeat this capture flow once the
            // permission is granted.
            PermissionsManager.requestPermission(new String[]{Manifest.permission.CAMERA}, getActivity(), 111, AndNotesFiles.class.getSimpleName());
        }
    }

    private void onGallerySelected() {
        if (PermissionsManager.hasPermission(Manifest.permission.READ_EXTERNAL_STORAGE, getActivity())) {
            startActivityForResult(IntentUtils.pickImage(), RESULT_CODE_GALLERY);
        } else {
            // Code 112 makes onRequestPermissionsResult start the gallery picker once storage
            // reading is allowed.
            PermissionsManager.requestPermission(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, getActivity(), 112, AndNotesFiles.class.getSimpleName());
        }
    }

    /**
     * Tablet counterpart of the menu: saves the note, then for a new report moves to the overview,
     * and for an edited report just closes, as the next and apply items do.
     */
    public void navigateFragmentTablet(){
        if (!this.isOnlyEditReport() ) {
            saveNoteText();
            requestOverviewAndSave();
        } else {
            saveNoteText();
            closeFragment();
        }
    }
}
