/*
 * Lets the user change a tool's display name and picture. The fragment's argument Bundle holds the
 * pending edits under "toolName" and "imageUrl", and these are compared with the loaded Device to
 * enable or disable the confirm action. The presenter, built from a device id and class, delivers
 * the Device through updateView. The fragment fills in pending values only where they are still
 * empty, then renders them. A bottom-sheet dialog offers camera, gallery or default picture;
 * replacing a pending picture deletes its file unless it is the device's stored image, and
 * onDestroy decides which image file to drop based on whether the presenter reported the settings
 * as saved.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.core.widget.NestedScrollView;

import com.github.pinball83.maskededittext.MaskedEditText;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.ViewBaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.tools.KeyboardUtility;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.CustomBottomSheetDialog;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.ToolNavigatorImpl;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter.ToolEditPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.TabletMainContainerView;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.ToolEditView;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.ToolDeviceResourceProvider;
import de.veldalin.bosch.toolbox2.boschdevice.utils.LocaleHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

public class ToolEditFragment extends ViewBaseFragment<ToolEditPresenter>
    implements ToolEditView, View.OnClickListener, MaskedEditText.MaskIconCallback {

	public static final String TAG = "tool_edit_fragment";

	private NestedScrollView mRootView;

	private MenuItem mMenuItemConfirm;
	private MaskedEditText mToolNameEditTextView;
	private ImageView mToolImageView;
	private ProgressDialog mProgress;
	/**
	 * Device last delivered by the presenter; it stays null until the first updateView, and until
	 * then change detection and image cleanup do nothing.
	 */
	private Device mDevice;
	/**
	 * Set through setSettingsSaved; onDestroy uses it to choose between deleting the unsaved
	 * pending image and deleting the image it replaced.
	 */
	private boolean settingsSaved = false;

	public ToolEditFragment() {
		// Creating the arguments up front lets newInstance and the setters write into them; the
		// capacity of two covers deviceId and deviceClass, and the Bundle grows when the edit keys
		// are added.
		setArguments(new Bundle(2));
	}

	public static ToolEditFragment newInstance(String deviceId, String deviceClass) {
		ToolEditFragment fragment = new ToolEditFragment();
		final Bundle arguments = fragment.getArguments();
		if (arguments != null) {
			arguments.putString("deviceId", deviceId);
			arguments.putString("deviceClass", deviceClass);
		}
		return fragment;
	}

	/**
	 * If nothing was saved, the pending picture is discarded. If it was saved, the device's former
	 * image file is deleted when its path differs from the pending one: for example, the device
	 * had a.jpg and the user saved b.jpg, so a.jpg is removed. Only the file name is passed, so
	 * deletion is resolved inside the my-tools external directory.
	 */
	private void cleanImageFilesOnFinish() {
		if (!settingsSaved) {
			cleanPreviouslySelectedImageFile();
		} else {
			if (mDevice != null && mDevice.imageUrl != null &&
					!mDevice.imageUrl.equals(getImageUrl())) {
				File imageFile = new File(mDevice.imageUrl);
				AndroidUtils.deleteFileInMyToolsExternalDirectory(requireContext(), imageFile.getName());
			}
		}
	}

	/**
	 * The check against mDevice.imageUrl keeps the device's stored picture from being deleted when
	 * it is also the pending one.
	 */
	private void cleanPreviouslySelectedImageFile() {
		if (getImageUrl() != null && !getImageUrl().isEmpty() && mDevice != null &&
				!getImageUrl().equals(mDevice.imageUrl)) {
			File imageFile = new File(getImageUrl());
			AndroidUtils.deleteFileInMyToolsExternalDirectory(requireContext(), imageFile.getName());
		}
	}

	/**
	 * Returns "" when there are no arguments but null when the key is absent, which is why callers
	 * test it with TextUtils rather than plain equals.
	 */
	private String getImageUrl() {
		if (getArguments() == null) {
			return "";
		}

		return getArguments().getString("imageUrl", null);
	}

	/**
	 * Same null-versus-empty behaviour as getImageUrl; updateView calls length() on this value, so
	 * it depends on updateViewWithDevice having stored a name first.
	 */
	private String getToolName() {
		if (getArguments() == null) {
			return "";
		}

		return getArguments().getString("toolName", null);
	}

	/**
	 * Every button dismisses the sheet; cancel matches no branch, so it only closes the dialog.
	 */
	private void handleImageDialogClick(CustomBottomSheetDialog bottomSheetDialog, View view) {
		final int id = view.getId();
		if (id == R.id.button_take_picture) {
			startTakePicture();
		} else if (id == R.id.button_choose_picture) {
			startSelectPictureFromGallery();
		} else if (id == R.id.button_default_picture) {
			setDefaultPicture();
		}

		bottomSheetDialog.dismiss();
	}

	private void showErrorText(CharSequence errorTag) {
		// An empty tag is passed through to the activity to clear the error; the bluetooth tag is
		// turned into a localized message, and any other tag goes to the base handling.
		if (TextUtils.isEmpty(errorTag)) {
			((de.veldalin.bosch.toolbox2.boschdevice.core.view.View) obtainActivity()).showError("");
		} else {

			if ("error_bluetooth_not_enabled".equals(errorTag.toString())) {
				((de.veldalin.bosch.toolbox2.boschdevice.core.view.View) obtainActivity())
						.showError(getString(R.string.tool_error_bluetooth_inactive));
			} else {
				super.showError(errorTag);
			}
		}
	}

	@Override
	public boolean go(String destination, Object... params) {
		// On tablet layouts, going back is handled by the container pane, with master-pane refresh
		// switched back on, instead of by the navigator.
		if (destination.equals("navigation://app.com/back") &&
				getResources().getBoolean(R.bool.is_720_tablet)) {
			((TabletMainContainerView) mContext).enableMasterPaneRefresh(true);
			((TabletMainContainerView) mContext).performBackStep();
			return true;
		}

		return super.go(destination,params);
	}

	void onLoadingDismissed(DialogInterface dialogInterface) {
		// Cancelling the loading dialog also leaves the screen.
		this.go("navigation://app.com/back");
	}

	@Override
	public void onBleStateChanged(boolean enabled) {
		super.onBleStateChanged(enabled);
		// Turning BLE back on clears any error currently shown.
		if (enabled) {
			this.showError("");
		}
	}

	@Override
	public void onClick(final View view) {
		final int id = view.getId();
		if (id == R.id.tool_fragment_image_profile) {
			showEditToolImageDialog();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.tool_edit, menu);
		mMenuItemConfirm = menu.findItem(R.id.main_action_confirm);
		// Recomputes the confirm state so a recreated menu matches the current edits.
		this.updateMenu();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mRootView = (NestedScrollView) inflater
				.inflate(R.layout.tool_fragment_edit, container, false);
		// Kept invisible until updateView fades it in once the first device data is rendered.
		mRootView.setAlpha(0);

		mToolImageView = mRootView.findViewById(R.id.tool_fragment_image_profile);
		mToolImageView.setOnClickListener(this);

		mToolNameEditTextView = mRootView.findViewById(R.id.tool_fragment_edit_name);
		mToolNameEditTextView.setMaskIconCallback(this);

		mToolNameEditTextView.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Each change, including the setText done by updateView and onIconPushed, stores
				// the name in the arguments and re-evaluates whether confirm is enabled.
				ToolEditFragment.this.setToolName(s == null ? "" : s.toString());
				ToolEditFragment.this.updateMenu();
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		if (mContext.getResources().getBoolean(R.bool.is_720_tablet)) {
			((TabletMainContainerView) mContext).setDetailsPaneTitle(getString(R.string.tool_activity_title_edit));
		}

		return mRootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		cleanImageFilesOnFinish();
	}

	@Override
	public void onIconPushed() {
		// Clearing the text fires the watcher, which sets the pending name to "".
		mToolNameEditTextView.setText(null);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.main_action_confirm) {
			applyChanges();
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onPictureSelected(Uri uri) {
		// The gallery content is copied into a fragment-owned file, so the pending URL is a local
		// path rather than a content Uri; on an IOException the pending image is left unchanged.
		File destFile = getDestinationImageFile();

		try (InputStream inputStream = mContext.getContentResolver().openInputStream(uri)) {
			createFileFromStream(inputStream, destFile);
		} catch (IOException ex) {
			Timber.e("Error open picture stream %s", ex.getMessage());
			return;
		}

		// Parsing the plain path gives a Uri whose string form is that path, and that string is
		// what gets stored as imageUrl.
		this.updateViewWithImage(Uri.parse(destFile.getPath()));
	}

	@Override
	public void onPictureTaken(Uri imageUri) {
		updateViewWithImage(imageUri);
	}

	@Override
	public void setSettingsSaved(boolean settingsSaved) {
		this.settingsSaved = settingsSaved;
	}

	@Override
	public void showError(final CharSequence errorTag) {
		mStateHandler.post(() -> showErrorText(errorTag));
	}

	@Override
	public void showLoading(boolean visible, Object... params) {
		mStateHandler.run(() -> setLoadingVisible(visible));
	}

	@Override
	public void updateView(final Device device) {
		mStateHandler.post(() -> updateViewWithDevice(device));
	}

	private void setDefaultPicture() {
		// An empty URL makes updateView show the tool type's header resource; setImageUrl first
		// deletes the previously chosen file.
		setImageUrl("");
		updateView();
	}

	private void setImageUrl(String imageUrl) {
		// Cleanup must run before the new value is stored, because
		// cleanPreviouslySelectedImageFile reads the current URL from the arguments; in the
		// reverse order it would act on the new file.
		if (!TextUtils.equals(imageUrl, getImageUrl())) {
			// the image changes, so the previously selected image file is no longer needed
			cleanPreviouslySelectedImageFile();
		}
		final Bundle arguments = getArguments();
		if (arguments != null) {
			arguments.putString("imageUrl", imageUrl);
		}
	}

	private void setToolName(String toolName) {
		final Bundle arguments = getArguments();
		if (arguments != null) {
			arguments.putString("toolName", toolName);
		}
	}

	public void setLoadingVisible(boolean visible) {
		if (visible) {
			// The dialog is cancelable, and its cancel listener navigates back; tapping outside is
			// turned off so only an explicit cancel leaves.
			mProgress = ProgressDialog
					.show(getContext(), null, getString(R.string.loading_title), true, true,
							this::onLoadingDismissed);
			mProgress.setCanceledOnTouchOutside(false);
		} else {
			if (mProgress != null && mProgress.isShowing()) {
				mProgress.dismiss();
				// Clearing the reference makes repeated hide calls do nothing.
				mProgress = null;
			}
		}
	}

	private void showEditToolImageDialog() {
		KeyboardUtility.hideKeyboard(getActivity());
		final CustomBottomSheetDialog bottomSheetDialog = new CustomBottomSheetDialog(getContext(), R.style.BottomSheetDialogTheme);
		bottomSheetDialog.setContentView(R.layout.tool_fragment_edit_dialog);

		final View.OnClickListener buttonsClickHandler = view -> handleImageDialogClick(bottomSheetDialog, view);

		final View buttonDefaultPicture = bottomSheetDialog
				.findViewById(R.id.button_default_picture);
		if (buttonDefaultPicture != null) {
			buttonDefaultPicture.setOnClickListener(buttonsClickHandler);
			// Reverting to the default picture is offered only while a custom image is pending.
			buttonDefaultPicture.setEnabled(!TextUtils.isEmpty(getImageUrl()));
		}

		final Button buttonTakePicture = bottomSheetDialog
				.findViewById(R.id.button_take_picture);
		if (buttonTakePicture != null) {
			buttonTakePicture.setOnClickListener(buttonsClickHandler);
		}

		final Button buttonChoosePicture = bottomSheetDialog
				.findViewById(R.id.button_choose_picture);
		if (buttonChoosePicture != null) {
			buttonChoosePicture.setOnClickListener(buttonsClickHandler);
		}

		final Button buttonCancel = bottomSheetDialog.findViewById(R.id.button_cancel);
		if (buttonCancel != null) {
			buttonCancel.setOnClickListener(buttonsClickHandler);
		}

		// show the dialog once the keyboard has been hidden
		mStateHandler.postDelayed(bottomSheetDialog::show, 200);
	}

	private void updateMenu() {
		boolean changesMade = false;
		// Confirm is enabled only when a device is loaded and the name or the image differs from
		// it; for example, name "Drill" against device name "Drill" with the same URL leaves it
		// disabled.
		if (mDevice != null &&
				(!TextUtils.equals(getToolName(), mDevice.name) || !TextUtils.equals(getImageUrl(), mDevice.imageUrl))) {
			changesMade = true;
		}

		// Phone layouts use the options menu item, while tablets delegate to the container's
		// confirm icon.
		if (!getResources().getBoolean(R.bool.is_720_tablet)) {
			if (mMenuItemConfirm != null) {
				mMenuItemConfirm.setEnabled(changesMade);
			}
		} else {
			((TabletMainContainerView) mContext).enableConfirmIcon(changesMade);
		}
	}

	private void updateView() {
		// An empty URL falls back to a bundled header image chosen by mDevice's tool type and the
		// current locale; otherwise Glide loads the pending path or Uri.
		if (TextUtils.isEmpty(getImageUrl())) {
			Locale locale = LocaleHelper.getCurrentLocale(getResources());
			mToolImageView.setImageResource(ToolDeviceResourceProvider
					.getHeaderResource(mDevice.toolType, locale));
		} else {
			com.bumptech.glide.Glide.with(this).load(getImageUrl()).into(mToolImageView);
		}

		mToolNameEditTextView.setText(getToolName());
		// Places the cursor after the restored name.
		mToolNameEditTextView.setSelection(getToolName().length());
		if (mRootView.getAlpha() < 1.0f) {
			mRootView.animate().alpha(1.0f);
		}
	}

	private void updateViewWithDevice(Device device) {
		this.mDevice = device;
		// A name or image already in the arguments is kept, so a Device delivered again does not
		// overwrite what the user has edited; only empty values are seeded from the device.
		setToolName(
				!TextUtils.isEmpty(getToolName()) ? getToolName() :
						ToolDeviceResourceProvider.getToolName(mContext, device));
		setImageUrl(TextUtils.isEmpty(getImageUrl()) ? device.imageUrl : getImageUrl());

		// update its view and menu
		updateView();
		updateMenu();
	}

	private void updateViewWithImage(Uri imageUri) {
		// update image and its view
		setImageUrl(imageUri.toString());
		updateView();
	}

	@Override
	public ToolEditPresenter onCreatePresenter() {
		// The options menu is requested only on phone layouts, since tablets show confirm in the
		// container.
		if (!getResources().getBoolean(R.bool.is_720_tablet)) {
			setHasOptionsMenu(true);
		}

		setNavigator(new ToolNavigatorImpl((Activity) mContext));

		String deviceId = "";
		String deviceClass = "";

		if (getArguments() != null) {
			deviceId = getArguments().getString("deviceId");
			deviceClass = getArguments().getString("deviceClass");
		}

		// If either id is missing from the arguments, both are read from the hosting activity's
		// intent extras instead.
		if (TextUtils.isEmpty(deviceId) || TextUtils.isEmpty(deviceClass)) {
			deviceId = ((Activity) mContext).getIntent().getStringExtra("deviceId");
			deviceClass = ((Activity) mContext).getIntent().getStringExtra("deviceClass");
		}

		return new ToolEditPresenter(deviceId, deviceClass);
	}

	public void applyChanges() {
		// Sends the loaded device, the current text and the pending image URL to the presenter.
		if (mToolNameEditTextView.getText() != null) {
			mPresenter.updateToolDevice(mDevice, mToolNameEditTextView.getText().toString(), getImageUrl());
		}
	}
}
