/*
 * Shows the details screen for one saved device, which is a tool, a charger or a floodlight: its
 * picture, name, battery, connection switch, last-seen time and the feature views built by
 * FeatureViewFactory. The presenter pushes data through the view methods, and most of them post
 * work onto mStateHandler. There applyToolUpdate or applyDeviceUpdate store mDevice and
 * mToolFeatures and redraw everything through updateView. User input from the switch, the feature
 * views, dialogs and the impact control activity result goes back to the presenter as connect,
 * update or authorize calls. The edit-mode fields and mActionType link onEditMode, onBackPressed,
 * the save-changes dialog and onFeatureUpdateResult, while the "DIALOG" preferences keep
 * per-device flags and timestamps that limit how often dialogs appear.
 */
package de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.BulletSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.util.Pair;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.SwitchCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentResultListener;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.AuthorizationView;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.activity.BaseActivity;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.ViewBaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.dialog.BaseDialogFragment;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.dialog.ButtonsDialogFragment;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.dialog.InputButtonsDialogFragment;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.dialog.UnlockDeviceDialogFragment;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.BatteryIndicatorView;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.RssiIndicatorView;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ViewUtils;
import de.veldalin.bosch.toolbox2.boschdevice.fota.model.FotaPacketMetaData;
import de.veldalin.bosch.toolbox2.boschdevice.fota.view.OtaUpdateView;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceBondingState;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceStatus;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.FeatureType;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ChargerDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.ToolFeatures;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlert;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.alerts.ToolAlertType;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotBatteryInfo;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.charger.SlotStateOfCharge;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.ChargingModeFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.DefaultChargingModeFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.ServiceReminderFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.ServiceReminderSetting;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ImpactControlFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.tools.feature.impact.ModeConfiguration;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.ToolNavigatorImpl;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.presenter.ToolDashboardPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.utils.ChargerTimeRemaining;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.utils.DefaultsProvider;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.BottomBarView;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.TabletMainContainerView;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.ToolDashboardView;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.ToolAlertBodyProvider;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.ToolDeviceResourceProvider;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.DetailsBottomBarView;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature.FeatureViewFactory;
import de.veldalin.bosch.toolbox2.boschdevice.utils.BleModuleUtil;
import de.veldalin.bosch.toolbox2.boschdevice.utils.LocaleHelper;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class ToolDashboardFragment
        extends ViewBaseFragment<ToolDashboardPresenter>
        implements ToolDashboardView, View.OnClickListener, ButtonsDialogFragment.Callback, BottomBarView.OnToolBottomBarViewListener, FragmentResultListener {

    public static final String TAG = "de.veldalin.bosch.toolbox2.boschdevice.mytools.view.fragment.ToolDashboardFragment";
    private static final int REQUEST_CODE_UNLOCK_DEVICE = 1;
    /**
     * onDialogButtonClick compares the dialog's target request code with the literal 2, so this
     * value must stay 2 for the save-changes answers to be handled.
     */
    public static final int REQUEST_CODE_SAVE_CHANGES = 2;
    /**
     * Preference key in the "DIALOG" file; once true, showDisclaimer never shows the floodlight
     * disclaimer again, for any device.
     */
    private static final String KEY_DONT_SHOW_DECLAIMER = "key_dont_show_declaimer";
    /**
     * Used both as the fragment-result request key and as the int key inside the result bundle
     * that holds the index of the pressed button.
     */
    public static final String REQUEST_CODE_REMINDER = "KEY_REQUEST_REMINDER";

    /**
     * Visibility is decided only in showNotAuthorizedBanner, from shouldShowNotAuthorizedBanner
     * and the tool's own state.
     */
    private TextView textNotAuthorizedBanner;

    /**
     * Last device delivered by applyToolUpdate, applyDeviceUpdate or applyAuthorizedTool; it stays
     * null until the first update, which is why click and dialog handlers check it first.
     */
    private Device mDevice;

    private ImageView mToolImageView;
    private TextView mToolNameTextView;
    private BatteryIndicatorView mBatteryIndicatorView;
    private RelativeLayout mLayoutBatteryUnknownStatusIndicator;

    /**
     * Charger-only status block; updateToolStatus swaps it with the tool image depending on
     * whether a battery name is known.
     */
    private ConstraintLayout mLayoutToolStatus;
    private ImageView mToolStatusThumbnail;
    private TextView mToolStatusTitle;
    private TextView mToolStatusDesc;
    private AppCompatImageView imageToolCordedStatus;

    private SwipeRefreshLayout mRefreshLayout;
    private RelativeLayout mConnectionContainer;
    private RssiIndicatorView mRssiIndicatorView;
    private TextView mTextConnection;
    private TextView mTextTimestamp;
    private SwitchCompat mConnectedSwitch;
    private ToolFeatures mToolFeatures;
    private FeatureViewFactory mFeatureViewFactory;

    private DetailsBottomBarView mBottomBar;

    /**
     * Holds the lost-connection alert shown on phones, so closeInfoDialog can dismiss it and
     * isInfoDialogShowing can report it.
     */
    private AlertDialog infoDialog = null;
    /**
     * Kept so hideInfo, which the feature listener calls when loading stops, can dismiss the
     * already-connected alert.
     */
    private AlertDialog deviceAlreadyConnectedDialog = null;
    /**
     * Keeps a single lost-connection alert at a time; it is cleared by that alert's OK button, by
     * cancelling it, or by closeInfoDialog.
     */
    private boolean isToolDisconnectedDialogActive = false;
    /**
     * Stops showAlertAsDialog from stacking reminder dialogs; onFragmentResult clears it when the
     * user answers.
     */
    private boolean isAlertDialogActive = false;

    private DateFormat mDateFormat;

    /**
     * Comes from the arguments or the launching intent; while true, showInitialAuthorization
     * prompts for authorization, and cancelling or completing authorization sets it back to false.
     */
    private boolean isToolJustAddedToList = false;

    /**
     * Compared with the FloodlightDevice class name in onCreateView to choose which bottom bar
     * menu entries are visible.
     */
    private String mDeviceClass;
    /**
     * Appended to preference keys so firmware and reminder timestamps are stored per device.
     */
    private String mDeviceId;
    /**
     * True only while a feature view other than impact control is being edited; together with
     * mFeatureTypeInEditMode it decides whether onBackPressed asks to save.
     */
    private boolean mIsEditModeEnabledForFeature = false;
    private FeatureType mFeatureTypeInEditMode;
    /**
     * Pending action code: -1 when idle; onBackPressed sets 0, markActionTypeSave sets 2,
     * onEditMode stores what the view reports, and an impact control result at position 6 sets 7.
     * onFeatureUpdateResult and the cancel button reset it to -1.
     */
    private int mActionType = -1;
    /**
     * Limits the floodlight disclaimer to one showing per fragment instance, even if the user
     * never ticks "don't show again".
     */
    private boolean mWasShownAlready = false;
    /**
     * Limits the firmware update prompt to one showing per fragment instance, on top of the stored
     * version and time checks.
     */
    private boolean mFirmwareUpdateInfoShown = false;
    /**
     * Set in onViewCreated on the first creation; onCreateView attaches the switch listener only
     * before that, and updateView re-attaches it on every redraw anyway.
     */
    private boolean mAlreadyLoaded = false;
    /**
     * Set through markFeatureTakeOverInProgress and cleared in onFeatureUpdateResult once the
     * presenter reports the update outcome.
     */
    private boolean isFeatureTakeOverInProgress;
    /**
     * Set by cancelAuthorization; showNotAuthorizedBanner clears it once the tool reports a secure
     * channel for the session.
     */
    private boolean shouldShowNotAuthorizedBanner;

    /**
     * Registered as a field initializer because the Activity Result API needs registration before
     * the fragment reaches STARTED; results of activities started through this launcher arrive in
     * onImpactControlResult.
     */
    ActivityResultLauncher<Intent> intentLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), this::onImpactControlResult);

    /**
     * Progress dialogs currently shown, keyed by their loading text.
     */
    private final Map<CharSequence, ProgressDialog> mProgress = new HashMap<>(3);

    /**
     * The switch never keeps the user's tap: it snaps back to off, and the real state appears only
     * when the presenter reports it and updateView sets the switch. The request is sent only for
     * an ACTIVE_SAVED device, and any device that is not a ToolDevice is treated as a floodlight.
     */
    private final CompoundButton.OnCheckedChangeListener mConnectedChangeListener = new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton button,
                                     boolean isChecked) {
            // The listener is detached while the switch is reset, otherwise setChecked(false)
            // would call this method again and send a second connect request.
            mConnectedSwitch.setOnCheckedChangeListener(null);
            mConnectedSwitch.setChecked(false);
            mConnectedSwitch.setOnCheckedChangeListener(mConnectedChangeListener);
            if (mDevice != null && mDevice.status == DeviceStatus.ACTIVE_SAVED) {
                if (mDevice instanceof ToolDevice) {
                    mPresenter.connectTool(isChecked, (ToolDevice) mDevice);
                } else {
                    mPresenter.connectLight(isChecked, (FloodlightDevice) mDevice);
                }
            }
        }
    };

    /**
     * Created lazily from the first redrawn device's category and then reused for every later
     * update; onDestroy drops it.
     */
    private DefaultsProvider parametersProvider;
    /**
     * The packet counter text is updated by onFotaUpdate, but onCreateView hides its parent
     * container.
     */
    private TextView mTextPacketNumber;
    /**
     * Receives callbacks from the feature views; the methods not overridden here come from
     * ToolDashboardFeatureListener, which gets this fragment and can reach its private state
     * through the static accessors below.
     */
    private final FeatureViewFactory.FeatureViewListener mFeatureViewListener =
            new ToolDashboardFeatureListener(this) {
                @Override
                public void onOptionSelected(int option,
                                             FeatureType from) {

                }

                // When isDefaultModeChanged is true, the user is asked first whether the change
                // becomes the default; that dialog only exists for CHARGING_MODE, so other feature
                // types are then not sent at all.
                @Override
                public void onFeatureChange(Feature feature,
                                            boolean isDefaultModeChanged) {
                    if (isDefaultModeChanged) {
                        showConfirmDialogForChangingFeature(feature);
                    } else {
                        mPresenter.updateFeature(feature);
                    }
                }

                @Override
                public void onEditMode(int actionType,
                                       FeatureType editingViewFeatureType) {
                    // Every action type is stored, but only 1 (enter edit mode) and 4 (leave edit
                    // mode) change the edit state here.
                    mActionType = actionType;
                    if (actionType == 1) {
                        mFeatureTypeInEditMode = editingViewFeatureType;
                        if (editingViewFeatureType != null) {
                            // Impact control never counts as edit mode, so onBackPressed never
                            // asks to save its changes.
                            mIsEditModeEnabledForFeature =
                                    editingViewFeatureType != FeatureType.IMPACT_CONTROL;
                        } else {
                            mIsEditModeEnabledForFeature = false;
                        }
                    }
                    if (actionType == 4) {
                        mIsEditModeEnabledForFeature = false;
                        mFeatureTypeInEditMode = null;
                    }
                }

                @Override
                public void onAdjustSettings(Feature feature,
                                             FeatureType featureType) {
                    // Asking to adjust settings starts an authorization for this device id with
                    // the feature attached; tablet master-pane refresh is paused meanwhile.
                    triggerAuthorization(mDeviceId, feature);
                }

                @Override
                public void onConfirmationDismissed(Feature feature) {
                    cancelAuthorization();
                }

                @Override
                public void onStartLoading(FeatureType featureType) {
                    showLoading(true);
                }

                @Override
                public void onStopLoading(final FeatureType featureType,
                                          boolean calledFromMasterPane) {
                    // A stop of loading also removes the already-connected alert, so it does not
                    // outlive the operation that raised it.
                    hideInfo(de.veldalin.bosch.toolbox2.boschdevice.mytools.view.ToolDashboardView.INFO_DEVICE_ALREADY_CONNECTED_TO_MOBILE);
                    showLoading(false);
                }
            };

    /**
     * Package-level static accessors that take the fragment as an argument and read or change its
     * private state, such as edit mode, the take-over flag and the pending action.
     */
    static Device getDevice(ToolDashboardFragment fragment) { return fragment.mDevice; }
    static String getDeviceId(ToolDashboardFragment fragment) { return fragment.mDeviceId; }
    static ToolFeatures getToolFeaturesOf(ToolDashboardFragment fragment) { return fragment.getToolFeatures(); }
    static FeatureViewFactory getFeatureViewFactory(ToolDashboardFragment fragment) { return fragment.mFeatureViewFactory; }
    static void showHelpFragment(ToolDashboardFragment fragment, BaseDialogFragment dialog, String tag) { fragment.showFragment(dialog, tag, ""); }
    static boolean isFeatureTakeOverInProgress(ToolDashboardFragment fragment) { return fragment.isFeatureTakeOverInProgress; }
    static void markFeatureTakeOverInProgress(ToolDashboardFragment fragment) { fragment.isFeatureTakeOverInProgress = true; }
    static boolean isEditModeEnabledForFeature(ToolDashboardFragment fragment) { return fragment.mIsEditModeEnabledForFeature; }
    static void setEditModeEnabledForFeature(ToolDashboardFragment fragment, boolean enabled) { fragment.mIsEditModeEnabledForFeature = enabled; }
    static FeatureType getFeatureTypeInEditMode(ToolDashboardFragment fragment) { return fragment.mFeatureTypeInEditMode; }
    static void setFeatureTypeInEditMode(ToolDashboardFragment fragment, FeatureType type) { fragment.mFeatureTypeInEditMode = type; }
    static void markActionTypeSave(ToolDashboardFragment fragment) { fragment.mActionType = 2; }
    static void showSaveChangesAlert(ToolDashboardFragment fragment) { fragment.showInfoAlertToSaveChanges(); }

    /**
     * The argument keys written here are the ones onCreatePresenter reads back; the same fragment
     * class serves tools, chargers and floodlights, told apart by deviceClass.
     */
    public static ToolDashboardFragment newInstance(String deviceId,
                                                    String deviceClass, boolean isDeviceAddedToList) {
        ToolDashboardFragment toolDashboardFragment = new ToolDashboardFragment();
        Bundle arguments = new Bundle();
        arguments.putString("deviceId", deviceId);
        arguments.putString("deviceClass", deviceClass);
        arguments.putBoolean("isDeviceJustAdded", isDeviceAddedToList);
        toolDashboardFragment.setArguments(arguments);
        return toolDashboardFragment;
    }

    /**
     * The banner shows only when the flag is set, the device is a ToolDevice and that tool asks
     * for it. If the tool reports a secure channel, the flag is cleared for later calls, but this
     * call still uses the tool's answer; a floodlight or a null device always hides it.
     */
    private void showNotAuthorizedBanner() {
        boolean shouldShow = shouldShowNotAuthorizedBanner;
        if (shouldShow && mDevice != null && mDevice instanceof ToolDevice) {
            ToolDevice toolDevice = (ToolDevice) mDevice;
            shouldShow = toolDevice.shouldDisplayNotAuthorizedBanner();
            if (toolDevice.isSecureChannelForSession()) {
                shouldShowNotAuthorizedBanner = false;
            }
        } else {
            shouldShow = false;
        }
        textNotAuthorizedBanner.setVisibility(shouldShow ? View.VISIBLE : View.GONE);

    }

    /**
     * Sets the navigator before anything else, enables the options menu only on layouts not
     * flagged is_720_tablet, and reads the device id and class. When both arguments are empty it
     * falls back to the hosting activity's intent, whose added-to-list extra has a different key
     * than the argument.
     */
    @Override
    @NonNull
    public ToolDashboardPresenter onCreatePresenter() {
        setNavigator(new ToolNavigatorImpl((Activity) mContext));
        if (!getResources().getBoolean(R.bool.is_720_tablet)) {
            setHasOptionsMenu(true);
        }
        Bundle arguments = getArguments();
        if (arguments != null) {
            mDeviceId = arguments.getString("deviceId");
            mDeviceClass = arguments.getString("deviceClass");
            isToolJustAddedToList = arguments.getBoolean("isDeviceJustAdded");
        }
        if (TextUtils.isEmpty(mDeviceClass) && TextUtils.isEmpty(mDeviceId)) {
            mDeviceId = ((Activity) mContext).getIntent().getStringExtra("deviceId");
            mDeviceClass = ((Activity) mContext).getIntent().getStringExtra("deviceClass");
            isToolJustAddedToList =
                    ((Activity) mContext).getIntent().getBooleanExtra("deviceAddedToList", false);
        }
        return new ToolDashboardPresenter(mDeviceId, mDeviceClass,
                getResources().getBoolean(R.bool.is_720_tablet));
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        // The date format follows the resource locale and formats the last-seen timestamp in
        // updateView.
        View root =
                inflater.inflate(R.layout.tool_fragment_dashboard, container, false);
        Locale locale = AndroidUtils.getLocale(root.getResources());
        mDateFormat = new SimpleDateFormat(AndroidUtils.getSimpleDateFormatBasedOnLocale(locale), locale);

        mRefreshLayout = root.findViewById(R.id.tool_fragment_dashboard_refresh);
        mRefreshLayout.setColorSchemeResources(R.color.colorPrimary,
                R.color.colorPrimaryDark, R.color.colorPrimaryGrayDark);
        mRefreshLayout.setOnRefreshListener(this::refreshData);
        // The content stays invisible until updateView or applyFeatureUpdate has data to show;
        // updateView fades it out again when data is missing.
        mRefreshLayout.setAlpha(0);

        View layout = root.findViewById(R.id.tool_item_header_title_edit);
        layout.setVisibility(View.VISIBLE);
        layout.setOnClickListener(this);
        mToolImageView = root.findViewById(R.id.tool_item_header_image_profile);
        mToolNameTextView = root.findViewById(R.id.tool_item_header_title);
        mBatteryIndicatorView =
                root.findViewById(R.id.tool_item_header_battery_indicator);
        mLayoutBatteryUnknownStatusIndicator =
                root.findViewById(R.id.floodlight_battery_unknown_status_indicator);

        mLayoutToolStatus = root.findViewById(R.id.layout_tool_status);
        mToolStatusThumbnail = root.findViewById(R.id.image_tool_status_thumbnail);
        mToolStatusTitle = root.findViewById(R.id.text_tool_status_title);
        mToolStatusDesc = root.findViewById(R.id.text_tool_status_description);

        imageToolCordedStatus =
                root.findViewById(R.id.tool_item_header_corded_status);

        ViewGroup controls = root.findViewById(R.id.tool_fragment_dashboard_controls);
        mConnectionContainer =
                root.findViewById(R.id.tool_fragment_dashboard_controls_connection);
        mTextConnection =
                root.findViewById(R.id.tool_fragment_dashboard_controls_connection_text);
        mTextTimestamp = root.findViewById(R.id.tool_fragment_dashboard_controls_time);
        mRssiIndicatorView =
                controls.findViewById(
                        R.id.tool_fragment_dashboard_controls_rssi_indicator);
        mConnectedSwitch =
                controls.findViewById(R.id.tool_fragment_dashboard_controls_connected);
        mTextPacketNumber = root.findViewById(R.id.text_packet_number);
        textNotAuthorizedBanner = root.findViewById(R.id.view_authorized_banner);
        // On a first creation the switch listener is attached here; after that, updateView
        // attaches it on every redraw.
        if (!mAlreadyLoaded) {
            mConnectedSwitch.setOnCheckedChangeListener(mConnectedChangeListener);
        }

        mBottomBar = root.findViewById(R.id.bottombar);
        mBottomBar.setNavigator(mNavigator);
        mBottomBar.setMenuClickListener(this);

        // A floodlight gets the lock entry and loses the info and alerts entries; every other
        // class gets the reverse; with an empty class no menu visibility is set here.
        if (!TextUtils.isEmpty(mDeviceClass)) {
            mBottomBar.showMenuInfo(!mDeviceClass.equals(FloodlightDevice.class.getName()));
            mBottomBar.showMenuAlerts(!mDeviceClass.equals(FloodlightDevice.class.getName()));
            mBottomBar.showMenuLock(mDeviceClass.equals(FloodlightDevice.class.getName()));
        }

        // Feature views are inflated into the controls group, and their events return through
        // mFeatureViewListener.
        mFeatureViewFactory = new FeatureViewFactory(mFeatureViewListener, inflater, controls);

        // On the tablet layout the host activity is a TabletMainContainerView and shows a fixed
        // dashboard title until displayToolName replaces it.
        if (getResources().getBoolean(R.bool.is_720_tablet)) {
            ((TabletMainContainerView) mContext).setDetailsPaneTitle(
                    getString(R.string.tool_activity_title_dashboard));
        }
        showPacketNumberForFota();
        return root;
    }

    /**
     * Hides the container that holds the FOTA packet counter, so the text onFotaUpdate writes
     * stays out of view.
     */
    private void showPacketNumberForFota() {
        ViewGroup viewGroup = (ViewGroup) mTextPacketNumber.getParent();
        viewGroup.setVisibility(View.GONE);
    }

    /**
     * Shows the text in white at 1.2 times its size as an indefinite snackbar attached to the
     * first CoordinatorLayout in the window, or to the content view if none exists; it does
     * nothing once the fragment has no view.
     */
    private void showSnackBarWithText(String text) {
        View view = getView();
        if (view == null) return;
        SpannableStringBuilder errorMsg = new SpannableStringBuilder(text);
        errorMsg.setSpan(
                new ForegroundColorSpan(mContext.getColor(android.R.color.white)),
                0, errorMsg.length(),
                Spanned.SPAN_INCLUSIVE_INCLUSIVE
        );
        errorMsg.setSpan(new RelativeSizeSpan(1.2f), 0, errorMsg.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        View coordinatorLayout = ViewUtils.findViewByClass(
                view.getRootView(), CoordinatorLayout.class);
        View parent = coordinatorLayout == null
                ? view.getRootView().findViewById(android.R.id.content) : coordinatorLayout;
        Snackbar.make(new ContextThemeWrapper(mContext,
                        R.style.CustomSnackbarTheme),
                        parent,
                        errorMsg,
                        Snackbar.LENGTH_INDEFINITE)
                .show();
    }

    /**
     * Clears the static cache kept by ChargerTimeRemaining, so remaining-time values are worked
     * out afresh after the screen returns.
     */
    @Override
    public void onStop() {
        super.onStop();
        ChargerTimeRemaining.clearMap();
    }

    /**
     * Drops the parameters provider, clears the feature views and empties the shared feature list,
     * so any later redraw starts from scratch.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (parametersProvider != null) {
            parametersProvider = null;
        }
        if (mFeatureViewFactory != null) {
            mFeatureViewFactory.clear();
            mFeatureViewFactory = null;
        }
        if (mToolFeatures != null) {
            mToolFeatures.features.clear();
            mToolFeatures = null;
        }
    }

    /**
     * Dismisses every progress dialog still open, since they are tied to the activity being left,
     * and empties the map so no stale entry is reused.
     */
    @Override
    public void onDetach() {
        super.onDetach();
        for (ProgressDialog dialog : mProgress.values()) {
            dialog.dismiss();
        }
        mProgress.clear();
    }

    /**
     * Marks the first creation as loaded; when the view is restored from saved state the flag is
     * left as it was.
     */
    @Override
    public void onViewCreated(View view,
                              Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (savedInstanceState == null) {
            if (!mAlreadyLoaded) {
                mAlreadyLoaded = true;
            }
        }

    }

    /**
     * Editing the name or details in the header is ignored until a device has been delivered.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.tool_item_header_title_edit == id && mDevice != null) {
            mPresenter.onEditTool();
        }
    }

    /**
     * Item -1 with a locked device opens the PIN dialog when no local PIN is stored or it differs
     * from the remote one; a locked device whose PINs match falls through and returns false, so
     * the bar handles it. Item -4 opens the authorization prompt, and that click is consumed even
     * with no device.
     */
    @Override
    public boolean onToolBottomBarItemClick(int id) {
        if (-1 == id && mDevice != null) {
            if (mDevice.locked) {
                if (mDevice.localPin == 0 || mDevice.localPin != mDevice.remotePin) {
                    showDeviceUnlockingDialog(mDevice);
                    return true;
                }
            }
        }
        if (-4 == id) {
            if (mDevice != null) {
                showInfo(AuthorizationView.INFO_AUTHORIZE_APP, mDevice.toolUniqueId);
            }
            return true;
        }
        return false;
    }

    @Override
    public void onCreateOptionsMenu(@NonNull Menu menu,
                                    @NonNull MenuInflater inflater) {
        inflater.inflate(R.menu.tool_dashboard, menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        // Only the info item is handled here; it asks the presenter to open the help content, and
        // everything else goes to the superclass.
        if (item.getItemId() == R.id.main_action_info) {
            mPresenter.openHelpInfo();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showHelpView() {
        mPresenter.openHelpInfo();
    }

    /**
     * Posts to mStateHandler so that showErrorMessage, which builds dialogs, runs on the handler's
     * thread instead of the caller's.
     */
    @Override
    public void showError(CharSequence errorCode) {
        mStateHandler.post(() -> showErrorMessage(errorCode));
    }

    /**
     * Only the already-connected code is handled; other codes are ignored, and the reference is
     * cleared after dismissal so a new alert can be tracked.
     */
    @Override
    public void hideInfo(int code) {
        if (code == INFO_DEVICE_ALREADY_CONNECTED_TO_MOBILE) {
            if (deviceAlreadyConnectedDialog != null && deviceAlreadyConnectedDialog.isShowing()) {
                deviceAlreadyConnectedDialog.dismiss();
                deviceAlreadyConnectedDialog = null;
            }
        }
    }

    /**
     * Posted for the same reason as showError; showInfoDialog picks the dialog from the code.
     */
    @Override
    public void showInfo(int code,
                         Object... arguments) {
        mStateHandler.post(() -> showInfoDialog(code, arguments));
    }

    /**
     * Returns true only when the prompt was actually posted, which needs a tool type that requires
     * authorization, a tool not yet authorized, and a tool that was just added to the list.
     */
    @Override
    public boolean showInitialAuthorization(ToolDevice device) {
        if (device.toolType.needsAuthorization && device.shouldShowNotAuthorized()) {
            if (isToolJustAddedToList) {
                showInfo(AuthorizationView.INFO_AUTHORIZE_APP_AFTER_ADDING_TO_SET,
                        device.toolUniqueId,
                        device.getClass());
                return true;
            }
        }
        return false;
    }

    /**
     * Loading dialogs are keyed by their text, so different texts may show together and each show
     * must be matched by a hide with the same arguments.
     */
    @Override
    public void showLoading(boolean show,
                            Object... arguments) {
        mStateHandler.post(() -> updateLoadingDialog(arguments, show));
    }

    /**
     * An empty error clears the activity's error state through showErrorMessage once Bluetooth
     * comes back on.
     */
    @Override
    public void onBleStateChanged(boolean isBleOn) {
        super.onBleStateChanged(isBleOn);
        if (isBleOn) {
            showError("");
        }
    }

    @Override
    public String getNameToTrack() {
        return "mytools_detailsScreen";
    }

    @Override
    public void updateView(ToolDevice device,
                           ToolFeatures features) {
        mStateHandler.post(() -> applyToolUpdate(device, features));
    }

    /**
     * The stored list is changed right away by removing any matching element and appending the new
     * one, while the redraw of that single feature is posted.
     */
    @Override
    public void updateViewWithFeature(Feature<?> feature) {
        if (mToolFeatures != null) {
            mToolFeatures.features.remove(feature);
            mToolFeatures.features.add(feature);
        }
        mStateHandler.post(() -> applyFeatureUpdate(feature));
    }

    @Override
    public void updateView(Device device) {
        mStateHandler.post(() -> applyDeviceUpdate(device));
    }

    /**
     * Also resets the single-alert guard, so a later lost-connection event can show a new alert.
     */
    @Override
    public void closeInfoDialog() {
        isToolDisconnectedDialogActive = false;
        if (infoDialog != null) {
            infoDialog.dismiss();
            infoDialog = null;
        }
    }

    /**
     * Shown only when the hourly throttle in shouldShowReminderAlert allows it and no reminder
     * dialog is open. The dialog cannot be cancelled, so the only way out is a button, whose
     * result reaches onFragmentResult through the REQUEST_CODE_REMINDER listener registered in
     * showFragment.
     */
    @Override
    public void showAlertAsDialog(ToolAlert alert) {
        if (shouldShowReminderAlert() && !isAlertDialogActive) {

            ButtonsDialogFragment dialogFragment = ButtonsDialogFragment.newInstance(
                    getString(ToolAlertBodyProvider.getTitleResource(alert.type)),
                    getString(ToolAlertBodyProvider.getAlertDialogDescription(alert.type)),
                    getResources().getStringArray(
                            ToolAlertBodyProvider.getAlertDialogButtonTexts(alert.type)));

            dialogFragment.setCancelable(false);
            dialogFragment.setWhat(String.valueOf(alert.type.ordinal()));
            dialogFragment.setResultCode(REQUEST_CODE_REMINDER);
            showFragment(dialogFragment, dialogFragment.getClass().getName(), REQUEST_CODE_REMINDER);
            isAlertDialogActive = true;
        }
    }

    /**
     * Only charging mode has this choice: the positive button sends the value again as a
     * DefaultChargingModeFeature, and the negative button sends the feature unchanged as a
     * one-time change.
     */
    @Override
    public void showConfirmDialogForChangingFeature(Feature<?> feature) {
        if (feature.getType() == FeatureType.CHARGING_MODE) {
            new AlertDialog.Builder(mContext).setCancelable(false)
                    .setTitle(R.string.mytools_set_charging_mode)
                    .setMessage(R.string.mytools_set_charging_mode_as_default)
                    .setPositiveButton(R.string.mytools_charging_mode_default,
                            (dialog, which) -> applyDefaultChargingMode(feature, dialog, which))
                    .setNegativeButton(R.string.mytools_charging_mode_one_time,
                            (dialog, which) -> applyFeatureChange(feature, dialog, which))
                    .show();
        }
    }

    /**
     * The feature class is not used; a retry always shows the general authorization prompt for the
     * tool id.
     */
    @Override
    public void retryAuthorization(String toolId,
                                   Class featureClass) {
        showInfo(AuthorizationView.INFO_AUTHORIZE_APP, toolId);
    }

    /**
     * Tablet master-pane refresh is paused until applyAuthorizedTool re-enables it; this variant
     * passes the feature and true to the presenter.
     */
    @Override
    public void triggerAuthorization(String toolId,
                                     Feature feature) {
        enableTabletRefresh(false);
        mPresenter.authorizeAppToAdjustDeviceSettings(toolId, feature, true);
    }

    /**
     * This variant starts authorization without a feature and passes false, while pausing tablet
     * refresh in the same way.
     */
    @Override
    public void triggerAuthorization(String toolId,
                                     Class featureClass) {
        enableTabletRefresh(false);
        mPresenter.authorizeAppToAdjustDeviceSettings(toolId, null, false);
    }

    /**
     * Cancelling makes the not-authorized banner eligible again, ends the just-added prompt, stops
     * loading spinners in the feature views, refreshes quietly and ends the presenter's
     * authorization process.
     */
    @Override
    public void cancelAuthorization() {
        shouldShowNotAuthorizedBanner = true;
        isToolJustAddedToList = false;
        showNotAuthorizedBanner();
        if (mFeatureViewFactory != null) {
            mFeatureViewFactory.cancelViewsLoadingIndicator();
        }
        if (mPresenter != null) {
            mPresenter.silentRefresh();
            mPresenter.cancelAuthorizationProcess();
        }
    }

    @Override
    public boolean isInfoDialogShowing() {
        return infoDialog != null && infoDialog.isShowing();
    }

    @Override
    public boolean isToolJustAddedToList() {
        return isToolJustAddedToList;
    }

    @Override
    public void installFirmware() {
        mPresenter.triggerFirmwareInstall();
    }

    /**
     * Subscribing and unsubscribing always come as a pair, and on the tablet layout the master
     * pane's connection updates follow the same switch.
     */
    @Override
    public void enableConnectionStatusUpdates(boolean isEnabled) {
        if (isEnabled) {
            mPresenter.subscribeForToolNotifications();
            if (getResources().getBoolean(R.bool.is_720_tablet)) {
                ((TabletMainContainerView) mContext).enableMasterPaneConnectionUpdates(true);
            }
        } else {
            mPresenter.unsubscribeFromToolNotifications();
            if (getResources().getBoolean(R.bool.is_720_tablet)) {
                ((TabletMainContainerView) mContext).enableMasterPaneConnectionUpdates(false);
            }
        }

    }

    public void enableToolAlerts(boolean isEnabled) {
        mPresenter.enableToolAlerts(isEnabled);
    }

    @Override
    public ToolFeatures getToolFeatures() {
        return mToolFeatures;
    }

    /**
     * Back is intercepted only while a feature is in edit mode with unsaved changes; mActionType 0
     * then makes "don't save" and a successful save both leave the screen.
     */
    @Override
    public boolean onBackPressed() {
        if (mIsEditModeEnabledForFeature && mFeatureTypeInEditMode != null) {
            if (mFeatureViewFactory.hasUnsavedChangesInView(mFeatureTypeInEditMode)) {
                mActionType = 0;
                showInfoAlertToSaveChanges();
                return true;
            } else {
                return false;
            }

        }
        return false;
    }

    @Override
    public boolean onDialogButtonClick(ButtonsDialogFragment dialog,
                                       int which) {
        // Button 0 of the PIN dialog parses the typed text as an int and asks the presenter to
        // unlock, pausing tablet refresh; empty input falls through to the generic handling and
        // returns true.
        if (dialog instanceof InputButtonsDialogFragment) {
            if (which == 0) {
                InputButtonsDialogFragment inputButtonsDialogFragment =
                        (InputButtonsDialogFragment) dialog;
                CharSequence inputText = inputButtonsDialogFragment.getInputText();
                String inputPin = inputText == null ? "" : inputText.toString();
                if (dialog.getTargetRequestCode() == REQUEST_CODE_UNLOCK_DEVICE &&
                        !TextUtils.isEmpty(inputPin)) {
                    int remotePin = Integer.parseInt(inputPin);
                    enableTabletRefresh(false);
                    mPresenter.unlockTool(remotePin);
                    return inputPin.length() != 0;
                }
            }
        }
        // Save-changes answers: button 0 saves the edited view and waits for
        // onFeatureUpdateResult, button 1 discards the changes and runs the pending action, and
        // any other button drops the pending action.
        if (dialog.getTargetRequestCode() == 2) {
            if (which == 0) {
                mFeatureViewFactory.saveChangesForView(mFeatureTypeInEditMode);
            } else if (which == 1) {
                cancelChangesAndPerformAction();
            } else {
                mActionType = -1;
            }
            return true;
        }
        return true;
    }

    @Override
    public void onToolAuthorized(Device authorizedDev) {
        // The redraw is posted; applyAuthorizedTool also ends the just-added prompt and resumes
        // tablet refresh.
        mStateHandler.post(() -> applyAuthorizedTool(authorizedDev));
    }

    /**
     * Only the tablet layout has a master pane whose refresh can be paused.
     */
    private void enableTabletRefresh(boolean isEnabled) {
        if (getResources().getBoolean(R.bool.is_720_tablet)) {
            ((TabletMainContainerView) mContext).enableMasterPaneRefresh(isEnabled);
        }
    }

    private void enableToolFeatures(ToolDevice device, boolean isConnected) {
        if (device.isStpTool()) {
            if (isConnected) {
                boolean canWrite = device.mAccessToken == 0 || device.isAppAuthorizedToWriteOnThisTool();
                mFeatureViewFactory.setEnabled(!mDevice.locked && canWrite);
            } else {
                mFeatureViewFactory.setEnabled(false);
            }
        } else {
            mFeatureViewFactory.setEnabled(!mDevice.locked && isConnected);
        }
    }

    /**
     * On the tablet layout a back step is handled by the container and master refresh is resumed;
     * on phones, or for any other uri, the superclass navigates.
     */
    @Override
    public boolean go(String uri,
                      Object... data) {
        if (uri.equals("navigation://app.com/back")) {
            if (getResources().getBoolean(R.bool.is_720_tablet)) {
                ((TabletMainContainerView) mContext).enableMasterPaneRefresh(true);
                ((TabletMainContainerView) mContext).performBackStep();
                return true;
            }
        }
        return super.go(uri, data);
    }

    @Override
    public void onFeatureUpdateCompleted(boolean success) {
        mStateHandler.post(() -> onFeatureUpdateResult(success));
    }

    /**
     * Bond changes appear as a raw diagnostic snackbar on phones only.
     */
    @Override
    public void onBondingStateUpdate(DeviceBondingState deviceBondingState) {
        if (!getResources().getBoolean(R.bool.is_720_tablet)) {
            showSnackBarWithText(
                    "Bond changed for device " + deviceBondingState.getName() + "("
                            + deviceBondingState.getMacAddress() + ")" +
                            "previousBondState="
                            + deviceBondingState.getPreviousBondState()
                            + " bondState="
                            + deviceBondingState.getBondState());
        }
    }

    @Override
    public void onDeviceBondingStateChanged(DeviceBondingState deviceBondingState) {
        if (!getResources().getBoolean(R.bool.is_720_tablet)) {
            handleNewDeviceBondState(deviceBondingState);
        }
    }

    /**
     * Only four packet shapes produce output. Data type 0 with packet number 1 announces a
     * download start; response types 1 or 2 add the response and error code; data types 14 or 15
     * add the response type; data type 16 only updates the packet counter. Every other packet
     * shows nothing.
     */
    @Override
    public void onFotaUpdate(Pair<FotaPacketMetaData, ToolDevice> pair) {
        try {
            FotaPacketMetaData currentPacket = pair.first;
            ToolDevice currentDevice = pair.second;

            boolean shouldShowToast = false;
            String fotaMessage = "";
            int packetBytesCount = currentPacket.getPacketNumber();
            int dataType = currentPacket.getDataType();
            if (dataType == 0 && packetBytesCount == 1) {
                fotaMessage = "Ota download started for PTDI: " + pair.second.toolUniqueId;
                shouldShowToast = true;
            } else if (currentPacket.getResponseType() == 1 ||
                    currentPacket.getResponseType() == 2) {
                fotaMessage = getFotaToastTitle(currentPacket) + " for PTID " +
                        currentDevice.toolUniqueId +
                        " with response: ";
                fotaMessage += "response type = " + currentPacket.getResponseType() +
                        " error code = " + currentPacket.getErrorCode() + "; ";
                shouldShowToast = true;
            } else if (currentPacket.getDataType() == 14 ||
                    currentPacket.getDataType() == 15) {
                fotaMessage = getFotaToastTitle(currentPacket) + " for PTID " +
                        currentDevice.toolUniqueId +
                        " with response: ";
                fotaMessage += "response type = " + currentPacket.getResponseType();
                shouldShowToast = true;
            } else if (currentPacket.getDataType() == 16) {
                mTextPacketNumber.setText("Packet: " + currentPacket.getPacketNumber());
            }
            // A snackbar is shown only for a message that was built and while the activity is not
            // finishing.
            if (!TextUtils.isEmpty(fotaMessage) && !isFinishing() && shouldShowToast) {
                showSnackBarWithText(fotaMessage);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Unmapped data types return an empty title, so such a message begins with " for PTID".
     */
    private String getFotaToastTitle(FotaPacketMetaData currentPacket) {
        if (currentPacket.getDataType() == 0) {
            return "Main Header";
        } else if (currentPacket.getDataType() == 14) {
            return "Node Status";
        } else if (currentPacket.getDataType() == 15) {
            return "Image Status";
        } else if (currentPacket.getDataType() == 1) {
            return "Sub Header";
        } else if (currentPacket.getDataType() == 13) {
            return "Mtu Status";
        }
        return "";
    }

    /**
     * Storing the current time makes shouldRemindForFirmwareUpdate wait 24 hours before the same
     * firmware version is offered again.
     */
    @Override
    public void postponeFirmwareInstall() {
        String repeatKey = "key_last_shown_firmware_update" + mDeviceId;
        SharedPreferences sp = mContext.getSharedPreferences("DIALOG", Activity.MODE_PRIVATE);
        sp.edit().putLong(repeatKey, System.currentTimeMillis()).apply();
    }

    /**
     * Results without RESULT_OK, without data or without an "action" extra are ignored.
     */
    void onImpactControlResult(ActivityResult result) {
        if (result.getResultCode() == Activity.RESULT_OK) {
            Intent data = result.getData();
            if (data != null && data.hasExtra("action")) {
                parseImpactControlResponse(data);
            }
        }
    }

    /**
     * Position 6 sets mActionType to 7, which onFeatureUpdateResult later hands to the impact
     * control view. Action 5 clears the cached data for that position; any other action sends a
     * one-entry map, for example position 3 gives the key "3" mapped to the returned mode.
     */
    private void parseImpactControlResponse(Intent data) {
        int action = data.getIntExtra("action", -1);
        int position = data.getIntExtra("position", -1);
        ModeConfiguration modeConfiguration = data.getParcelableExtra("mode");
        if (position == 6) {
            mActionType = 7;
        }
        if (action == 5) {
            mPresenter.clearFeatureCachedData(FeatureType.IMPACT_CONTROL, position);
        } else {
            Map<String, ModeConfiguration> modeConfigurationMap = new HashMap<>(1);
            modeConfigurationMap.put(String.valueOf(position), modeConfiguration);
            mPresenter.updateFeature(new ImpactControlFeature(modeConfigurationMap));
        }
    }

    /**
     * The device draws its own battery indicator; the unknown-status overlay can appear only for a
     * floodlight that flags an unknown battery status.
     */
    @SuppressLint("Range")
    private void displayBatteryForDevice(Device device) {
        device.updateBatteryView(mBatteryIndicatorView, device.isCordedDevice());
        if (device instanceof FloodlightDevice) {
            FloodlightDevice floodlightDevice = (FloodlightDevice) device;
            mLayoutBatteryUnknownStatusIndicator.setVisibility(
                    floodlightDevice.unknownBatteryStatus ? View.VISIBLE : View.GONE);
        } else {
            mLayoutBatteryUnknownStatusIndicator.setVisibility(View.GONE);
        }
    }

    /**
     * Parameters are loaded from the app assets only once, so a later device of another category
     * keeps the first category's defaults.
     */
    private void initParametersProviderForDevice(String name) {
        if (parametersProvider == null) {
            parametersProvider = new DefaultsProvider(name);
            parametersProvider.loadToolParameters(getResources().getAssets());
        }
    }

    /**
     * Used as the floodlight disclaimer's "don't show again" button; the dialog and button
     * arguments only match the listener signature.
     */
    public static void putDisclaimerDismissed(SharedPreferences preferences,
                                               DialogInterface dialog,
                                               int which) {
        preferences.edit().putBoolean(KEY_DONT_SHOW_DECLAIMER, true).apply();
    }

    /**
     * Opens the system Bluetooth settings and leaves this screen at once, so the user returns to
     * the previous screen.
     */
    void openBluetoothSettingsAndBack(DialogInterface dialog,
                                              int which) {
        Intent openSettings = new Intent();
        openSettings.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        startActivity(openSettings);
        go("navigation://app.com/back");
    }

    void goBackOnOk(DialogInterface dialog,
                            int which) {
        go("navigation://app.com/back");
    }

    /**
     * Picks a dialog by the error key. An empty key clears the activity's error, a disabled
     * Bluetooth also shows the error in the activity, and unknown keys go to the superclass.
     */
    private void showErrorMessage(CharSequence errorCode) {
        if (TextUtils.isEmpty(errorCode)) {
            ((de.veldalin.bosch.toolbox2.boschdevice.core.view.View) obtainActivity()).showError("");
        } else if ("error_bluetooth_not_enabled".equals(errorCode.toString())) {
            new AlertDialog.Builder(mContext).setTitle(R.string.tool_error_bluetooth_inactive)
                    .setMessage(R.string.tool_fragment_devices_text_alert_no_bluetooth)
                    .setPositiveButton(android.R.string.ok, this::openBluetoothSettingsAndBack)
                    .setNegativeButton(android.R.string.cancel, this::goBackOnOk)
                    .setCancelable(false)
                    .show();
            ((de.veldalin.bosch.toolbox2.boschdevice.core.view.View) obtainActivity())
                    .showError(getString(R.string.tool_error_bluetooth_inactive));
        } else if ("error_bluetooth_transferred".equals(errorCode.toString())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                    .setTitle(
                            R.string.tool_fragment_dashboard_error_title_transfer);
            FloodlightUtils.showMessageDialog(builder,
                    R.string.tool_fragment_dashboard_error_text_transfer,
                    android.R.string.ok, null);
        } else if ("error_invalid_pin".equals(errorCode.toString())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                    .setTitle(
                            R.string.tool_fragment_dashboard_error_title_transfer);
            FloodlightUtils.showMessageDialog(builder,
                    R.string.tool_fragment_lock_text_error_pin,
                    android.R.string.ok, null);
        } else if ("error_setting_not_confirmed".equals(errorCode.toString())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                    .setTitle(
                            R.string.mytools_user_interface_confirmation_timeout_alert_title);
            FloodlightUtils.showMessageDialog(builder,
                    R.string.mytools_confirmation_timeout_alert_desc,
                    android.R.string.ok, null);
        } else if ("error_bluetooth_transferred_multiple".equals(errorCode.toString())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                    .setTitle(
                            R.string.tool_fragment_dashboard_error_title_transfer);
            FloodlightUtils.showMessageDialog(builder,
                    R.string.mytools_multiple_transfer_failed,
                    android.R.string.ok, null);
        } else if ("install_firmware_failed".equals(errorCode.toString())) {
            // The firmware failure title names the BLE module variant, so nothing is shown while
            // no device is known.
            if (mDevice != null) {
                String title = getString(R.string.mytools_update_firmware_title,
                        BleModuleUtil.getBleModuleName(getResources(),
                                mDevice.bleModuleVariant));
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext).setTitle(title);
                FloodlightUtils.showMessageDialog(builder,
                        R.string.mytools_firmware_install_failed,
                        android.R.string.ok, null);
            }
        } else {
            super.showError(errorCode);
        }
    }

    /**
     * Listener for the lost-connection alert's OK button; it releases the single-alert guard.
     */
    void clearDisconnectedOnOk(DialogInterface dialog,
                                       int which) {
        isToolDisconnectedDialogActive = false;
    }

    void clearDisconnectedOnCancel(DialogInterface dialog) {
        isToolDisconnectedDialogActive = false;

    }

    /**
     * Runs on mStateHandler and maps each info code to its dialog; the already-connected and
     * firmware-update codes keep extra state, and codes not listed go to the bottom bar or the
     * superclass.
     */
    private void showInfoDialog(int code,
                                Object[] arguments) {
        if (code == de.veldalin.bosch.toolbox2.boschdevice.mytools.view.ToolDashboardView.INFO_TO_LOCK && mDevice != null) {
        } else if (code == de.veldalin.bosch.toolbox2.boschdevice.mytools.view.ToolDashboardView.INFO_DEVICE_DISCONNECTED) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                    .setTitle(R.string.tool_fragment_dashboard_info_title_disconnected);
            FloodlightUtils.showMessageDialog(builder,
                    R.string.tool_fragment_dashboard_info_text_disconnected,
                    android.R.string.ok, null);
        } else if (code == de.veldalin.bosch.toolbox2.boschdevice.mytools.view.ToolDashboardView.INFO_DEVICE_RESET) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                    .setTitle(
                            R.string.tool_fragment_settings_title_alert_success_factory_reset);
            FloodlightUtils.showMessageDialog(builder,
                    R.string.tool_fragment_settings_text_alert_success_factory_reset,
                    android.R.string.ok, null);
        } else if (code == de.veldalin.bosch.toolbox2.boschdevice.mytools.view.ToolDashboardView.INFO_COIN_LOW) {
            showCoinCellAlertInfo();
        } else if (code
                == de.veldalin.bosch.toolbox2.boschdevice.mytools.view.ToolDashboardView.INFO_DEVICE_LOST_CONNECTION) {
            // Only on phones, and only one at a time; arguments[0] must be a Device or null, and
            // null falls back to a generic title.
            if (!getResources().getBoolean(R.bool.is_720_tablet)) {
                // show just one disconnect alert
                if (!isToolDisconnectedDialogActive) {

                    Device dev = (Device) arguments[0];
                    isToolDisconnectedDialogActive = true;
                    String title =
                            (dev != null) ? ToolDeviceResourceProvider.getToolName(mContext, dev)
                                    : getString(
                                            R.string.tool_fragment_info_title_disconnected);
                    infoDialog = new AlertDialog.Builder(mContext).setTitle(title)
                            .setMessage(R.string.lost_connection_with_tool)
                            .setPositiveButton(android.R.string.ok, this::clearDisconnectedOnOk)
                            .setOnCancelListener(this::clearDisconnectedOnCancel)
                            .show();
                }
            }
        } else if (ToolDashboardView.INFO_DEVICE_TRIGGER_TO_CONNECT == code) {
            AlertDialog.Builder builder = new AlertDialog.Builder(mContext)
                    .setTitle(R.string.tool_add_to_set_title_alert_trigger_drill);
            FloodlightUtils.showMessageDialog(builder,
                    R.string.tool_add_to_set_title_alert_text_trigger,
                    android.R.string.ok, null);
        } else if (ToolDashboardView.INFO_DEVICE_ALREADY_CONNECTED_TO_MOBILE == code) {
            // The reference is kept so hideInfo can dismiss this alert when loading stops.
            deviceAlreadyConnectedDialog = new AlertDialog.Builder(mContext)
                    .setTitle(R.string.mytools_no_connection).setMessage(
                            R.string.mytools_tool_already_connected_to_mobile)
                    .setPositiveButton(android.R.string.ok, null)
                    .show();
        } else if (OtaUpdateView.INFO_CONFIRM_FIRMWARE_UPDATE == code) {
            askForFirmwareUpdateConfirmation(code, arguments);
        } else if (ToolDashboardView.INFO_CONFIRM_CHANGES == code) {
            // arguments[0] decides: true shows a non-cancellable confirmation without buttons, and
            // false or null dismisses it, so every true must later be followed by a false.
            Boolean show = (Boolean) arguments[0];
            if (show != null && show) {
                authDialog = new AlertDialog.Builder(mContext)
                        .setCancelable(false)
                        .setTitle(R.string.mytools_user_interface_confirmation_alert_title)
                        .setMessage(R.string.mytools_confirm_settings_transfer_desc)
                        .show();
            } else {
                if (authDialog != null) {
                    authDialog.dismiss();
                    authDialog = null;
                }
            }
        } else if (code == -3 || code == -1) {
            // These two codes are passed to the bottom bar to display.
            mBottomBar.showInfo(code, arguments);
        } else {
            super.showInfo(code, arguments);
        }
    }

    /**
     * This method ask the user to confirm it if he wants to update the firmware.
     *
     * @param code      The code for the update.
     * @param arguments The array of arguments needed to show the dialog.
     */
    private void askForFirmwareUpdateConfirmation(int code,
                                                  Object[] arguments) {
        // arguments[1] must be the offered version string. Example: stored "1.2" and offered "1.3"
        // shows the prompt; offered "1.3" again appears only after 24 hours from a postpone, or at
        // once if no postpone was ever stored. Each display records the offered version.
        if (!mFirmwareUpdateInfoShown) {
            String deviceVersionFWUpdate =
                    "key_dont_show_info_firmware_update" + mDeviceId;
            String deviceVersionString = (String) arguments[1];
            SharedPreferences sharedPreferences =
                    mContext.getSharedPreferences("DIALOG", Context.MODE_PRIVATE);
            String savedVersion = sharedPreferences.getString(deviceVersionFWUpdate,
                    "");
            if (!deviceVersionString.equals(savedVersion) || shouldRemindForFirmwareUpdate()) {
                mFirmwareUpdateInfoShown = true;
                super.showInfo(code, arguments);
                sharedPreferences.edit().putString(deviceVersionFWUpdate, deviceVersionString)
                        .apply();
            }
        }
    }

    /**
     * Returns true when no postpone time is stored; otherwise it needs at least 24 × 60 minutes,
     * that is 86,400,000 ms. Example: postponed 23 hours ago gives 82,800,000 ms, so false.
     */
    private boolean shouldRemindForFirmwareUpdate() {
        String repeatKey = "key_last_shown_firmware_update" + mDeviceId;
        SharedPreferences sp =
                mContext.getSharedPreferences("DIALOG", Context.MODE_PRIVATE);
        long millis = sp.getLong(repeatKey, 0L);
        if (millis == 0) {
            return true;
        } else {
            long currentTimestamp = System.currentTimeMillis();
            long diff = currentTimestamp - millis;
            final long MINUTE_IN_MILLIS = 60 * 1000L;
            return diff >= 24 * 60 * MINUTE_IN_MILLIS;
        }
    }

    /**
     * Same scheme as the firmware reminder but one hour, that is 3,600,000 ms; the timestamp is
     * written as 0 or the current time in onFragmentResult.
     */
    private boolean shouldShowReminderAlert() {
        String repeatKey = "key_last_show_reminder_service_alert" + mDeviceId;
        SharedPreferences sp =
                mContext.getSharedPreferences("DIALOG", Context.MODE_PRIVATE);
        long millis = sp.getLong(repeatKey, 0L);
        if (millis == 0) {
            return true;
        } else {
            long currentTimestamp = System.currentTimeMillis();
            long diff = currentTimestamp - millis;
            final long MINUTE_IN_MILLIS = 60 * 1000L;
            return diff >= 60 * MINUTE_IN_MILLIS;
        }
    }

    /**
     * Cancelling a loading dialog, for example with the back key, also leaves the screen.
     */
    void dismissLoadingAndBack(DialogInterface dialog) {
        dialog.dismiss();
        go("navigation://app.com/back");
    }

    /**
     * Show adds a dialog only when none exists for that text, so repeated shows are harmless; hide
     * removes the map entry before dismissing. A loading dialog can be cancelled with back but not
     * by touching outside it.
     */
    private void updateLoadingDialog(Object[] arguments,
                                     boolean show) {

        CharSequence text = getLoadingText(arguments);
        ProgressDialog progressDialog = mProgress.get(text);
        if (show) {
            if (progressDialog == null) {
                progressDialog =
                        ProgressDialog.show(getContext(), null, text, true, true,
                                this::dismissLoadingAndBack);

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
    }

    /**
     * Device and features are replaced together, so updateView never pairs a new tool with an old
     * feature list.
     */
    private void applyToolUpdate(ToolDevice tool,
                                 ToolFeatures features) {
        mDevice = tool;
        mToolFeatures = features;
        updateView();
    }

    void applyDeviceUpdate(Device device) {
        mDevice = device;
        updateView();
    }

    /**
     * Needs mDevice to be set already, because the views are inflated for its tool type before the
     * single feature is applied; it then fades the content in.
     */
    private void applyFeatureUpdate(Feature feature) {
        mFeatureViewFactory.inflate(mDevice.toolType);
        mFeatureViewFactory.updateFeature(feature);
        mRefreshLayout.animate().alpha(1);
    }

    /**
     * Runs for "don't save": with action 0 it leaves edit mode and goes back; with action 2 it
     * lets the edited view perform action 2; other actions do nothing here.
     */
    private void cancelChangesAndPerformAction() {
        if (mActionType == 0) {
            mIsEditModeEnabledForFeature = false;
            mFeatureTypeInEditMode = null;
            go("navigation://app.com/back");
        } else if (mActionType == 2 &&
                mFeatureTypeInEditMode != null) {
            mFeatureViewFactory.performActionForView(mFeatureTypeInEditMode, 2);
        }
    }

    /**
     * The spinner is stopped at once, and the presenter's results arrive later through the update
     * callbacks.
     */
    void refreshData() {
        mPresenter.refresh();
        mRefreshLayout.setRefreshing(false);
    }

    /**
     * A successful update finishes the pending action: 0 goes back, 7 runs the impact control
     * action, and any other value runs action 2 on the edited view if one exists. On failure
     * nothing runs, and the pending action and take-over flag are always reset.
     */
    public void onFeatureUpdateResult(boolean success) {
        if (success) {
            if (mActionType == 0) {
                go("navigation://app.com/back");
            } else if (mActionType == 7) {
                mFeatureViewFactory.performActionForView(FeatureType.IMPACT_CONTROL, mActionType);
            } else {
                if (mFeatureTypeInEditMode != null) {
                    mFeatureViewFactory.performActionForView(mFeatureTypeInEditMode, 2);
                }
            }
        }
        mActionType = -1;
        isFeatureTakeOverInProgress = false;
    }

    /**
     * updateView(Device) posts once more, so the redraw happens on a later turn of mStateHandler.
     */
    void applyAuthorizedTool(Device authorizedDevice) {
        isToolJustAddedToList = false;
        updateView(authorizedDevice);
        enableTabletRefresh(true);
    }

    /**
     * Stores the per-tool "don't show again" flag; resetCoinCellAlertStatus clears it when the
     * coin cell recovers.
     */
    static void putCoinCellDismissed(SharedPreferences preferences,
                                             String key,
                                             DialogInterface dialog,
                                             int which) {
        preferences.edit().putBoolean(key, true).apply();
    }

    /**
     * Only reached from the charging mode dialog, so the cast to ChargingModeFeature holds; the
     * value is sent as a default rather than a one-time change.
     */
    void applyDefaultChargingMode(Feature feature,
                                          DialogInterface dialog,
                                          int which) {
        DefaultChargingModeFeature defaultChargingModeFeature =
                new DefaultChargingModeFeature(((ChargingModeFeature) feature).getValue());
        mPresenter.updateFeature(defaultChargingModeFeature);
    }

    void applyFeatureChange(Feature feature,
                                    DialogInterface dialog,
                                    int which) {
        mPresenter.updateFeature(feature);
    }

    /**
     * Needs a feature in edit mode and a device. The two resource ids fill the dialog's first two
     * texts, and the three buttons match indexes 0, 1 and 2 in onDialogButtonClick. The answer
     * arrives through the target fragment code, so no result listener is registered.
     */
    private void showInfoAlertToSaveChanges() {
        int[] descriptionAndTitleId =
                ToolDeviceResourceProvider.getResourcesForUnsavedChangesAlert(
                        mFeatureTypeInEditMode, mDevice.toolType);
        ButtonsDialogFragment dialogFragment = ButtonsDialogFragment.newInstance(
                getString(descriptionAndTitleId[0]),
                getString(descriptionAndTitleId[1]),
                getString(R.string.save_and_proceed),
                getString(R.string.dont_save),
                getString(R.string.tool_fragment_edit_dialog_cancel));

        dialogFragment.setWhat(mFeatureTypeInEditMode.name());
        dialogFragment.setTargetFragment(this, REQUEST_CODE_SAVE_CHANGES);
        dialogFragment.setCancelable(false);
        showFragment(dialogFragment, dialogFragment.getClass().getName(), "");
    }

    /**
     * Shown per tool until the user picks "don't show again"; a device that is not yet known shows
     * nothing.
     */
    private void showCoinCellAlertInfo() {
        if (mDevice != null) {
            String keyCoinCell =
                    "key_dont_show_coin_cell_alert" + mDevice.toolUniqueId;
            SharedPreferences sharedPreferences =
                    mContext.getSharedPreferences("DIALOG", Context.MODE_PRIVATE);
            boolean shouldShowCoinCellAlertDialog =
                    !sharedPreferences.getBoolean(keyCoinCell, false);
            if (shouldShowCoinCellAlertDialog) {
                new AlertDialog.Builder(mContext).setTitle(R.string.caution)
                        .setMessage(
                                R.string.mytools_coin_cell_alert_low_generic)
                        .setPositiveButton(android.R.string.ok, null)
                        .setNegativeButton(R.string.dont_show_again_message,
                                (dialog, which) -> putCoinCellDismissed(sharedPreferences,
                                        keyCoinCell, dialog, which))
                        .show();
            }
        }
    }

    /**
     * When the coin cell is no longer low and the device is not INACTIVE_SAVED, the "don't show
     * again" flag is cleared, so the next low-coin event alerts again.
     */
    private void resetCoinCellAlertStatus() {
        if ((!mDevice.coinLow) && mDevice.status != DeviceStatus.INACTIVE_SAVED) {
            String keyCoinCell =
                    "key_dont_show_coin_cell_alert" + mDevice.toolUniqueId;
            SharedPreferences preferences =
                    mContext.getSharedPreferences("DIALOG", Context.MODE_PRIVATE);
            preferences.edit().putBoolean(keyCoinCell, false).apply();
        }
    }

    /**
     * The dialog is tagged with the tool's unique id, or with the device id when that is empty,
     * and answers through REQUEST_CODE_UNLOCK_DEVICE in onDialogButtonClick.
     */
    private void showDeviceUnlockingDialog(Device device) {
        UnlockDeviceDialogFragment
                fragment = UnlockDeviceDialogFragment.newInstance(getResources(),
                ToolDeviceResourceProvider.getToolName(mContext, device),
                getText(android.R.string.ok), getText(android.R.string.cancel));
        fragment.setWhat(
                !TextUtils.isEmpty(device.toolUniqueId) ? device.toolUniqueId : device.id);
        fragment.setTargetFragment(this, REQUEST_CODE_UNLOCK_DEVICE);
        showFragment(fragment, fragment.getClass().getName(), "");
    }

    /**
     * Shown only for non-tool devices from updateView, at most once per fragment instance and
     * never after "don't show again".
     */
    private void showDisclaimer() {
        if (!mWasShownAlready) {
            String key = KEY_DONT_SHOW_DECLAIMER;
            SharedPreferences preferences =
                    mContext.getSharedPreferences("DIALOG", Context.MODE_PRIVATE);
            boolean shouldShowDisclaimerDialog = !preferences.getBoolean(key, false);
            if (shouldShowDisclaimerDialog) {
                mWasShownAlready = true;
                new AlertDialog.Builder(mContext).setTitle(R.string.caution)
                        .setMessage(R.string.floodlight_text_alert_declaimer)
                        .setPositiveButton(android.R.string.ok, null).setNegativeButton(
                                R.string.dont_show_again_message,
                                (dialog, which) -> putDisclaimerDismissed(preferences, dialog, which))
                        .show();
            }
        }
    }

    /**
     * A remote image URL wins and is loaded with Glide; otherwise a locale-specific header image
     * is chosen from the tool type, and with neither the image stays unchanged.
     */
    private void displayToolDetailsPicture() {
        if (!TextUtils.isEmpty(mDevice.imageUrl)) {
            Glide.with(this).load(mDevice.imageUrl).into(mToolImageView);
        } else if (mDevice.toolType != null) {
            Locale currentLocale = LocaleHelper.getCurrentLocale(getResources());
            mToolImageView.setImageResource(
                    ToolDeviceResourceProvider.getHeaderResource(mDevice.toolType,
                            currentLocale));
        }
    }

    /**
     * The header shows the device's own name, while the screen title uses the factory name of the
     * tool type; nothing changes when the name is empty.
     */
    private void displayToolName() {
        String name = ToolDeviceResourceProvider.getToolName(mContext, mDevice);
        if (!TextUtils.isEmpty(name)) {
            mToolNameTextView.setText(name);
            String title = ToolDeviceResourceProvider.getFactoryNameForTool(mContext,
                    mDevice.toolType);
            if (getResources().getBoolean(R.bool.is_720_tablet)) {
                ((TabletMainContainerView) mContext).setDetailsPaneTitle(title);
            } else {
                ActionBar supportActionBar = ((BaseActivity) mContext).getSupportActionBar();
                if (supportActionBar != null) {
                    supportActionBar.setTitle(title);
                }
            }
        }
    }

    /**
     * Chargers only. calculateChargerState must run first because both the title and the
     * description read its result. The title is empty for states 0 and 4, the state label for
     * cached data, and otherwise the charging mode, with its percentage added for RNA locales. The
     * state and mode values index the string arrays directly.
     */
    private void updateToolStatus() {
        if (!(mDevice instanceof ChargerDevice)) {
            return;
        }
        Locale locale = LocaleHelper.getCurrentLocale(getResources());
        String[] chargerStates =
                getResources().getStringArray(R.array.mytools_charger_states);
        String[] chargingModes =
                getResources().getStringArray(R.array.mytools_charging_modes);
        String[] chargingModesPercentages =
                getResources().getStringArray(R.array.mytools_modes_percentages);
        ChargerDevice chargerDevice = (ChargerDevice) mDevice;
        chargerDevice.calculateChargerState();
        String title = "";
        boolean cachedValues = chargerDevice.isInfoFromCache();
        if (chargerDevice.getChargerState() == 4
                || chargerDevice.getChargerState() == 0) {
            title = "";
        } else if (cachedValues) {
            title = chargerStates[chargerDevice.getChargerState()];
        } else {
            if (chargerDevice.mSlotChargingMode != null) {
                title = AndroidUtils.isRnaLocale(locale) ?
                        chargingModes[chargerDevice.mSlotChargingMode.getValue()] + " " +
                                chargingModesPercentages[
                                        chargerDevice.mSlotChargingMode.getValue()] :
                        chargingModes[chargerDevice.mSlotChargingMode.getValue()];
            }
        }
        // An empty battery name counts as no battery, and then the plain tool image replaces the
        // status block.
        boolean noBatteryAttached = TextUtils.isEmpty(
                chargerDevice.getBatteryName(getLocale(),
                        getString(R.string.mytools_battery_standard)));
        if (noBatteryAttached) {
            mToolImageView.setVisibility(View.VISIBLE);
            mLayoutToolStatus.setVisibility(View.GONE);
        } else {
            mToolImageView.setVisibility(View.GONE);
            mLayoutToolStatus.setVisibility(View.VISIBLE);
            mToolStatusTitle.setText(title);
            // State 3 dims the status block to 55% opacity.
            mLayoutToolStatus.setAlpha(
                    chargerDevice.getChargerState() != 3 ? 1f : 0.55f);
            SlotBatteryInfo chargerSlotDetails = cachedValues ? chargerDevice.mCachedSlotBatteryInfo : chargerDevice.mSlotBatteryInfo;
            mToolStatusThumbnail.setImageResource(ToolDeviceResourceProvider.getBatteryResource(
                    mDevice.toolType != null && mDevice.toolType.isRnaTool,
                    chargerSlotDetails));

            setToolStatusDesc(chargerDevice, chargerSlotDetails,
                    chargerStates, cachedValues);
        }
    }

    /**
     * Builds up to four lines: the state label when charging is complete, the battery name, the
     * charge percentage and the minutes remaining. Each line becomes a bullet; for example a
     * complete charge with a known battery at 100% gives three bullets.
     */
    private void setToolStatusDesc(ChargerDevice chargerDevice,
                                   SlotBatteryInfo chargerSlotDetails,
                                   String[] chargerStates, boolean cachedValues) {
        String description;
        SlotStateOfCharge charge = cachedValues ? chargerDevice.mCachedSlotBatterySOC :
                chargerDevice.mSlotBatterySOC;
        boolean isChargingComplete = chargerDevice.isChargingComplete();
        String defaultName = getString(R.string.mytools_battery_standard);
        StringBuilder builder = new StringBuilder();
        if (isChargingComplete) {
            builder.append(chargerStates[chargerDevice.getChargerState()]).append('\n');
        }
        if (chargerSlotDetails != null) {
            builder.append(chargerDevice.getBatteryName(getLocale(), defaultName)).append('\n');
        }

        // The percentage and the time remaining are left out when no charge value exists or the
        // charger reports an error.
        if (charge != null &&
                !chargerDevice.hasError()) {
            String fullBatteryString =
                    getString(R.string.battery_charging_percent,
                            charge.getValue())
                            + ' ' + getString(R.string.mytools_full);
            builder.append(fullBatteryString).append('\n');
            // Minutes remaining appear only while charging, when the slot supports it, derating is
            // inactive and a charging mode is known; an empty result adds no line.
            if (!isChargingComplete
                    && chargerSlotDetails != null
                    && chargerSlotDetails.supportsTimeRemaining() &&
                    !chargerDevice.isDeratingActive() &&
                    chargerDevice.mSlotChargingMode != null) {
                String timeRemainingValue =
                        ChargerTimeRemaining.getTimeRemainingValue(chargerSlotDetails, charge,
                                chargerDevice.mSlotChargingMode);

                if (!TextUtils.isEmpty(timeRemainingValue)) {
                    String timeRemaining = timeRemainingValue + " "
                            + getString(R.string.mytools_minutes_remaining);
                    builder.append(timeRemaining).append('\n');
                }
            }
        }
        description = builder.toString();
        // String.split drops trailing empty strings, so the final newline adds no empty bullet; an
        // empty description still gives one empty bullet line.
        String[] split = description.split("\n");
        int gapWidth = getResources().getDimensionPixelSize(R.dimen.padding_10dp);
        SpannableStringBuilder spanStrBuilder = new SpannableStringBuilder();
        for (int i = 0; i < split.length; i++) {
            String line = split[i];
            SpannableString spanStr = new SpannableString(line);
            spanStr.setSpan(new BulletSpan(gapWidth), 0, line.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            spanStrBuilder.append(spanStr);
            if (i+1 < split.length) {
                spanStrBuilder.append("\n");
            }
        }

        mToolStatusDesc.setText(spanStrBuilder, TextView.BufferType.SPANNABLE);
    }

    /**
     * Redraws the whole screen from mDevice. A tool without features or a missing device only
     * fades the content out. The switch is set with its listener detached, the timestamp shows
     * only while disconnected with a known last-seen time, and the feature views are inflated
     * before being enabled and filled.
     */
    private void updateView() {
        if (mDevice instanceof ToolDevice && mToolFeatures == null) {
            mRefreshLayout.animate().alpha(0);
            return;
        }

        if (mDevice == null) {
            mRefreshLayout.animate().alpha(0);
            return;
        }

        mBottomBar.updateView(mDevice);

        boolean isConnectionEnabled = mDevice.status == DeviceStatus.ACTIVE_SAVED;

        boolean isConnected = isConnectionEnabled && mDevice.connected;

        displayToolDetailsPicture();
        displayToolName();

        mConnectionContainer.setEnabled(isConnectionEnabled);
        mConnectedSwitch.setEnabled(isConnectionEnabled);
        mRssiIndicatorView.setEnabled(isConnectionEnabled);

        mRssiIndicatorView.setRssiLevel(mDevice.rssi);

        mConnectedSwitch.setOnCheckedChangeListener(null);
        mConnectedSwitch.setChecked(isConnected);
        mConnectedSwitch.setOnCheckedChangeListener(mConnectedChangeListener);

        mTextConnection.setText(
                isConnected ? R.string.tool_fragment_dashboard_label_connected :
                        R.string.tool_fragment_dashboard_label_disconnected);

        if (mDevice.lastSeenDate != 0 && !isConnected) {
            mTextTimestamp.setVisibility(View.VISIBLE);
            mTextTimestamp.setText(
                    getString(R.string.tool_row_item_content_timestamp,
                            mDateFormat.format(new Date(mDevice.lastSeenDate))));
        } else {
            mTextTimestamp.setVisibility(View.GONE);
        }

        // The tool type must be non-null from here on, because its category picks the defaults and
        // drives the feature inflation.
        initParametersProviderForDevice(mDevice.toolType.getCategory());
        mFeatureViewFactory.setDefaultParametersProvider(parametersProvider);
        mFeatureViewFactory.inflate(mDevice.toolType);

        displayBatteryForDevice(mDevice);
        // Tools enable their features only when unlocked and connected, and only some categories
        // also receive the raw device data. Floodlights show the disclaimer and enable features
        // only when local and remote PINs match while connected; for example PINs 1234 and 0 keep
        // them disabled.
        if (mDevice instanceof ToolDevice) {
            updateToolStatus();
            displayCordedStatusForTool(imageToolCordedStatus, (ToolDevice) mDevice);

            mFeatureViewFactory.setEnabled(!mDevice.locked && isConnected);
            mFeatureViewFactory.updateFeature(mToolFeatures.features);
            if (shouldUpdateViewsWithDeviceData()) {
                mFeatureViewFactory.updateViewsWithDevice(mDevice, mToolFeatures.features);
            }
            showNotAuthorizedBanner();
        } else {
            showDisclaimer();
            mFeatureViewFactory.setEnabled(mDevice.localPin == mDevice.remotePin && isConnected);
            mFeatureViewFactory.updateViewsWithDevice(mDevice, null);
        }

        mBottomBar.showMenuAuthorize(mDevice.toolType.needsAuthorization &&
                mDevice.shouldShowNotAuthorized());

        mRefreshLayout.animate().alpha(1);

        // Runs after every full redraw, so a recovered coin cell re-arms the coin cell alert.
        resetCoinCellAlertStatus();
    }

    /**
     * Returns true only for twelve fixed category strings; only those tool views also receive the
     * device object in updateView.
     */
    private boolean shouldUpdateViewsWithDeviceData() {
        return "CHARGER".equals(mDevice.toolType.getCategory()) ||
                "HAMMER".equals(mDevice.toolType.getCategory()) ||
                "IMPACT_BARACUS_PLUS".equals(
                        mDevice.toolType.getCategory()) ||
                "IMPACT_HULK".equals(mDevice.toolType.getCategory()) ||
                "IMPACT_THOR".equals(mDevice.toolType.getCategory()) ||
                "RIVET_GUN".equals(mDevice.toolType.getCategory()) ||
                "DEMOLITION_HAMMER".equals(
                        mDevice.toolType.getCategory()) ||
                "VERTICAL_SAW_WITH_HMI".equals(
                        mDevice.toolType.getCategory()) ||
                "IMPACT_HAWKEYE".equals(mDevice.toolType.getCategory()) ||
                "IMPACT_OPTIMUS".equals(
                        mDevice.toolType.getCategory()) ||
                "IMPACT_WRENCH_FALCON".equals(
                        mDevice.toolType.getCategory()) ||
                "IMPACT_BARACUS_2".equals(mDevice.toolType.getCategory());
    }

    /**
     * Any non-empty request key registers this fragment for REQUEST_CODE_REMINDER results on the
     * parent fragment manager; the reminder alert is the only caller that passes a key.
     */
    private void showFragment(BaseDialogFragment dialogFragment,
                              String tag, String requestKey) {
        FragmentManager fragmentManager = getParentFragmentManager();

        if (!TextUtils.isEmpty(requestKey)) {
            fragmentManager.setFragmentResultListener(REQUEST_CODE_REMINDER, this, this);
        }

        dialogFragment.show(fragmentManager, tag);
    }

    /**
     * Any result releases the reminder guard. For the spindle replacement alert, button 0 resets
     * the service reminder on the tool and clears the timestamp, so a new alert may show at once;
     * button 1 stores the current time and mutes the alert for an hour.
     */
    @Override
    public void onFragmentResult(@NonNull String requestKey,
                                 @NonNull Bundle result) {
        isAlertDialogActive = false;
        if (REQUEST_CODE_REMINDER.equals(requestKey)) {
            int choice = result.getInt(REQUEST_CODE_REMINDER);
            // The alert type ordinal comes back as a string under "key_object" and is compared
            // with the enum ordinal.
            int alertIndex = Integer.parseInt(result.getString("key_object"));
            if (alertIndex == ToolAlertType.SPINDLE_REPLACEMENT_DUE_ALERT.ordinal()) {
                String repeatKey = "key_last_show_reminder_service_alert" + mDeviceId;
                SharedPreferences sp = mContext.getSharedPreferences("DIALOG",
                        Context.MODE_PRIVATE);
                if (choice == 0) {
                    resetServiceReminderFunction();
                    sp.edit().putLong(repeatKey, 0L).apply();
                } else if (choice == 1) {
                    sp.edit().putLong(repeatKey, System.currentTimeMillis()).apply();
                }
            }
        }
    }

    /**
     * Sends an enabled service reminder with command 1, marked as set, as a normal feature update,
     * so its outcome comes back through onFeatureUpdateCompleted.
     */
    private void resetServiceReminderFunction() {
        ServiceReminderSetting serviceReminderSetting =
                ServiceReminderSetting.builder().setIsServiceReminderEnabled(
                        true).setServiceReminderCommand(1)
                        .setServiceReminderCommandSet(true).build();
        mPresenter.updateFeature(new ServiceReminderFeature(serviceReminderSetting));
    }

}
