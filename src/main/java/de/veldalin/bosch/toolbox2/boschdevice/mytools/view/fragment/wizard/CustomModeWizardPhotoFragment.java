/*
 * Lets the user give a custom mode a name and an optional photo, as one step of a wizard whose
 * data lives in a CustomModeWizardViewModel shared at activity scope. The fragment observes that
 * view model's in-progress wizard data and copies it into the name field and image view. User
 * actions (pressing Done, taking, picking, cropping or deleting a picture, saving) write new
 * copies of the data back through builders. imagePath holds the photo chosen now and
 * originalImagePath the one the mode had when editing began; comparing the two decides which local
 * image file is deleted on delete, replace, back or destroy. The isStepByStep argument separates
 * creating a new mode, where saving completes the wizard, from editing an existing one, where the
 * original image is remembered so it can be restored.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.wizard;

import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.FileProvider;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.Navigation;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.shape.ShapeAppearanceModel;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.presenter.DummyPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.ViewBaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.tools.KeyboardUtility;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.CustomBottomSheetDialog;
import de.veldalin.bosch.toolbox2.boschdevice.databinding.CustomWizardPhotoAndNameBinding;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.CustomModeWizardData;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.CustomModeWizardViewModel;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModeConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.DeferredActionRunnable;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import org.jetbrains.annotations.NotNull;

public class CustomModeWizardPhotoFragment extends ViewBaseFragment<DummyPresenter> implements View.OnClickListener {
    /**
     * Bundle keys under which onSaveInstanceState stores imagePath and modeName;
     * onViewStateRestored reads them back.
     */
    private static final String EXTRA_ICON_PATH = "iconPath";
    private static final String EXTRA_MODE_NAME = "modeName";

    CustomWizardPhotoAndNameBinding binding;
    CustomModeWizardViewModel viewModel;

    /**
     * Photo currently chosen, held as a path or content URI string; empty or null means no photo.
     * It is seeded from the view model, replaced by the picture callbacks, cleared on delete and
     * reset by abortImageChanges.
     */
    private String imagePath;
    private String modeName;
    /**
     * Both flags are read only in cleanImageFilesOnFinish: settingsSaved is set by
     * updateWizardData, navigatedBack by navigateBack.
     */
    private boolean settingsSaved = false;
    private boolean navigatedBack = false;

    /**
     * Stays null in step-by-step mode; in edit mode setOriginalImagePath stores the starting icon,
     * with null mapped to "". cleanPreviouslySelectedImageFile never deletes a path equal to this
     * value.
     */
    private String originalImagePath = null;

    @Override
    public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        // Only a recreated fragment gets a non-null bundle; a key is missing when its value was
        // empty at save time, and then the field keeps its current value before the image is
        // redrawn.
        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey(EXTRA_ICON_PATH)) {
                imagePath = savedInstanceState.getString(EXTRA_ICON_PATH);
            }
            if (savedInstanceState.containsKey(EXTRA_MODE_NAME)) {
                modeName = savedInstanceState.getString(EXTRA_MODE_NAME);
            }

            updateView(imagePath);
        }
    }

    @NotNull
    @Override
    public DummyPresenter onCreatePresenter() {
        return new DummyPresenter();
    }

    @Nullable
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        binding = CustomWizardPhotoAndNameBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cleanImageFilesOnFinish();
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // fromBundle needs non-null arguments; when the isStepByStep key is absent it yields true.
        CustomModeWizardPhotoFragmentArgs customModeWizardPhotoFragmentArgs = CustomModeWizardPhotoFragmentArgs.fromBundle(getArguments());
        final boolean isStepByStep = customModeWizardPhotoFragmentArgs.getIsStepByStep();

        if (isStepByStep) {
            // First show the Wizard indicator panel
            binding.stepIndicator.setVisibility(View.VISIBLE);
            binding.buttonWizardBack.setText(R.string.back);
        }

        // Now show the add photo and name label
        binding.textAddPhotoAndName.setVisibility(View.VISIBLE);
        viewModel = (new ViewModelProvider(requireActivity())).get(CustomModeWizardViewModel.class);

        // imagePath is seeded before the observer is attached, so the delete option and the file
        // cleanup already see the mode's current icon. In edit mode that icon becomes the
        // original, which protects it from deletion and lets navigateBack restore it.
        if (viewModel.getWizardDataInProgress().getValue() != null) {
            imagePath = viewModel.getWizardDataInProgress().getValue().getModeConfiguration().getIconPath();
            if (!isStepByStep) {
                setOriginalImagePath(imagePath);
            }
        }

        // The observer redraws name and image on every change, including the ones this fragment
        // writes itself, for example after a photo is deleted or cropped.
        viewModel.getWizardDataInProgress().observe(getViewLifecycleOwner(), this::applyWizardData);

        binding.fabAddPhoto.setOnClickListener(this);
        binding.imageAddPhoto.setOnClickListener(this);
        binding.buttonWizardSave.setOnClickListener(v -> hideKeyboardAndSaveMode( v));
        binding.buttonWizardBack.setOnClickListener(v -> navigateBack(v));
        // Returning false leaves the editor's default handling of the action in place.
        binding.textInputEditModeName.setOnEditorActionListener((TextView v, int actionId, KeyEvent event) -> { return onNameEditorAction(v, actionId, event); });
    }

    /**
     * The name shown is chosen in order: the configuration's saved name, then the name typed so
     * far (modeNameFilled), then the generated name. A new mode with nothing typed shows the
     * generated name; only the first case switches the heading to the edit text.
     */
    void applyWizardData(CustomModeWizardData wizardData) {
        String name;
        if (wizardData.getModeConfiguration() != null && !TextUtils.isEmpty(wizardData.getModeConfiguration().getName())) {
            name = wizardData.getModeConfiguration().getName();
            binding.textAddPhotoAndName.setText(R.string.mytools_edit_name_photo);
        } else if (!TextUtils.isEmpty(wizardData.getModeNameFilled())) {
            name = wizardData.getModeNameFilled();
        } else {
            name = wizardData.getGeneratedCustomModeName();
        }

        binding.textInputEditModeName.setText(name);
        // Puts the cursor at the end of the name.
        binding.textInputEditModeName.setSelection(name.length());

        // An absent configuration or empty icon path is passed on as "", which makes updateView
        // show the camera placeholder.
        String iconPath = wizardData.getModeConfiguration() != null ? wizardData.getModeConfiguration().getIconPath() : null;
        if (wizardData.getModeConfiguration() != null && !TextUtils.isEmpty(iconPath)) {
            updateView(iconPath);
        } else {
            updateView("");
        }
    }

    void hideKeyboardAndSaveMode(@NotNull View v) {
        KeyboardUtility.hideKeyboard(getActivity());
        saveMode();
    }

    /**
     * Acts only on Done: the typed name goes into modeName and the view model's modeNameFilled,
     * but settingsSaved is not set, so this is not a save.
     */
    private boolean onNameEditorAction(@NotNull TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {

            if (binding.textInputEditModeName.getText() != null) {
                modeName = binding.textInputEditModeName.getText().toString();
                updateWizardDataWithName();
            }
        }
        return false;
    }

    private void onEditImageDialogClick(BottomSheetDialog dialog, View v) {
        int viewID = v.getId();
        if (viewID == R.id.button_take_picture) {
            startTakePicture();
        } else if (viewID == R.id.button_choose_picture) {
            startSelectPictureFromGallery();
        } else if (viewID == R.id.button_delete_current_photo) {
            // The file is deleted before imagePath is cleared, since
            // cleanPreviouslySelectedImageFile works on the current imagePath; writing "" to the
            // view model makes the observer show the placeholder.
            cleanPreviouslySelectedImageFile();
            imagePath = "";
            updateWizardDataWithPhoto();
        }
        // Every button of the dialog, cancel included, closes it
        dialog.dismiss();
    }

    void navigateBack(View v) {
        // Set first, so cleanImageFilesOnFinish can tell leaving by back from leaving after a
        // save.
        navigatedBack = true;

        CustomModeWizardPhotoFragmentArgs customModeWizardPhotoFragmentArgs = CustomModeWizardPhotoFragmentArgs.fromBundle(getArguments());
        final boolean isStepByStep = customModeWizardPhotoFragmentArgs.getIsStepByStep();

        if (!isStepByStep) {
            // Edit mode only: deletes any newly chosen file and puts the original icon back into
            // the view model before leaving.
            abortImageChanges();
        }
        // Hide the keyboard showing for the photo name
        KeyboardUtility.hideKeyboard(getActivity());
        Navigation.findNavController(v).navigateUp();
    }

    /**
     * An empty name only shows a warning and nothing is stored; otherwise updateWizardData writes
     * the name and photo.
     */
    private void saveMode() {
        if (TextUtils.isEmpty(binding.textInputEditModeName.getText())) {
            showWarningAsPopup(0, R.string.mytools_impact_reaction_empty_mode_name);
        } else {
            CustomModeWizardPhotoFragmentArgs customModeWizardPhotoFragmentArgs = CustomModeWizardPhotoFragmentArgs.fromBundle(getArguments());
            final boolean isStepByStep = customModeWizardPhotoFragmentArgs.getIsStepByStep();
            updateWizardData(isStepByStep);
        }
    }

    private void setOriginalImagePath(String originalImagePath) {
        this.originalImagePath = (originalImagePath == null) ? "" : originalImagePath;
    }

    private void showEditToolImageDialog() {
        KeyboardUtility.hideKeyboard(getActivity());

        CustomBottomSheetDialog dialog = new CustomBottomSheetDialog(getContext(), R.style.BottomSheetDialogTheme);
        dialog.setContentView(R.layout.layout_edit_photo);

        View.OnClickListener clickListener = v -> onEditImageDialogClick(dialog, v);

        View buttonDeleteCurrentPhoto = dialog.findViewById(R.id.button_delete_current_photo);
        if (buttonDeleteCurrentPhoto != null) {
            // The delete option is offered only while a photo is chosen.
            buttonDeleteCurrentPhoto.setVisibility(!TextUtils.isEmpty(imagePath) ? View.VISIBLE : View.GONE);
            buttonDeleteCurrentPhoto.setOnClickListener(clickListener);
        }

        MaterialButton buttonTakePicture = (MaterialButton)dialog.findViewById(R.id.button_take_picture);
        if (buttonTakePicture != null) {
            // With no photo, the delete option is hidden and take-picture becomes the first entry,
            // so it gets the top-button shape.
            if (TextUtils.isEmpty(imagePath)) {
                buttonTakePicture.setShapeAppearanceModel(ShapeAppearanceModel.builder(mContext, R.style.ShapeAppearanceTopButton, R.style.ShapeAppearanceTopButton).build());
            }
            buttonTakePicture.setOnClickListener(clickListener);
        }
        Button buttonChoosePicture = dialog.findViewById(R.id.button_choose_picture);
        if (buttonChoosePicture != null) {
            buttonChoosePicture.setOnClickListener(clickListener);
        }
        Button buttonCancel = dialog.findViewById(R.id.button_cancel);
        if (buttonCancel != null) {
            buttonCancel.setOnClickListener(clickListener);
        }
        // The dialog is handed to a DeferredActionRunnable that mStateHandler runs after 200 ms.
        mStateHandler.postDelayed(new DeferredActionRunnable(1, dialog), 200L);
    }

    /**
     * Resets the image view to the fixed-size round camera placeholder with the add icon; this
     * undoes the layout that updateView sets for a photo.
     */
    private void initPhotoButton() {
        CoordinatorLayout.LayoutParams root = (CoordinatorLayout.LayoutParams)binding.imageAddPhoto.getLayoutParams();
        int dimenImage = getResources().getDimensionPixelSize(R.dimen.dimen_image);
        root.height = dimenImage;
        root.width = dimenImage;
        root.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.control_side_padding));
        binding.imageAddPhoto.setLayoutParams(root);
        binding.imageAddPhoto.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        binding.imageAddPhoto.setBackgroundResource(R.drawable.shape_circle_with_grey_border);

        Drawable cameraVectorImg = mContext.getDrawable(R.drawable.vector_camera);
        binding.imageAddPhoto.setImageDrawable(cameraVectorImg);
        binding.imageAddPhoto.setVisibility(View.VISIBLE);
        binding.fabAddPhoto.setImageDrawable(mContext.getDrawable((R.drawable.vector_new_add)));
    }

    @Override
    public void onClick(View v) {
        int viewID = v.getId();
        if (viewID == R.id.image_add_photo || viewID == R.id.fab_add_photo) {
            showEditToolImageDialog();
        }
    }

    @Override
    public void onCroppingMissing() {
        // Without a cropping step the chosen imagePath is written to the view model as it is.
        updateWizardDataWithPhoto();
    }

    @Override
    public void onPictureSelected(Uri selectedPicture) {
        // The picked image is copied into a new local file, so it can be cropped and kept
        // independently of its source. If the copy fails, the error is logged, the destination
        // file is removed and the current image is kept.
        final File imageFile = getDestinationImageFile();

        // Copy the selected picture into the destination file
        try (InputStream inputStream = mContext.getContentResolver().openInputStream(selectedPicture)) {
            // createFileFromStream fills imageFile with the picked image's bytes.
            createFileFromStream(inputStream, imageFile);
        } catch (IOException e) {
            Timber.e("Error open picture stream %s", e.getMessage());
            imageFile.delete();
            return;
        }

        // Only after a successful copy is the previous file removed; imagePath still names that
        // file here.
        cleanPreviouslySelectedImageFile();

        // The local file is exposed through the app's FileProvider, whose authority is the package
        // name plus ".provider"; imagePath stores this content URI string.
        Uri fileUri = FileProvider.getUriForFile(mContext, mContext.getPackageName() + ".provider", imageFile);

        imagePath = fileUri.toString();

        // The view model is not updated here but in onPicturedCropped or onCroppingMissing, which
        // write imagePath.
        launchCroppingIntentForUri(fileUri);
    }

    @Override
    public void onPictureTaken(Uri imageUri) {
        // The old file is deleted while imagePath still points to it, before the new URI replaces
        // it.
        cleanPreviouslySelectedImageFile();

        imagePath = imageUri.toString();
        launchCroppingIntentForUri(imageUri);
    }

    @Override
    public void onPicturedCropped() {
        updateWizardDataWithPhoto();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Empty values are not written, so after a restore those fields keep their current values.
        if (!TextUtils.isEmpty(imagePath)) {
            outState.putString(EXTRA_ICON_PATH, imagePath);
        }
        if (!TextUtils.isEmpty(modeName)) {
            outState.putString(EXTRA_MODE_NAME, modeName);
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * The parameter shadows the imagePath field. An empty path restores the placeholder. Otherwise
     * the size depends on resource flags: a 720 tablet in landscape uses image_height with wrapped
     * width, one in portrait uses full width with wrapped height, and other devices use full width
     * with height capped at twice image_height.
     */
    private void updateView(String imagePath) {
        boolean is_720_tablet = getResources().getBoolean(R.bool.is_720_tablet);
        boolean is_landscape = getResources().getBoolean(R.bool.is_landscape);

        if (TextUtils.isEmpty(imagePath)) {
            initPhotoButton();
        } else {
            CoordinatorLayout.LayoutParams root = (CoordinatorLayout.LayoutParams)binding.imageAddPhoto.getLayoutParams();
            if (is_720_tablet) {
                if (is_landscape) {
                    root.height = getResources().getDimensionPixelSize(R.dimen.image_height);
                    root.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                } else {
                    root.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                    root.width = ViewGroup.LayoutParams.MATCH_PARENT;
                }
            } else {
                binding.imageAddPhoto.setMaxHeight(getResources().getDimensionPixelSize(R.dimen.image_height) * 2);
                root.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                root.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            root.setMargins(0, 0, 0, getResources().getDimensionPixelSize(R.dimen.padding_24dp));
            binding.imageAddPhoto.setScaleType(ImageView.ScaleType.FIT_CENTER);
            binding.imageAddPhoto.setLayoutParams(root);
            binding.imageAddPhoto.setBackground(null);

            // The disk cache is disabled, so each call loads the image again from its path or URI.
            RequestBuilder builder = com.bumptech.glide.Glide.with(mContext).load(imagePath).diskCacheStrategy(DiskCacheStrategy.NONE).dontAnimate();
            ((RequestBuilder<Drawable>) builder.placeholder(binding.imageAddPhoto.getDrawable()).dontAnimate()).listener(new RequestListener<Drawable>() {
                        @Override
                        public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                            // Returning false leaves failure handling to Glide.
                            return false;
                        }

                        @Override
                        public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                            // The callback can arrive after the fragment is detached, when
                            // getResources would throw; the edit icon then replaces the add icon
                            // on the button.
                            if (isAdded()) {
                                binding.imageAddPhoto.setVisibility(View.VISIBLE);
                                binding.fabAddPhoto.setImageDrawable(AndroidUtils.getTintedDrawable(getResources(), R.drawable.vector_new_edit, R.color.white));
                            }
                            return false;
                        }
                    }
            ).into(binding.imageAddPhoto);
        }
    }

    /**
     * Does nothing for a null or empty path or the original icon. Only the last name segment is
     * used, for a file path or a content URI alike, and a file of that name is deleted from the
     * MyTools external directory.
     */
    private void cleanPreviouslySelectedImageFile() {
        if (imagePath != null && !imagePath.isEmpty() && !imagePath.equals(originalImagePath)) {
            AndroidUtils.deleteFileInMyToolsExternalDirectory(requireContext(), new File(imagePath).getName());
        }
    }

    /**
     * Runs from onDestroy. After a save, a changed original is deleted: edit mode starting with
     * a.jpg, replaced by b.jpg and saved, deletes a.jpg. Without a save, the new file is deleted
     * unless the step-by-step wizard went back or the activity is changing configuration.
     */
    private void cleanImageFilesOnFinish() {
        CustomModeWizardPhotoFragmentArgs customModeWizardPhotoFragmentArgs = CustomModeWizardPhotoFragmentArgs.fromBundle(getArguments());
        final boolean isStepByStep = customModeWizardPhotoFragmentArgs.getIsStepByStep();

        if (settingsSaved) {
            // if the image changed then delete the old one
            if (originalImagePath != null && !originalImagePath.equals(imagePath)) {
                AndroidUtils.deleteFileInMyToolsExternalDirectory(requireContext(), new File(originalImagePath).getName());
            }
        } else if ((!isStepByStep || !navigatedBack) && !requireActivity().isChangingConfigurations()) {
            // Unsaved changes: delete the newly selected image unless the step by step wizard went back
            // or the activity is only being recreated
            cleanPreviouslySelectedImageFile();
        }
    }

    private void abortImageChanges() {
        cleanPreviouslySelectedImageFile();

        // Restore original image as currently used image
        imagePath = originalImagePath;
        updateWizardDataWithPhoto();
    }

    private void updateWizardData(boolean isStepByStep) {
        // Nothing is written unless wizard data and the name text both exist; settingsSaved is set
        // before the data is built.
        if (viewModel.getWizardDataInProgress().getValue() != null && binding.textInputEditModeName.getText() != null) {
            settingsSaved = true;
            final String name = binding.textInputEditModeName.getText().toString();
            CustomModeWizardData.Builder wizardBuilder = CustomModeWizardData.builder();
            wizardBuilder.setFrom(viewModel.getWizardDataInProgress().getValue())
                    .setModeNameFilled(name)
                    .setIsNameUpdated(true);
            ModeConfiguration.Builder modeConfigurationBuilder = ModeConfiguration.builder();
            if (viewModel.getWizardDataInProgress().getValue().getModeConfiguration() != null) {
                modeConfigurationBuilder.setFrom(viewModel.getWizardDataInProgress().getValue().getModeConfiguration());
            }
            // An empty imagePath leaves the configuration's icon path unchanged, so a cleared
            // photo stays as updateWizardDataWithPhoto wrote it.
            if (!TextUtils.isEmpty(imagePath)) {
                modeConfigurationBuilder.setIconPath(imagePath);
            }
            // A new mode is finalized with its name, a fresh random UUID, the current time in
            // milliseconds, the being-created flag off and the wizard marked complete; in edit
            // mode the configuration name is not set here.
            if (isStepByStep) {
                modeConfigurationBuilder
                        .setName(name)
                        .setUuid(UUID.randomUUID().toString())
                        .setDate(System.currentTimeMillis())
                        .setCustomModeBeingCreated(false);

                wizardBuilder.setWizardCompleted(true);
            }

            final ModeConfiguration modeConfiguration = modeConfigurationBuilder.build();

            wizardBuilder.setModeConfiguration(modeConfiguration);

            viewModel.setWizardInProgressData(wizardBuilder.build());
        }
    }


    private void updateWizardDataWithName() {
        // An empty name or missing wizard data leaves the view model unchanged.
        if (!TextUtils.isEmpty(modeName) && viewModel.getWizardDataInProgress().getValue() != null) {
            CustomModeWizardData.Builder wizardBuilder = CustomModeWizardData.builder();
            wizardBuilder.setFrom(viewModel.getWizardDataInProgress().getValue());
            wizardBuilder.setModeNameFilled(modeName);
            viewModel.setWizardInProgressData(wizardBuilder.build());
        }
    }

    private void updateWizardDataWithPhoto() {
        if (viewModel.getWizardDataInProgress().getValue() != null) {
            CustomModeWizardData.Builder wizardBuilder = CustomModeWizardData.builder();
            wizardBuilder.setFrom(viewModel.getWizardDataInProgress().getValue());
            ModeConfiguration.Builder modeConfigurationBuilder = ModeConfiguration.builder();
            if (viewModel.getWizardDataInProgress().getValue().getModeConfiguration() != null) {
                modeConfigurationBuilder.setFrom(viewModel.getWizardDataInProgress().getValue().getModeConfiguration());
            }
            // imagePath is written as it is, empty included, which is how a deleted photo is
            // cleared.
            modeConfigurationBuilder.setIconPath(imagePath);
            wizardBuilder.setModeConfiguration(modeConfigurationBuilder.build());
            viewModel.setWizardInProgressData(wizardBuilder.build());
        }
    }

}
