/*
 * Lets the user choose, preview, replace or remove a company logo in a settings panel, and
 * persists the choice as a PNG whose path is stored in preferences under KEY_COMPANY_LOGO.
 * onViewCreated loads the stored path into logoFile and shows it. Gallery picks made with
 * ACTION_PICK pass through loadLogoFromUri into logoBitmap, which updateLogoView prefers over the
 * file. Nothing is persisted until the done menu item: it deletes the old file when logoChanged is
 * set, then saveLogo writes any pending bitmap and records its path. A URL download runs on the io
 * scheduler and is cancelled in onStop through urlSubscription.
 */
package app.rapport3;

import androidx.activity.result.contract.ActivityResultContracts;

import de.veldalin.bosch.toolbox2.util.UriHelper;

import folders.ReportFolders;

import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.PhotoPickerTool;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.wizard.WizardCallbacks;
import de.veldalin.bosch.toolbox2.rapport.activity.support.ActionClickListener;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;

import app.rapport.detail.SettingsPanelFragment;
import app.report.ReportUtils;
import app.rapport.CallbackSubscriber;
import de.veldalin.bosch.toolbox2.view.dialogs.EditTextDialogFragment;
import app.imageloader.ImageLoaderTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CompanyLogoFragment extends SettingsPanelFragment {

    /**
     * Registered in a field initializer so it exists before the fragment is created, as
     * registerForActivityResult requires; showLogoSourceOptions launches it for the system photo
     * picker.
     */
    public final ActivityResultLauncher pickImageLauncher = registerForActivityResult(new ActivityResultContracts.GetContent(), new WizardCallbacks(17, this));

    /**
     * These request codes are routed in onActivityResult; PERMISSION_READ_MEDIA_STORAGE is the
     * code that onRequestPermissionsResult handles.
     */
    private static final int LOGO_TO_GALLERY_REQUEST = 1;
    private static final int LOGO_TO_CAMERA_REQUEST = 2;
    private static final int LOGO_TO_WEBLINK_REQUEST = 4;
    private static final int PERMISSION_READ_MEDIA_STORAGE = 126;
    private static final String KEY_COMPANY_LOGO = "KEY_COMPANY_LOGO";

    /**
     * Path of the last written logo. It starts empty and is set only by saveLogo and by the camera
     * branch of onActivityResult.
     */
    public String logoPath = "";
    /**
     * The persisted logo, loaded from preferences or written by saveLogo; null when none is
     * stored.
     */
    public File logoFile;
    /**
     * Reset to false in onViewCreated. When it is true at done time, the previously stored file is
     * deleted before saving.
     */
    public boolean logoChanged;
    public Button deleteButton;
    public ImageView logoView;
    /**
     * A logo picked in this session but not yet saved; it takes priority over logoFile in
     * updateLogoView.
     */
    public Bitmap logoBitmap;

    public ProgressBar progressBar;
    /**
     * Kept so that onStop can cancel a download that is still running.
     */
    public Subscription urlSubscription;

    /**
     * Shows the placeholder stretched to fill the view and hides the delete button, since there is
     * no logo to delete.
     */
    public final void resetLogoView() {
        deleteButton.setVisibility(View.GONE);
        logoView.setImageResource(R.drawable.rapport_iv_no_logo);
        logoView.setScaleType(ImageView.ScaleType.FIT_XY);
    }

    /**
     * A path kept in preferences may point to a file that no longer exists, so the file is checked
     * on disk and not just the reference.
     */
    public final boolean hasLogoFile() {
        return logoFile != null && logoFile.exists();
    }

    /**
     * Resolves the content Uri to a file path with UriHelper, decodes it, and keeps as logoBitmap
     * a copy scaled by ReportUtils.scaleBitmap with 450, then refreshes the preview. A null Uri,
     * an empty path or an undecodable file leaves everything unchanged. An OutOfMemoryError while
     * decoding is caught and printed, and the previous bitmap stays.
     */
    public final void loadLogoFromUri(Uri selectedImage) {
        if (selectedImage != null) {
            String selectedImagePath = UriHelper.getPath(getActivity(), selectedImage);
            if (!TextUtils.isEmpty(selectedImagePath)) {
                try {
                    Drawable logoDrawable = Drawable.createFromPath(selectedImagePath);
                    if (logoDrawable != null) {
                        logoBitmap = ReportUtils.scaleBitmap(((BitmapDrawable) logoDrawable).getBitmap(), 450);
                        updateLogoView();
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * which selects the source: 0 for an image on the device, 1 for a web link; any other value
     * does nothing.
     */
    public final void showLogoSourceOptions(int which) {
        switch (which) {
            case 0:
                // The system photo picker needs no storage permission. Older devices fall back to
                // ACTION_PICK, which first asks for READ_EXTERNAL_STORAGE;
                // onRequestPermissionsResult opens the picker once that is granted.
                if (PhotoPickerTool.isPhotoPickerAvailable()) {
                    pickImageLauncher.launch(PhotoPickerTool.getRequestForSelectingPhoto());
                } else {
                    if (!AndroidUtils.hasReadStoragePermission(context)) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, PERMISSION_READ_MEDIA_STORAGE);
                    } else {
                        try {
                            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                            photoPickerIntent.setType("image/*");
                            // The chosen image returns under LOGO_TO_GALLERY_REQUEST and is loaded
                            // by loadLogoFromUri; a failure to start the chooser is caught and
                            // leaves the panel as it was.
                            startActivityForResult(Intent.createChooser(photoPickerIntent,
                                    "Complete action using"), LOGO_TO_GALLERY_REQUEST);
                        } catch (Exception e) {
                        }
                    }
                }
                break;
            case 1:
                // The same string serves as both hint and title. The dialog reports back to this
                // fragment through setTargetFragment with LOGO_TO_WEBLINK_REQUEST, and
                // onActivityResult reads the typed text from the extra_user_text extra.
                int promt = R.string.logo_import_via_url_promt;
                EditTextDialogFragment dlg = new EditTextDialogFragment();
                Bundle args = new Bundle();
                args.putInt("extra_edittext_type", InputType.TYPE_TEXT_VARIATION_WEB_EDIT_TEXT);
                args.putInt("extra_edittext_hint", promt);
                args.putInt("extra_dlg_title", promt);
                args.putString("extra_user_text", "");
                args.putBoolean("extra_single_line", true);
                dlg.setArguments(args);
                dlg.setTargetFragment(this, LOGO_TO_WEBLINK_REQUEST);
                dlg.show(((AppCompatActivity) context).getSupportFragmentManager(), "enter_url");
                break;
        }
    }

    /**
     * Writes logoBitmap as a PNG named company_logo.png in the folder that
     * ReportFolders.getFilePath returns for 3, overwriting any earlier logo there, then stores the
     * absolute path in preferences and points logoFile at it. With no pending bitmap nothing is
     * written and the preference stays as it is. Because the file is written first, an IOException
     * leaves the preference unchanged. PNG is lossless, so the quality argument of 100 has no
     * effect.
     */
    public final void saveLogo() {
        try {
            if (logoBitmap != null) {
                String filePath = ReportFolders.getFilePath(getActivity(), 3, "company_logo.png");
                File checkImgFile = new File(filePath);
                try (FileOutputStream fileOutputStream = new FileOutputStream(checkImgFile)) {
                    logoBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                }
                logoPath = checkImgFile.getAbsolutePath();
                PreferenceConnector.writeString(getActivity(), KEY_COMPANY_LOGO, logoPath);
                logoFile = new File(logoPath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks what the preview shows: the pending bitmap first, then the stored file, else the
     * placeholder. For example, if the stored file was removed from disk and nothing new was
     * picked, both checks fail and resetLogoView runs.
     */
    public final void updateLogoView() {
        if (!hasLogoFile() && logoBitmap == null) {
            resetLogoView();
            return;
        }
        deleteButton.setVisibility(View.VISIBLE);
        logoView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        if (logoBitmap != null) {
            logoView.setImageBitmap(logoBitmap);
        } else {
            ImageView imageView = logoView;
            String absolutePath = logoFile.getAbsolutePath();
            if (imageView == null) {
                throw new IllegalArgumentException("Argument imageView should not be null");
            }
            Drawable drawable = Drawable.createFromPath(absolutePath);
            // If the file cannot be decoded, the previous image stays, although the delete button
            // has already been made visible.
            if (drawable == null) {
                return;
            }
            imageView.setImageDrawable(drawable);
        }
    }

    /**
     * Only RESULT_OK results are used for the three logo request codes; any other code goes to the
     * superclass.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case LOGO_TO_GALLERY_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    Uri uri = data.getData();
                    loadLogoFromUri(uri);
                }
                break;
            case LOGO_TO_CAMERA_REQUEST:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    // The camera returns a small bitmap in the data extra, which is written
                    // straight to company_logo.png. Unlike saveLogo, this branch records only
                    // logoPath and leaves the preference unchanged.
                    Bundle extras = data.getExtras();

                    if (extras != null) {
                        Bitmap thumbnail;
                        // The typed getParcelable overload exists from API 33; earlier versions
                        // use the untyped one and a cast.
                        if (AndroidUtils.isTiramisuOrHigher()) {
                            thumbnail = extras.getParcelable("data", Bitmap.class);
                        } else {
                            thumbnail = (Bitmap) extras.getParcelable("data");
                        }
                        if (thumbnail != null) {
                            try {
                                String reportFileStr = ReportFolders.getFilePath(getActivity(), 3, "company_logo.png");
                                try (FileOutputStream fos = new FileOutputStream(reportFileStr)) {
                                    thumbnail.compress(Bitmap.CompressFormat.PNG, 100, fos);
                                }
                                logoPath = reportFileStr;
                                updateLogoView();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                break;
            case LOGO_TO_WEBLINK_REQUEST:
                if (resultCode == Activity.RESULT_OK && data != null) {
                    String weblinkString = data.getStringExtra("extra_user_text");

                    // The text must be non-empty and match Patterns.WEB_URL before anything loads;
                    // otherwise the result is dropped without feedback.
                    if (!TextUtils.isEmpty(weblinkString) && Patterns.WEB_URL.matcher(weblinkString).matches()) {
                        progressBar.setVisibility(View.VISIBLE);
                        ImageLoaderTask task = new ImageLoaderTask(1);
                        // The download runs on the io scheduler, and its result is delivered on
                        // the main thread to a CallbackSubscriber built with this fragment. The
                        // progress bar shown above is not hidden in this method.
                        urlSubscription = Observable.just(weblinkString).flatMap(task).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new CallbackSubscriber(10, this));
                    }
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the phone layout gets an options menu and the vector_new_abort up indicator.
        // Without setHasOptionsMenu, onCreateOptionsMenu is not called, so on tablets the done
        // item is not added.
        if (!BottomPanelActivity.tabletSize) {
            setHasOptionsMenu(true);

            ActionBar ab = ((AppCompatActivity) context).getSupportActionBar();
            if (ab != null) {
                ab.setHomeAsUpIndicator(de.veldalin.bosch.toolbox2.boschdevice.R.drawable.vector_new_abort);
            }
        }
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.done_menu, menu);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Tablets get their own layout; both layouts must provide every view id that onViewCreated
        // looks up.
        return BottomPanelActivity.tabletSize ? inflater.inflate(R.layout.rapport_fragment_company_logo_tablet, container, false) : inflater.inflate(R.layout.rapport_fragment_company_logo, container, false);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.done_menu_item) {
            // The old file is deleted and the preference cleared before saveLogo runs, so pressing
            // done after a change with no new bitmap leaves no stored logo. Without a change, the
            // old file and preference are kept, and saveLogo only overwrites them when a bitmap is
            // pending.
            if (hasLogoFile() && logoChanged) {
                boolean isDeleted = logoFile.delete();
                PreferenceConnector.writeString(getActivity(), KEY_COMPANY_LOGO, null);
                logoFile = null;
                if (isDeleted) {
                    Timber.d("Logo File deleted successfully.");
                }
            }
            saveLogo();
            popBackStack();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_READ_MEDIA_STORAGE:
                // Any denied permission ends here without opening the picker. An empty
                // grantResults array, as after an interrupted request, passes the loop, and the
                // picker opens.
                for (int permResult : grantResults) {
                    if (permResult != PackageManager.PERMISSION_GRANTED) {
                        return;
                    }
                }
                try {
                    Intent photoPickerIntent = new Intent(Intent.ACTION_PICK);
                    photoPickerIntent.setType("image/*");
                    startActivityForResult(Intent.createChooser(photoPickerIntent,
                            "Complete action using"), LOGO_TO_GALLERY_REQUEST);
                } catch (Exception e) {
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
        // Unsubscribing stops a URL download whose result would otherwise reach this fragment
        // after it has stopped. The field is cleared so that this check is false next time.
        if (urlSubscription != null && !urlSubscription.isUnsubscribed()) {
            urlSubscription.unsubscribe();
            urlSubscription = null;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        logoView = view.findViewById(R.id.imageView);
        deleteButton = view.findViewById(R.id.buttonDelete);
        Button chooseFromGalleryButton = view.findViewById(R.id.buttonGalleryLogo);
        Button chooseFromWeblinkButton = view.findViewById(R.id.buttonWeblinkLogo);

        progressBar = view.findViewById(R.id.progress_bar_logo);

        // This local shadows the logoPath field, which stays unchanged here; an empty or missing
        // preference means no stored logo.
        String logoPath = PreferenceConnector.readString(getActivity(), KEY_COMPANY_LOGO, null);
        logoFile = TextUtils.isEmpty(logoPath) ? null : new File(logoPath);
        updateLogoView();
        // One ActionClickListener, built with 20 and this fragment, serves the delete, gallery and
        // web-link buttons.
        View.OnClickListener listener = new ActionClickListener(20, this);
        deleteButton.setOnClickListener(listener);

        chooseFromGalleryButton.setOnClickListener(listener);

        chooseFromWeblinkButton.setOnClickListener(listener);

        // Reset after the first preview, so that loading the stored logo does not count as a
        // change.
        logoChanged = false;
    }

    @Override
    public final int getTitleResId() {
        // On tablets the panel shares the general settings title; on phones it has its own.
        return BottomPanelActivity.tabletSize ? R.string.settings_title : R.string.company_logo_title;
    }
}
