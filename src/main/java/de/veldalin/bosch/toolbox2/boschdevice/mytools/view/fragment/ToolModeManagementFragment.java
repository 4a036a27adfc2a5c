package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.NavGraph;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.SnapHelper;
import com.google.android.material.snackbar.Snackbar;

import androidx.activity.result.contract.ActivityResultContracts;

import androidx.navigation.NavDirections;



import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.gson.Gson;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.AuthorizationView;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.View;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.ItemAdapter;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.data.AdapterItem;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.adapter.data.AdapterItemsContainer;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.ViewBaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.dialog.ButtonsDialogFragment;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.dialog.InputButtonsDialogFragment;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.CenterZoomLayoutManager;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.OnSnapPositionChangeListener;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.SnapOnScrollListener;
import de.veldalin.bosch.toolbox2.boschdevice.databinding.ToolFragmentModeManagementBinding;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceBondingState;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceStatus;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ImpactControlSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolModesLibrary;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.CustomModeWizardData;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.CustomModeWizardViewModel;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ImpactControlFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModeConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModePreset;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.ToolNavigatorImpl;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter.ToolModeManagementPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.utils.DefaultsProvider;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.BottomBarView;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.TabletMainContainerView;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.ToolModeManagementView;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.activity.ToolModeManagementActivity;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.wizard.CustomModeWizardInfoFragmentArgs;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.wizard.CustomModeWizardStepOutFragment;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.ImpactControlUtil;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.ToolDeviceResourceProvider;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature.impactcontrol.ModeViewFactory;
import de.veldalin.bosch.toolbox2.boschdevice.utils.EdgeToEdgeUtil;


import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the presenter's view, as the snap listener of the carousel, as the bottom bar's click
 * listener and as the button callback of ButtonsDialogFragment dialogs, so presenter results,
 * carousel movement and dialog answers all meet in this one class.
 */
public class ToolModeManagementFragment extends ViewBaseFragment<ToolModeManagementPresenter> implements ToolModeManagementView,
        OnSnapPositionChangeListener, BottomBarView.OnToolBottomBarViewListener, ButtonsDialogFragment.Callback {

    public static final String TAG = "de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolModeManagementFragment";
    /**
     * Keys of the saved-instance Bundle, written together in onSaveInstanceState and read back in
     * onViewStateRestored.
     */
    private static final String EXTRA_CAROUSEL_POSITION = "carouselPosition";
    private static final String EXTRA_DISPLAY_ACTIVE_MODE = "shouldDisplayActiveMode";
    private static final String EXTRA_SCROLL_TO_CAROUSEL_POSITION = "shouldScrollToCarouselPosition";
    private static final String EXTRA_CUSTOM_MODE_WIZARD_IN_PROGRESS = "isCustomModeWizardInProgress";
    private static final String EXTRA_WIZARD_PREVIOUS_MODE = "wizardPreviousMode";
    private static final String EXTRA_WIZARD_OVERWRITE_TOOL_MODE = "overwriteToolSettingsWithWizardSettings";
    /**
     * Intent extra holding the name of the preset picked on the preset selection screen, read in
     * onActivityResult for REQUEST_CODE_SELECT_PRESET.
     */
    private static final String EXTRA_SELECTED_PRESET = "selectedPreset";
    /**
     * Request codes passed to go(...) or setTargetFragment; onActivityResult and
     * onDialogButtonClick match on them to route each result back to the flow that started it.
     */
    private static final int REQUEST_CODE_SAVE_PRESET = 1;
    private static final int REQUEST_CODE_SELECT_PRESET = 2;
    private static final int REQUEST_CODE_SAVE_MODE = 3;
    /**
     * Set in onCreateView; every view access below goes through it, so nothing that touches the
     * binding may run before onCreateView.
     */
    private ToolFragmentModeManagementBinding binding;
    /**
     * Taken from the "deviceId" argument, or from the host activity's intent when the argument is
     * missing or empty.
     */
    private String deviceId;
    /**
     * Created in onCreatePresenter so it already exists when onViewCreated wraps it in the
     * adapter; emptied and dropped in onDestroy.
     */
    private AdapterItemsContainer<ModeConfiguration> itemsContainer;
    private ItemAdapter<ModeConfiguration> adapter;
    /**
     * Builder of the mode last handed over by the edit or save-as callbacks or by the wizard
     * observer; savePreset reads its presets and passes it to the presenter.
     */
    private ModeConfiguration.Builder builderNewMode;
    private SnapOnScrollListener snapOnScrollListener;
    /**
     * Index into itemsContainer of the item being shown; set by snap events, and replaced by the
     * active mode's index whenever shouldDisplayActiveMode is true during a carousel update.
     */
    private int carouselPosition;
    /**
     * While true, the next carousel update jumps to the mode active on the tool; user snaps and
     * touches clear it, a successful update or save sets it again.
     */
    private boolean shouldDisplayActiveMode = true;
    /**
     * Read from saved state, where it is always written as true, so that after a restore the
     * carousel scrolls back to the saved position; scrollToPositionNow clears it.
     */
    private boolean shouldScrollToCarouselPosition = false;
    /**
     * Position key from the "modePosition" argument or intent extra (default -1 from the intent);
     * used as the single key of every ImpactControlFeature map built here and as part of the
     * preference key for the saved mode.
     */
    private int modeOfOperation;
    /**
     * Prevents a second lost-connection dialog while one is open; cleared by that dialog's OK or
     * cancel and by closeInfoDialog.
     */
    private boolean isToolDisconnectedDialogActive = false;
    /**
     * Last device seen in updateViewNow or handleToolAuthorized; most flows return early or skip
     * work while it is null.
     */
    private ToolDevice cachedDevice;
    /**
     * Mode reported as on the tool; its UUID decides which carousel item counts as taken over.
     */
    private ModeConfiguration activeModeOnTool;
    /**
     * Raised just before a wizard mode is sent to replace differing tool settings and exposed
     * through shouldOverwriteToolSettingsWithWizardSettings; cleared by a successful update, a new
     * wizard send or closing the wizard.
     */
    private boolean overwriteToolSettingsWithWizardSettings;
    /**
     * Arms one comparison of wizard settings against the tool; set on a reconnect during the
     * wizard or from restored state, consumed in overwriteToolSettingsWithWizardSettings when a
     * send happens.
     */
    private boolean shouldCompareWizardModeValueWithToolValue;
    private ModeViewFactory modeViewFactory;
    /**
     * Connection value last handled, so handleConnectionChanged can spot a change from
     * disconnected to connected.
     */
    private boolean lastConnectionState;
    /**
     * Volatile because it is written by the connection callback and read later inside the delayed
     * runnable.
     */
    private volatile boolean latestReportedConnectionState;
    /**
     * Lost-connection dialog created by showToolLostConnectionInfoForDevice.
     */
    private AlertDialog infoDialog = null;
    /**
     * True from a wizard mode send until its completion or an authorization cancel, so those
     * callbacks know to update or roll back the wizard data.
     */
    private boolean updateWizardData;
    /**
     * Progress dialogs keyed by their loading text, so each distinct text has at most one dialog
     * and hiding finds it by the same key.
     */
    private final Map<CharSequence, ProgressDialog> mProgress = new HashMap<>(3);
    private DefaultsProvider parametersProvider;
    /**
     * Pending follow-up for the next completion callback: 3 waits for authorization before
     * launching the wizard, 7 is set when the take-over result targets position 6, 8 closes the
     * wizard after the previous mode is restored; handled values are reset to -1.
     */
    private int actionType;
    /**
     * Wizard ViewModel shared through the activity; created on wizard start, restore or reconnect,
     * and nulled when the wizard closes.
     */
    private CustomModeWizardViewModel viewModel;
    /**
     * Controller of the nested nav host found in setupViewsForCustomModeWizard; the wizard graph
     * is set on it per launch.
     */
    private NavController wizardNavController;
    private NavGraph wizardNavGraph;
    /**
     * Last wizard data known to match the tool, used to roll back after a failed send or a
     * cancelled authorization; replaced after each successful send.
     */
    private CustomModeWizardData wizardPreviousMode;
    private Snackbar snackbar;
    /**
     * Receives user actions from the mode views ModeViewFactory builds and turns them into
     * presenter calls, screen navigation or dialogs.
     */
    private final ModeViewFactory.ModeViewListener modeViewListener = new ModeViewFactory.ModeViewListener() {
        @Override
        public void onShowFeatureHelp(int selectedPreviousPos, int newValue, int settingsMode) {
            showReactionsHelp(selectedPreviousPos, newValue, settingsMode);
        }

        @Override
        public void onShowFeatureHelp(int featureId) {
            // The help dialog is tagged with the feature id as a string, so help for different
            // features uses different tags.
            HelpInfoDialogFragment.newInstance(featureId).show(getChildFragmentManager(), String.valueOf(featureId));
        }

        @Override
        public void startCreateCustomModeWizard() {
            ToolModeManagementFragment.this.startCreateCustomModeWizard();
        }

        @Override
        public void onModeUpdate(ModeConfiguration modeConfiguration) {
            // Only a mode the presenter accepts as unique is sent, wrapped in a one-entry map
            // keyed by this screen's position.
            if (mPresenter.isCustomModeUnique(modeConfiguration)) {
                HashMap<String, ModeConfiguration> shortModes = new HashMap<>(1);

                shortModes.put(String.valueOf(modeOfOperation), modeConfiguration);
                mPresenter.updateFeature(new ImpactControlFeature(shortModes));
            }
        }

        @Override
        public void onEditMode(ModeConfiguration.Builder modeConfigurationBuilder) {
            // Kept so a later save can reuse it; the edit screen's OK result comes back as
            // REQUEST_CODE_SAVE_MODE and triggers a refresh in onActivityResult.
            builderNewMode = modeConfigurationBuilder;
            go("navigation://app.com/tool/devices/{deviceId}/modes/{modeId}/edit",
                    cachedDevice.toolType.getCategory(), modeConfigurationBuilder.build(), REQUEST_CODE_SAVE_MODE);
        }

        @Override
        public void onPresetSelect(ModeConfiguration preset, String toolUniqueId) {
            // Without a device there is no tool category for the preset screen, so the tap is
            // dropped.
            if (cachedDevice == null) {
                return;
            }
            go("navigation://app.com/tool/devices/{deviceId}/modes/{modeId}/presets", cachedDevice.toolType.getCategory(), toolUniqueId, preset.getName(), REQUEST_CODE_SELECT_PRESET);
        }

        @Override
        public void onPresetDelete(ModeConfiguration preset) {
            // Deleting a preset goes to the presenter as saveModeConfig with false, the same call
            // the wizard makes with true for a finished mode.
            mPresenter.saveModeConfig(preset, false);
        }

        @Override
        public void onModeDelete(ModeConfiguration modeToDelete) {
            mPresenter.deleteMode(modeToDelete);
        }

        @Override
        public void onSaveAs(ModeConfiguration.Builder builder, boolean saveMode) {
            builderNewMode = builder;
            InputButtonsDialogFragment dialogFragment = null;

            // In this branch dialogFragment stays null, so a mode that is not unique opens nothing
            // here.
            if (saveMode) {
                ModeConfiguration customMode = builder.build();
                boolean isCustomModeUnique = mPresenter.isCustomModeUnique(customMode);

                if (isCustomModeUnique) {
                    go("navigation://app.com/tool/devices/{deviceId}/modes/{modeId}/edit",
                            cachedDevice.toolType.getCategory(), builder.build(), REQUEST_CODE_SAVE_MODE);
                }
            } else {
                // Show dialog "Save Preset".
                dialogFragment = InputButtonsDialogFragment.newInstance(
                        getText(R.string.mytools_impact_reaction_save_preset),
                        getText(R.string.mytools_name),
                        getText(android.R.string.ok),
                        getText(android.R.string.cancel));
                // The target fragment and request code make the dialog's button click arrive in
                // onDialogButtonClick, where REQUEST_CODE_SAVE_PRESET routes the typed name to
                // savePreset.
                dialogFragment.setTargetFragment(ToolModeManagementFragment.this, REQUEST_CODE_SAVE_PRESET);
            }

            if (dialogFragment != null) {
                dialogFragment.show(getParentFragmentManager(), InputButtonsDialogFragment.class.getName());
            }
        }
    };

    /**
     * Registered as a field initializer, i.e. while the fragment is constructed, which the
     * Activity Result API requires before the fragment is started; the take-over screen is
     * launched with it and its result lands in handleActivityResult.
     */
    ActivityResultLauncher<Intent> intentLauncher =
            registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> handleActivityResult(result));

    /**
     * Called when the carousel settles on a new item; it stops the automatic jump to the active
     * mode and redraws the content area for the item now centered.
     */
    @Override
    public void onSnapPositionChange(int position) {
        shouldDisplayActiveMode = false;
        carouselPosition = position;

        AdapterItem<ModeConfiguration> adapterItem = itemsContainer.get(position);

        // The create-mode item gets the creation view and no send button, since there is nothing
        // yet to send.
        if (adapterItem.item.isCreateModeItem()) {
            inflateCreateViewMode(cachedDevice, adapterItem.item);

            modeViewFactory.updateView(adapterItem.item);
            showLayoutForSendingModeToTool(false);
        } else {
            showLayoutForSendingModeToTool(true);

            // An item without current settings leaves the content area as it was.
            if (adapterItem.item.getCurrentSettings() != null && !adapterItem.item.getCurrentSettings().isEmpty()) {

                // Example: with UUID "A" active on the tool, snapping to "A" disables the send
                // button and enables editing (if shouldEnableViews), while snapping to "B" enables
                // sending and locks the mode views.
                final boolean isTakenOverMode = activeModeOnTool.getUuid().equals(adapterItem.item.getUuid());

                enableSaveToToolButton(!isTakenOverMode && shouldEnableViews());

                // Views are rebuilt only when the factory reports that the first setting's mode id
                // needs a new layout; otherwise the existing views just take the new values.
                if (this.modeViewFactory.shouldInflateMode(adapterItem.item.getCurrentSettings().get(0).getModeId())) {
                    this.modeViewFactory.clear();
                    this.modeViewFactory.inflateView(cachedDevice.toolType, adapterItem.item);
                }

                this.modeViewFactory.updateView(adapterItem.item);
                this.modeViewFactory.setEnabled(isTakenOverMode && shouldEnableViews());
            }
        }
    }

    @Override
    public void showError(CharSequence errorMessage) {
        // Handed to mStateHandler so the dialog and view work run in showErrorNow, not in the
        // presenter's calling context.
        mStateHandler.post(() -> showErrorNow(errorMessage));
    }

    private void showErrorNow(CharSequence errorMessage) {
        // An empty message clears the activity's error display, which onBleStateChanged relies on
        // once Bluetooth is ready.
        if (TextUtils.isEmpty(errorMessage)) {
            ((View) obtainActivity()).showError("");
        } else if ("error_bluetooth_not_enabled".equals(errorMessage.toString())) {
            // Non-cancelable, so the user must choose: OK opens the system Bluetooth settings and
            // leaves this screen, Cancel only leaves it.
            new AlertDialog.Builder(mContext).setTitle(R.string.tool_error_bluetooth_inactive)
                    .setMessage(R.string.tool_fragment_devices_text_alert_no_bluetooth).setPositiveButton(android.R.string.ok,
                            (dialog, i) -> openBluetoothSettings(dialog, i)).setNegativeButton(android.R.string.cancel,
                            (dialog, i) -> go("navigation://app.com/back")).setCancelable(false).show();
            ((View) obtainActivity()).showError(getString(R.string.tool_error_bluetooth_inactive));
        } else if ("error_bluetooth_transferred".equals(errorMessage.toString())) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext)
                    .setTitle(R.string.tool_fragment_dashboard_error_title_transfer);
            FloodlightUtils.showMessageDialog(dialogBuilder, R.string.tool_fragment_dashboard_error_text_transfer, android.R.string.ok, null);
        } else if ("error_wizard_settings_transferred".equals(errorMessage.toString())) {
            // Quit sends the saved previous mode back with restorePrevious true, which closes the
            // wizard once that update completes; Try again repeats the comparison and send of the
            // wizard settings.
            new AlertDialog.Builder(mContext).setTitle(R.string.tool_fragment_dashboard_error_title_transfer)
                    .setMessage(R.string.tool_fragment_dashboard_error_text_transfer)
                    .setPositiveButton(R.string.mytools_quit, (dialog, which) -> restorePreviousModeOnTool(true))
                    .setNegativeButton(R.string.mytools_try_again, (dialog, which) -> overwriteToolSettingsWithWizardSettings()).show();
        } else {
            super.showError(errorMessage);
        }
    }

    /**
     * Leaves this screen right after opening the system Bluetooth settings, so returning does not
     * land on a screen without a connection.
     */
    private void openBluetoothSettings(DialogInterface dialog, int which) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        startActivity(intent);
        go("navigation://app.com/back");
    }

    /**
     * The Snackbar is attached to layoutSnackbar; the cast needs its layout params to be
     * CoordinatorLayout.LayoutParams, and BOTTOM with FILL_HORIZONTAL plus MATCH_PARENT stretch it
     * across the bottom edge.
     */
    public void showSnackBar() {
        android.view.View layoutSnackbar = binding.layoutSnackbar;
        snackbar = Snackbar.make(layoutSnackbar,
                layoutSnackbar.getResources().getText(R.string.mytools_mode_saved_successfully), Snackbar.LENGTH_LONG);

        android.view.View snackBarLayout = snackbar.getView();

        CoordinatorLayout.LayoutParams params = (CoordinatorLayout.LayoutParams) snackBarLayout.getLayoutParams();

        params.gravity = Gravity.BOTTOM | Gravity.FILL_HORIZONTAL;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;

        snackBarLayout.setLayoutParams(params);
        snackbar.show();
    }

    /**
     * Reads the field once and dismisses only a Snackbar that is shown or queued; otherwise the
     * reference is left as it is.
     */
    public void hideSnackBar() {
        Snackbar currentSnackbar = this.snackbar;

        if (currentSnackbar != null && currentSnackbar.isShownOrQueued()) {
            snackbar.dismiss();
            snackbar = null;
        }
    }

    @Override
    public void showInfo(int infoId, Object... args) {
        mStateHandler.post(() -> showInfoNow(infoId, args));
    }

    /**
     * Each known info id gets its own dialog; unknown ids go to the base class.
     */
    private void showInfoNow(int infoId, Object[] args) {
        if (INFO_DEVICE_LOST_CONNECTION == infoId) {
            // No dialog on 720 tablets or while one is already open; args[0] is cast to Device and
            // may be null, which the dialog builder handles with a generic title.
            if (!getResources().getBoolean(R.bool.is_720_tablet) && !isToolDisconnectedDialogActive) {
                Device device = (Device) args[0];

                showToolLostConnectionInfoForDevice(device);
            }
        }
        else if (INFO_DEVICE_TRIGGER_TO_CONNECT == infoId) {
            AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(mContext).setTitle(R.string.tool_add_to_set_title_alert_trigger_drill);
            FloodlightUtils.showMessageDialog(dialogBuilder, R.string.tool_add_to_set_title_alert_text_trigger, android.R.string.ok, null);
        } else if (INFO_CUSTOM_MODE_SETTINGS_ALREADY_EXISTING == infoId) {
            // args[0] is formatted into the message, so callers must pass the conflicting mode's
            // name or label as the first argument.
            new AlertDialog.Builder(mContext).setCancelable(false).setMessage(getString(R.string.mytools_impact_reaction_custom_mode_already_exists,
                    args[0])).setPositiveButton(android.R.string.ok, null).show();

        } else if (INFO_CUSTOM_MODE_NAME_ALREADY_EXISTING == infoId) {
            new AlertDialog.Builder(mContext).setCancelable(false).setMessage(getString(R.string.mytools_impact_reaction_mode_name_not_unique)).setPositiveButton(android.R.string.ok, null).show();
        } else if (INFO_CUSTOM_MODE_UNSAVED_CHANGES == infoId) {
            // Yes restores the mode saved at wizard start and then closes the wizard; No keeps the
            // wizard open.
            new AlertDialog.Builder(mContext).setCancelable(false).setTitle(R.string.mytools_quit_process_title)
                    .setMessage(getString(R.string.mytools_cancel_process_desc))
                    .setPositiveButton(R.string.mytools_yes, (dialog, which) -> restorePreviousModeOnTool(true))
                    .setNegativeButton(R.string.mytools_no, null).show();
        } else {
            super.showInfo(infoId, args);
        }
    }

    /**
     * Runs after each view update, but only acts when a comparison is armed, the wizard is open
     * and both the active mode and a connected device are known.
     */
    private void compareWizardModeValueWithToolValue() {
        if (isCustomModeWizardInProgress() && shouldCompareWizardModeValueWithToolValue
                && activeModeOnTool != null && cachedDevice != null && cachedDevice.isConnected()) {
            overwriteToolSettingsWithWizardSettings();
        }
    }

    /**
     * Sends the wizard's mode only when its settings differ from the tool's; matching settings
     * send nothing and leave the comparison armed.
     */
    private void overwriteToolSettingsWithWizardSettings() {
        if (viewModel == null || viewModel.getWizardDataInProgress().getValue() == null) {
            return;
        }

        ModeConfiguration modeConfiguration = viewModel.getWizardDataInProgress().getValue().getModeConfiguration();

        if (activeModeOnTool == null || activeModeOnTool.getCurrentSettings() == null
                || modeConfiguration == null || modeConfiguration.getCurrentSettings() == null) {
            return;
        }

        if (!ImpactControlUtil.haveSimilarSettings(activeModeOnTool, modeConfiguration)) {
            // The flag is raised before the send so it is already set while the update is in
            // flight, and disarming the comparison stops the next view update from sending again.
            overwriteToolSettingsWithWizardSettings = true;
            shouldCompareWizardModeValueWithToolValue = false;
            sendModeToTool(modeConfiguration);
        }
    }

    @Override
    public void showLoading(boolean show, Object... args) {
        mStateHandler.post(() -> showLoadingNow(args, show));
    }

    /**
     * The dialog key comes from getLoadingText(args). Example: two show calls with the same text
     * create one dialog; a hide with that text removes and dismisses it, while a hide with an
     * unknown text does nothing.
     */
    private void showLoadingNow(Object[] args, boolean show) {
        CharSequence key = getLoadingText(args);
        Dialog progress = mProgress.get(key);

        if (show) {
            if (progress == null) {
                // Cancelable dialog: cancelling it dismisses it and, while the fragment is still
                // added, navigates back, so a cancelled load also leaves the screen.
                progress = ProgressDialog.show(getContext(), null, key, true, true, dialog -> {
                    dialog.dismiss();

                    if (isAdded()) {
                        go("navigation://app.com/back");
                    }
                });
                // Outside touches do nothing; only the back key cancels.
                progress.setCanceledOnTouchOutside(false);
                mProgress.put(key, (ProgressDialog) progress);
            }
        } else if (progress != null) {
            mProgress.remove(key);

            if (progress.isShowing()) {
                progress.dismiss();
            }
        }
    }

    @Override
    public void closeInfoDialog() {
        isToolDisconnectedDialogActive = false;
        infoDialog.dismiss();
        infoDialog = null;
    }

    @Override
    public boolean isInfoDialogShowing() {
        return infoDialog != null && infoDialog.isShowing();
    }

    @Override
    public void updateView(final ToolDevice tool, final ToolModesLibrary modeLibrary, final ModeConfiguration modeOfTool) {
        mStateHandler.post(() -> updateViewNow(tool, modeOfTool, modeLibrary));
    }

    /**
     * The device and active mode are cached first because the parameters provider, the carousel
     * update and the wizard comparison all read them, and the provider must exist before the
     * counter asks it for the predefined modes.
     */
    private void updateViewNow(ToolDevice tool, ModeConfiguration modeOfTool, ToolModesLibrary modeLibrary) {
        cachedDevice = tool;
        activeModeOnTool = modeOfTool;

        initParametersProviderForDevice(tool.toolType.getCategory());
        updateCarouselWithModes(tool, modeLibrary);
        updateModesCounter(modeLibrary);

        compareWizardModeValueWithToolValue();
    }

    private void updateModesCounter(ToolModesLibrary modeLibrary) {
        if (!modeLibrary.modes.isEmpty() && parametersProvider != null) {
            List<Integer> predefinedModes = parametersProvider.getSupportedPredefinedModes();
            // Only custom modes are counted: predefined modes and one extra item are left out.
            int customModesNumber = modeLibrary.modes.size() - predefinedModes.size() - 1;

            if (customModesNumber == 0) {
                binding.textModesCounter.setText("");
                return;
            }

            // Example: 9 modes with 6 supported predefined modes give 9 - 6 - 1 = 2 custom modes,
            // shown as "2/20"; 0 custom modes clears the text.
            String counterText = customModesNumber + "/20";

            binding.textModesCounter.setText(counterText);
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    private void updateCarouselWithModes(ToolDevice tool, ToolModesLibrary modeLibrary) {
        // Without a known active mode the carousel is not touched, since both the selection and
        // the enabled state depend on it.
        if (activeModeOnTool == null) {
            return;
        }

        updateContainerWithModes(modeLibrary.modes);
        // The item for a custom mode on the tool stays only while the tool's active mode is that
        // custom mode; otherwise the first such item is dropped before the adapter is refreshed.
        if (!activeModeOnTool.isCustomModeOnTool()) {
            removeCustomModeOnToolItem();
        }
        adapter.notifyDataSetChanged();
        int activeModePosition = itemsContainer.getPositionFor(activeModeOnTool);

        // Example: with the active mode at index 3 and the flag set, index 3 is shown and counts
        // as taken over; after a user snap to 5 the flag is false, so 5 stays and its send button
        // is enabled when the device is ready.
        if (shouldDisplayActiveMode) {
            carouselPosition = activeModePosition;
        }
        AdapterItem<ModeConfiguration> adapterItem = itemsContainer.get(carouselPosition);
        boolean isTakenOverMode = activeModePosition == carouselPosition;

        if (adapterItem.item.isCreateModeItem()) {
            inflateCreateViewMode(tool, adapterItem.item);
            modeViewFactory.updateView(adapterItem.item);
        } else {
            showLayoutForSendingModeToTool(true);
            inflateView(tool, adapterItem.item);

            if (shouldDisplayActiveMode) {
                scrollToPosition(carouselPosition);
            }

            modeViewFactory.updateView(adapterItem.item);
            enableSaveToToolButton(!isTakenOverMode && shouldEnableViews());
            modeViewFactory.setEnabled(isTakenOverMode && shouldEnableViews());
        }

        // Used after a restore, so the saved position is scrolled to even when the active mode is
        // not being shown.
        if (shouldScrollToCarouselPosition) {
            scrollToPosition(carouselPosition);
        }
    }

    /**
     * Reuses the inflated views when the first setting's mode id needs no new layout; the mode
     * must have at least one current setting.
     */
    private void inflateView(ToolDevice device, ModeConfiguration modeInfo) {
        if (modeViewFactory.shouldInflateMode(modeInfo.getCurrentSettings().get(0).getModeId())) {
            modeViewFactory.clear();
            modeViewFactory.inflateView(device.toolType, modeInfo);
        }
    }

    /**
     * Also hides the send button; the create item's UUID is parsed as an integer view id, so it
     * must be a decimal number string, and the views are rebuilt only when that id is not the one
     * already inflated.
     */
    private void inflateCreateViewMode(ToolDevice device, ModeConfiguration modeInfo) {
        showLayoutForSendingModeToTool(false);
        if (modeInfo.isCreateModeItem() && !modeViewFactory.isCurrentViewInflated(Integer.parseInt(modeInfo.getUuid()))) {
            modeViewFactory.clear();
            modeViewFactory.inflateView(device.toolType, modeInfo);
        }
    }

    /**
     * The first load fills the empty container; later loads go through updateData so the existing
     * container and adapter are kept.
     */
    private void updateContainerWithModes(List<ModeConfiguration> modesForTool) {
        if (itemsContainer.size() == 0) {
            itemsContainer.addAll(modesForTool);
        } else {
            itemsContainer.updateData(modesForTool);
        }
    }

    private void enableSaveToToolButton(boolean enable) {
        binding.bottomBar.enableButton(enable);
    }

    /**
     * Posted to the RecyclerView so the jump runs after it has processed the data change that was
     * just notified.
     */
    private void scrollToPosition(final int position) {
        binding.recyclerViewModes.post(() -> scrollToPositionNow(position));
    }

    /**
     * The snap listener is detached, told the target index and attached again, so the listener's
     * position follows the jump made here rather than a user snap.
     */
    private void scrollToPositionNow(int position) {
        shouldScrollToCarouselPosition = false;
        binding.recyclerViewModes.removeOnScrollListener(snapOnScrollListener);

        if (snapOnScrollListener != null) {
            snapOnScrollListener.setPosition(position);
        }

        LinearLayoutManager layoutManager = (LinearLayoutManager) binding.recyclerViewModes.getLayoutManager();

        if (layoutManager != null) {
            // Offset 0 puts the target item at the start of the list's padded area; without a
            // LinearLayoutManager the plain scrollToPosition only makes it visible.
            layoutManager.scrollToPositionWithOffset(position, 0);
        } else {
            binding.recyclerViewModes.scrollToPosition(position);
        }

        if (snapOnScrollListener != null) {
            binding.recyclerViewModes.addOnScrollListener(snapOnScrollListener);
        }
    }

    @Override
    public void onDestroy() {
        // References to helpers, wizard navigation and cached data are dropped here; the items
        // container is emptied before release.
        super.onDestroy();
        parametersProvider = null;
        modeViewFactory = null;
        builderNewMode = null;
        viewModel = null;
        snapOnScrollListener = null;
        wizardNavController = null;
        wizardNavGraph = null;

        if (this.itemsContainer != null) {
            this.itemsContainer.clear();
            this.itemsContainer = null;
        }

        this.adapter = null;
        this.cachedDevice = null;
        this.activeModeOnTool = null;
    }

    /**
     * Builds the carousel around the container from onCreatePresenter: horizontal
     * CenterZoomLayoutManager, LinearSnapHelper, SnapOnScrollListener reporting to this fragment,
     * and a ModeViewFactory drawing into layoutModeContent.
     */
    @Override
    public void onViewCreated(android.view.View view, Bundle savedInstanceState) {
        boolean isTablet = getResources().getBoolean(R.bool.is_720_tablet);
        boolean isLandscape = getResources().getBoolean(R.bool.is_landscape);

        this.adapter = new ItemAdapter<>(this.itemsContainer, mPresenter.getItemViewFactory());

        // No item animator, so notifyDataSetChanged swaps items without animation.
        binding.recyclerViewModes.setItemAnimator(null);

        if (isTablet && isLandscape) {
            // On landscape 720 tablets the carousel gets the large horizontal padding on both
            // sides and 16dp top and bottom.
            binding.recyclerViewModes.setPadding(getResources().getDimensionPixelSize(R.dimen.dimen_large_recycler_view_modes), getResources()
                    .getDimensionPixelOffset(R.dimen.padding_16dp), getResources().getDimensionPixelSize(R.dimen.dimen_large_recycler_view_modes), getResources()
                    .getDimensionPixelOffset(R.dimen.padding_16dp));
        }

        LinearLayoutManager layoutManager = new CenterZoomLayoutManager(mContext, LinearLayoutManager.HORIZONTAL,
                false);

        this.binding.recyclerViewModes.setLayoutManager(layoutManager);
        // Data changes do not change the RecyclerView's own size, so it skips a re-measure on
        // them.
        binding.recyclerViewModes.setHasFixedSize(true);
        binding.recyclerViewModes.setAdapter(adapter);

        SnapHelper snapHelper = new LinearSnapHelper();

        snapHelper.attachToRecyclerView(binding.recyclerViewModes);
        this.binding.bottomBar.setNavigator(mNavigator);
        this.binding.bottomBar.setMenuClickListener(this);
        this.snapOnScrollListener = new SnapOnScrollListener(snapHelper, this);
        binding.recyclerViewModes.addOnScrollListener(snapOnScrollListener);
        // Must exist before the first view update, because initParametersProviderForDevice hands
        // the new provider to this factory.
        modeViewFactory = new ModeViewFactory(modeViewListener, getLayoutInflater(), this.binding.layoutModeContent);
        updateScreenTitle();

        // Locates the nested wizard NavController, so launching and closing the wizard need this
        // to have run.
        setupViewsForCustomModeWizard();

        // Phones only apply window insets as padding here; tablets skip it.
        if (!isTablet) {
            EdgeToEdgeUtil.applyInsetsAsPadding(binding.layoutFragmentModeManagement, 2, false, false, false, true);
        }
    }

    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = ToolFragmentModeManagementBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    @Override
    public boolean onToolBottomBarItemClick(int menuItemId) {
        // Only id -1 sends, and only when carouselPosition is a valid index; the method always
        // returns false.
        if (menuItemId == -1 && itemsContainer.size() > 0 && carouselPosition < itemsContainer.size()) {
            sendModeToTool(itemsContainer.get(carouselPosition).item);
        }

        return false;
    }

    @Override
    public boolean onBackPressed() {
        // While the wizard is open, back is always consumed: it asks for confirmation when data
        // was entered, or closes the wizard at once.
        if (isCustomModeWizardInProgress()) {
            // Confirmation is only asked for when the wizard holds entered settings, a name or an icon.
            if (viewModel != null && viewModel.getWizardDataInProgress().getValue() != null && (viewModel.getWizardDataInProgress().getValue().hasSettingsConfigured()
                    || !TextUtils.isEmpty(viewModel.getWizardDataInProgress().getValue().getModeNameFilled())
                    || viewModel.getWizardDataInProgress().getValue().getModeConfiguration() != null && !TextUtils.isEmpty(viewModel.getWizardDataInProgress().getValue().getModeConfiguration().getIconPath()))) {
                showInfo(ToolModeManagementView.INFO_CUSTOM_MODE_UNSAVED_CHANGES);
            } else {
                closeCustomModeWizard();
            }

            return true;
        }

        return false;
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        outState.putInt(EXTRA_CAROUSEL_POSITION, carouselPosition);
        outState.putBoolean(EXTRA_DISPLAY_ACTIVE_MODE, shouldDisplayActiveMode);
        // Always true, so any restore scrolls the carousel back to the saved position.
        outState.putBoolean(EXTRA_SCROLL_TO_CAROUSEL_POSITION, true);
        outState.putBoolean(EXTRA_CUSTOM_MODE_WIZARD_IN_PROGRESS, isCustomModeWizardInProgress());
        outState.putParcelable(EXTRA_WIZARD_PREVIOUS_MODE, wizardPreviousMode);
        outState.putBoolean(EXTRA_WIZARD_OVERWRITE_TOOL_MODE, overwriteToolSettingsWithWizardSettings);

        // Wizard data is not put in the Bundle; the current value is copied through its builder
        // and set back on the activity-scoped ViewModel.
        if (isCustomModeWizardInProgress() && viewModel.getWizardDataInProgress().getValue() != null) {
            CustomModeWizardData.Builder stateBuilder = CustomModeWizardData.builder();

            stateBuilder.setFrom(viewModel.getWizardDataInProgress().getValue());
            viewModel.setWizardInProgressData(stateBuilder.build());
        }

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // Restores carousel and wizard flags; a restored overwrite flag also re-arms the
        // comparison, so the wizard settings are checked against the tool on the next update.
        super.onViewStateRestored(savedInstanceState);

        if (savedInstanceState != null) {
            carouselPosition = savedInstanceState.getInt(EXTRA_CAROUSEL_POSITION);
            wizardPreviousMode = savedInstanceState.getParcelable(EXTRA_WIZARD_PREVIOUS_MODE);
            shouldDisplayActiveMode = savedInstanceState.getBoolean(EXTRA_DISPLAY_ACTIVE_MODE);
            shouldScrollToCarouselPosition = savedInstanceState.getBoolean(EXTRA_SCROLL_TO_CAROUSEL_POSITION);
            overwriteToolSettingsWithWizardSettings = savedInstanceState.getBoolean(EXTRA_WIZARD_OVERWRITE_TOOL_MODE);
            shouldCompareWizardModeValueWithToolValue = overwriteToolSettingsWithWizardSettings;

            boolean customModeKitInProgress = savedInstanceState.getBoolean(EXTRA_CUSTOM_MODE_WIZARD_IN_PROGRESS);

            // Reapplies the wizard state: ViewModel observer, hidden main layout, visible wizard
            // container, title and cancel icon.
            if (customModeKitInProgress) {
                initViewModel();
                showMainLayout(false);
                showNavigationController(true);
                updateScreenTitle();
                enableCancelIcon();
            }
        }
    }

    @Override
    @SuppressLint("NotifyDataSetChanged")
    public void remove(final ModeConfiguration modeToBeRemoved) {
        // Posted so the list change runs in removeNow.
        mStateHandler.post(() -> removeNow(modeToBeRemoved));
    }

    private void removeNow(ModeConfiguration modeToBeRemoved) {
        itemsContainer.remove(modeToBeRemoved);
        adapter.notifyDataSetChanged();
    }

    /**
     * Runs before the view exists and sets up the navigator, options menu on phones, device id and
     * position, and the items container.
     */
    @Override
    public ToolModeManagementPresenter onCreatePresenter() {
        setNavigator(new ToolNavigatorImpl((Activity) mContext));

        if (!getResources().getBoolean(R.bool.is_720_tablet)) {
            setHasOptionsMenu(true);
        }

        Bundle args = getArguments();

        if (args != null) {
            deviceId = args.getString("deviceId");
            modeOfOperation = args.getInt("modePosition");
        }

        // Falls back to the host activity's intent when the arguments give no device id; the
        // position then defaults to -1.
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = ((Activity) mContext).getIntent().getStringExtra("deviceId");
            modeOfOperation = ((Activity) mContext).getIntent().getIntExtra("modePosition", -1);
        }

        itemsContainer = new AdapterItemsContainer<>();

        return new ToolModeManagementPresenter(deviceId, modeOfOperation, getResources().getBoolean(R.bool.is_720_tablet));
    }

    /**
     * Runs after each feature update: success clears the overwrite flag and shows the active mode
     * again; a pending actionType triggers its follow-up; a pending wizard send either keeps or
     * rolls back the wizard data.
     */
    void handleFeatureUpdateCompleted(boolean updateSucceded) {
        if (updateSucceded) {
            shouldDisplayActiveMode = true;
            overwriteToolSettingsWithWizardSettings = false;
        }

        // Both branches reset actionType before further work, so each follow-up runs once.
        if (actionType == 7) {
            mPresenter.compareModesForFeature(false);
            actionType = -1;
        } else if (actionType == 8) {
            actionType = -1;
            closeCustomModeWizard();
        }

        // Only a send started by the wizard observer sets updateWizardData, so other updates leave
        // the wizard data alone.
        if (updateWizardData && isCustomModeWizardInProgress() && viewModel.getWizardDataInProgress().getValue() != null) {
            if (!updateSucceded) {
                restoreWizardDataToPreviousSettings();
            } else {
                saveSettingsSentSuccessfullyToTool();
            }

            updateWizardData = false;
        }
    }

    /**
     * Copies each sent setting through its builder, uses the copies as both current and default
     * settings, and stores the result as wizardPreviousMode, the state a later failed send rolls
     * back to.
     */
    private void saveSettingsSentSuccessfullyToTool() {
        if (viewModel.getWizardDataInProgress().getValue() != null) {
            List<ImpactControlSetting> settings = viewModel.getWizardDataInProgress().getValue().getModeConfiguration().getCurrentSettings();
            ArrayList<ImpactControlSetting> applySettings = new ArrayList<>(settings.size());

            for (ImpactControlSetting setting : settings) {
                ImpactControlSetting.ImpactControlBuilder settingsBuilder = ImpactControlSetting.builder();
                settingsBuilder.setFrom(setting);

                applySettings.add(settingsBuilder.build());
            }

            ModeConfiguration.Builder builder = ModeConfiguration.builder();
            builder.setFrom(viewModel.getWizardDataInProgress().getValue().getModeConfiguration()).setCurrentSettings(applySettings)
                    .setDefaultSettings(applySettings);
            CustomModeWizardData.Builder wizardDataBuilder = CustomModeWizardData.builder();

            wizardDataBuilder.setFrom(viewModel.getWizardDataInProgress().getValue()).setModeConfiguration(builder.build());
            this.wizardPreviousMode = wizardDataBuilder.build();
        }
    }

    /**
     * Nothing happens without both current data and a stored previous state; otherwise a copy of
     * the previous state replaces the current wizard data.
     */
    private void restoreWizardDataToPreviousSettings() {
        if (viewModel.getWizardDataInProgress().getValue() == null || wizardPreviousMode == null) {
            return;
        }

        CustomModeWizardData.Builder builder = CustomModeWizardData.builder();

        builder.setFrom(this.wizardPreviousMode);
        viewModel.setWizardInProgressData(builder.build());
    }

    /**
     * Without a cached device only the feature id is passed; with one the tool type's ordinal,
     * position and settings mode are added.
     */
    public void showReactionsHelp(int featureId, int selectedPosition, int settingsMode) {
        HelpInfoDialogFragment infoDialog;
        Device device = cachedDevice;

        if (device == null) {
            infoDialog = HelpInfoDialogFragment.newInstance(featureId);
        } else {
            infoDialog = HelpInfoDialogFragment.newInstance(featureId, device.toolType.ordinal(), selectedPosition, settingsMode);
        }

        // Shown in the child fragment manager, tagged with the feature id.
        infoDialog.show(getChildFragmentManager(), String.valueOf(featureId));
    }

    /**
     * Returns the provider created for the first category seen; a later call with another category
     * gets that same provider.
     */
    @Override
    public DefaultsProvider getParametersProviderForToolCategory(@NonNull String toolCategory) {
        initParametersProviderForDevice(toolCategory);

        return parametersProvider;
    }

    private void initParametersProviderForDevice(@NonNull String toolCategory) {
        // Created once per fragment instance. Example: a first call with category A loads A's
        // parameters from assets, and a later call with B changes nothing.
        if (parametersProvider == null) {
            parametersProvider = new DefaultsProvider(toolCategory);
            parametersProvider.loadToolParameters(getResources().getAssets());
            modeViewFactory.setParametersProvider(parametersProvider);
        }
    }

    @Override
    public void onFeatureUpdateCompleted(boolean succeeded) {
        // Posted so the completion runs in handleFeatureUpdateCompleted.
        mStateHandler.post(() -> handleFeatureUpdateCompleted(succeeded));
    }

    @Override
    public void onModeSavedSuccessfully() {
        // Re-enabling the jump makes the next carousel update show the active mode.
        shouldDisplayActiveMode = true;
        showSnackBar();
    }

    @Override
    public void onShowModeTakeOverWizard(ModeConfiguration modeOnTool, ModeConfiguration selectedMode, int position) {
        mStateHandler.post(() -> showModeTakeOverWizardNow(modeOnTool, selectedMode, position));
    }

    private void showModeTakeOverWizardNow(ModeConfiguration modeOnTool, ModeConfiguration selectedMode, int position) {
        // The take-over screen opens only for a connected device; its result returns through
        // intentLauncher.
        if (cachedDevice != null && cachedDevice.isConnected()) {
            go("navigation://app.com/tool/devices/{deviceId}/modes/select", intentLauncher, modeOnTool,
                    selectedMode, position, cachedDevice.toolType.getCategory());
        }
    }

    private void showMainLayout(boolean shouldTransferToTool) {
        mStateHandler.post(() -> showMainLayoutNow(shouldTransferToTool));
    }

    void showMainLayoutNow(boolean shouldTransferToTool) {
        // Toggles layoutModeAssignment: VISIBLE for true, GONE for false.
        binding.layoutModeAssignment.setVisibility(shouldTransferToTool ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    private void showNavigationController(boolean shouldTransferToTool) {
        mStateHandler.post(() -> showNavigationControllerNow(shouldTransferToTool));
    }

    void showNavigationControllerNow(boolean shouldTransferToTool) {
        // This visibility is what isCustomModeWizardInProgress reads; launch and close queue
        // updateScreenTitle and enableCancelIcon after this call so that, run in order, they see
        // the new state.
        binding.customWizardContainer.getRoot().setVisibility(shouldTransferToTool ? android.view.View.VISIBLE : android.view.View.GONE);
    }

    /**
     * Removes only the first item marked as a custom mode on the tool.
     */
    private void removeCustomModeOnToolItem() {
        int customModePosition = -1;

        for (int i = 0; i < itemsContainer.getItems().size(); i++) {
            if (itemsContainer.getItems().get(i).isCustomModeOnTool()) {
                customModePosition = i;
                break;
            }
        }

        if (customModePosition != -1) {
            itemsContainer.remove(customModePosition);
        }
    }

    @Override
    public void triggerAuthorization(String deviceId, Feature feature) {
        // Tablet refresh stays off until handleToolAuthorized turns it back on.
        enableTabletRefresh(false);
        mPresenter.authorizeAppToAdjustDeviceSettings(deviceId, feature, true);
    }

    private void enableTabletRefresh(boolean enable) {
        if (getResources().getBoolean(R.bool.is_720_tablet)) {
            ((TabletMainContainerView) mContext).enableMasterPaneRefresh(enable);
        }
    }

    @Override
    public void cancelAuthorization() {
        // Stops loading indicators and refreshes; a pending wizard send is rolled back to
        // wizardPreviousMode when one exists.
        modeViewFactory.cancelViewsLoadingIndicator();
        mPresenter.refreshImpl(false);
        if (updateWizardData && isCustomModeWizardInProgress() && viewModel.getWizardDataInProgress().getValue() != null) {
            if(wizardPreviousMode != null){
                viewModel.setWizardInProgressData(wizardPreviousMode);
            }
            updateWizardData = false;
        }
    }

    @Override
    public void onConnectionChanged(final boolean connected) {
        // A connect is handled 1500 ms late and a disconnect at once. A delayed connect that has
        // been superseded by a later disconnect is skipped.
        latestReportedConnectionState = connected;
        mStateHandler.postDelayed(() -> {
            // Example: true at 0 ms then false at 500 ms: the false runs at once, and at 1500 ms
            // the true sees false as the latest value and is dropped.
            if (connected == latestReportedConnectionState) {
                handleConnectionChanged(connected);
            }
        }, connected ? 1500 : 0);
    }

    /**
     * Only the wizard reacts: the ViewModel is created if needed and given the status, and a
     * change from disconnected to connected arms the comparison that the next view update
     * performs.
     */
    void handleConnectionChanged(boolean connected) {
        if (isCustomModeWizardInProgress()) {
            if (viewModel == null) {
                viewModel = new ViewModelProvider(requireActivity()).get(CustomModeWizardViewModel.class);
            }

            viewModel.setToolConnectionStatus(connected);

            if (!lastConnectionState && connected) {
                shouldCompareWizardModeValueWithToolValue = true;
            }
        }

        lastConnectionState = connected;
    }

    @Override
    public boolean onDialogButtonClick(ButtonsDialogFragment dialog, int whichButton) {
        // Only the first button of an input dialog counts; a null input becomes an empty name,
        // which savePreset rejects.
        if (dialog instanceof InputButtonsDialogFragment && whichButton == 0) {
            CharSequence inputText = ((InputButtonsDialogFragment) dialog).getInputText();
            String pressetName = inputText == null ? "" : inputText.toString();

            if (dialog.getTargetRequestCode() == REQUEST_CODE_SAVE_PRESET) {
                savePreset(pressetName);
            }
        }

        return true;
    }

    /**
     * Rejects an empty name, then a name equal (case-sensitive) to an existing preset of
     * builderNewMode; only then the presenter saves it.
     */
    private void savePreset(String presetName) {
        if (TextUtils.isEmpty(presetName)) {
            showWarningAsPopup(0, R.string.mytools_impact_reaction_empty_preset_name);
        } else {
            List<ModePreset> presets = builderNewMode.getPresets();

            if (presets != null && !presets.isEmpty()) {
                for (ModePreset preset : presets) {
                    if (preset.getName().equals(presetName)) {
                        showWarningAsPopup(0, R.string.mytools_impact_reaction_mode_name_not_unique);
                        return;
                    }
                }
            }

            mPresenter.savePresetForModeWithName(builderNewMode, presetName);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A picked preset is applied to the mode views after setStopRefreshBecauseOfResult; any
        // other outcome refreshes instead.
        if (requestCode == REQUEST_CODE_SELECT_PRESET) {
            if (resultCode == Activity.RESULT_OK && data != null && data.hasExtra(EXTRA_SELECTED_PRESET)) {
                mPresenter.setStopRefreshBecauseOfResult();
                modeViewFactory.applyPresetToModeView(data.getStringExtra(EXTRA_SELECTED_PRESET));
            } else {
                mPresenter.refreshImpl(false);
            }
        } else if (requestCode == REQUEST_CODE_SAVE_MODE && resultCode == Activity.RESULT_OK) {
            // A saved mode refreshes the data; other codes go to the base class.
            mPresenter.refreshImpl(false);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Any touch stops the automatic jump to the active mode and hides the Snackbar.
     */
    public void onTouched() {
        shouldDisplayActiveMode = false;
        hideSnackBar();
    }

    @Override
    public void onBleStateChanged(boolean isReady) {
        super.onBleStateChanged(isReady);

        // Once Bluetooth is ready, the empty message clears the error display.
        if(isReady) {
            showError("");
        }
    }

    @Override
    public boolean isCustomModeWizardInProgress() {
        // The wizard's state is the container's visibility, which changes only when a posted
        // showNavigationControllerNow runs.
        return this.binding.customWizardContainer.getRoot().getVisibility() == android.view.View.VISIBLE;
    }

    @Override
    public void startCreateCustomModeWizard() {
        if (cachedDevice != null) {
            // An unauthorized device first gets the authorization prompt; actionType 3 makes
            // handleToolAuthorized launch the wizard after success.
            if (!cachedDevice.shouldShowNotAuthorized()) {
                launchCustomModeWizard();
            } else {
                showInfo(AuthorizationView.INFO_AUTHORIZE_APP, cachedDevice.toolUniqueId);
                actionType = 3;
            }
        }
    }

    @Override
    public void closeCustomModeWizard() {
        // Needs viewModel, so it runs before the activity's ViewModelStore is cleared; the store
        // clear drops every ViewModel of the activity.
        cleanImageFiles();

        if (getActivity() != null) {
            getActivity().getViewModelStore().clear();
        }

        cleanCurrentModeOnToolFromPref();

        // Pops the wizard back stack and clears its graph so the next launch starts from a freshly
        // inflated graph.
        wizardNavController.popBackStack();
        NavGraph wizardGraph = wizardNavController.getGraph();

        wizardGraph.clear();

        showMainLayout(true);
        showNavigationController(false);
        updateScreenTitle();
        enableCancelIcon();
        // Resets wizard fields so a later launch starts without leftover state or armed
        // comparisons.
        viewModel = null;
        wizardNavGraph = null;
        wizardPreviousMode = null;
        overwriteToolSettingsWithWizardSettings = false;
        shouldCompareWizardModeValueWithToolValue = false;
    }

    /**
     * Removes the JSON of the mode saved at wizard start; the key joins a fixed prefix, the tool's
     * unique id and the position.
     */
    void clearCurrentModePref() {
        if (cachedDevice != null) {
            SharedPreferences sharedPref = mContext.getSharedPreferences("DIALOG", Context.MODE_PRIVATE);
            String keyLatestMode = "key_latest_active_mode" + cachedDevice.toolUniqueId + modeOfOperation;

            sharedPref.edit().remove(keyLatestMode).apply();
        }
    }

    private void cleanCurrentModeOnToolFromPref() {
        mStateHandler.post(() -> clearCurrentModePref());
    }

    /**
     * Deletes the chosen icon only for an unfinished wizard, by file name, from the app's my-tools
     * external folder; a finished mode keeps its image.
     */
    private void cleanImageFiles() {
        if (viewModel.getWizardDataInProgress().getValue() != null && viewModel.getWizardDataInProgress().getValue().getModeConfiguration() != null
                && !viewModel.getWizardDataInProgress().getValue().isWizardCompleted()) {
            String path = viewModel.getWizardDataInProgress().getValue().getModeConfiguration().getIconPath();

            if (path != null && !path.isEmpty()) {
                AndroidUtils.deleteFileInMyToolsExternalDirectory(requireContext(), new File(path).getName());
            }
        }
    }

    private void restorePreviousModeOnTool(boolean restorePrevious) {
        mStateHandler.post(() -> restorePreviousModeOnToolNow(restorePrevious));
    }

    /**
     * Sends the mode saved at wizard start back to the tool; with restorePrevious true, actionType
     * 8 makes the completion close the wizard. An empty or missing value sends nothing.
     */
    void restorePreviousModeOnToolNow(boolean restorePrevious) {
        SharedPreferences sharedPref = mContext.getSharedPreferences("DIALOG", Context.MODE_PRIVATE);
        String keyLatestMode = "key_latest_active_mode" + cachedDevice.toolUniqueId + modeOfOperation;
        String previousMode = sharedPref.getString(keyLatestMode, "");

        if (!TextUtils.isEmpty(previousMode)) {
            if (restorePrevious) {
                actionType = 8;
            }

            Gson gson = new Gson();
            // The stored JSON is written by saveCurrentModeOnTool with Gson, so both sides share
            // the same field mapping.
            ModeConfiguration mode = gson.fromJson(previousMode, ModeConfiguration.class);
            HashMap<String, ModeConfiguration> shortModes = new HashMap<>(1);

            shortModes.put(String.valueOf(modeOfOperation), mode);
            mPresenter.updateFeature(new ImpactControlFeature(shortModes));
        }
    }

    private void launchCustomModeWizard() {
        initViewModel();
        viewModel.setNewDefaultsProvider(parametersProvider);

        // The wizard opens only when the device and the active mode are known, because the mode is
        // saved first for a later restore.
        if (cachedDevice != null && activeModeOnTool != null) {
            SharedPreferences sharedPref = mContext.getSharedPreferences("DIALOG", Context.MODE_PRIVATE);

            saveCurrentModeOnTool(sharedPref);

            int fragmentDestinationId;
            Bundle args = null;
            // Until the user opts out, the guide screen is the start; after that the preferred
            // destination from preferences is used, read with default 0.
            boolean shouldNotDisplayWizardGuideAgain = sharedPref.getBoolean("key_dont_show_custom_mode_wizard_guide", false);

            if (!shouldNotDisplayWizardGuideAgain) {
                fragmentDestinationId = R.id.customModeWizardGuideFragment;
            } else {
                fragmentDestinationId = getPreferredDestination(sharedPref);

                if (fragmentDestinationId == R.id.customModeWizardInfoFragment) {
                    // The info screen is started with false as its builder argument.
                    CustomModeWizardInfoFragmentArgs wizardArgs = new CustomModeWizardInfoFragmentArgs.Builder(false).build();

                    args = wizardArgs.toBundle();
                }
            }

            // A new graph is inflated per launch, its start destination set before setGraph so the
            // arguments reach that first screen.
            wizardNavGraph = wizardNavController.getNavInflater().inflate(R.xml.custom_mode_wizard_navigation);

            wizardNavGraph.setStartDestination(fragmentDestinationId);
            wizardNavController.setGraph(wizardNavGraph, args);
            showMainLayout(false);
            showNavigationController(true);
            updateScreenTitle();
            enableCancelIcon();
            // Wizard data is set last, after the layout switch has been queued, so the observer's
            // first reaction finds the wizard set up.
            initCustomModeWizardData();
        }
    }

    private void saveCurrentModeOnTool(SharedPreferences sharedPref) {
        String keyLatestMode = "key_latest_active_mode" + cachedDevice.toolUniqueId + modeOfOperation;
        Gson gson = new Gson();

        // apply() writes the preference asynchronously.
        sharedPref.edit().putString(keyLatestMode, gson.toJson(activeModeOnTool)).apply();
    }

    private void updateScreenTitle() {
        mStateHandler.post(() -> updateScreenTitleNow());
    }

    void updateScreenTitleNow() {
        Resources resources = getResources();
        boolean isCustomModeWizardInProgress = isCustomModeWizardInProgress();
        boolean isTabletLayout = resources.getBoolean(R.bool.is_720_tablet);
        // The wizard has its own title; otherwise the title follows the position.
        int titleResId = isCustomModeWizardInProgress ? R.string.mytools_create_custom_mode : getResTitleForModeOfOperation();

        // Tablets set the title of the details pane, phones the activity title.
        if (isTabletLayout) {
            ((TabletMainContainerView) mContext).setDetailsPaneTitle(getString(titleResId));
        } else {
            getActivity().setTitle(titleResId);
        }
    }

    private int getResTitleForModeOfOperation() {
        // Position 6 selects the position A title; any other value, -1 included, selects position
        // B.
        return this.modeOfOperation == 6 ?
                R.string.mytools_impact_reaction_position_a :
                R.string.mytools_impact_reaction_position_b;
    }

    private void initViewModel() {
        // Activity-scoped, so the wizard's fragments share the same data; the observer is tied to
        // the view lifecycle and stops with the view.
        viewModel = new ViewModelProvider(requireActivity()).get(CustomModeWizardViewModel.class);
        viewModel.getWizardDataInProgress().observe(getViewLifecycleOwner(), this::handleChangeForCustomModeWizardData);
    }

    private void setupViewsForCustomModeWizard() {
        // If the nav host is missing, wizardNavController stays null.
        NavHostFragment navHostFragment = (NavHostFragment) getChildFragmentManager().findFragmentById(R.id.nav_host_fragment);

        if (navHostFragment != null) {
            NavController navController = navHostFragment.getNavController();

            if (navController == null) {
                throw new IllegalStateException("NavController is not available before onCreate()");
            }

            wizardNavController = navController;
        }
    }

    /**
     * Fresh data with a generated name and the position; the same object becomes both
     * wizardPreviousMode and the current value.
     */
    private void initCustomModeWizardData() {
        wizardPreviousMode = null;

        CustomModeWizardData.Builder builder = CustomModeWizardData.builder();

        builder.setGeneratedCustomModeName(mPresenter.generateCustomModeName());
        builder.setPosition(modeOfOperation);

        wizardPreviousMode = builder.build();
        viewModel.setWizardInProgressData(wizardPreviousMode);
    }

    public void navigateToAction(@NonNull NavDirections action) {
        // The step-by-step action first sends the saved mode back to the tool without closing the
        // wizard; every action then starts from fresh wizard data.
        if (action.getActionId() == R.id.action_open_step_by_step) {
            restorePreviousModeOnTool(false);
        }

        resetCustomModeWizardData();

        wizardNavController.navigate(action);
    }

    private void resetCustomModeWizardData() {
        cleanImageFiles();

        initCustomModeWizardData();
    }

    private int getPreferredDestination(SharedPreferences sharedPref) {
        return sharedPref.getInt("key_custom_mode_wizard_pref", 0);
    }

    /**
     * Argument keys match those read in onCreatePresenter.
     */
    public static ToolModeManagementFragment newInstance(String toolId, int modePosition) {
        ToolModeManagementFragment frag = new ToolModeManagementFragment();
        Bundle args = new Bundle();

        args.putString("deviceId", toolId);
        args.putInt("modePosition", modePosition);
        frag.setArguments(args);

        return frag;
    }

    /**
     * Sends only settings active on the tool, as both current and default settings. Example: a
     * mode with three settings, one active, goes out with that one setting under this screen's
     * position key.
     */
    private void sendModeToTool(final ModeConfiguration mode) {
        ArrayList<ImpactControlSetting> activeSettings = new ArrayList<>(2);
        ModeConfiguration.Builder modeBuilder = ModeConfiguration.builder();

        modeBuilder.setFrom(mode);

        for (ImpactControlSetting setting : mode.getCurrentSettings()) {
            if (setting.isActiveOnTool()) {
                activeSettings.add(setting);
            }
        }

        modeBuilder.setCurrentSettings(activeSettings).setDefaultSettings(activeSettings);
        HashMap<String, ModeConfiguration> shortModes = new HashMap<>(1);

        shortModes.put(String.valueOf(modeOfOperation), modeBuilder.build());
        mPresenter.updateFeature(new ImpactControlFeature(shortModes));
    }

    private void showLayoutForSendingModeToTool(boolean showLayout) {
        binding.bottomBar.showButton(showLayout);
    }

    private void showToolLostConnectionInfoForDevice(Device device) {
        // The flag is set before the dialog shows; OK or cancel clear it.
        isToolDisconnectedDialogActive = true;

        String name = device == null
                ? getString(R.string.tool_fragment_info_title_disconnected)
                : ToolDeviceResourceProvider.getToolName(mContext, device);

        infoDialog = new AlertDialog.Builder(mContext).setTitle(name)
                .setMessage(R.string.lost_connection_with_tool).setPositiveButton(android.R.string.ok, (dialog, which) -> isToolDisconnectedDialogActive = false)
                .setOnCancelListener(dialog -> isToolDisconnectedDialogActive = false)
                .show();
    }

    /**
     * Views are enabled only when local and remote pins match, the device is ACTIVE_SAVED and
     * connected.
     */
    private boolean shouldEnableViews() {
        return cachedDevice.localPin == cachedDevice.remotePin && cachedDevice.status == DeviceStatus.ACTIVE_SAVED && cachedDevice.connected;
    }

    @Override
    public void onDeviceBondingStateChanged(DeviceBondingState deviceBondState) {
        // Bond state changes are handled here only on phones.
        if (!getResources().getBoolean(R.bool.is_720_tablet)) {
            handleNewDeviceBondState(deviceBondState);
        }
    }

    @Override
    public void onToolAuthorized(Device authorizedDevice, boolean isAuthorized) {
        mStateHandler.post(() -> handleToolAuthorized(authorizedDevice, isAuthorized));
    }

    /**
     * The authorized device replaces the cache and tablet refresh resumes; success with actionType
     * 3 continues the wizard launch, failure drops any pending action.
     */
    private void handleToolAuthorized(Device authorizedDevice, boolean deviceWasAuthorized) {
        cachedDevice = (ToolDevice) authorizedDevice;
        enableTabletRefresh(true);

        if (deviceWasAuthorized) {
            if (actionType == 3) {
                actionType = -1;
                launchCustomModeWizard();
            }
        } else {
            actionType = -1;
        }
    }

    public void clearWizardPreference() {
        mStateHandler.post(() -> clearWizardPreferenceNow());
    }

    void clearWizardPreferenceNow() {
        SharedPreferences sharedPref = mContext.getSharedPreferences("DIALOG", Context.MODE_PRIVATE);

        // Removing both preferences shows the wizard guide again on the next launch.
        sharedPref.edit().remove("key_dont_show_custom_mode_wizard_guide").remove("key_custom_mode_wizard_pref").apply();
    }

    private void enableCancelIcon() {
        mStateHandler.post(() -> enableCancelIconNow());
    }

    /**
     * Tablets update the pane's back icon, phones the activity toolbar icon, both from the wizard
     * state.
     */
    void enableCancelIconNow() {
        if (getResources().getBoolean(R.bool.is_720_tablet)) {
            ((TabletMainContainerView) mContext).enableBackIcon(true, isCustomModeWizardInProgress());
        } else if (getActivity() != null) {
            ((ToolModeManagementActivity) getActivity()).setToolbarNavigationIcon(isCustomModeWizardInProgress());
        }
    }

    void handleActivityResult(ActivityResult result) {
        // Only an OK result carrying an "action" extra is handled; others are ignored.
        if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
            Intent data = result.getData();

            if (data.hasExtra("action")) {
                mPresenter.setStopRefreshBecauseOfResult();
                parseImpactControlResponse(data);
            }
        }
    }

    private void parseImpactControlResponse(Intent data) {
        int action = data.getIntExtra("action", -1);
        int operationPosition = data.getIntExtra("position", -1);
        ModeConfiguration modeConfiguration = data.getParcelableExtra("mode");

        // Position 6 makes the completion call compareModesForFeature(false).
        if (operationPosition == 6) {
            actionType = 7;
        }

        // Action 5 clears cached feature data for the position instead of sending; any other
        // action sends the returned mode.
        if (action == 5) {
            mPresenter.clearFeatureCachedData(FeatureType.IMPACT_CONTROL, operationPosition);
        } else {
            HashMap<String, ModeConfiguration> shortModes = new HashMap<>(1);

            shortModes.put(String.valueOf(operationPosition), modeConfiguration);
            mPresenter.updateFeature(new ImpactControlFeature(shortModes));
        }
    }

    /**
     * Reacts to each wizard data change; the branches are checked in order and at most one runs.
     */
    void handleChangeForCustomModeWizardData(CustomModeWizardData wizardData) {
        if (wizardData.getModeConfiguration() != null) {
            builderNewMode = ModeConfiguration.builder().setFrom(wizardData.getModeConfiguration());

            // A finished wizard saves the mode only when the presenter accepts it as unique.
            if (wizardData.isWizardCompleted()) {
                if (mPresenter.isCustomModeUnique(wizardData.getModeConfiguration())) {
                    mPresenter.saveModeConfig(wizardData.getModeConfiguration(), true);
                }
            } else if (wizardData.isCheckIfUniqueSettings()) {
                if (mPresenter.isCustomModeUnique(wizardData.getModeConfiguration())) {
                    wizardNavController.navigate(CustomModeWizardStepOutFragment.getPhotoDirectionsWithArgs());
                }
            } else if (wizardData.isModeConfigUpdated()) {
                // Changed settings are sent to the tool; updateWizardData lets the completion keep
                // or roll back the data, and the overwrite path is disarmed for this send.
                updateWizardData = true;
                shouldCompareWizardModeValueWithToolValue = false;
                overwriteToolSettingsWithWizardSettings = false;
                sendModeToTool(wizardData.getModeConfiguration());
            } else if (wizardData.isNameUpdated() && mPresenter.isCustomModeNameUnique(wizardData.getModeNameFilled())) {
                CustomModeWizardData.Builder wizardDataBuilder = CustomModeWizardData.builder();

                wizardDataBuilder.setFrom(wizardData);

                ModeConfiguration.Builder modeBuilder = ModeConfiguration.builder();

                modeBuilder.setFrom(wizardData.getModeConfiguration()).setName(wizardData.getModeNameFilled());
                wizardDataBuilder.setModeConfiguration(modeBuilder.build());
                viewModel.setWizardInProgressData(wizardDataBuilder.build());
                wizardNavController.navigateUp();
            }
        }
    }

    /**
     * Reports whether the send in flight replaces tool settings with wizard settings.
     */
    @Override
    public boolean shouldOverwriteToolSettingsWithWizardSettings() {
        return overwriteToolSettingsWithWizardSettings;
    }

}
