/*
 * Base fragment for editing and running a floodlight group's timer. It inflates a timer or
 * interval layout depending on the concrete subclass, shows the group's name, light icon and timer
 * state, and forwards user actions to the presenter. The presenter hands over a group through
 * updateWithGroup, which stores it in mGroup and redraws; the light switch, stop and save paths do
 * nothing while mGroup is null. Light changes and timer start/stop go through
 * handleGroupLightsChange, which checks the group's lock status and may ask for confirmation
 * before performActionOnGroup calls the presenter. Errors and info codes are posted through
 * mStateHandler, and a SharedPreferences file named DIALOG remembers which warnings the user chose
 * not to see again.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment.timer;

import runnables.TaskRunnable;

import app.rapport.DialogClickListener;

import app.listeners.DialogActionListener;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.appcompat.app.AlertDialog;


import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.activity.Refreshable;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.activity.Savable;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.ViewBaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.timer.FloodlightGroupTimerPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.utils.TimerControlRefreshListener;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.FloodlightGroupTimerView;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view.GroupActionDialogListener;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.view.GroupTimerDialogListener;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightGroup;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.Delay;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.TimeControl;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.utils.ToolDeviceResourceProvider;

/**
 * Subclasses supply the timer and interval pickers, build the TimeControl to send, and decide how
 * a start is prepared; this class owns the shared views, dialogs and presenter calls.
 */
public abstract class FloodlightGroupTimeControlViewBaseFragment<T extends FloodlightGroupTimerPresenter>
        extends ViewBaseFragment<T>
        implements FloodlightGroupTimerView,
        Refreshable,
        Savable,
        View.OnClickListener,
        View.OnLongClickListener {

    /**
     * Preference flag in the DIALOG file; once true, showGroupTimerLockedWarning skips its dialog
     * and starts the timer directly.
     */
    private static final String KEY_DONT_SHOW_GROUP_TIMER_LOCKED_WARNING =
            "key_dont_show_group_timer_locked_warning";
    /**
     * Preference flag in the DIALOG file; once true, a partially locked group (status 3) is acted
     * on without the confirmation dialog.
     */
    private static final String KEY_SETTINGS_TRANSFER_PARTIALLY_ALLOWED = "key_settings_transfer_partially_allowed";
    /**
     * Minimum gap in minutes between now and an interval start, applied by
     * setMinimumValueForInterval.
     */
    static final int INITIAL_MINUTES_DELAY = 2;
    private TimerControlRefreshListener mCallback;
    private ViewGroup mContentContainer;
    private View mProgressBarView;
    private ViewGroup mTimerContainer;
    private Button mStartButton;
    private Button mStopButton;
    TextView mDelayActionTextView;
    TextView mDelayTextView;
    ViewGroup mIntervalContainer;
    TextView mDurationActionTextView;
    TextView mDurationTextView;
    private TextView mItemContentTitle;
    private ImageButton mLevelImageButtonItem;
    /**
     * Cleared by resetValues and after each successful setTimer request.
     */
    boolean selectedValues = false;

    /**
     * Last refresh state reported to mCallback, so enableRefresh only notifies on a real change.
     */
    private boolean onRefreshEnabled;
    String mGroupId;
    FloodlightGroup mGroup;
    /**
     * Action codes for handleGroupLightsChange: 0 changes the light, and performActionOnGroup
     * treats any other code, start or stop, as a timer request.
     */
    static final int ACTION_START_TIMER = 1;
    private static final int ACTION_CHANGE_LIGHT = 0;
    private static final int ACTION_STOP_TIMER = 2;
    /**
     * Both arrays come from the same resource; only one of them is shortened, depending on the
     * subclass (see onAttach).
     */
    String[] mActionTexts;
    String[] mActionTextsPicker;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The group id comes from the host activity's intent; it stays null if the fragment has no
        // activity yet or the extra is absent.
        final Activity activity = getActivity();
        if (activity != null) {
            mGroupId = activity.getIntent().getStringExtra("groupId");
        }
        mActionTexts = getResources().getStringArray(R.array.time_sections);

        mActionTextsPicker = getResources().getStringArray(R.array.time_sections);
        // Labels longer than 10 characters are cut to 8 plus an ellipsis
        if (this instanceof FloodlightGroupIntervalFragment) {
            for (int i = 0; i < mActionTexts.length; i++) {
                mActionTexts[i] = mActionTexts[i].length() > 10 ? (mActionTexts[i].substring(0, 8) + "\u2026") : mActionTexts[i];
            }
        } else {
            for (int i = 0; i < mActionTextsPicker.length; i++) {
                mActionTextsPicker[i] = mActionTextsPicker[i].length() > 10 ? (mActionTextsPicker[i].substring(0, 8) + "\u2026") : mActionTextsPicker[i];
            }
        }
        // The host context must implement TimerControlRefreshListener, otherwise this cast throws
        // ClassCastException during attach.
        mCallback = (TimerControlRefreshListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The timer subclass gets the timer layout; any other subclass gets the interval layout,
        // so both layouts must contain every id looked up below.
        View result = inflater.inflate(
                this instanceof FloodlightGroupTimerFragment ? R.layout.floodlight_fragment_group_timer :
                        R.layout.floodlight_fragment_group_interval, container, false);
        mContentContainer = (ViewGroup) result
                .findViewById(R.id.floodlight_fragment_timer_content_root);
        // Content stays hidden until updateView receives a non-null group; only the progress bar
        // can show before then.
        mContentContainer.setVisibility(View.INVISIBLE);
        mProgressBarView = result.findViewById(R.id.layout_progress_bar_container);
        mTimerContainer = (ViewGroup) result.findViewById(R.id.floodlight_fragment_timer_container);
        mDelayActionTextView = (TextView) result
                .findViewById(R.id.floodlight_fragment_timer_delay_action_text);
        mDelayTextView = (TextView) result.findViewById(R.id.floodlight_fragment_timer_delay_text);
        mIntervalContainer = (ViewGroup) result.findViewById(R.id.floodlight_fragment_timer_interval_container);
        mDurationActionTextView = (TextView) result
                .findViewById(R.id.floodlight_fragment_timer_duration_action_text);
        mDurationTextView = (TextView) result.findViewById(R.id.floodlight_fragment_timer_duration_text);
        mStartButton = (Button) result.findViewById(R.id.floodlight_fragment_timer_button_start);
        mStopButton = (Button) result.findViewById(R.id.floodlight_fragment_timer_button_stop);

        // The shared item header includes a battery indicator that this screen never uses.
        result.findViewById(R.id.floodlight_item_control_content_battery_indicator).setVisibility(View.GONE);
        mItemContentTitle = (TextView) result.findViewById(R.id.floodlight_item_control_content_device_name);
        mLevelImageButtonItem = result.findViewById(R.id.floodlight_item_control_content_switch);

        mTimerContainer.setOnClickListener(this);
        mIntervalContainer.setOnClickListener(this);
        mStartButton.setOnClickListener(this);
        mStopButton.setOnClickListener(this);
        mLevelImageButtonItem.setOnClickListener(this);
        mLevelImageButtonItem.setOnLongClickListener(this);

        // Starts every newly created view with selectedValues cleared.
        resetValues();

        return result;
    }

    @Override
    public void onClick(View v) {
        final int id = v.getId();
        if (id == R.id.floodlight_fragment_timer_container) {
            onTimerControlClick();
        } else if (id == R.id.floodlight_fragment_timer_button_start) {
            onStartClick();
        } else if (id == R.id.floodlight_fragment_timer_button_stop) {
            onStopClick();
        } else if (id ==R.id.floodlight_item_control_content_switch) {
            if (mGroup != null) {
                if (mGroup.lightMode != 0) {
                    handleGroupLightsChange(ACTION_CHANGE_LIGHT, mGroup, 0);
                } else {
                    handleGroupLightsChange(ACTION_CHANGE_LIGHT, mGroup, 1);
                }
            }
        } else if (id == R.id.floodlight_fragment_timer_interval_container) {
            onIntervalControlClick();
        }
    }

    @Override
    public boolean onLongClick(View v) {
        final int id = v.getId();

        // Long press cycles the light mode: 4 goes to 1, 2 goes to 4, and any other mode goes to
        // 4, or to 2 when hasOnlyNewLights is true. Long presses on any other view are still
        // consumed because true is returned.
        if (id ==R.id.floodlight_item_control_content_switch) {
            if (mGroup != null) {
                if (mGroup.lightMode == 4) {
                    handleGroupLightsChange(ACTION_CHANGE_LIGHT, mGroup, 1);
                } else {
                    if (mGroup.lightMode == 2) {
                        handleGroupLightsChange(ACTION_CHANGE_LIGHT, mGroup, 4);
                    } else  {
                        if (!mGroup.hasOnlyNewLights()) {
                            handleGroupLightsChange(ACTION_CHANGE_LIGHT, mGroup, 4);
                        } else {
                            handleGroupLightsChange(ACTION_CHANGE_LIGHT, mGroup, 2);
                        }
                    }
                }
            }
        }

        return true;
    }

    @Override
    public void resetValues() {
        selectedValues = false;
    }

    @Override
    public void save() {
        if (mGroup != null) {
            mPresenter.updateTimeControl(mGroup);
        }
    }

    @Override
    public void refresh() {
        // The flag is set directly, without notifying mCallback, so a later cancelRefresh sees a
        // change and reports false to the host.
        onRefreshEnabled = true;
        mPresenter.refresh();
    }

    @Override
    public void cancelRefresh() {
        enableRefresh(false);
    }

    @Override
    public void showLoading(boolean loading, Object... extras) {
        // Only the progress bar changes; the content container keeps whatever visibility
        // updateView gave it.
        mProgressBarView.setVisibility(loading ? View.VISIBLE : View.GONE);
    }
    @Override
    public void showError(CharSequence errorMessage) {
        // Posting to mStateHandler moves the error display off the calling thread instead of
        // showing it inline.
        mStateHandler.post(new TaskRunnable(23, this, errorMessage));
    }
    /**
     * Static click handlers with empty bodies, used where a dialog button only needs to close the
     * dialog.
     */
    public static void ignoreLockedWarningClick(DialogInterface dialog, int which) {
        noOpLockedWarning(dialog, which);
    }

    public static void ignoreLightsChangeClick(DialogInterface dialog, int which) {
        noOpLightsChangeWarning(dialog, which);
    }

    /**
     * Static forwarders take the fragment as their first argument so code outside this class can
     * reach the private handlers below.
     */
    public static void forwardShowError(FloodlightGroupTimeControlViewBaseFragment floodlightGroupTimeControlViewBaseFragment, CharSequence errorMessage) {
        floodlightGroupTimeControlViewBaseFragment.showMappedError(errorMessage);
    }

    public static void forwardShowInfo(FloodlightGroupTimeControlViewBaseFragment floodlightGroupTimeControlViewBaseFragment, int infoCode, Object[] extras) {
        floodlightGroupTimeControlViewBaseFragment.showTimerInfo(infoCode, extras);
    }

    public static void forwardPerformAction(FloodlightGroupTimeControlViewBaseFragment floodlightGroupTimeControlViewBaseFragment, int groupAction, FloodlightGroup floodlightGroup,
                                            int lightMode, DialogInterface dialogInterface, int which) {
        floodlightGroupTimeControlViewBaseFragment.performGroupActionClick(groupAction, floodlightGroup, lightMode, dialogInterface, which);
    }

    public static void forwardDontShowLockedWarning(FloodlightGroupTimeControlViewBaseFragment floodlightGroupTimeControlViewBaseFragment, SharedPreferences sharedPreferences, DialogInterface dialogInterface, int which) {
        floodlightGroupTimeControlViewBaseFragment.dontShowLockedWarningAndStart(sharedPreferences, dialogInterface, which);
    }

    /**
     * Maps three known error keys to localized strings and passes any other message through
     * unchanged. It calls super.showError so the mapped text is shown directly instead of being
     * posted again through this class's override.
     */
    private void showMappedError(CharSequence message) {
        if ("error_bluetooth_not_enabled".equals(message.toString())) {
            super.showError(getString(R.string.floodlight_error_bluetooth_inactive));
        } else if ("error_invalid_pin".equals(message.toString())) {
            super.showError(getString(R.string.floodlight_fragment_error_incorrect_pin));
        } else if ("error_bluetooth_transferred".equals(message.toString())) {
            super.showError(getString(R.string.floodlight_fragment_error_not_active_device));
        } else  {
            super.showError(message);
        }
    }

    public static void dismissLightsWarningClick(DialogInterface dialogInterface, int which) {
        noOpLightsChange(dialogInterface, which);
    }

    private static void noOpLightsChange(DialogInterface dialogInterface, int which) {
    }

    private static void noOpLightsChangeWarning(DialogInterface dialogInterface, int which) {
    }

    private static void noOpLockedWarning(DialogInterface dialogInterface, int which) {
    }

    /**
     * Stores the opt-out before starting, so the locked-timer warning stays suppressed for every
     * later start.
     */
    private void dontShowLockedWarningAndStart( SharedPreferences sharedPreferences, DialogInterface dialog, int which) {
        sharedPreferences.edit().putBoolean(KEY_DONT_SHOW_GROUP_TIMER_LOCKED_WARNING, true).apply();
        prepareAndStartTimer();
    }

    public static void forwardPartialLightsAllowed(FloodlightGroupTimeControlViewBaseFragment fragment, SharedPreferences sharedPreferences, int groupAction, FloodlightGroup group,
                                                   int state, DialogInterface dialog, int which) {
        fragment.allowPartialLightsAndPerform(sharedPreferences, groupAction, group, state, dialog, which);
    }

    public static void forwardStartTimerAfterWarning(FloodlightGroupTimeControlViewBaseFragment floodlightGroupTimeControlViewBaseFragment, DialogInterface dialogInterface, int which) {
        floodlightGroupTimeControlViewBaseFragment.startTimerAfterWarning(dialogInterface, which);
    }

    /**
     * Remembers that partial locks are accepted, then performs the pending action without asking
     * again.
     */
    private void allowPartialLightsAndPerform( SharedPreferences sharedPreferences, int actionChangeLight, FloodlightGroup group, int lightMode, DialogInterface dialog, int which) {
        sharedPreferences.edit().putBoolean(KEY_SETTINGS_TRANSFER_PARTIALLY_ALLOWED, true).apply();
        performActionOnGroup(actionChangeLight, group, lightMode);
    }

    private void startTimerAfterWarning(DialogInterface dialog, int which) {
        prepareAndStartTimer();
    }

    private void performGroupActionClick(int action, FloodlightGroup group, int light, DialogInterface dialog, int which) {
        performActionOnGroup(action, group, light);
    }

    private void enableRefresh(boolean enable) {
        // Notifies the host only on a transition. For example, after refresh sets the flag to
        // true, enableRefresh(false) reports false once, and a second call reports nothing.
        if (onRefreshEnabled != enable) {
            mCallback.onRefreshEnabled(enable);
        }
        onRefreshEnabled = enable;
    }

    @Override
    public void disableScreenNonDevice() {
        mGroup = null;
        updateView();
    }

    public void setMinimumValueForTimer(final TimePicker picker, int hourOfDay, int minuteOfDay){
        // Keeps a timer at least two minutes long: a pick of 0:00 or 0:01 is moved to 0:02, and
        // any other value is left alone.
        if ( (hourOfDay == 0) && (minuteOfDay < 2)) {
            picker.setHour(hourOfDay);
            picker.setMinute(2);
        }
    }

    public void setMinimumValueForInterval(final TimePicker picker, int currentHour, int currentMinute, int hourOfDay, int minuteOfDay){
        // When the chosen time is exactly one minute after the current time, it is pushed to the
        // current time plus INITIAL_MINUTES_DELAY, wrapping hours and days. For example, current
        // 10:58 and chosen 10:59 give delayedMinute 60, so the hour becomes (10 + 1) % 24 = 11 and
        // the minute 60 % 60 = 0; 23:58 with 23:59 becomes 0:00.
        if ((currentHour == hourOfDay) && ((minuteOfDay - currentMinute) == 1)) {
            int delayedMinute = currentMinute + INITIAL_MINUTES_DELAY;
            picker.setHour((hourOfDay + delayedMinute / 60) % 24);
            picker.setMinute(delayedMinute % 60);
        }
    }

    private void onStopClick() {
        if (mGroup != null) {
            // The local time control is replaced before the lock check, so it stays disabled even
            // if the locked dialog blocks the request.
            mGroup.timeControl = TimeControl.DISABLED_TIMER_CONTROL;
            handleGroupLightsChange(ACTION_STOP_TIMER, mGroup, 0);
        }
    }

    public void handleGroupLightsChange(
            int groupAction,
            final FloodlightGroup group,
            int lightMode) {

        // Status 2 only shows an alert and performs nothing, 0 acts at once, and 3 acts at once
        // only if the partial-lock opt-out is stored; any other status falls through the switch
        // with no action.
        switch (group.getGroupStatus()) {

            case 2:
                final AlertDialog.Builder lbuilder = new AlertDialog.Builder(mContext);
                AlertDialog ldialog = lbuilder
                        .setTitle(R.string.caution)
                        .setMessage(R.string.mytools_all_lights_locked_alert)
                        .setPositiveButton(android.R.string.ok, new DialogActionListener(11))
                        .show();
                break;

            case 0:
                performActionOnGroup(groupAction, group, lightMode);
                break;

            case 3:
                final SharedPreferences sharedPreferences = mContext.getSharedPreferences("DIALOG", Context.MODE_PRIVATE);
                // Without the stored opt-out, OK performs the action once, Cancel drops it, and
                // the neutral button is handed the preferences so it can store the opt-out.
                if (sharedPreferences.getBoolean(KEY_SETTINGS_TRANSFER_PARTIALLY_ALLOWED, false)) {
                    performActionOnGroup(groupAction, group, lightMode);
                } else {
                    final AlertDialog.Builder crumb = new AlertDialog.Builder(mContext);
                    AlertDialog dialog = crumb
                            .setTitle(R.string.caution)
                            .setMessage(R.string.mytools_some_lights_locked_alert)
                            .setPositiveButton(android.R.string.ok, new GroupActionDialogListener(this, groupAction, group, lightMode, 1))
                            .setNegativeButton(android.R.string.cancel, new DialogActionListener(12))
                            .setNeutralButton(R.string.dont_show_again_message, new GroupTimerDialogListener(
                                    this,sharedPreferences,groupAction, group, lightMode,1))
                            .show();
                }
                break;

        }
    }

    private void performActionOnGroup(int groupAction, FloodlightGroup group, int lightMode) {
        // Light changes go straight to the presenter. Timer start and stop both need the
        // exact-alarm permission; without it only the permission info is shown, nothing is sent,
        // and selectedValues stays set.
        switch (groupAction) {
            case ACTION_CHANGE_LIGHT:
                mPresenter.turnGroup(group, lightMode);
                break;
            default:
                if (AndroidUtils.hasPermissionToScheduleExactAlarms(mContext)) {
                    mPresenter.setTimer(group);
                    selectedValues = false;
                } else {
                    // This goes through this class's showInfo override, so the info is posted to
                    // mStateHandler before being shown.
                    showInfo(de.veldalin.bosch.toolbox2.boschdevice.core.view.View.INFO_SCHEDULE_EXACT_ALARM_PERMISSION_NEEDED);
                }
                break;
        }
    }

    @Override
    public void onScheduleExactAlarmsNotGranted() {
        // Rebuilds the time control from the subclass's current picker values and sends the timer
        // even though exact alarms were not granted.
        mGroup.timeControl = prepareTimeControlObject();
        mPresenter.setTimer(mGroup);
        selectedValues = false;
    }

    public abstract void onIntervalControlClick();
    public abstract void onTimerControlClick();
    public abstract TimeControl prepareTimeControlObject();

    private void updateGroupInfo() {
        if (mGroup == null) {
            mLevelImageButtonItem.setVisibility(View.INVISIBLE);
            mItemContentTitle.setEnabled(false);
        } else {
            // Falls back to the group id when the group has no name.
            String groupName = TextUtils.isEmpty(mGroup.name) ? mGroup.id : mGroup.name;
            mItemContentTitle.setText(groupName);
            mItemContentTitle.setEnabled(true);
            mLevelImageButtonItem.setVisibility(View.VISIBLE);
            // The switch icon follows the group's light mode, so it changes after each successful
            // turnGroup once the presenter delivers the updated group.
            mLevelImageButtonItem.setImageResource(ToolDeviceResourceProvider.getBigLightIcon(mGroup.lightMode));
        }
    }

    public void updateTimerControl() {
        if (mGroup == null) {
            // The interval container is not disabled here, so it keeps its last enabled state
            // while no group is loaded.
            mStartButton.setEnabled(false);
            mStopButton.setEnabled(false);
            mTimerContainer.setEnabled(false);
        } else {
            TimeControl result = mGroup.timeControl;

            int action = result.delay.action.ordinal();
            // DIM_HIGH shares DIM's label, so its ordinal is replaced by DIM's before indexing.
            // mActionTexts must therefore have an entry for every other action ordinal.
            action = action == Delay.TimerAction.DIM_HIGH.ordinal() ? Delay.TimerAction.DIM.ordinal() : action;
            mDelayActionTextView.setText(mActionTexts[action]);

            // A running timer locks the settings and the start button and leaves only stop
            // enabled; an idle timer enables editing and start.
            if (result.started) {
                mTimerContainer.setEnabled(false);
                mStartButton.setEnabled(false);
                mStopButton.setEnabled(true);

            } else {
                mTimerContainer.setEnabled(true);
                mStartButton.setEnabled(true);
                mStopButton.setEnabled(false);
            }
        }
    }

    public void updateView() {
        if (mGroup != null) {
            // Visibility only ever turns on here, so once a group has been shown the content stays
            // visible for the life of the view.
            mContentContainer.setVisibility(View.VISIBLE);
        }
        updateGroupInfo();
        updateTimerControl();
    }

    public abstract void onStartClick();
    public abstract void prepareAndStartTimer();

    @Override
    public void updateWithGroup(FloodlightGroup group) {
        // Redraws before notifying the host, so mCallback.onGroupRefreshed runs after the views
        // already show the new group.
        mGroup = group;
        updateView();
        mCallback.onGroupRefreshed(mGroup);
    }

    private void showTimerInfo(int info, Object[] extras) {
        // Info code 0 confirms a started timer and 1 a stopped timer with a plain dialog; any
        // other code goes to super.showInfo, which avoids posting it again through the override.
        if (info == 0) {
            FloodlightUtils.showMessageDialog(new AlertDialog.Builder(
                            mContext).setTitle(
                            R.string.floodlight_fragment_timer_dialog_title),
                    R.string.floodlight_fragment_timer_dialog_text_started,
                    android.R.string.ok, null);
        } else if (info == 1) {
            FloodlightUtils
                    .showMessageDialog(
                            new AlertDialog.Builder(mContext)
                                    .setTitle(R.string.floodlight_fragment_timer_dialog_title),
                            R.string.floodlight_fragment_timer_dialog_text_stopped,
                            android.R.string.ok, null);
        } else {
            super.showInfo(info, extras);
        }
    }

    @Override
    public void showInfo(int infoCode, Object... extras) {
        // Every info code is posted through mStateHandler, so the dialog is shown on the handler's
        // thread rather than inside the caller.
        mStateHandler.post(() -> showTimerInfo(infoCode, extras));
    }

    public void showGroupTimerLockedWarning() {
        final SharedPreferences sharedPreferences = mContext.getSharedPreferences("DIALOG", Context.MODE_PRIVATE);
        // Without the stored opt-out, the dialog's OK button starts the timer once, the neutral
        // button gets the preferences so it can store the opt-out, and cancel leaves the timer
        // unstarted. Once the opt-out is stored, the timer starts at once with no dialog.
        if (!sharedPreferences.getBoolean(KEY_DONT_SHOW_GROUP_TIMER_LOCKED_WARNING, false)) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
            builder.setTitle(R.string.caution);
            builder.setMessage(R.string.group_timer_locked_floodlights_warning);
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> forwardStartTimerAfterWarning(this, dialog, which));
            builder.setNeutralButton(R.string.dont_show_again_message, new DialogClickListener(4, this, sharedPreferences));
            builder.setNegativeButton(R.string.tool_fragment_edit_dialog_cancel, new DialogActionListener(13));
            builder.show();
        } else {
            prepareAndStartTimer();
        }


    }
}
