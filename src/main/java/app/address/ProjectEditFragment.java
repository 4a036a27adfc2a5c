/*
 * A fragment for creating a project or editing an existing one on the tablet screens.
 * onViewCreated reads the edit flag and project id from the arguments and opens a writable
 * database, which onDetach closes. It then fills in the name and photo and builds one row per
 * enabled option. An option gets its fixed layout when the screen has one, and a generated row in
 * an expansion container otherwise. Every row is tagged with its option id and type and collected
 * in fieldViews. A photo comes from the camera (request 0, permission request 119) or the gallery
 * (request 1, permission request 120), and replaces the file created earlier in the session.
 * Address, category and participant screens are pushed as fragments, and their results are applied
 * in handleActivityResult under codes 101, 103 and 102.
 */
package app.address;

import androidx.activity.result.contract.ActivityResultContracts;

import de.veldalin.bosch.toolbox2.util.ViewHelper;

import storage.StorageUtils;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.Address;
import android.net.Uri;
import android.os.BaseBundle;
import android.os.Bundle;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.InputType;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;

import androidx.activity.result.ActivityResultLauncher;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.DialogActionListener;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.wizard.WizardCallbacks;
import de.veldalin.bosch.toolbox2.constructiondocuments.FullscreenImageViewer;
import de.veldalin.bosch.toolbox2.constructiondocuments.ProjectDetails;
import de.veldalin.bosch.toolbox2.constructiondocuments.tablet.ConstructionDocumentsTablet;
import de.veldalin.bosch.toolbox2.measuringcamera.util.ImageCaptureHelper;
import app.rapport.FieldTextWatcher;
import app.report.ReportUtils;
import app.common.PermissionUtils;
import app.util.AppUtils;
import app.data.DatabaseHelper;
import app.data.AttributeType;
import app.data.CleanupListener;
import app.projectui.PercentHolder;
import app.projectui.DialogDismissListener;
import app.projectui.DialogShowListener;
import app.logging.AppLogger;
import dialogs.ChooserDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

public class ProjectEditFragment extends BaseFragment2 implements CleanupListener {

    /**
     * Project name field; textWatcher is attached to it in onViewCreated.
     */
    public TextView nameText;
    /**
     * Set from the "edit" argument in onViewCreated. It stays false when there are no arguments.
     */
    public boolean isEditMode;
    /**
     * Opened in onViewCreated and closed in onDetach, so it must not be used after the fragment
     * detaches.
     */
    public SQLiteDatabase database;

    /**
     * Current project address. It is loaded from the stored Address option or taken from the
     * address screen's result, and handed back to that screen when it opens.
     */
    public Address address;
    /**
     * Selected category ids. They are loaded in edit mode or replaced by the category screen's
     * result, and passed to that screen so it opens with the current selection.
     */
    public ArrayList<Integer> categoryIds;
    /**
     * -1 for a new project; in edit mode it comes from the "id" argument.
     */
    public long projectId;
    /**
     * Stays -1 unless an Address option row has a stored value.
     */
    public int addressId;


    /**
     * Registered while fields are initialised, because the Activity Result API requires
     * registration before the fragment is created. GetContent lets the user pick content by type.
     */
    public final ActivityResultLauncher update = registerForActivityResult(new ActivityResultContracts.GetContent(),
            new WizardCallbacks(12, this));

    /**
     * One view per enabled option, in the order the options query returns them. It holds fixed
     * layout rows and generated rows alike.
     */
    public ArrayList<View> fieldViews;
    /**
     * Path of the photo copied or captured during this session. The file is deleted when another
     * photo replaces it or when the user leaves with back.
     */
    public String previousPhotoPath;
    /**
     * Stored photo path of the project, read in edit mode.
     */
    public String photoPath;
    /**
     * Created right before a camera capture or gallery pick, because its currentUri names the
     * target file. It is cleared once an image has been applied.
     */
    public ImageCaptureHelper imageCaptureHelper;
    /**
     * Values of generated String rows, keyed by option id as a long.
     */
    public HashMap<Long, String> customValues;
    /**
     * Participants loaded from the database for the stored Participants option.
     */
    public ArrayList participants;
    /**
     * Participants returned by the participants screen. When present they take precedence over the
     * loaded ones.
     */
    public ArrayList resultParticipants;
    public View rootView;

    /**
     * Time of the first tap of a possible double tap; 0 means no first tap is pending.
     */
    public long lastPhotoClickTime = 0L;
    public ImageView photoView;
    public ProgressBar progressBar;
    public final FieldTextWatcher textWatcher = new FieldTextWatcher(8, this);

    /**
     * Sets the toolbar: the save action on the right and the back action on the left, each a
     * ProjectSaveClickListener told apart by mode 0 or 1.
     */
    @Override
    public final void setupActions() {
        final BaseBundle args = getArguments();


        // A project title is shown only when editing with arguments present, since the title comes
        // from the "title" argument.
        final boolean edit = isEditMode && args != null;
        setRightAction(de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_checkmark, new ProjectSaveClickListener(this, 0));
        setLeftAction(de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_back, new ProjectSaveClickListener(this, 1));

        if (edit) {
            setDetailsText(args.getString("title"));
        } else {
            // The new-project title is set only while attached, because getActivity() can be null
            // otherwise.
            if (isAdded()) {
                setDetailsText(getActivity().getResources().getString(R.string.new_project));
            }
        }
    }

    /**
     * Builds a generated row for an option that has no fixed layout, adds it to rowsContainer and
     * returns it.
     */
    public final ViewGroup createCustomOptionRow(int optionId, String optionName, AttributeType type, SparseArray<Object> customOptionValues, ViewGroup rowsContainer) {

        ViewGroup layout = null;
        // An empty container gets the first-row layout, and later rows use the second layout. For
        // example, three generated options give one first-row layout followed by two of the other.
        if (rowsContainer.getChildCount() > 0) {
            layout = (ViewGroup) LayoutInflater.from(host).inflate(R.layout.layout_custom_option2_edit, rowsContainer, false);

        } else {
            layout = (ViewGroup) LayoutInflater.from(host).inflate(R.layout.layout_custom_option_edit, rowsContainer, false);

        }

        // The tag has two elements, id as a long and type. onCustomClicked reads element 0 back as
        // a Long. Fixed layout rows carry a third element, the option name.
        layout.setTag(new Object[]{(long) optionId, type});
        TextView optionNameView = layout.findViewById(R.id.title);
        optionNameView.setText(optionName);

        // add option value
        if (isEditMode && customOptionValues.indexOfKey(optionId) >= 0) {
            if (type.equals(AttributeType.String)) {
                TextView value = (TextView) FloodlightUtils.getChildFromEnd(layout, 1);
                value.setText((CharSequence) customOptionValues.get(optionId));
                customValues.put((long) optionId, (String) customOptionValues.get(optionId));
            }
        }

        rowsContainer.addView(layout);

        return layout;

    }

    /**
     * Called when photo from gallery is selected
     */
    public final void onImageSelected(Uri uri) {
        // The helper is created here only to copy the picked content into the project images
        // directory.
        imageCaptureHelper = new ImageCaptureHelper(host, host, StorageUtils.getStorageDir(host,
                null,
                getString(R.string.project_images)
        ));
        if (uri != null) {
            String filePath = imageCaptureHelper.copyUriToFile(uri);
            // An empty path means the copy produced no file. The displayed photo and
            // previousPhotoPath then stay as they were.
            if (!TextUtils.isEmpty(filePath)) {
                AppLogger.log(1, filePath);
                // Deletes the file from an earlier pick or capture in this session, so replacing a
                // photo twice leaves one copied file behind, not two.
                if (previousPhotoPath != null) {
                    StorageUtils.deleteFile(host, previousPhotoPath);
                }
                previousPhotoPath = filePath;
                // The tag keeps the file path so onPhotoClicked can open the full-size image.
                photoView.setTag(filePath);
                // The bitmap is scaled using 230 dp converted to pixels for the current screen
                // density.
                photoView.setImageBitmap(ReportUtils.scaleBitmap(
                        AppLogger.loadBitmap(1, filePath),
                        ViewHelper.dpToPx(host.getResources(), 230)));
                photoView.setVisibility(View.VISIBLE);
            }
        }
        // Cleared whether or not a file was copied, including when the URI was null.
        imageCaptureHelper = null;
    }

    /**
     * Returns false for any request code other than 0, so the caller can pass that result on. For
     * request 0 it returns true, even when the capture was cancelled.
     */
    public final boolean onCameraResult(int requestCode, int resultCode) {

        if (requestCode != 0) {
            return false;
        }

        if (resultCode == Activity.RESULT_OK) {
            // The camera wrote the picture straight into the file named by the helper's
            // currentUri, which was passed as EXTRA_OUTPUT in startCameraCapture.
            final String filePath = this.imageCaptureHelper.currentUri.getPath();
            AppLogger.log(1, filePath);
            if (previousPhotoPath != null) {
                StorageUtils.deleteFile(host, previousPhotoPath);
            }
            previousPhotoPath = filePath;
            photoView.setTag(filePath);
            new File(filePath);
            photoView.setImageBitmap(ReportUtils.scaleBitmap(
                    AppLogger.loadBitmap(1, filePath),
                    ViewHelper.dpToPx(host.getResources(), 230)));
            photoView.setVisibility(View.VISIBLE);
            imageCaptureHelper = null;
        } else if (resultCode == Activity.RESULT_CANCELED) {
            // On cancel the file reserved for the capture is deleted, so no unused file stays in
            // the images directory.
            AppUtils.deleteFile(this.imageCaptureHelper.currentUri.getPath());
        }

        return true;
    }

    /**
     * Starts a full-size camera capture. Without the camera permission it only requests it (code
     * 119), and onRequestPermissionsResult calls this method again once the permission is granted.
     */
    public final void startCameraCapture() {
        if (PermissionUtils.isPermissionGranted(host, Manifest.permission.CAMERA)) {
            final PackageManager pmgr = host.getPackageManager();
            // Devices with no camera of any kind get a short toast instead of an intent.
            if (pmgr.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)) {
                this.imageCaptureHelper = new ImageCaptureHelper(host, host, StorageUtils.getStorageDir(host,
                        null,
                        getString(R.string.project_images)
                ));
                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The helper is created first because its currentUri names the file the camera
                // will write to.
                File tempFile = new File(this.imageCaptureHelper.currentUri.getPath());

                Uri photoUri;

                // The authority "<package name>.provider" must match the FileProvider declared for
                // this app. A mismatch makes getUriForFile throw, and the camera never starts.
                photoUri = FileProvider.getUriForFile(host.getApplicationContext(), host.getApplicationContext()
                                .getPackageName()
                                + ".provider", tempFile);

                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
                // Lets the camera app access the content URI it receives.
                takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

                // Request code 0 routes the result to onCameraResult.
                startActivityForResult(takePictureIntent, 0);
            } else {
                Toast.makeText(host, getString(R.string.camera_required), Toast.LENGTH_SHORT).show();
            }
        } else {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, 119);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Camera results are consumed here, and every other request code goes on to the base
        // class.
        if (!onCameraResult(requestCode, resultCode)) {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onAddPhotoClicked(View v) {
        // Skips the chooser while the host activity is finishing, so no dialog is shown on a
        // closing activity.
        if (!host.isFinishing()) {

            final PercentHolder imagePickerCallback = new PercentHolder(17, this);

            // The chooser lists camera first and gallery second; the chosen item is handled by
            // PercentHolder.
            final ChooserDialog dialog = ChooserDialog.newInstance(R.string.new_project_foto, new int[]{R.string.dlg_item_camera_photo, R.string.dlg_item_gallery_photo}, imagePickerCallback);
            dialog.show(host.getSupportFragmentManager(), "add_photo");
        }
    }

    @Override
    public void onAddressClicked(View payload) {
        AddressFragment fragment = new AddressFragment();
        fragment.callerFragment = this;
        fragment.title = "ADDRESS_SCREEN_TABLET";
        // Without a current address the address screen gets no arguments and opens empty.
        if (address != null) {
            final Bundle args = new Bundle();
            args.putParcelable("address", address);
            fragment.setArguments(args);
        }
        host.pushFragment(fragment);
    }

    @Override
    public final boolean onBackPressed() {
        // Deletes the photo file created in this session before leaving. Returning true marks the
        // back press as handled.
        if (previousPhotoPath != null) {
            StorageUtils.deleteFile(host, previousPhotoPath);
        }
        super.onBackPressed();
        return true;
    }

    @Override
    public void onCategoryClicked(View view) {
        final CategoryListFragment fragment = new CategoryListFragment();
        fragment.targetFragment = this;
        fragment.title = "CATEGORIES_SCREEN_TABLET";
        final Bundle args = new Bundle();
        // The "table" argument names the category table the list screen shows.
        args.putString("table", "Category");
        if (categoryIds != null) {
            args.putIntegerArrayList("categories", categoryIds);
        }
        fragment.setArguments(args);
        host.pushFragment(fragment);
    }


    /**
     * Reopens the tablet documents activity with FLAG_ACTIVITY_CLEAR_TOP. This navigation happens
     * whatever the success flag says.
     */
    @Override
    public final void onCleanupCompleted(boolean success) {
        Intent intent = new Intent(host, ConstructionDocumentsTablet.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.construction_documents_edit_project_tablet, container, false);
    }

    /**
     * Opens a text dialog to edit a generated option row; view is the row created by
     * createCustomOptionRow.
     */
    @Override
    @Deprecated
    public void onCustomClicked(View view) {
        final ViewGroup layout = (ViewGroup) view;
        TextView label = view.findViewById(R.id.title);
        TextView value = (TextView) FloodlightUtils.getChildFromEnd(layout, 1);
        // Element 0 of the row tag is the option id stored as a long by createCustomOptionRow.
        final Long optionId = (Long) ((Object[]) view.getTag())[0];
        CharSequence title = label.getText();
        ValueTextWatcher onclickListener = new ValueTextWatcher(this, optionId);

        AlertDialog.Builder builder = new AlertDialog.Builder(host);
        builder.setTitle(title);
        builder.setMessage(null);

        final EditText input = new EditText(host);
        // The value view's input type is copied unless it is TYPE_NULL, so a numeric row also gets
        // a numeric keyboard in the dialog.
        if (value.getInputType() != InputType.TYPE_NULL) {
            input.setInputType(value.getInputType());
        }

        if (value.getText().length() > 0) {
            input.setText(value.getText());
        }

        builder.setView(input);
        // The OK button hands the input, the row's value view and the title to
        // DialogActionListener together with a ValueTextWatcher bound to this option id.
        builder.setPositiveButton(getString(android.R.string.ok),
                new DialogActionListener(input, onclickListener, title, value, 2));
        builder.setNegativeButton(getString(android.R.string.cancel),
                new DialogDismissListener(9));


        final AlertDialog alertDialog = builder.create();

        alertDialog.setOnShowListener(new DialogShowListener(3, this));
        alertDialog.show();
    }

    @Override
    public void onDeleteClicked(View v) {
        // Asks for confirmation. "Yes" goes to PermissionDialogClickListener in mode 1, and "no"
        // just dismisses.
        AlertDialog.Builder dialog = new AlertDialog.Builder(host);
        dialog.setTitle(R.string.delete_entry);
        dialog.setPositiveButton(R.string.yes, new PermissionDialogClickListener(this, 1));
        dialog.setNegativeButton(R.string.no, new DialogDismissListener(8));
        dialog.create().show();
    }

    @Override
    public final void onDetach() {
        // Closes the database opened in onViewCreated; nothing in this fragment reopens it.
        database.close();
        super.onDetach();
    }

    @Override
    public void onParticipantsClicked(View view) {
        final ParticipantsFragment fragment = new ParticipantsFragment();
        fragment.callerFragment = this;
        fragment.title = "PARTICIPANTS_SCREEN_TABLET";
        final Bundle args = new Bundle();
        args.putBoolean("edit", true);
        // Participants returned earlier by that screen are passed in preference to the loaded
        // ones, so reopening it shows the latest selection.
        if (resultParticipants != null) {
            args.putParcelableArrayList("participants", resultParticipants);
        } else if (participants != null) {
            args.putParcelableArrayList("participants", participants);
        }
        fragment.setArguments(args);
        host.pushFragment(fragment);
    }

    @Override
    public void onPhotoClicked(View v) {
        // Two taps less than 500 ms apart open the full-screen viewer. Taps at 1000 and 1300 ms
        // (300 ms apart) open it, while taps at 1000 and 1600 ms only record 1600 as a new first
        // tap.
        long now = SystemClock.elapsedRealtime();
        if (lastPhotoClickTime > 0 && now - lastPhotoClickTime < 500) {
            Intent intent = new Intent(host, FullscreenImageViewer.class);
            intent.putExtra("imagePath", (String) v.getTag());
            startActivity(intent);
            // Reset to 0 so a third quick tap starts a new pair instead of opening the viewer
            // again.
            lastPhotoClickTime = 0;
        } else {
            lastPhotoClickTime = now;
        }
    }

    @Override
    public final void onRequestPermissionsResult(final int requestCode, final String permissions[], final int[] grantResults) {

        // Only the camera request (119) and the gallery request (120) are handled here.
        if ((requestCode != 120) && (requestCode != 119)) {
            return;
        }

        boolean allGranted = true;
        for (int res : grantResults) {
            if (res != PackageManager.PERMISSION_GRANTED) {
                allGranted = false;
                break;
            }
        }

        if (allGranted) {
            if (requestCode == 119) {
                startCameraCapture();
            } else {
                // The gallery branch creates the helper before the pick, then starts an
                // ACTION_PICK for images on the host activity with request code 1.
                this.imageCaptureHelper = new ImageCaptureHelper(host, host, StorageUtils.getStorageDir(host,
                        null,
                        getString(R.string.project_images)
                ));
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        "image/*");
                host.startActivityForResult(intent, 1);
            }
        } else {
            // Builds one line per denied permission from its description, so the dialog names
            // exactly the permissions that were refused.
            final StringBuilder missing = new StringBuilder();
            for (int i = 0; i < grantResults.length; i++) {
                if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    missing.append(PermissionUtils.getPermissionDescription(host, permissions[i]));
                    missing.append("\n");
                }
            }

            // OK goes to PermissionDialogClickListener in mode 0; cancel only dismisses.
            DialogInterface.OnClickListener onPositiveClickListener = new PermissionDialogClickListener(this, 0);
            DialogInterface.OnClickListener onNegativeClickListener = new DialogDismissListener(7);

            new AlertDialog.Builder(host)
                    .setTitle(getString(R.string.permission_manager_title))
                    .setMessage(getString(R.string.permission_manager_not_granted) + "\n" + missing + "\n" + getString(R.string.permission_manager_settings))
                    .setPositiveButton(getString(R.string.button_ok), onPositiveClickListener)
                    .setNegativeButton(getString(R.string.cancel_button), onNegativeClickListener)
                    .show();
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        rootView = view;
        BaseBundle args = getArguments();
        // Defaults to a new project and switches to edit mode only when the arguments carry "edit"
        // set to true.
        isEditMode = false;
        if (args != null) {
            isEditMode = args.getBoolean("edit", false);
        }
        super.onViewCreated(view, savedInstanceState);
        // The database stays open for the fragment's lifetime and is closed in onDetach.
        database = new DatabaseHelper(host).getWritableDatabase();

        projectId = -1;
        // Without edit mode, projectId stays -1 and no project rows are read.
        if (isEditMode && args != null) {
            projectId = args.getLong("id", -1);
        }

        addressId = -1;
        progressBar = (ProgressBar) view.findViewById(R.id.project_progress_indicator);
        photoView = (ImageView) view.findViewById(R.id.photo_holder);


        fieldViews = new ArrayList<>();

        nameText = (TextView) view.findViewById(R.id.name_layout).findViewById(R.id.name_value);
        nameText.addTextChangedListener(textWatcher);

        customValues = new HashMap<>();

        ///////////////////////////////// Data from Database
        SparseArray<Object> customOptionValues = new SparseArray<Object>();
        if (isEditMode) {
            Cursor project = DatabaseHelper.queryProjectInfo(database, projectId);
            try {
                // Column 0 of the project info holds the name and column 1 the photo path, which
                // may be null.
                nameText.setText(project.getString(0));
                if (!project.isNull(1)) {
                    photoPath = project.getString(1);
                    final Bitmap photo = ReportUtils.scaleBitmap(
                            AppLogger.loadBitmap(1, photoPath),
                            ViewHelper.dpToPx(host.getResources(), 230));
                    // The photo view is only shown and tagged when the stored file decodes to a
                    // bitmap.
                    if (photo != null) {
                        photoView.setTag(photoPath);
                        photoView.setImageBitmap(photo);
                        photoView.setVisibility(View.VISIBLE);
                    }
                }
            } finally {
                project.close();
            }

            Cursor optionValues = DatabaseHelper.queryOptionValues(database, projectId);
            try {
                if (optionValues.moveToFirst()) {
                    do {
                        Object value = null;
                        // Each option value comes from the first non-null column in this order:
                        // column 2 as a string, then column 1 as an int, and otherwise column 3 as
                        // an int. The value is keyed by the option id in column 0.
                        if (!optionValues.isNull(2)) {
                            value = optionValues.getString(2);
                        } else if (!optionValues.isNull(1)) {
                            value = optionValues.getInt(1);
                        } else {
                            value = optionValues.getInt(3);
                        }
                        customOptionValues.put(optionValues.getInt(0), value);
                    } while (optionValues.moveToNext());
                }
            } catch (Throwable e) {
                // On failure the cursor is closed before the exception is rethrown. On success it
                // is closed right after the loop.
                if (optionValues != null) {
                    optionValues.close();
                }
                throw e;

            }
            optionValues.close();
        }
        Cursor options = DatabaseHelper.queryEnabledOptions(database);
        try {
            if (options.moveToFirst()) {
                do {
                    int optionId = options.getInt(0);
                    String optionName = options.getString(1);
                    // Column 2 holds the type as text; "0", for example, selects the first
                    // AttributeType constant.
                    AttributeType type = AttributeType.values()[Integer.parseInt(options.getString(2))];
                    // A fixed layout is looked up by the option name plus "_layout"; an option
                    // named "foo" is found by the id foo_layout.
                    int layoutId = getResources().getIdentifier(optionName + "_layout", "id", host.getPackageName());

                    View field = view.findViewById(layoutId);
                    if (field != null) {
                        // Stored values are applied only in edit mode and only for options that
                        // have a value, so a new project keeps every field empty.
                        if (isEditMode && customOptionValues.indexOfKey(optionId) >= 0) {
                            switch (type) {
                                case String:
                                    // String fields locate their input through the option name
                                    // plus "_value".
                                    TextView edit = (TextView) field.findViewById(
                                            getResources().getIdentifier(
                                                    optionName + "_value",
                                                    "id",
                                                    host.getPackageName()));
                                    edit.setText((CharSequence) customOptionValues.get(optionId));
                                    break;
                                case Address:
                                    // For an Address option the stored value is an integer, used
                                    // as the address row id.
                                    addressId = (Integer) customOptionValues.get(optionId);
                                    address = DatabaseHelper.queryAddress(database, host, addressId);
                                    edit = (TextView) field.findViewById(R.id.address_value);
                                    edit.setText(ProjectDetails.formatAddress(address));
                                    break;
                                case Participants:
                                    participants = DatabaseHelper.queryParticipants((Integer) customOptionValues.get(optionId), host, database);
                                    int participantsCount = participants.size();

                                    TextView partsText = (TextView) field.findViewById(R.id.participants_value_int);
                                    TextView titlePartsText = (TextView) field.findViewById(R.id.textview_participants_title);

                                    // With at least one participant the placeholder is hidden and
                                    // the count is shown with the plural title. With none the
                                    // count is hidden and the singular title stays.
                                    if (participantsCount > 0) {
                                        field.findViewById(R.id.participants_value).setVisibility(View.GONE);
                                        if (field.findViewById(R.id.icon) != null) {
                                            field.findViewById(R.id.icon).setVisibility(View.VISIBLE);
                                        }

                                        partsText.setVisibility(View.VISIBLE);
                                        partsText.setText(Integer.toString(participantsCount));
                                        titlePartsText.setText(R.string.participants_two);
                                    } else {
                                        partsText.setVisibility(View.GONE);
                                        titlePartsText.setText(R.string.participants);
                                    }
                                    break;
                                case Category:
                                    // Categories are read from the project's own category links,
                                    // not from the option value. The first category name is shown
                                    // on the label.
                                    categoryIds = DatabaseHelper.getEnabledCategoryIds(database, projectId);
                                    ArrayList<String> categoryNames = DatabaseHelper.getCategoryNames(database, host, categoryIds.toArray(new Integer[categoryIds.size()]));
                                    if (!categoryNames.isEmpty()) {
                                        TextView label = (TextView) field.findViewById(R.id.category_label);
                                        label.setText(categoryNames.get(0));
                                    }
                                    break;
                                case Money:
                                    // Money values are stored as text. They are parsed to a
                                    // double, shown as text and kept as a Double in the tag.
                                    double val = Double.parseDouble((String) customOptionValues.get(optionId));
                                    Double value = val;
                                    edit = (TextView) field.findViewById(R.id.total_costs_value);
                                    edit.setText(Double.toString(val));
                                    edit.setTag(value);
                                    break;
                            }
                        }
                        field.setVisibility(View.VISIBLE);
                        // Fixed rows get a three-element tag (id as long, type, name). Generated
                        // rows get a two-element one.
                        field.setTag(new Object[]{(long) optionId, type, optionName});
                        fieldViews.add(field);
                    } else {
                        // Options without a fixed layout get a generated row, and the expansion
                        // container is made visible once it holds a row.
                        ViewGroup layout = (ViewGroup) view.findViewById(R.id.expansion_layout);
                        fieldViews.add(createCustomOptionRow(optionId, optionName, type, customOptionValues, layout));
                        layout.setVisibility(View.VISIBLE);

                    }

                } while (options.moveToNext());
            }
        } catch (Throwable e) {
            if (options != null) {
                options.close();
            }
            throw e;
        }
        options.close();

        Button deleteButton = (Button) view.findViewById(R.id.delete_bt_red);
        // Delete is offered only for an existing project.
        if (isEditMode) {
            deleteButton.setVisibility(View.VISIBLE);
        } else {
            deleteButton.setVisibility(View.GONE);
        }

        TextView label = (TextView) view.findViewById(R.id.project_label);
        label.setText(label.getText()+"");


        final boolean edit = isEditMode && args != null;
        // Sets the same title and toolbar actions as setupActions, so the screen is complete once
        // its view is created.
        if (edit) {
            setDetailsText(args.getString("title"));
        } else {
            setDetailsText(getResources().getString(R.string.new_project));
        }

        setRightAction(de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_checkmark, new ProjectSaveClickListener(this, 0));
        setLeftAction(de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_back, new ProjectSaveClickListener(this, 1));
    }


    /**
     * Applies results from the camera, gallery, address, category and participants screens. It
     * returns false only for unknown request codes; every listed code counts as handled, even when
     * the result was cancelled or empty.
     */
    @Override
    public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 0:
                onCameraResult(requestCode, resultCode);
                return true;
            case 1:
                // Gallery results are applied only on RESULT_OK; a cancelled pick changes nothing.
                if (resultCode == Activity.RESULT_OK) {
                    onImageSelected(data.getData());
                }
                return true;
            case 101:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The returned address replaces the current one and is shown formatted in the
                    // address row.
                    address = (Address) data.getParcelableExtra("address");
                    TextView tv = (TextView) rootView.findViewById(R.id.address_layout).findViewById(R.id.address_value);
                    tv.setText(ProjectDetails.formatAddress(address));
                    return true;
                }
                break;

            case 103:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    categoryIds = data.getIntegerArrayListExtra("categories");
                    // An empty selection leaves both the label and the previous text unchanged.
                    if (!categoryIds.isEmpty()) {
                        TextView label = (TextView) rootView.findViewById(R.id.category_label);
                        ArrayList<String> categoryNames = DatabaseHelper.getCategoryNames(database, host, categoryIds.toArray(new Integer[categoryIds.size()]));
                        label.setText(categoryNames.get(0));
                        return true;
                    }

                }
                break;
            case 102:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // Stored in resultParticipants so a later participants screen opens with this
                    // selection instead of the loaded one.
                    resultParticipants = data.getParcelableArrayListExtra("participants");
                    ViewGroup parRow = (ViewGroup) rootView.findViewById(R.id.participants_layout);


                    TextView partsText = (TextView) parRow.findViewById(R.id.participants_value_int);
                    int participantsCount = resultParticipants.size();
                    TextView titlePartsText = (TextView) rootView.findViewById(R.id.textview_participants_title);
                    if (participantsCount > 0) {
                        parRow.findViewById(R.id.participants_value).setVisibility(View.GONE);
                        if (parRow.findViewById(R.id.icon) != null) {
                            parRow.findViewById(R.id.icon).setVisibility(View.VISIBLE);
                        }

                        partsText.setVisibility(View.VISIBLE);
                        partsText.setText(Integer.toString(participantsCount));
                        titlePartsText.setText(R.string.participants_two);

                    } else {
                        // With zero participants the placeholder returns and the icon becomes
                        // INVISIBLE, so it keeps its space in the row.
                        parRow.findViewById(R.id.participants_value).setVisibility(View.VISIBLE);
                        if (parRow.findViewById(R.id.icon) != null) {
                            parRow.findViewById(R.id.icon).setVisibility(View.INVISIBLE);
                        }

                        partsText.setVisibility(View.GONE);
                        titlePartsText.setText(R.string.participants);
                    }
                    return true;
                }
                break;
            default:
                return false;
        }
        return true;
    }
}
