/*
 * Lets the user pick, preview and store a company logo. The stored logo path is read from the
 * KEY_COMPANY_LOGO preference into mFile. A gallery pick or a URL download produces a pending
 * bitmap in newLogoBitmap, which updateView shows in place of the stored file. Nothing is stored
 * until the done action (phone) or navigateTabletFragment (tablet) calls setNewLogoFile. That
 * method writes the pending bitmap as a PNG to one fixed path and records the path in the
 * preference. Results from other activities and from the URL dialog come back through
 * onActivityResult, keyed by the request codes.
 */
package de.veldalin.bosch.toolbox2.rapport.fragment;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.appcompat.app.AppCompatActivity;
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
import android.widget.Toast;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.fragment.support.SettingsBaseFragment;
import de.veldalin.bosch.toolbox2.rapport.net.DownloadImageTask;
import de.veldalin.bosch.toolbox2.rapport.tablet.TabletSettingsActivity;
import de.veldalin.bosch.toolbox2.rapport.util.ImageUtils;
import de.veldalin.bosch.toolbox2.rapport.util.IntentUtils;
import de.veldalin.bosch.toolbox2.rapport.util.storage.DirectoryType;
import de.veldalin.bosch.toolbox2.rapport.util.storage.Files;
import de.veldalin.bosch.toolbox2.rapport.util.storage.StorageUtils;
import de.veldalin.bosch.toolbox2.util.preferences.PreferenceConnector;
import de.veldalin.bosch.toolbox2.view.dialogs.EditTextDialogFragment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

public class CompanyLogoFragment extends SettingsBaseFragment {

    /**
     * REQUEST_* values identify results in onActivityResult, while the LOGO_* values only select a
     * branch in resultLogoType.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int REQUEST_CROP_IMAGE = 2;
    private static final int LOGO_GALLERY = 0;
    private static final int LOGO_WEBLINK = 1;
    private static final int REQUEST_CODE_INTER_URL = 4;
    /**
     * Every new logo is written under this one name in the presets directory, so each save
     * replaces the previous file.
     */
    public static final String DEFAULT_COMPANY_LOGO_FILE_NAME = "company_logo.png";
    /**
     * The logo currently stored; null when the preference is empty or unset.
     */
    private File mFile;
    private Button mDeleteButton;
    private ImageView mLogoImageView;

    /**
     * A logo that has been chosen but not yet saved. It takes precedence over mFile in updateView
     * and is written out only by setNewLogoFile.
     */
    private Bitmap newLogoBitmap;

    private String newFilePath = "";

    @Override
    public int getTitleResId() {
        return BottomPanelActivity.tabletSize ? R.string.settings_title :
                R.string.company_logo_title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The menu and the cancel icon are set only on non-tablet layouts, and the icon only when
        // the activity has a support action bar.
        if (!BottomPanelActivity.tabletSize) {
            setHasOptionsMenu(true);
            if (((AppCompatActivity) this.getActivity()).getSupportActionBar() != null)
                ((AppCompatActivity) this.getActivity())
                        .getSupportActionBar().setHomeAsUpIndicator(R.drawable.vector_ic_cancel_white);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Tablet-sized layouts inflate a separate tablet layout.
        return BottomPanelActivity.tabletSize ? inflater.inflate(R.layout.rapport_fragment_company_logo_tablet, container, false) :
                inflater.inflate(R.layout.rapport_fragment_company_logo, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mLogoImageView = (ImageView) view.findViewById(R.id.imageView);
        mDeleteButton = (Button) view.findViewById(R.id.buttonDelete);

        Button galleryLogo = (Button) view.findViewById(R.id.buttonGalleryLogo);
        Button webLinkLogo = (Button) view.findViewById(R.id.buttonWeblinkLogo);

        // The default is null, and TextUtils.isEmpty treats null and "" alike, so a missing
        // preference leaves mFile null.
        final String logoFilePath = PreferenceConnector.readString(getActivity(),
                "KEY_COMPANY_LOGO", null);
        mFile = TextUtils.isEmpty(logoFilePath) ? null : new File(logoFilePath);
        // Runs after mLogoImageView and mDeleteButton are bound, because updateView uses both.
        updateView();

        final View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // One listener is shared by the three buttons, and each click is routed by view
                // id.
                switch (v.getId()) {
                    case R.id.buttonDelete:
                        deleteLogo();
                        break;
                    case R.id.buttonGalleryLogo:
                        resultLogoType(LOGO_GALLERY);
                        break;
                    case R.id.buttonWeblinkLogo:
                        resultLogoType(LOGO_WEBLINK);
                        break;
                    default:
                        break;
                }
            }
        };

        mDeleteButton.setOnClickListener(clickListener);
        galleryLogo.setOnClickListener(clickListener);
        webLinkLogo.setOnClickListener(clickListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Gallery picks arrive as REQUEST_PICK_IMAGE and are handled by resultSimpleImage; crop
        // results come back as REQUEST_CROP_IMAGE, and URL dialog input as REQUEST_CODE_INTER_URL.
        switch (requestCode) {
            case REQUEST_PICK_IMAGE:

                resultSimpleImage(resultCode, data);
                break;
            case REQUEST_CROP_IMAGE:
                resultCropImage(resultCode, data);
                break;
            case REQUEST_CODE_INTER_URL:
                resultUrl(resultCode, data);
            default:
                super.onActivityResult(requestCode, resultCode, data);
                break;

        }

    }

    /**
     * The URL is read from the dialog's "extra_user_text" extra. If it is valid, DownloadImageTask
     * is started with the fixed logo path. Only a successful callback with a non-null bitmap makes
     * that bitmap pending and refreshes the view; a failure leaves the current display unchanged.
     */
    private void resultUrl(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            String url = data.getStringExtra("extra_user_text");
            if (isURLValid(url)) {
                String filePath = getNewLogoFilePath();
                new DownloadImageTask(getActivity(), url, filePath, new DownloadImageTask.DownloadFileCallback() {
                    @Override
                    public void onFinish(Bitmap bitmap, boolean result) {
                        if (result && bitmap != null) {
                            newLogoBitmap = bitmap;
                            updateView();
                        }
                    }
                }).execute();
            }
        }
    }

    /**
     * Null or empty input returns false without running the pattern. Otherwise matches() requires
     * the whole text to fit Patterns.WEB_URL, so for example "my logo" with a space fails.
     */
    public static boolean isURLValid(CharSequence target) {
        return !TextUtils.isEmpty(target) && Patterns.WEB_URL.matcher(target).matches();
    }

    private void resultLogoType(int logoType) {
        switch (logoType) {
            case LOGO_GALLERY:
                // The chooser wraps the image pick intent, and the selected image returns through
                // onActivityResult with REQUEST_PICK_IMAGE.
                startActivityForResult(Intent.createChooser(IntentUtils.pickImage(), "Complete action using"), REQUEST_PICK_IMAGE);
                break;
            case LOGO_WEBLINK:
                // The dialog gets this fragment and REQUEST_CODE_INTER_URL, which is how the
                // entered URL returns through onActivityResult to resultUrl.
                EditTextDialogFragment frag = EditTextDialogFragment.newInstance(this,
                        REQUEST_CODE_INTER_URL, 160, R.string.logo_import_via_url_promt,
                        R.string.logo_import_via_url_promt,
                        "", true);
                frag.show(getFragmentManager(), "enter_url");
                break;
            default:
                break;
        }
    }

    /**
     * Writes the bitmap from the "data" extra as a PNG to the logo path and records that path in
     * newFilePath. Neither the preference nor mFile changes here. Any exception is printed and
     * ignored.
     */
    private void resultCropImage(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            Bundle extras = data.getExtras();
            if (extras != null) {
                Bitmap photo = extras.getParcelable("data");
                if (photo != null) {
                    try {
                        String filePath = getNewLogoFilePath();
                        FileOutputStream out = new FileOutputStream(filePath);
                        photo.compress(Bitmap.CompressFormat.PNG, 100, out);
                        newFilePath = filePath;
                        updateView();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }
        }
    }

    /**
     * Does nothing when no bitmap is pending, so confirming after a delete keeps the deletion. The
     * PNG quality argument has no effect because PNG is lossless. The preference and mFile are
     * updated only after the stream closes, so an IOException leaves the stored logo path
     * unchanged.
     */
    private void setNewLogoFile() {

        try {
            if (newLogoBitmap != null) {
                File to = new File(getNewLogoFilePath());
                FileOutputStream fOut = new FileOutputStream(to);
                newLogoBitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                fOut.close();
                newFilePath = to.getAbsolutePath();
                PreferenceConnector.writeString(getActivity(), "KEY_COMPANY_LOGO", newFilePath);
                mFile = new File(newFilePath);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Always resolves to the same file: DEFAULT_COMPANY_LOGO_FILE_NAME in the presets storage
     * directory.
     */
    private String getNewLogoFilePath() {
        return StorageUtils.getFilePath(getActivity(), DirectoryType
                .STORAGE_TYPE_PRESETS, DEFAULT_COMPANY_LOGO_FILE_NAME);
    }

    private void resultPickImage(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            Intent intent = new Intent("com.android.camera.action.CROP");
            intent.setType("image/*");

            List<ResolveInfo> list = getActivity().getPackageManager().queryIntentActivities(
                    intent, 0);

            int size = list.size();

            if (size == 0) {
                Toast.makeText(getActivity(), R.string.rapport_toast_no_crop_app, Toast.LENGTH_SHORT).show();
            } else {
                intent.setData(data.getData());

                intent.putExtra("aspectX", 1);
                intent.putExtra("aspectY", 1);
                intent.putExtra("scale", true);
                intent.putExtra("return-data", true);

                // only want one (not a list of available apps)
                Intent i = new Intent(intent);
                ResolveInfo res = list.get(0);

                i.setComponent(new ComponentName(res.activityInfo.packageName,
                        res.activityInfo.name));

                startActivityForResult(i, REQUEST_CROP_IMAGE);
            }
        }
    }

    /**
     * Turns the returned content URI into a file path, decodes that file and passes the bitmap to
     * ImageUtils.getResizedBitmap with 450 before making it pending. An OutOfMemoryError while
     * decoding is caught, leaving the view unchanged.
     */
    private void resultSimpleImage(int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data.getData() != null) {
            String mPath = Files.getRealPathFromURI(getActivity(), data.getData());
            if (!TextUtils.isEmpty(mPath)) {
                try {
                    Drawable drawable = Drawable.createFromPath(mPath);
                    if (drawable != null) {
                        newLogoBitmap = ImageUtils.getResizedBitmap(((BitmapDrawable) drawable).getBitmap(), 450);
                        updateView();
                    }
                } catch (OutOfMemoryError e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * The preference and mFile are cleared only when the stored file was actually deleted. A
     * missing file leaves them as they are. Any pending new bitmap is always discarded.
     */
    private void deleteLogo() {
        // The pending bitmap is cleared first, so updateView falls back to the stored file or the
        // placeholder.
        newLogoBitmap = null;
        // Thanks to short-circuiting, delete is only attempted when mFile exists.
        if (isLogoValid() && mFile.delete()) {
            PreferenceConnector.writeString(getActivity(), "KEY_COMPANY_LOGO", null);
            mFile = null;
        }
        updateView();
    }

    /**
     * Shows the pending bitmap first, then the stored file. With neither, it shows the placeholder
     * stretched with FIT_XY and hides the delete button.
     */
    private void updateView() {
        if (!isLogoValid() && newLogoBitmap == null) {
            mDeleteButton.setVisibility(View.GONE);
            mLogoImageView.setImageResource(R.drawable.rapport_iv_no_logo);
            mLogoImageView.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            mDeleteButton.setVisibility(View.VISIBLE);
            mLogoImageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            if (newLogoBitmap != null) {
                mLogoImageView.setImageBitmap(newLogoBitmap);
            } else
                ImageUtils.setImageViewBackground(mLogoImageView, mFile.getAbsolutePath(), false);
        }
    }

    /**
     * A preference that points to a file which no longer exists counts as no logo.
     */
    private boolean isLogoValid() {
        return mFile != null && mFile.exists();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.done_menu, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        boolean performed;
        int viewId = menuItem.getItemId();
        //noinspection SimplifiableIfStatement
        if (viewId == R.id.done_menu_item) {
            // Saves any pending bitmap and then closes, without checking whether the write
            // succeeded.
            setNewLogoFile();
            closeFragment();
            performed = true;
        } else {
            performed = super.onOptionsItemSelected(menuItem);
        }
        return performed;
    }

    /**
     * Copies through a 1 KB buffer, writing each chunk until read stops returning a positive
     * count, then closes the input and the output.
     */
    public void copy(File src, File dst) throws IOException {
        InputStream in = new FileInputStream(src);
        OutputStream out = new FileOutputStream(dst);

        // Transfer bytes from in to out
        byte[] buf = new byte[1024];
        int len;
        while ((len = in.read(buf)) > 0) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }

    /**
     * On tablets, hides the two static containers and clears the title in TabletSettingsActivity.
     * It then saves and closes whatever the layout size, just like the done action.
     */
    public void navigateTabletFragment(){
        if(BottomPanelActivity.tabletSize) {
            TabletSettingsActivity.mSettingsContainerTwoLeft.setVisibility(View.INVISIBLE);
            TabletSettingsActivity.mSettingsContainerTwoRight.setVisibility(View.INVISIBLE);
            TabletSettingsActivity.mSettingsContainerTwoTitle.setText("");
        }
        setNewLogoFile();
        closeFragment();

    }
}
