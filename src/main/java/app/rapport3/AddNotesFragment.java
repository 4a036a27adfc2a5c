/*
 * Fragment page where the notes text, measuring-camera files and photos of the current report are
 * entered. Measuring-camera results are copied into the report folder and added to the report's
 * notes list. Camera shots and gallery picks go into the photos list, and each entry also gets a
 * preview view in its layout. The notes switch controls whether the section is shown, and onPause
 * clears all three report fields while the switch is off. openCamera must store photoPath before
 * the camera returns, because result code 3 reads it. The apply and next menu items store the
 * notes text before leaving.
 */
package app.rapport3;

import androidx.activity.result.contract.ActivityResultContracts;

import de.veldalin.bosch.toolbox2.util.UriHelper;
import org.apache.commons.io.FileUtils;

import folders.ReportFolders;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentManager;

import app.adapters.FragmentTransactions;
import dialogs.ChoiceListener;
import dialogs.ChooserDialog;
import app.common.PermissionUtils;
import app.data.CleanupListener;
import dialogs.DialogUtils;
import app.model2.DefaultFileEntry;
import app.model2.FileEntry;
import androidx.core.app.ActivityCompat;
import preview.ImagePreviewFactory;
import app.projectui.DialogClickListener;
import app.projectui.DialogDismissListener;
import app.rapport.detail.ReportPanelFragment;
import app.tasks.TaskHolder;
import util.Strings;
import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.PhotoPickerTool;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.measuringcamera.MeasuringCamera;
import de.veldalin.bosch.toolbox2.measuringcamera.TabletMeasuringCamera;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import ui.checkedchange.CheckedChangeHandler;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Implements CleanupListener because the apply action hands this fragment to a TaskHolder.
 * onCleanupCompleted then ends the page.
 */
public class AddNotesFragment extends ReportPanelFragment implements View.OnClickListener, CleanupListener
{

    public EditText notesInput;
    public SwitchCompat notesSwitch;
    public SwitchCompat taskStateSwitch;
    public LinearLayout measuringFilesLayout;
    public LinearLayout measuringCameraLayout;
    public View notesLayout;

    /**
     * Set by openCamera just before the capture intent starts. Read when request code 3 returns,
     * because the camera writes the image to this file instead of returning data.
     */
    public String photoPath;
    /**
     * Created in onCreateView, and created lazily in addFileView and addPhotoView if it is still
     * null.
     */
    public ImagePreviewFactory imagePreviewer;
    public ProgressBar progressBar;
    /**
     * When this list is non-empty, the apply action submits it to a TaskHolder and waits for
     * onCleanupCompleted before popping the back stack.
     */
    public ArrayList selectedImages;


    /**
     * Registered in a field initializer so the launcher exists before the fragment is created,
     * which AndroidX requires. A null uri means the user cancelled, and nothing is added.
     */
    public final ActivityResultLauncher pickPhotoLauncher =  registerForActivityResult(new ActivityResultContracts.GetContent(),uri -> { if (uri != null) copyPickedImage(uri); } );


    @Override
    public final void onActivityResult( int requestCode, int resultCode, Intent data )
    {
        // Request codes are issued within this class: 2 by the measuring-camera button, 3 by
        // openCamera and 4 by the gallery fallback in pickFromGallery.
        switch ( requestCode )
        {
            case 2:
                if ( resultCode == Activity.RESULT_OK && data != null )
                {
                    String path = data.getStringExtra( "path" );
                    DefaultFileEntry entry = new DefaultFileEntry( path );
                    // Keeps the part of the source path that starts at the captured-images or
                    // image-folders name, so that subfolder is recreated under the report folder.
                    // If neither name occurs, originalFilePath stays empty and only a bare file
                    // name is used.
                    String originalFilePath = "";
                    if(path.contains(getString(R.string.captured_images))) {
                        int startIndex = path.indexOf(getString(R.string.captured_images));
                        if (startIndex != -1) {
                            originalFilePath = path.substring(startIndex);
                        }
                    } else if(path.contains(getString(R.string.image_folders))) {
                        int startIndex = path.indexOf(getString(R.string.image_folders));
                        if (startIndex != -1) {
                            originalFilePath = path.substring(startIndex);
                        }
                    }
                    // The timestamp is put in front of the file name so that repeated picks of the
                    // same file do not collide. A source ".../<captured>/a.jpg" becomes
                    // "<captured>/<stamp>_a.jpg" after the replace.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
                    String currentTime = sdf.format(new Date());

                    if(TextUtils.isEmpty(originalFilePath)) {
                        originalFilePath = Strings.withSeparator(currentTime, "_").append(entry.fileName()).toString();
                    } else {
                        originalFilePath = originalFilePath.replace(entry.fileName(), Strings.withSeparator(currentTime, "_").append(entry.fileName()).toString());
                    }

                    Context context = getActivity();
                    // Target folder: the app's external files directory, then the report-sheet
                    // folder, then the folder that ReportFolders names for index 1. This is the
                    // same index that openCamera and copyPickedImage pass to
                    // ReportFolders.getFilePath.
                    String folderPath = context.getExternalFilesDir( null ) + File.separator + context.getString( R.string.scoped_report_sheet_folder ) + File.separator + ReportFolders.getFolderName( 1 );
                    File destinationDir = new File( folderPath );
                    if(!destinationDir.exists()) {
                        destinationDir.mkdirs();
                    }
                    String destinationPath = FloodlightUtils.joinThreeStrings(folderPath, File.separator, originalFilePath);
                    File destinationFile = new File(destinationPath);
                    // The parent folder is created separately because originalFilePath can contain
                    // a subfolder below folderPath.
                    if(destinationFile.getParentFile() != null && !destinationFile.getParentFile().exists()) {
                        destinationFile.getParentFile().mkdirs();
                    }
                    try
                    {
                        File orginalFile = new File(path);
                        // The entry's path is switched to the copy only when the copy succeeds. A
                        // missing source or an IOException leaves the entry pointing at the
                        // original path.
                        if(orginalFile.exists()) {
                            FileUtils.copyFile(orginalFile, destinationFile);
                            // overwrite path
                            entry.path = destinationPath;
                        }
                    } catch (IOException e)
                    {
                        Timber.e("Error copying measuring camera file %s", e.getMessage());
                    }

                    // The entry is added and shown whether or not the copy worked.
                    reportProvider.getReport().notes.add( entry );

                    addFileView( entry );
                }
                break;
            case 3:
                // On RESULT_OK the camera has written to the file named by photoPath. A cancelled
                // capture adds nothing.
                if ( resultCode == Activity.RESULT_OK && ! TextUtils.isEmpty( photoPath ) )
                {
                    Timber.v( photoPath );
                    FileEntry entry = new FileEntry( photoPath );
                    reportProvider.getReport().photos.add( entry );

                    addPhotoView( entry );
                }
                break;
            case 4:  /* from gallery */
                if ( resultCode == Activity.RESULT_OK && data != null && data.getData() != null )
                    copyPickedImage(data.getData());
                break;
            default:
                super.onActivityResult( requestCode, resultCode, data );
        }

    }

    /**
     * Adds a preview for a measuring-camera entry and makes its layout visible, since
     * onViewCreated starts it hidden. It uses the context field cast to Activity to inflate the
     * view.
     */
    public final void addFileView( DefaultFileEntry entry )
    {
        if(imagePreviewer == null) {
            imagePreviewer = new ImagePreviewFactory(context, ((Activity) context).getLayoutInflater(), R.layout.rapport_layout_image_preview_classic);
        }

        // The preview is created with the target layout as its parent and then added to it. A long
        // click on the preview is handed to PhotoLongClickListener for this entry.
        View entryView = imagePreviewer.createView( entry.path, measuringCameraLayout);
        measuringCameraLayout.addView( entryView );
        measuringCameraLayout.setVisibility( View.VISIBLE );
        entryView.setOnLongClickListener( new PhotoLongClickListener( this, entry, 0 ));
    }



    /**
     * Same as addFileView, but for photo entries and the photo layout.
     */
    public final void addPhotoView(FileEntry entry)
    {
        if(imagePreviewer == null) {
            imagePreviewer = new ImagePreviewFactory(context, ((Activity) context).getLayoutInflater(), R.layout.rapport_layout_image_preview_classic);
        }

        View entryView = imagePreviewer.createView( entry.path, measuringFilesLayout);
        measuringFilesLayout.addView( entryView );
        measuringFilesLayout.setVisibility( View.VISIBLE );
        entryView.setOnLongClickListener(new PhotoLongClickListener(this, entry, 1));
    }


    @Override
    public final View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        // Built from the inflater passed to onCreateView, so views added later use the same
        // inflater.
        imagePreviewer = new ImagePreviewFactory(getActivity(), inflater, R.layout.rapport_layout_image_preview_classic);

        // Inflate the layout for this fragment
        return inflater.inflate( R.layout.rapport_fragment_add_notes, container, false );
    }

    public final void openCamera()
    {
        Intent takePictureIntent = new Intent( MediaStore.ACTION_IMAGE_CAPTURE );
        // Without a camera app to resolve the intent, an info dialog is shown and photoPath is
        // left unchanged.
        if ( getActivity() == null ||  takePictureIntent.resolveActivity( getActivity().getPackageManager() ) == null )
        {
            DialogUtils.showInfoDialog( getActivity(), getString( R.string.camera_required ), "no_camera" );
            return;
        }

        // Create the File where the photo should go

        final SimpleDateFormat sdf = new SimpleDateFormat( "yyyyMMdd_HHmmss", Locale.getDefault() );
        // The file name is the capture time in yyyyMMdd_HHmmss form with ".jpg" added, so two
        // captures within the same second get the same name.
        final String timeStamp = sdf.format( new Date() );
        final String fileName = timeStamp + ".jpg";
        final File photoFile = new File( ReportFolders.getFilePath( getActivity(), 1, fileName ) );
        photoPath = photoFile.getAbsolutePath();

        if ( getActivity() != null )
        {
            // The authority is the package name plus ".provider". This must match the FileProvider
            // authority declared in the manifest, or getUriForFile throws
            // IllegalArgumentException.
            final Uri photoURI = FileProvider.getUriForFile( getActivity(), getActivity().getApplicationContext().getPackageName() + ".provider", photoFile );
            takePictureIntent.putExtra( MediaStore.EXTRA_OUTPUT, photoURI );
            takePictureIntent.addFlags( Intent.FLAG_GRANT_READ_URI_PERMISSION );
            startActivityForResult( takePictureIntent, 3 );
        }
    }

    public final void copyPickedImage( Uri uri )
    {
        // Resolves the content uri to a file-system path. When no path can be resolved, the pick
        // is dropped without a message.
        String imagePath = UriHelper.getPath(getActivity(), uri);
        if(TextUtils.isEmpty(imagePath)) {
            return;
        }
        File fileFrom = new File(imagePath);
        // The copy keeps the source file name and goes into the same report folder as camera
        // photos.
        File toFile = new File(ReportFolders.getFilePath(getActivity(), 1, fileFrom.getName()));
        try {
            FileUtils.copyFile(fileFrom, toFile);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        Timber.v( toFile.getAbsolutePath());
        FileEntry entry = new FileEntry( toFile.getAbsolutePath() );
        reportProvider.getReport().photos.add( entry );
        addPhotoView( entry );
    }

    public final void pickFromGallery()
    {
        // Uses the system photo picker when it is available, because the picker needs no storage
        // permission. Otherwise it falls back to ACTION_PICK, which needs read permission.
        if (PhotoPickerTool.isPhotoPickerAvailable()) {
            pickPhotoLauncher.launch(PhotoPickerTool.getRequestForSelectingPhoto());
        }
        else {
            if (AndroidUtils.hasReadStoragePermission(context)) {
                Intent intent = new Intent(Intent.ACTION_PICK);
                intent.setType("image/*");
                startActivityForResult(intent, 4);
            }
            else {
                // Requests permission with code 112. onRequestPermissionsResult calls
                // pickFromGallery again once every permission is granted.
                ActivityCompat.requestPermissions((Activity) context,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        112);
            }
        }
    }

    /**
     * Stores the typed notes in the report's location field, but only while the switch is on and
     * the text is not empty. Empty text keeps the value that was already stored.
     */
    public final void saveNotes()
    {
        if ( notesSwitch.isChecked() )
        {
            final String notes = notesInput.getText().toString();
            if ( ! TextUtils.isEmpty( notes ))
                reportProvider.getReport().location = notes;
        }
    }

    @Override
    public final void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
        // The options menu is used only when tabletSize is false.
        if(! BottomPanelActivity.tabletSize) {
            setHasOptionsMenu( true );
        }
    }

    @Override
    public final void onCreateOptionsMenu( Menu menu, MenuInflater inflater )
    {
        // An existing report gets the apply menu and a new report gets the next menu. The two
        // items are handled separately in onOptionsItemSelected.
        inflater.inflate(( hasExistingReport ) ? R.menu.rapport_apply : R.menu.rapport_next, menu );
        super.onCreateOptionsMenu( menu, inflater );
    }

    @Override
    public final boolean onOptionsItemSelected( MenuItem item )
    {
        int id = item.getItemId();

        if ( id == R.id.rapport_action_next )
        {
            saveNotes();
            showOverview();
            return true;
        }

        if ( id == R.id.rapport_action_apply )
        {
            saveNotes();

            // If images are pending, a progress bar is shown and the page is left from
            // onCleanupCompleted. Otherwise it leaves at once.
            if(selectedImages != null && !selectedImages.isEmpty()) {
                File filesDir = getActivity().getExternalFilesDir( null );
                TaskHolder holder = new TaskHolder( filesDir, this );
                progressBar.setVisibility( View.VISIBLE );
                holder.submitList( selectedImages );
            } else {
                popBackStack();
            }

            return true;
        }

        return super.onOptionsItemSelected( item );
    }

    @Override public final int getTitleResId()
    {
        if(BottomPanelActivity.tabletSize) {
            return R.string.report_sheet_tile_label;
        }
        return R.string.add_notes_and_files_title;
    }

    @Override
    public final void onViewCreated( View view, Bundle savedInstanceState )
    {
        super.onViewCreated( view, savedInstanceState );

        final View include = view.findViewById( R.id.include );
        taskStateSwitch = view.findViewById( R.id.checkBoxTaskState );
        // The task-state row is hidden when editing an existing report. For a new report the
        // switch shows the inverse of the report's active flag, so checked means inactive.
        if ( hasExistingReport )
            include.setVisibility( View.GONE );
        else
        {
            include.setVisibility( View.VISIBLE );
            taskStateSwitch.setChecked( ! reportProvider.getReport().active );
            taskStateSwitch.setOnCheckedChangeListener( new CheckedChangeHandler( 9, this ) );
        }

        notesInput = view.findViewById( R.id.editTextNotes );
        progressBar = (ProgressBar) view.findViewById(R.id.notes_progress_indicator);
        notesInput.addTextChangedListener( new NotesTextWatcher() );
        notesSwitch = view.findViewById( R.id.checkBoxNotes );
        measuringCameraLayout = view.findViewById( R.id.layoutMeasuringCamera );
        measuringCameraLayout.setVisibility( View.GONE );
        measuringFilesLayout = view.findViewById( R.id.layoutMeasuringFiles );
        measuringFilesLayout.setVisibility( View.GONE );
        notesLayout = view.findViewById( R.id.layoutNotes );

        // The notes section starts switched on if any of location, notes or photos already holds
        // content. Otherwise it starts off and hidden.
        if ( TextUtils.isEmpty( reportProvider.getReport().location ) && reportProvider.getReport().notes.isEmpty() && reportProvider.getReport().photos.isEmpty() )
        {
            notesSwitch.setChecked( false );
            notesLayout.setVisibility( View.GONE );
        }
        else
        {
            notesSwitch.setChecked( true );
            notesLayout.setVisibility( View.VISIBLE );
        }

        notesSwitch.setOnCheckedChangeListener( new NotesSwitchListener( this ) );

        // These rows and buttons all go through onClick, which tells them apart by view id.
        for ( final int viewId : new int[] { R.id.layoutOpenNotes, R.id.layoutTaskState, R.id.buttonAddPhoto , R.id.buttonAddFile} )
            view.findViewById( viewId ).setOnClickListener( this );

        final String notes = reportProvider.getReport().location;
        if ( ! TextUtils.isEmpty( notes ))
            notesInput.setText( notes );

        // The layouts are cleared before being refilled from the report, because the view can be
        // rebuilt while the report lists persist. Without this, previews would be duplicated.
        // Notes hold DefaultFileEntry items and photos hold FileEntry items, which the casts rely
        // on.
        measuringCameraLayout.removeAllViews();
        for ( final Object entry : reportProvider.getReport().notes )
            addFileView((DefaultFileEntry) entry );

        measuringFilesLayout.removeAllViews();
        for ( final Object entry : reportProvider.getReport().photos )
            addPhotoView( (FileEntry) entry );
    }

    @Override
    public void onClick( View view )
    {
        final int id = view.getId();

        if ( R.id.layoutOpenNotes == id )
        {
            // Tapping a row flips its switch, which fires that switch's change listener just as a
            // direct toggle would.
            notesSwitch.setChecked( ! notesSwitch.isChecked() );
        }
        else if ( R.id.layoutTaskState == id )
        {
            taskStateSwitch.setChecked( ! taskStateSwitch.isChecked() );
        }
        else if ( R.id.buttonAddPhoto == id )
        {
            String action = "de.veldalin.bosch.toolbox2.measuringcamera.PICK";
            // The isTablet resource chooses between the tablet and phone measuring-camera
            // activities and their action strings. Both return with request code 2.
            if(getResources().getBoolean(R.bool.isTablet)) {
                action = "de.veldalin.bosch.toolbox2.measuringcamera.PICKTABLET";
                Intent intent =  new Intent(getActivity(), TabletMeasuringCamera.class);
                intent.setAction( action );
                startActivityForResult( intent, 2 );
            }
            else {
                Intent intent =  new Intent(getActivity(), MeasuringCamera.class);
                intent.setAction( action );
                startActivityForResult( intent, 2 );
            }

        }
        else if ( R.id.buttonAddFile == id )
        {
            // No dialog is shown while the activity is absent or finishing.
            if ( getActivity() == null || getActivity().isFinishing() )
                return;

            FragmentManager fm = getChildFragmentManager();
            int[] items = { R.string.rapport_btn_use_camera, R.string.rapport_btn_import_from_gallery };
            // Position 0 of the chooser opens the camera, and any other position opens the
            // gallery.
            ChoiceListener listener = position -> { if (position == 0) openCamera(); else pickFromGallery(); };

            ChooserDialog.newInstance( R.string.add_other_files_menu, items, listener ).show( fm, "add_file" );
        }
    }

    @Override
    public final void onRequestPermissionsResult( int requestCode, String[] permissions, int[] grantResults )
    {
        switch ( requestCode )
        {
            // Codes 111 and 112 share this handling. Any denied permission shows one dialog that
            // lists every denied permission and returns. With all permissions granted, 111 reopens
            // the camera and 112 reopens the gallery. An empty grantResults finds no denial and
            // takes the granted branch.
            case 111:
            case 112:
                for ( final int res : grantResults )
                {
                    if ( PackageManager.PERMISSION_GRANTED != res )
                    {
                        final StringBuilder sb = new StringBuilder( );
                        // grantResults and permissions are read at the same index, so each denied
                        // result is matched with its own permission name.
                        for ( int i = 0; i < grantResults.length; i++ )
                            if ( PackageManager.PERMISSION_GRANTED != grantResults[ i ] )
                                sb.append( PermissionUtils.getPermissionDescription( getActivity(), permissions[ i ] ) ).append( "\n" );

                        final DialogClickListener listener = new DialogClickListener( 15, this );
                        final DialogDismissListener dismissListener = new DialogDismissListener( 7 );
                        final AlertDialog.Builder dlg = new AlertDialog.Builder( context )
                                .setTitle( getString( R.string.permission_manager_title ) )
                                .setMessage( getString( R.string.permission_manager_not_granted ) + "\n" + sb +
                                        "\n" + getString( R.string.permission_manager_settings ) )
                                .setPositiveButton( getString( R.string.button_ok ), listener )
                                .setNegativeButton( getString( R.string.cancel_button ), dismissListener );
                        dlg.show();
                        return;
                    }
                }
                /* permission is granted */
                if ( requestCode == 111 )
                    openCamera();
                else {
                    pickFromGallery();
                }
                break;
            default:
                break;
        }
    }


    @Override
    public final void onPause()
    {
        super.onPause();
        // Runs on every pause. With the switch off, the notes text, measuring files and photos are
        // removed from the report, so a disabled section contributes nothing.
        if ( ! notesSwitch.isChecked() )
        {
            reportProvider.getReport().location = null;
            reportProvider.getReport().notes.clear();
            reportProvider.getReport().photos.clear();
        }
    }

    @Override
    public final void onCleanupCompleted( boolean isSuccess) {
        progressBar.setVisibility(View.GONE);
        popBackStack();
    }




}
