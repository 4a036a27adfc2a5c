/*
 * Shows and edits the settings of one floodlight group: an on/off switch, a brightness slider, a
 * timer/interval summary and a rename action. The group id comes from the fragment arguments and
 * is passed to the presenter, which pushes a GroupItem back through updateWithGroup. That call
 * stores the item in mGroupItemCached and redraws every control from it. The switch, slider,
 * clicks and rename dialog all read that cached item and forward changes to the presenter or
 * navigate to the timer screen. Info, error and loading calls are posted to mStateHandler rather
 * than run at once.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.ViewBaseFragment;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.dialog.ButtonsDialogFragment;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.fragment.dialog.InputButtonsDialogFragment;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ExpandableLinearLayout;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.FlippingImageButton;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.TopGravityDrawable;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.FloodlightNavigatorImpl;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.FloodlightGroupSettingsPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.utils.TimeHandler;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.FloodlightGroupSettingsView;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.adapter.data.GroupItem;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightGroup;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.Delay;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.Duration;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.TimeControl;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.TabletMainContainerView;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class FloodlightGroupSettingsFragment extends ViewBaseFragment<FloodlightGroupSettingsPresenter> implements FloodlightGroupSettingsView, View.OnClickListener, CompoundButton.OnCheckedChangeListener, ButtonsDialogFragment.Callback {

    /**
     * Set as the target request code on the rename dialog and matched again in onDialogButtonClick
     * to tell that the input is a new group name.
     */
    private static final int REQUEST_CODE_RENAME_GROUP = 1;
    public static final String TAG = "floodlight_group_settings_fragment";

    /**
     * Flag in the private "DIALOG" preferences file; once true, the warning about partly locked
     * groups is skipped and light changes are sent straight to the presenter.
     */
    private static final String KEY_SETTINGS_TRANSFER_PARTIALLY_ALLOWED = "key_settings_transfer_partially_allowed";

    private SwitchCompat mLightSwitch;
    private SeekBar mBrightnessBar;
    private View mTimerLayout;

    private TextView mGroupNameTextView;
    private ImageView mTimerIntervalActiveIcon;
    private TextView mTimerActionText;
    private TextView mTimerDelayText;
    private TextView mIntervalDelayText;
    private TextView mIntervalDurationText;
    private FlippingImageButton mArrow;
    private View mIntervalLayout;
    private View mTimerHeaderView;
    private View mLayoutBrightnessFourStates;
    private View mLayoutBrightnessThreeStates;
    private ExpandableLinearLayout mExpandableTimerLayout;
    /**
     * Labels from R.array.time_sections, indexed by Delay.TimerAction ordinal in updateWithGroup;
     * index 1 also labels the interval delay and the default timer action, index 0 the interval
     * duration, so the array needs at least two entries.
     */
    private String[] mActionTexts;
    private String mGroupId = "";
    /**
     * Last item given to updateWithGroup; null until the presenter first delivers a group, and
     * every user handler reads the group from here.
     */
    private GroupItem mGroupItemCached;
    /**
     * Open progress dialogs keyed by their loading text, so toggleLoadingDialog can find and
     * dismiss the dialog it opened earlier.
     */
    private final Map<CharSequence, ProgressDialog> mProgress = new HashMap<>(3);
    private View mProgressBarView;
    /**
     * Acts only when the user releases the thumb, so dragging sends no commands and programmatic
     * setProgress calls never reach the presenter.
     */
    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            int maxProgress = seekBar.getMax();
            int progress = seekBar.getProgress();
            // can be used as a progress slider from 0..maxProgress
            int newValue;
            // Maps slider position to light mode, the inverse of the mapping in updateWithGroup.
            // Three-state bar (max 2): 0 to 0, 1 to 4, 2 to 1. Four-state bar (max 3): 0 to 0, 1
            // to 2, 2 to 4, 3 to 1. For example, releasing a four-state bar at 2 sends mode 4.
            if (progress == 0) {
                newValue = 0;
            } else if (maxProgress == 2) {
                newValue = progress != 1 ? 1 : 4;
            } else {
                newValue = progress == 1 ? 2 : (progress != 2 ? 1 : 4);
            }

            // The slider can be touched before the first group update; without a cached item there
            // is nothing to change.
            if (mGroupItemCached != null) {
                handleGroupLightModeChange(newValue, mGroupItemCached);
            }
        }
    };

    /**
     * Stores the id under "groupId", the key onCreatePresenter reads back when the presenter is
     * built.
     */
    public static FloodlightGroupSettingsFragment newInstance(String groupId) {
        FloodlightGroupSettingsFragment fragment = new FloodlightGroupSettingsFragment();
        Bundle params = new Bundle();
        params.putString("groupId", groupId);
        fragment.setArguments(params);
        return fragment;
    }

    public FloodlightGroupSettingsFragment() {
    }

    @Override
    public void onBleStateChanged(boolean enabled) {
        super.onBleStateChanged(enabled);
        // An empty error goes through showErrorMessage to the activity's showError(""), clearing
        // any Bluetooth error shown earlier.
        if (enabled) {
            showError("");
        }
    }

    @Override
    public FloodlightGroupSettingsPresenter onCreatePresenter() {
        // The host context must be an AppCompatActivity, or this cast throws; the group id must be
        // read before the presenter is built, since the presenter receives it in its constructor.
        setNavigator(new FloodlightNavigatorImpl((AppCompatActivity) mContext));
        Bundle arguments = getArguments();
        if (arguments != null) {
            mGroupId = arguments.getString("groupId");
        }
        return new FloodlightGroupSettingsPresenter(mGroupId);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.floodlight_fragment_group_settings, container, false);

        // On 720dp tablets the host is expected to be a TabletMainContainerView, whose details
        // pane gets the group settings title.
        if (mContext.getResources().getBoolean(R.bool.is_720_tablet)) {
            ((TabletMainContainerView)mContext).setDetailsPaneTitle(getString(R.string.group_settings));
        }

        mGroupNameTextView = v.findViewById(R.id.fragment_group_settings_group_name);
        mLightSwitch = v.findViewById(R.id.floodlight_feature_light_switch);
        mBrightnessBar = v.findViewById(R.id.floodlight_feature_brightness_seek_bar);

        mTimerLayout = v.findViewById(R.id.floolight_feature_timer_option_layout);
        mIntervalLayout = v.findViewById(R.id.floolight_feature_interval_option_layout);

        mTimerIntervalActiveIcon = v.findViewById(R.id.floodlight_feature_timer_active_icon);
        mTimerActionText = v.findViewById(R.id.floodlight_feature_timer_delay_action_text);
        mTimerDelayText = v.findViewById(R.id.floodlight_feature_timer_delay_text);

        mIntervalDelayText = v.findViewById(R.id.floodlight_feature_interval_delay_text);
        mIntervalDurationText = v.findViewById(R.id.floodlight_feature_interval_duration_text);

        mArrow = v.findViewById(R.id.floodlight_feature_expanding_button);
        mTimerHeaderView = v.findViewById(R.id.floodlight_feature_timer_header);
        mExpandableTimerLayout = v.findViewById(R.id.floodlight_feature_timer_content);

        mProgressBarView = v.findViewById(R.id.layout_progress_bar_container);

        mLayoutBrightnessFourStates = v.findViewById(R.id.layout_light_status_four_states);
        mLayoutBrightnessThreeStates = v.findViewById(R.id.layout_light_status_three_states);

        /* capitalize the first letter of the timer/interval texts */
        String timerStr = getString(R.string.timer_tab).toLowerCase();
        // Lower-cases the whole resource text, then upper-cases only its first character, e.g.
        // "TIMER" becomes "Timer".
        timerStr = timerStr.substring(0, 1).toUpperCase() + timerStr.substring(1);
        TextView textTimer = v.findViewById(R.id.floolight_feature_timer_option);
        textTimer.setText(timerStr);

        String intervalStr = getString(R.string.interval_tab).toLowerCase();
        intervalStr = intervalStr.substring(0, 1).toUpperCase() + intervalStr.substring(1);
        TextView textInterval = v.findViewById(R.id.floolight_feature_interval_option);
        textInterval.setText(intervalStr.substring(0, 1).toUpperCase() + intervalStr.substring(1));

        TextView timerIntervalOption = v.findViewById(R.id.floodlight_feature_timer_interval_title);
        String timerIntervalTitle = getResources().getString(R.string.timer_interval);
        // When the combined title resource holds the English text, it is rebuilt from the two
        // capitalized labels above; any other translation is shown unchanged.
        if (timerIntervalTitle.equals("Timer & Interval")) {
            timerIntervalOption.setText(timerStr + " & " + intervalStr);
        } else {
            timerIntervalOption.setText(timerIntervalTitle);
        }

        mTimerDelayText.setOnClickListener(this);
        mIntervalDelayText.setOnClickListener(this);
        mIntervalDurationText.setOnClickListener(this);

        mBrightnessBar.setOnSeekBarChangeListener(seekBarListener);

        // Indexes 0 and 1 are read right away, so the array must have at least two entries.
        mActionTexts = getResources().getStringArray(R.array.time_sections);
        TextView timerActionText = v.findViewById(R.id.floodlight_feature_interval_delay_action_text);
        timerActionText.setText(mActionTexts[1]);
        timerActionText = v.findViewById(R.id.floodlight_feature_interval_duration_action_text);
        timerActionText.setText(mActionTexts[0]);

        View editGroup = v.findViewById(R.id.fragment_group_settings_edit_group_icon);
        editGroup.setOnClickListener(this);

        return v;
    }

    @Override
    public void showInfo(final int messageId, final Object... args) {
        // Deferred through mStateHandler; the base showInfo runs only when the handler processes
        // the message, not during this call.
        mStateHandler.post(() -> callSuperShowInfo(messageId, args));
    }

    private void callSuperShowInfo(int messageId, Object[] args) {
        super.showInfo(messageId, args);
    }

    @Override
    public void showError(final CharSequence error) {
        mStateHandler.post(() -> showErrorMessage(error));
    }

    /**
     * Error values are matched as fixed tokens; an empty value clears the activity's error, and
     * any unmatched text falls through to the base class.
     */
    private void showErrorMessage(CharSequence error) {
        if (TextUtils.isEmpty(error)) {
            ((de.veldalin.bosch.toolbox2.boschdevice.core.view.View) obtainActivity()).showError("");
        } else if ("error_bluetooth_not_enabled".equals(error.toString())) {
            // Dialog cannot be dismissed by touch or back: OK opens the system Bluetooth settings
            // and cancel only navigates back, and both leave this screen. The activity error line
            // is set as well.
            new AlertDialog.Builder(mContext)
                    .setTitle(R.string.tool_error_bluetooth_inactive)
                    .setMessage(R.string.tool_fragment_devices_text_alert_no_bluetooth)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> openBluetoothSettings(dialog, which))
                    .setNegativeButton(android.R.string.cancel, (dialog, which) -> goBackOnError(dialog, which))
                    .setCancelable(false)
                    .show();
            ((de.veldalin.bosch.toolbox2.boschdevice.core.view.View) obtainActivity()).showError(getString(R.string.tool_error_bluetooth_inactive));
        } else if ("error_bluetooth_transferred".equals(error.toString())) {
            FloodlightUtils.showMessageDialog(
                    new AlertDialog.Builder(mContext).setTitle(R.string.tool_fragment_dashboard_error_title_transfer),
                    R.string.tool_fragment_dashboard_error_text_transfer,
                    android.R.string.ok,
                    null
            );
        } else if ("error_invalid_pin".equals(error.toString())) {
            FloodlightUtils.showMessageDialog(
                    new AlertDialog.Builder(mContext).setTitle(R.string.tool_fragment_dashboard_error_title_transfer),
                    R.string.tool_fragment_lock_text_error_pin,
                    android.R.string.ok,
                    null
            );
        } else if ("error_duplicate_name".equals(error.toString())){
            // Sent when a rename collides with an existing group name; it is shown as a popup, not
            // as a dialog.
            showWarningAsPopup(0, R.string.group_name_duplicate_message);
        } else {
            super.showError(error);
        }
    }

    /**
     * With an argument, its first value must be a Boolean; when true it selects the modal transfer
     * dialog, and when false the call does nothing. Without arguments the inline progress bar is
     * shown or hidden.
     */
    @Override
    public void showLoading(boolean loading, final Object... args) {
        if (args.length > 0) {
            if ((boolean) args[0]) {
                mStateHandler.post(() -> toggleLoadingDialog(loading));
            }
        } else {
            mStateHandler.post(() -> setProgressBarVisibility(loading));
        }
    }

    /**
     * The host must be a TabletMainContainerView, or the cast throws.
     */
    @Override
    public void enableContainerMasterRefresh(boolean enabled) {
        ((TabletMainContainerView) mContext).enableMasterPaneRefresh(enabled);
    }

    /**
     * A null item is ignored, so the screen keeps showing the last cached group.
     */
    @Override
    public void updateWithGroup(GroupItem item) {
        if (item != null) {
            mGroupItemCached = item;

            // A group with no devices or marked disabled locks every control and collapses the
            // timer section.
            boolean empty = mGroupItemCached.group.devices.isEmpty() || mGroupItemCached.group.isGroupDisabled();
            mArrow.setEnabled(!empty);
            if (empty) {
                mExpandableTimerLayout.setExpanded(false);
            }
            mTimerHeaderView.setEnabled(!empty);
            mLightSwitch.setEnabled(!empty);
            ((View) mBrightnessBar.getParent()).setEnabled(!empty && mGroupItemCached.group.lightMode != 0);
            mBrightnessBar.setEnabled(!empty && mGroupItemCached.group.lightMode != 0);

            // Update on off switch
            mLightSwitch.setOnCheckedChangeListener(null);
            mLightSwitch.setChecked(mGroupItemCached.group.lightMode != 0 && !empty);
            mLightSwitch.setOnCheckedChangeListener(this);

            // Detached while max and progress are reset for the new group and attached again
            // after.
            mBrightnessBar.setOnSeekBarChangeListener(null);
            // Groups made only of new lights get a four-position slider (max 3) and four labels;
            // any other group gets three positions (max 2) and three labels.
            if (mGroupItemCached.group.hasOnlyNewLights()) {
                mBrightnessBar.setMax(3);
                mLayoutBrightnessFourStates.setVisibility(View.VISIBLE);
                mLayoutBrightnessThreeStates.setVisibility(View.GONE);
            } else {
                mBrightnessBar.setMax(2);
                mLayoutBrightnessFourStates.setVisibility(View.GONE);
                mLayoutBrightnessThreeStates.setVisibility(View.VISIBLE);
            }
            // Mode to position: 0 or empty to 0; 1 to the last position (3 or 2); 2 to 1; any
            // other mode to 2 on four-state bars or 1 on three-state bars. For example, mode 4 on
            // old lights gives position 1.
            int mode = mGroupItemCached.group.lightMode;
            if (mode == 0 || empty) {
                mBrightnessBar.setProgress(0);
            } else if (mode == 1) {
                mBrightnessBar.setProgress(mGroupItemCached.group.hasOnlyNewLights() ? 3 : 2);
            } else if (mode == 2) {
                mBrightnessBar.setProgress(1);
            } else {
                mBrightnessBar.setProgress(mGroupItemCached.group.hasOnlyNewLights() ? 2 : 1);
            }
            mBrightnessBar.setOnSeekBarChangeListener(seekBarListener);

            mGroupNameTextView.setText(mGroupItemCached.group.name);

            // A running control is a timer when its duration equals DISABLED_DURATION and an
            // interval otherwise, so at most one is true; with nothing running both options stay
            // enabled, else only the running one is.
            boolean isStarted = mGroupItemCached.group.timeControl != null && mGroupItemCached.group.timeControl.started;
            boolean isTimer = mGroupItemCached.group.timeControl != null && mGroupItemCached.group.timeControl.started && mGroupItemCached.group.timeControl.duration.equals(Duration.DISABLED_DURATION);
            boolean isInterval = mGroupItemCached.group.timeControl != null && mGroupItemCached.group.timeControl.started && !mGroupItemCached.group.timeControl.duration.equals(Duration.DISABLED_DURATION);
            // These resets clear texts and next-day icons, so they must run before the running
            // control's values and icons are filled in below.
            enableTimerOption(!isStarted || isTimer);
            enableIntervalOption(!isStarted || isInterval);

            mTimerIntervalActiveIcon.setActivated(isStarted);
            mTimerIntervalActiveIcon.setEnabled(isStarted);
            if (isTimer) { // can't be timer and interval in the same time
                // The action ordinal indexes mActionTexts directly; DIM_HIGH reuses the DIM label.
                int action = mGroupItemCached.group.timeControl.delay.action.ordinal();
                if (action == Delay.TimerAction.DIM_HIGH.ordinal()) {
                    action = Delay.TimerAction.DIM.ordinal(); // DIM_HIGH is shown as dim
                }
                mTimerActionText.setText(mActionTexts[action]);

                // define next timer time
                mTimerDelayText.setText(
                        getString(
                                R.string.floodlight_fragment_timer_time_pattern,
                                mGroupItemCached.group.timeControl.delay.hours,
                                mGroupItemCached.group.timeControl.delay.minutes)
                );

                /* show next-day icon if timer is in next day */
                boolean isTimerInNextDay = TimeHandler.isTimerNextDay(false ,0, mGroupItemCached.group.timeControl);
                if (isTimerInNextDay) {
                    Bitmap bitmap = AndroidUtils.getBitmapFromVectorDrawable(getContext(),R.drawable.selector_vector_ic_next_day_blue);
                    TopGravityDrawable icon = new TopGravityDrawable(getResources(), bitmap);
                    mTimerDelayText.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
                }

            }
            if (isInterval) { // can't be timer and interval in the same time
                // Minutes since midnight, e.g. 14:30 gives 14*60+30 = 870.
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY) * 60;
                int minute = calendar.get(Calendar.MINUTE);
                int currentTime = hour + minute; // current time in minutes

                Delay delay = mGroupItemCached.group.timeControl.delay;
                Duration duration = mGroupItemCached.group.timeControl.duration;
                // Delay and duration converted to minutes, e.g. 1 h 15 min becomes 75.
                int timeOn = delay.hours * 60 + delay.minutes;
                int timeOff = duration.hours * 60 + duration.minutes;
                // A zero delay with a positive duration means the interval is already on; the
                // delay field then shows a check mark and no next-day icon.
                boolean isActive = (delay.hours == 0 && delay.minutes == 0) && (duration.hours > 0 || duration.minutes > 0);

                int intervalTimeOn = mGroupItemCached.group.timeControl.intervalTimeOn;
                // Stored times are used when positive; otherwise the on time is derived from the
                // delay and the current time, and the off time from the duration and that on time,
                // on a 1440-minute day.
                if (intervalTimeOn <= 0) {
                    intervalTimeOn = TimeHandler.getTimeFromValue(timeOn, currentTime, 1440);
                }
                int intervalTimeOff = mGroupItemCached.group.timeControl.intervalTimeOff;
                if (intervalTimeOff <= 0) {
                    intervalTimeOff = TimeHandler.getTimeFromValue(timeOff, intervalTimeOn, 1440);
                }

                // Minutes are split by integer division for display, e.g. 870 becomes hour 14,
                // minute 30.
                mIntervalDelayText.setText(isActive ? AndroidUtils.fromHtml("&check;") :
                        getString(
                                R.string.floodlight_fragment_interval_time_pattern,
                                intervalTimeOn / 60, intervalTimeOn % 60)
                );

                mIntervalDurationText.setText(
                        getString(
                                R.string.floodlight_fragment_interval_time_pattern,
                                intervalTimeOff / 60, intervalTimeOff % 60)
                );

                /* show next-day icon if interval is in next day */
                boolean isIntervalOnInNextDay = TimeHandler.isIntervalOnInNextDay(intervalTimeOn,mGroupItemCached.group.timeControl);
                boolean isIntervalOffInNextDay = TimeHandler.isIntervalOffInNextDay(intervalTimeOn, intervalTimeOff, mGroupItemCached.group.timeControl);

                // Each next-day icon is placed on the right of its text; the resets in
                // enableTimerOption removed any icon from an earlier update.
                if (isIntervalOnInNextDay && !isActive) {
                    Bitmap bitmap = AndroidUtils.getBitmapFromVectorDrawable(getContext(),R.drawable.selector_vector_ic_next_day_blue);
                    TopGravityDrawable icon = new TopGravityDrawable(getResources(), bitmap);
                    mIntervalDelayText.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
                }
                if (isIntervalOffInNextDay) {
                    Bitmap bitmap = AndroidUtils.getBitmapFromVectorDrawable(getContext(),R.drawable.selector_vector_ic_next_day_blue);
                    TopGravityDrawable icon = new TopGravityDrawable(getResources(), bitmap);
                    mIntervalDurationText.setCompoundDrawablesWithIntrinsicBounds(null, null, icon, null);
                }
            }
        }
    }

    @Override
    public void showGroupRenameDialog(FloodlightGroup group) {
        // The group id rides along in setWhat and the request code in the target fragment, so
        // onDialogButtonClick knows which group to rename.
        InputButtonsDialogFragment dialog = InputButtonsDialogFragment.newInstance(
                getText(R.string.action_title_rename_group),
                getText(R.string.floodlight_fragment_dialog_rename_group_title),
                getText(android.R.string.ok),
                getText(android.R.string.cancel));
        dialog.setWhat(group.id);
        dialog.setDefaultText(group.name);
        dialog.setTargetFragment(this, FloodlightGroupSettingsFragment.REQUEST_CODE_RENAME_GROUP);
        dialog.show(getParentFragmentManager(), InputButtonsDialogFragment.class.getName());
    }

    @Override
    public boolean onDialogButtonClick(ButtonsDialogFragment dialog, int buttonId) {
        if (dialog instanceof InputButtonsDialogFragment) {
            // Button 0 is taken as the confirm button; a null input becomes an empty string, which
            // saveGroupName turns into a warning. Every click returns true.
            if (buttonId == 0) {
                CharSequence text = ((InputButtonsDialogFragment) dialog).getInputText();
                if (text != null) {
                    text = text.toString();
                } else {
                    text = "";
                }

                switch (dialog.getTargetRequestCode()) {
                    case REQUEST_CODE_RENAME_GROUP:
                        String groupId = dialog.getWhat();
                        String groupName = text.toString();
                        saveGroupName(groupId, groupName);
                        break;
                }
            }
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        // Clicks before the first group update are dropped, since each branch needs the cached
        // group.
        if (mGroupItemCached == null) {
            return;
        }
        int id = view.getId();
        if (id == R.id.fragment_group_settings_edit_group_icon) {
            showGroupRenameDialog(mGroupItemCached.group);
        } else if (id == R.id.floodlight_feature_timer_delay_text) {
            // Timer and interval open the same route with the group id and differ only in the
            // final argument, "timer" or "interval".
            go("navigation://app.com/floodlight/groups/{groupId}/timer", mGroupItemCached.group.id, "timer");
        } else if (id == R.id.floodlight_feature_interval_delay_text
                || id == R.id.floodlight_feature_interval_duration_text) {
            go("navigation://app.com/floodlight/groups/{groupId}/timer", mGroupItemCached.group.id, "interval");
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        if (compoundButton.getId() == R.id.floodlight_feature_light_switch) {
            // The new state is taken from the cached light mode, not from isChecked: a lit group
            // is turned off (0), an unlit one is turned on with mode 1. The cache is set whenever
            // this runs, because the listener is attached only inside updateWithGroup after
            // caching.
            if (mGroupItemCached.group.lightMode != 0) {
                // turn off
                handleGroupLightModeChange(0, mGroupItemCached);
            } else {
                // turn on
                handleGroupLightModeChange(1, mGroupItemCached);
            }
        }
    }


    /**
     * Resets the timer row to its defaults and also strips the next-day icons from both interval
     * texts, so icons never carry over between updates.
     */
    private void enableTimerOption(boolean isStart) {
        mTimerActionText.setText(mActionTexts[1]); // set default action text
        mTimerDelayText.setText("");
        mTimerDelayText.setEnabled(isStart);
        mTimerLayout.setEnabled(isStart);
        mTimerDelayText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mIntervalDelayText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mIntervalDurationText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    /**
     * Clears the interval texts so an idle interval shows no stale times.
     */
    private void enableIntervalOption(boolean isStart) {
        mIntervalDelayText.setText("");
        mIntervalDurationText.setText("");
        mIntervalDelayText.setEnabled(isStart);
        mIntervalDurationText.setEnabled(isStart);
        mIntervalLayout.setEnabled(isStart);
    }

    /**
     * Does nothing when no presenter is attached.
     */
    private void adjustGroupLightMode(int status, GroupItem item) {
        if (mPresenter != null) {
            mPresenter.toggleOnOffDim(item, status);
        }
    }

    /**
     * Group status 0 applies the change directly; 2 (all lights locked) only warns and redraws; 3
     * (some locked) asks unless suppressed; any other status ignores the request, leaving the
     * controls as the user set them.
     */
    private void handleGroupLightModeChange(int status, final GroupItem item){
        int groupStatus = item.group.getGroupStatus();

        if (groupStatus == 0) {
            adjustGroupLightMode(status, mGroupItemCached);

        } else if (groupStatus == 2) {
            // On OK the cached item is redrawn, which moves the switch and slider back to the
            // group's actual mode.
            new AlertDialog.Builder(mContext)
                    .setTitle(R.string.caution)
                    .setMessage(R.string.mytools_all_lights_locked_alert)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> refreshGroupOnPositive(item, dialog, which))
                    .show();

        } else if (groupStatus == 3) {
            SharedPreferences preferences = mContext.getSharedPreferences("DIALOG", Context.MODE_PRIVATE);
            boolean isDontShowAgain = preferences.getBoolean(KEY_SETTINGS_TRANSFER_PARTIALLY_ALLOWED, false);

            if (!isDontShowAgain) {
                // OK applies the change once, cancel redraws to undo the user's move, and the
                // neutral button stores the suppress flag and then applies the change.
                new AlertDialog.Builder(mContext)
                        .setTitle(R.string.caution)
                        .setMessage(R.string.mytools_some_lights_locked_alert)
                        .setPositiveButton(android.R.string.ok, (dialog, which) -> applyLightModeAfterConfirm(status, dialog, which))
                        .setNegativeButton(android.R.string.cancel, (dialog, which) -> refreshGroupOnNeutral(item, dialog, which))
                        .setNeutralButton(R.string.dont_show_again_message,(dialog, which) -> {
                            preferences.edit().putBoolean(KEY_SETTINGS_TRANSFER_PARTIALLY_ALLOWED, true).apply();
                            adjustGroupLightMode(status, mGroupItemCached);
                        })
                        .show();
            }
            else {
                mPresenter.toggleOnOffDim(mGroupItemCached, status);
            }
        }
    }

    private void saveGroupName(String groupId, String groupName) {
        // Empty names are rejected here; duplicates are reported later through the
        // "error_duplicate_name" error.
        boolean fieldsAreValid = !TextUtils.isEmpty(groupName);

        if (fieldsAreValid) {
            mPresenter.renameGroup(groupId, groupName);
        } else {
            showWarningAsPopup(0, R.string.empty_group_name_warning_message);
        }
    }

    void toggleLoadingDialog(boolean enabled) {
        // The same loading text is used for showing and hiding, so this key finds the dialog
        // opened earlier.
        CharSequence token = getText(R.string.loading_title_setting_transferring);

        ProgressDialog loadingDialog = mProgress.get(token);
        if (enabled) {
            // A dialog is created only when none is tracked, so repeated enable calls do not stack
            // dialogs; back cancels it, while outside touches are ignored.
            if (loadingDialog == null) {
                loadingDialog = ProgressDialog.show(getContext(), null, token,
                        true, true, dialogInterface -> dialogInterface.dismiss());
                loadingDialog.setCanceledOnTouchOutside(false);
                mProgress.put(token, loadingDialog);
            }
        } else {
            // The entry is removed even when the dialog is already gone, so the next enable call
            // can open a new one.
            if (loadingDialog != null) {
                mProgress.remove(token);
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        }
    }

    /**
     * Inline spinner used for loading calls that pass no arguments.
     */
    void setProgressBarVisibility(boolean value) {
        mProgressBarView.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    /**
     * The dialog arguments are unused; redrawing the item puts the switch and slider back to the
     * cached group's state.
     */
    void refreshGroupOnPositive(GroupItem item, DialogInterface dialog, int which) {
        updateWithGroup(item);
    }

    private void applyLightModeAfterConfirm(int status, DialogInterface dialog, int which) {
        adjustGroupLightMode(status, mGroupItemCached);
    }

    /**
     * Bound to the cancel button of the partial-lock warning; it redraws the item to undo the
     * user's change.
     */
    void refreshGroupOnNeutral(GroupItem item, DialogInterface dialog, int which) {
        updateWithGroup(item);
    }

    /**
     * Opens the system Bluetooth settings, then navigates back so this screen is left and not
     * shown again with Bluetooth still off.
     */
    void openBluetoothSettings(DialogInterface dialog, int which) {
        Intent settingsIntent = new Intent();
        settingsIntent.setAction(Settings.ACTION_BLUETOOTH_SETTINGS);
        startActivity(settingsIntent);
        go("navigation://app.com/back");
    }

    /**
     * Cancel on the Bluetooth dialog leaves the screen, since the group cannot be reached without
     * Bluetooth.
     */
    void goBackOnError(DialogInterface dialog, int which) {
        go("navigation://app.com/back");
    }
}
