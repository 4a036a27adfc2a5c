/*
 * Lets the user edit one mode configuration: its name and its icon photo. The mode and tool
 * category come from the fragment arguments, or from the activity intent when no category was
 * passed, and the presenter is built from the category and the mode's starting name.
 * updateView(ModeConfiguration) fills the form once; after that, photo actions in a bottom sheet
 * change modeIconPath and updateView() reloads the image through Glide. Saving checks the name,
 * builds a ModeConfiguration and hands it to the presenter, and onSaveModeCompleted ends the
 * activity with RESULT_OK. modeIconPath, originalImagePath and settingsSaved together decide which
 * image files onDestroy deletes.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.FileProvider;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.shape.ShapeAppearanceModel;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.button.MaterialButton;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.ViewBaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.tools.KeyboardUtility;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.CustomBottomSheetDialog;
import de.veldalin.bosch.toolbox2.boschdevice.databinding.CustomWizardPhotoAndNameBinding;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModeConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.ToolNavigatorImpl;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter.ToolEditModePresenter;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.ToolEditModeView;
import de.veldalin.bosch.toolbox2.boschdevice.utils.EdgeToEdgeUtil;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Acts as both the click listener for its own buttons and the ToolEditModeView the presenter calls
 * back into; UI callbacks from the presenter are posted to mStateHandler.
 */
public class ToolEditModeFragment extends ViewBaseFragment<ToolEditModePresenter> implements View.OnClickListener, ToolEditModeView {

    /**
     * Saved-state key for modeIconPath; it is written only when the path is non-empty.
     */
    private static final String EXTRA_ICON_PATH = "iconPath";
    /**
     * Saved-state key for isViewCreated, so a recreated fragment does not refill the form over the
     * user's edits.
     */
    private static final String EXTRA_VIEW_CREATED = "isViewCreated";

    public static final String TAG = ToolEditModeFragment.class.getCanonicalName();

    /**
     * Set in onCreateView; every method that touches views assumes it is non-null.
     */
    private CustomWizardPhotoAndNameBinding binding;

    /**
     * Null when nothing was passed in; saveNameAndIcon then builds a brand-new mode.
     */
    private ModeConfiguration mode;
    /**
     * The name the mode had when editing started; if the typed name equals it exactly, the
     * uniqueness check is skipped.
     */
    private String previousModeName;
    private String toolCategory;
    /**
     * Icon path of the mode as loaded; cleanPreviouslySelectedImageFile never deletes this file,
     * and after a save it is deleted only if a different icon replaced it.
     */
    private String originalImagePath;
    /**
     * Current icon path, either a file path or a content Uri string; null or empty means no photo.
     */
    private String modeIconPath;

    // aux var to delete temporary images on destroy only when necessary
    private boolean settingsSaved = false;

    /**
     * Progress dialogs keyed by their loading text; getLoadingText always returns the same text,
     * so this map holds at most one dialog.
     */
    private final Map<CharSequence, ProgressDialog> mProgress = new HashMap<>(3);

    /**
     * False until updateView(ModeConfiguration) has filled the form once; it is carried through
     * saved state.
     */
    boolean isViewCreated;

    /**
     * The "mode" and "toolCategory" keys must match those read in onCreatePresenter.
     */
    public static ToolEditModeFragment newInstance(@NonNull ModeConfiguration mode, String toolCategory, String toolName) {
        ToolEditModeFragment fragment = new ToolEditModeFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("mode", mode);
        bundle.putString("toolCategory", toolCategory);
        bundle.putString("modeName", toolName);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Casts mContext to AppCompatActivity, so a host of any other type throws ClassCastException.
     * settingsSaved stays false on this path, so onDestroy deletes the newly picked image.
     */
    private void sendCancelIntent() {
        Intent intent = new Intent();
        AppCompatActivity activity = (AppCompatActivity) mContext;
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.finish();
    }

    /**
     * Called only after the presenter reports a completed save.
     */
    private void sendOkResult() {
        Intent intent = new Intent();
        AppCompatActivity activity = (AppCompatActivity) mContext;
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }

    /**
     * Sets both paths to the same value, so the loaded icon counts as original and
     * cleanPreviouslySelectedImageFile will not delete it.
     */
    private void setOriginalImage(String path) {
        originalImagePath = path;
        modeIconPath = path;
    }

    /**
     * Each option, including cancel, which matches no branch, dismisses the sheet after its
     * action.
     */
    private void showEditToolImageDialog() {
        KeyboardUtility.hideKeyboard(getActivity());

        final CustomBottomSheetDialog bottomSheetDialog = new CustomBottomSheetDialog(getContext(), R.style.BottomSheetDialogTheme);
        bottomSheetDialog.setContentView(R.layout.layout_edit_photo);
        View.OnClickListener optionsClickListener = view -> {
            int viewId = view.getId();
            if (viewId == R.id.button_take_picture) {
                startTakePicture();
            } else if (viewId == R.id.button_choose_picture) {
                startSelectPictureFromGallery();
            } else if (viewId == R.id.button_delete_current_photo) {
                // The file is deleted before the path is cleared, because the cleanup finds the
                // file through modeIconPath.
                cleanPreviouslySelectedImageFile();
                modeIconPath = "";
                updateView();
            }
            bottomSheetDialog.dismiss();
        };
        View deleteButton = bottomSheetDialog.findViewById(R.id.button_delete_current_photo);
        if (deleteButton != null) {
            // The delete option appears only when there is a current icon.
            deleteButton.setVisibility(!TextUtils.isEmpty(modeIconPath) ? View.VISIBLE : View.GONE);
            deleteButton.setOnClickListener(optionsClickListener);
        }
        MaterialButton take = bottomSheetDialog.findViewById(R.id.button_take_picture);
        if (take != null) {
            take.setOnClickListener(optionsClickListener);
            // With the delete button hidden, the take-picture button becomes the top button and
            // gets the top-corner shape.
            if (TextUtils.isEmpty(modeIconPath)) {
                take.setShapeAppearanceModel(ShapeAppearanceModel.builder(mContext, R.style.ShapeAppearanceTopButton, R.style.ShapeAppearanceTopButton).build());
            }
        }
        Button choose = bottomSheetDialog.findViewById(R.id.button_choose_picture);
        if (choose != null) {
            choose.setOnClickListener(optionsClickListener);
        }
        Button cancel = bottomSheetDialog.findViewById(R.id.button_cancel);
        if (cancel != null) {
            cancel.setOnClickListener(optionsClickListener);
        }

        // Shown after a 200 ms delay, which gives the keyboard hidden above time to close first.
        mStateHandler.postDelayed(bottomSheetDialog::show, 200);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = CustomWizardPhotoAndNameBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.buttonWizardBack.setOnClickListener(this);
        binding.buttonWizardSave.setOnClickListener(this);

        binding.fabAddPhoto.setOnClickListener(this);
        binding.imageAddPhoto.setOnClickListener(this);

        // Insets are applied as padding only on devices that are not 720 tablets.
        if (!getResources().getBoolean(R.bool.is_720_tablet)) {
            EdgeToEdgeUtil.applyInsetsAsPadding(binding.layoutWizardPhoto, 2, false, false, false, true);
        }
    }

    /**
     * Values missing from the bundle keep what onCreatePresenter set; for example, a bundle
     * without EXTRA_ICON_PATH leaves modeIconPath unchanged. updateView then reloads the icon or
     * the empty camera button.
     */
    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(EXTRA_ICON_PATH)) {
                modeIconPath = savedInstanceState.getString(EXTRA_ICON_PATH);
            }
            if (savedInstanceState.containsKey("mode")) {
                mode = savedInstanceState.getParcelable("mode");
            }
            if (savedInstanceState.containsKey("toolCategory")) {
                toolCategory = savedInstanceState.getString("toolCategory");
            }
            isViewCreated = savedInstanceState.getBoolean(EXTRA_VIEW_CREATED);
            originalImagePath = savedInstanceState.getString("originalImagePath");
        }
        updateView();
    }

    /**
     * The layout params are cast to CoordinatorLayout.LayoutParams, so imageAddPhoto must sit
     * directly in a CoordinatorLayout.
     */
    private void initPhotoButton() {
        // Show the image view as a small camera button with a bottom margin and reset the fab icon
        ViewGroup.MarginLayoutParams layoutParams = (CoordinatorLayout.LayoutParams) binding.imageAddPhoto.getLayoutParams();
        layoutParams.height = getResources().getDimensionPixelSize(R.dimen.dimen_image);
        layoutParams.width = getResources().getDimensionPixelSize(R.dimen.dimen_image);
        layoutParams.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.control_side_padding));
        binding.imageAddPhoto.setLayoutParams(layoutParams);
        binding.imageAddPhoto.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        binding.imageAddPhoto.setBackgroundResource(R.drawable.shape_circle_with_grey_border);
        Drawable cameraDrawable = mContext.getDrawable(R.drawable.vector_camera);
        binding.imageAddPhoto.setImageDrawable(cameraDrawable);
        binding.imageAddPhoto.setVisibility(View.VISIBLE);

        binding.fabAddPhoto.setImageDrawable(mContext.getDrawable(R.drawable.vector_new_add));
    }

    /**
     * Reads arguments first. If the category is still empty, both mode and category are taken from
     * the activity intent, and this replaces any mode that came from the arguments.
     * previousModeName stays null when there is no mode.
     */
    @Override
    public ToolEditModePresenter onCreatePresenter() {
        setNavigator(new ToolNavigatorImpl((Activity) mContext));
        Bundle arguments = getArguments();
        if (arguments != null) {
            mode = arguments.getParcelable("mode");
            toolCategory = arguments.getString("toolCategory");
        }

        if (TextUtils.isEmpty(toolCategory)) {
            mode = ((Activity) mContext).getIntent().getParcelableExtra("mode");
            toolCategory = ((Activity) mContext).getIntent().getStringExtra("toolCategory");
        }

        if (mode != null) {
            previousModeName = mode.getName();
        }

        return new ToolEditModePresenter(toolCategory, previousModeName);
    }

    @Override
    public void updateView() {
        if (TextUtils.isEmpty(modeIconPath)) {
            initPhotoButton();
        } else {
            boolean is720TabletDevice = getResources().getBoolean(R.bool.is_720_tablet);
            ViewGroup.MarginLayoutParams layoutParams = (CoordinatorLayout.LayoutParams) binding.imageAddPhoto.getLayoutParams();
            if (is720TabletDevice) {
                layoutParams.height = getResources().getDimensionPixelSize(R.dimen.image_height);
                layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            } else {
                layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                binding.imageAddPhoto.setMaxHeight(getResources().getDimensionPixelSize(R.dimen.image_height) * 2);
            }
            layoutParams.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.padding_24dp));
            binding.imageAddPhoto.setScaleType(ImageView.ScaleType.FIT_CENTER);
            binding.imageAddPhoto.setLayoutParams(layoutParams);
            binding.imageAddPhoto.setBackground(null);

            // The drawable currently shown is the placeholder, so the old picture stays visible
            // while the new one loads.
            RequestBuilder<Drawable> full = Glide.with(mContext)
                    .load(modeIconPath)
                    .placeholder(binding.imageAddPhoto.getDrawable());

            // Skipping Glide's disk cache means a file rewritten at the same path, such as after
            // cropping, is not served from an older disk copy.
            full
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .dontAnimate()
                    .listener(new RequestListener<Drawable>() {
                        // Returning false lets Glide still put the drawable into the view; this
                        // helper only makes the view visible and switches the fab to a white edit
                        // icon.
                        private boolean onResourceReady(Drawable drawable) {
                            binding.imageAddPhoto.setVisibility(View.VISIBLE);
                            binding.fabAddPhoto.setImageDrawable(AndroidUtils.getTintedDrawable(
                                    getResources(),
                                    R.drawable.vector_new_edit,
                                    R.color.white));
                            return false;
                        }

                        // On failure nothing changes, so the fab keeps whatever icon it had.
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model,
                                                    Target<Drawable> target, boolean isFirstResource) {
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable drawable, Object model,
                                                       Target<Drawable> target,
                                                       DataSource dataSource,
                                                       boolean isFirstResource) {
                            return onResourceReady(drawable);
                        }
                    })
                    .into(binding.imageAddPhoto);
        }
    }

    /**
     * Save rules: an empty name shows a warning. A name equal to previousModeName is saved
     * directly. Any other name goes to the presenter's validation. The comparison is exact and
     * untrimmed, so with "Soft" loaded, typing "soft" or "Soft " still goes to validation.
     */
    @Override
    public void onClick(View view) {
        final int viewId = view.getId();
        if (viewId == R.id.image_add_photo || viewId == R.id.fab_add_photo) {
            showEditToolImageDialog();
        } else if (viewId == R.id.button_wizard_back) {
            hideKeyboard();
            sendCancelIntent();
        } else if (viewId == R.id.button_wizard_save) {
            hideKeyboard();
            if (binding.textInputEditModeName.getText() != null &&
                    !TextUtils.isEmpty(binding.textInputEditModeName.getText().toString())) {
                // Check first if the mode name has changed before validating the mode name uniqueness
                if (binding.textInputEditModeName.getText().toString().equals(previousModeName)) {
                    saveNameAndIcon();
                } else {
                    mPresenter.validateModeName(binding.textInputEditModeName.getText().toString());
                }
            } else {
                showWarningAsPopup(0, R.string.mytools_impact_reaction_empty_mode_name);
            }
        }
    }

    /**
     * The focused field is used when it has focus; otherwise the keyboard is hidden through the
     * activity.
     */
    private void hideKeyboard() {
        if (binding.textInputEditModeName.hasFocus()) {
            KeyboardUtility.hideKeyboard(binding.textInputEditModeName);
        } else {
            KeyboardUtility.hideKeyboard((Activity) mContext);
        }
    }

    /**
     * Copies every field of the existing mode and then overrides the name, trimmed, and the icon
     * path. A new uuid and creation time are set only when there is no uuid, so an edited mode
     * keeps its identity.
     */
    @Override
    public void saveNameAndIcon() {
        String uuid = "";
        ModeConfiguration.Builder builder = ModeConfiguration.builder();
        if (mode != null) {
            builder.setFrom(mode);
            uuid = mode.getUuid();
        }
        builder.setName(binding.textInputEditModeName.getText().toString().trim())
                .setIconPath(modeIconPath);

        //if there is no uuid, assign uuid and creation date to the new mode
        if (TextUtils.isEmpty(uuid)) {
            builder.setUuid(UUID.randomUUID().toString())
                    .setDate(System.currentTimeMillis());
        }

        mPresenter.saveModeConfig(builder.build(), toolCategory);
    }

    /**
     * settingsSaved must be set before finishing, so that onDestroy keeps the new icon and deletes
     * only a replaced original.
     */
    @Override
    public void onSaveModeCompleted() {
        settingsSaved = true;
        sendOkResult();
    }

    /**
     * The file behind the old path is deleted before the path is replaced, or it could no longer
     * be found.
     */
    @Override
    public void onPictureTaken(Uri uri) {
        cleanPreviouslySelectedImageFile();
        modeIconPath = uri.toString();
        launchCroppingIntentForUri(uri);
    }

    /**
     * The gallery content is copied into a local destination file first, so the icon points to a
     * file this fragment owns and can delete later. After a read failure the destination file is
     * removed and the current icon is kept.
     */
    @Override
    public void onPictureSelected(@NonNull Uri uri) {
        File file = getDestinationImageFile();
        try (InputStream inputStream = mContext.getContentResolver().openInputStream(uri)) {
            createFileFromStream(inputStream, file);
        } catch (IOException e) {
            Timber.e("Error open picture stream %s", e.getMessage());
            file.delete();
            return;
        }
        // Runs only after the copy succeeded, so a failed pick keeps the old icon file.
        cleanPreviouslySelectedImageFile();
        // The authority is the package name plus ".provider" and must match the FileProvider
        // declared for the app.
        final Uri pictureUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", file);
        modeIconPath = pictureUri.toString();
        launchCroppingIntentForUri(pictureUri);
    }

    @Override
    public void onPicturedCropped() {
        updateView();
    }

    @Override
    public void onCroppingMissing() {
        // Crop action does not exist, anyway update the view
        updateView();
    }

    /**
     * The category and original path are always written, even when null; the icon path only when
     * it is non-empty.
     */
    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {

        if (!TextUtils.isEmpty(modeIconPath)) {
            outState.putString(EXTRA_ICON_PATH, modeIconPath);
        }
        if (mode != null) {
            outState.putParcelable("mode", mode);
        }

        outState.putBoolean(EXTRA_VIEW_CREATED, isViewCreated);
        outState.putString("toolCategory", toolCategory);
        outState.putString("originalImagePath", originalImagePath);

        super.onSaveInstanceState(outState);
    }

    /**
     * Example: with original a.jpg and current b.jpg, a save deletes a.jpg. Leaving without saving
     * deletes b.jpg unless the activity is only being recreated. Only the file name is used,
     * looked up in the MyTools external directory.
     */
    private void cleanImageFilesOnFinish() {
        if (settingsSaved) {
            // If settings are saved, delete only the original image if exists and is different from the current
            if (originalImagePath != null && !originalImagePath.equals(modeIconPath)) {
                AndroidUtils.deleteFileInMyToolsExternalDirectory(requireContext(), new File(originalImagePath).getName());
            }
        } else if (!requireActivity().isChangingConfigurations()) {
            // Delete the previous selected/taken picture from the device, unless the activity is
            // only being recreated
            cleanPreviouslySelectedImageFile();
        }
    }

    /**
     * Deletes only an icon that differs from the original, so the mode's stored icon survives an
     * abandoned edit.
     */
    private void cleanPreviouslySelectedImageFile() {
        // Delete the previous selected/taken picture from the device
        if (modeIconPath != null && !modeIconPath.isEmpty() && !modeIconPath.equals(originalImagePath)) {
            AndroidUtils.deleteFileInMyToolsExternalDirectory(requireContext(), new File(modeIconPath).getName());
        }
    }

    /**
     * Cleanup runs after super.onDestroy; requireContext and requireActivity still succeed because
     * the fragment is attached during onDestroy.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        cleanImageFilesOnFinish();
    }

    /**
     * Posted to the handler so the UI work happens there. An empty message is passed to the
     * activity's showError. The bluetooth key opens a non-cancelable dialog whose buttons both
     * navigate back, the OK button first opening Bluetooth settings. Any other message goes to the
     * base class.
     */
    @Override
    public void showError(CharSequence errorMessage) {
        mStateHandler.post(() -> {
            if (TextUtils.isEmpty(errorMessage)) {
                ((de.veldalin.bosch.toolbox2.boschdevice.core.view.View) ToolEditModeFragment.this.obtainActivity()).showError("");
            } else if ("error_bluetooth_not_enabled".equals(errorMessage.toString())) {
                new AlertDialog.Builder(mContext)
                        .setTitle(R.string.tool_error_bluetooth_inactive)
                        .setMessage(R.string.tool_fragment_devices_text_alert_no_bluetooth)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                            Intent intent = new Intent();
                            intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
                            startActivity(intent);
                            go("navigation://app.com/back");
                        })
                        .setNegativeButton(android.R.string.cancel, (dialog, which) -> go("navigation://app.com/back"))
                        .setCancelable(false)
                        .show();
                ((de.veldalin.bosch.toolbox2.boschdevice.core.view.View) ToolEditModeFragment.this.obtainActivity())
                        .showError(getString(R.string.tool_error_bluetooth_inactive));
            } else {
                super.showError(errorMessage);
            }
        });
    }

    @Override
    public void showInfo(int info, Object... args) {
        // The duplicate-name case gets its own dialog with only an OK button and no action,
        // leaving the form open for another name. Other info codes go to the base class.
        mStateHandler.post(() -> {
            if (ToolEditModeView.INFO_CUSTOM_MODE_ALREADY_EXISTING == info) {
                new AlertDialog.Builder(mContext)
                        .setCancelable(false)
                        .setMessage(getString(R.string.mytools_impact_reaction_mode_name_not_unique))
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            } else {
                super.showInfo(info, args);
            }

        });
    }

    /**
     * Repeated show calls with the same text reuse the existing dialog instead of stacking new
     * ones. Hiding removes the entry before dismissing, so a later show creates a fresh dialog.
     * Cancelling the dialog, which is cancelable but not by touching outside, dismisses it and
     * navigates back.
     */
    @Override
    public void showLoading(boolean appear, Object... args) {
        mStateHandler.post(() -> {
            CharSequence text = getLoadingText(args);
            ProgressDialog progressDialog = mProgress.get(text);
            if (appear) {
                if (progressDialog == null) {
                    progressDialog = ProgressDialog.show(getContext(), null, text, true, true,
                            dialog -> dismissLoadingAndGoBack(dialog));
                    progressDialog.setCanceledOnTouchOutside(false);
                    mProgress.put(text, progressDialog);
                }
            } else {
                if (progressDialog != null) {
                    mProgress.remove(text);
                    if (progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }
            }
        });
    }

    /**
     * Ignores args, so every request maps to the same dialog in mProgress.
     */
    @Override
    public CharSequence getLoadingText(final Object... args) {
        return getText(R.string.loading_title);
    }

    /**
     * The dialog is not removed from mProgress here, so a later hide call still finds the entry
     * and dismisses it only if it is showing.
     */
    void dismissLoadingAndGoBack(DialogInterface dialog) {
        // Dismiss progress dialog and navigate back
        dialog.dismiss();
        ToolEditModeFragment.this.go("navigation://app.com/back");
    }

    /**
     * Acts only on the first call. It loads the name and the original icon into the form, and
     * later calls cannot overwrite what the user has typed or picked.
     */
    @Override
    public void updateView(ModeConfiguration mode) {
        if (!isViewCreated) {
            previousModeName = mode.getName();
            setOriginalImage(mode.getIconPath());

            binding.textInputEditModeName.setText(previousModeName);
            // Puts the cursor at the end of the prefilled name; an empty name skips this.
            if (!TextUtils.isEmpty(previousModeName)) {
                binding.textInputEditModeName.setSelection(previousModeName.length());
            }

            updateView();
            isViewCreated = true;
        }
    }


}
