/*
 * Lets the user pick the daily on and off times for a floodlight group's interval timer, keeping
 * them as minutes since midnight in mTimeOn and mTimeOff. Two time picker dialogs write these
 * fields, and updateTimerControl redraws the on and off labels from them. Starting converts them
 * into a TimeControl with a delay from now and a duration from the on time, and attaches it to the
 * group. updateView rebuilds both fields from the group's last TimeControl unless the user has
 * picked values that are still pending. The fields survive recreation through the saved instance
 * state bundle.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment.timer;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.TimePicker;

import androidx.fragment.app.FragmentActivity;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ActionTimePickerDialog;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.timer.FloodlightGroupTimerPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.utils.TimeHandler;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightGroup;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.Delay;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.Duration;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.TimeControl;

import java.util.Calendar;

public class FloodlightGroupIntervalFragment extends FloodlightGroupTimeControlViewBaseFragment<FloodlightGroupTimerPresenter> {

    /**
     * Minutes used in place of a disabled delay or duration, and added to a picked on time when
     * the off time would fall just one minute after it.
     */
    private static final int INITIAL_MINUTES_DURATION = 2;

    /**
     * callback to communicate with managing activity
     */
    private Callback callbackScreen;

    /**
     * Interval on time in minutes since midnight, for example 125 for 02:05; mTimeOff holds the
     * off time in the same form.
     */
    private int mTimeOn = 0;
    private int mTimeOff = 0;

    /**
     * True while the group's delay is zero and its duration is positive. The on label then shows a
     * check mark instead of a time, and the interval controls are disabled.
     */
    private boolean timerActive = false;


    @Override
    public void disableScreenNonDevice() {
        super.disableScreenNonDevice();
        callbackScreen.disableWholeScreen(this, true);
    }

    @Override
    public void holdCurrentScreenTimeControlActivated(boolean timeControlActive) {
        callbackScreen.holdCurrentScreen(this, timeControlActive);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        // The activity must implement Callback, because every screen-level request goes through
        // callbackScreen; otherwise attaching fails with IllegalStateException.
        if (!(activity instanceof Callback))
            throw new IllegalStateException(FloodlightUtils.joinThreeStrings(activity == null ? "Activity" : activity.getClass().getSimpleName(), " should implement ", FloodlightDeviceIntervalFragment.Callback.class.getName()));

        callbackScreen = (Callback) activity;
    }

    @Override
    public void onIntervalControlClick() {
        if (mGroup == null)
            return;
        // The off label is parsed back into hour and minute by splitting on ':' or a space, so the
        // picker opens at the shown time; this relies on the label pattern putting the hour first
        // and the minute second.
        String[] values = mDurationTextView.getText().toString().split("[: ]");

        ActionTimePickerDialog.OnActionTimeSetListener listener = new ActionTimePickerDialog.OnActionTimeSetListener() {
            @Override
            public void onActionTimeSet(TimePicker picker, int actionTime, int hourOfDay, int minuteOfHour) {
                // Only the off time changes here; mTimeOn is left as it is.
                int currentTime = hourOfDay * 60 + minuteOfHour;
                mTimeOff = currentTime;
                updateTimerControl();
                // Marks the values as user-chosen so that updateView does not overwrite them from
                // the group's stored time control.
                selectedValues = true;
            }

            @Override
            public void onTimePickerChanged(TimePicker tp, int hourOfDay, int minuteOfHour) {
                // Passes the current on time as hour and minute, so for mTimeOn 125 the bound is 2
                // and 5.
                setMinimumValueForInterval(tp, mTimeOn / 60, mTimeOn % 60, hourOfDay, minuteOfHour);
            }
        };
        //using only end interval time picker
        int timePickerAction = Delay.TimerAction.ON.ordinal();
        ActionTimePickerDialog dialog = new ActionTimePickerDialog(mContext, listener, timePickerAction, Integer.parseInt(values[0]), Integer.parseInt(values[1]), true);
        dialog.setPermanentTitle(R.string.floodlight_fragment_interval_dialog_title);
        dialog.setTitle(R.string.floodlight_fragment_interval_dialog_title);
        dialog.show();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // These keys must match the ones read back in onViewCreated.
        outState.putInt("interval_delay_value", mTimeOn);
        outState.putInt("interval_duration_value", mTimeOff);
        outState.putBoolean("timer_selected_value", selectedValues);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStartClick() {
        if (mGroup == null)
            return;
        if (!mGroup.isAtLeastOneLockedFloodlight) {
            prepareAndStartTimer();
        } else {
            showGroupTimerLockedWarning();
        }
    }

    @Override
    public void onTimerControlClick() {
        if (mGroup == null)
            return;
        String[] values = mDelayTextView.getText().toString().split(":| ");

        ActionTimePickerDialog.OnActionTimeSetListener listener = new ActionTimePickerDialog.OnActionTimeSetListener() {
            @Override
            public void onActionTimeSet(TimePicker picker, int actionTime, int hourOfDay, int minuteOfHour) {
                // If the picked on time sits exactly one minute before the off time in the same
                // hour, the off time is moved to the picked minute plus two. For example, off
                // 10:31 and picked on 10:30 becomes off 10:32.
                mTimeOn = hourOfDay * 60 + minuteOfHour;
                int timeOn = mTimeOff / 60;
                int minuteOn = mTimeOff % 60;
                if (hourOfDay == timeOn && (minuteOn - minuteOfHour) == 1) {
                    mTimeOff = timeOn * 60 + minuteOfHour + INITIAL_MINUTES_DURATION;
                }
                updateTimerControl();
                // Set after updateTimerControl, as in the off-time dialog.
                selectedValues = true;
            }

            @Override
            public void onTimePickerChanged(TimePicker tp, int hourOfDay, int minuteOfHour) {

            }
        };
        //using only first interval time picker
        int timePickerAction = Delay.TimerAction.ON.ordinal();
        // The check mark shown while timerActive is not a time, so the on time is used instead.
        ActionTimePickerDialog dialog = new ActionTimePickerDialog(mContext, listener, timePickerAction, timerActive ? mTimeOn / 60 : Integer.parseInt(values[0]), timerActive ? mTimeOn % 60 : Integer.parseInt(values[1]), true);
        dialog.setPermanentTitle(R.string.floodlight_fragment_interval_dialog_title);
        dialog.setTitle(R.string.floodlight_fragment_interval_dialog_title);
        dialog.show();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // On a fresh creation the fields keep their zero defaults until updateView fills them from
        // the group.
        if (savedInstanceState != null) {
            mTimeOn = savedInstanceState.getInt("interval_delay_value");
            mTimeOff = savedInstanceState.getInt("interval_duration_value");
            selectedValues = savedInstanceState.getBoolean("timer_selected_value");
        }
    }

    @Override
    public void prepareAndStartTimer() {
        TimeControl timeControl = prepareTimeControlObject();
        // The new control is stored on the group before handleGroupLightsChange is called.
        mGroup.timeControl = timeControl;
        handleGroupLightsChange(1, mGroup, 0);
    }

    @Override
    public TimeControl prepareTimeControlObject() {
        Calendar instance = Calendar.getInstance();
        // Time of day in minutes, from the device's default calendar.
        int currentTimeInMinutes = instance.get(Calendar.HOUR_OF_DAY) * 60 + instance.get(Calendar.MINUTE);

        // Both values are worked out by TimeHandler within a 1440-minute day: the delay from now
        // to the on time, and the duration from the on time to the off time.
        int delay = TimeHandler.getValueFromTime(mTimeOn, currentTimeInMinutes, 24 * 60);
        int duration = TimeHandler.getValueFromTime(mTimeOff, mTimeOn, 24 * 60);

        // Starts from a copy of the group's current control and overrides the timing fields.
        // Minute totals are split into hours and minutes, so 95 becomes 1 hour 35 minutes.
        return TimeControl.Builder.createWith(mGroup.timeControl)
                .setDelay(delay / 60, delay % 60, Delay.TimerAction.ON)
                .setDuration(duration / 60, duration % 60)
                .setIntervalTimeOn(mTimeOn)
                .setIntervalTimeOff(mTimeOff)
                .setStarted(true)
                .build();
    }

    @Override
    public void updateTimerControl() {
        super.updateTimerControl();
        if (mGroup == null) {
            // With no group loaded, the controls stay disabled and no labels are filled.
            mIntervalContainer.setEnabled(false);
            return;
        }
        // The same string array supplies both section labels, indexed by the ON and OFF ordinals.
        mDelayActionTextView.setText(getResources().getStringArray(R.array.time_interval_sections)[Delay.TimerAction.ON.ordinal()]);
        mDurationActionTextView.setText(getResources().getStringArray(R.array.time_interval_sections)[Delay.TimerAction.OFF.ordinal()]);
        mIntervalContainer.setVisibility(View.VISIBLE);
        //setting interval on
        mDelayTextView.setText(timerActive ? AndroidUtils.fromHtml("&check;") : getString(R.string.floodlight_fragment_interval_time_pattern, mTimeOn / 60, mTimeOn % 60));
        //setting interval off
        mDurationTextView.setText(getString(R.string.floodlight_fragment_interval_time_pattern, mTimeOff / 60, mTimeOff % 60));
        boolean intervalOnNextDay = TimeHandler.isIntervalOnInNextDay(mTimeOn, mGroup.timeControl);
        boolean intervalOffNextDay = TimeHandler.isIntervalOffInNextDay(mTimeOn, mTimeOff, mGroup.timeControl);
        // One icon serves both labels. It uses the disabled variant while the timer is started.
        Drawable drawable = (intervalOffNextDay || intervalOnNextDay) ? mContext.getDrawable(mGroup.timeControl.started ? R.drawable.selector_vector_ic_next_day_disabled : R.drawable.selector_vector_ic_next_day) : null;
        if (drawable != null)
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        // No next-day icon is shown next to the check mark.
        Drawable delayDrawable = intervalOnNextDay && !timerActive ? drawable : null;
        Drawable durationDrawable = intervalOffNextDay ? drawable : null;
        mDelayTextView.setCompoundDrawables(null, null, null, delayDrawable);
        mDurationTextView.setCompoundDrawables(null, null, null, durationDrawable);
        // Picked times can be edited only while no timer is started or active.
        mIntervalContainer.setEnabled(!mGroup.timeControl.started && !timerActive);
    }

    @Override
    public void updateView() {
        if (mGroup != null) {
            Calendar instance = Calendar.getInstance();
            int currentTimeInMinutes = instance.get(Calendar.HOUR_OF_DAY) * 60 + instance.get(Calendar.MINUTE);
            // A disabled delay or duration counts as its hours plus INITIAL_MINUTES_DURATION
            // minutes instead of its own minutes.
            int delayTimeInMinutes = (mGroup.timeControl.delay.hours * 60) + (mGroup.timeControl.delay.equals(Delay.DISABLED_DELAY) ? INITIAL_MINUTES_DURATION : mGroup.timeControl.delay.minutes);
            int stopTimeInMinutes = (mGroup.timeControl.duration.hours * 60) + (mGroup.timeControl.duration.equals(Duration.DISABLED_DURATION) ? INITIAL_MINUTES_DURATION : mGroup.timeControl.duration.minutes);

            timerActive = (mGroup.timeControl.delay.hours == 0 && mGroup.timeControl.delay.minutes == 0) && (mGroup.timeControl.duration.hours > 0 || mGroup.timeControl.duration.minutes > 0);

            // The user's pending picks are kept only while the group has neither a delay nor a
            // duration set. Once a command is running, the stored values replace them.
            selectedValues = mGroup.timeControl.delay.equals(Delay.DISABLED_DELAY) && mGroup.timeControl.duration.equals(Duration.DISABLED_DURATION) && selectedValues;
            if (!selectedValues) {
                // setting up to have same values as last command sent
                int timeOn = mGroup.timeControl.intervalTimeOn > 0 ? mGroup.timeControl.intervalTimeOn : TimeHandler.getTimeFromValue(delayTimeInMinutes, currentTimeInMinutes, 24 * 60);
                int timeOff = mGroup.timeControl.intervalTimeOff > 0 ? mGroup.timeControl.intervalTimeOff : TimeHandler.getTimeFromValue(stopTimeInMinutes, timeOn, 24 * 60);
                mTimeOn = timeOn;
                mTimeOff = timeOff;
            }
        }
        // Called after the fields are refreshed, so the redraw from the base class sees the new
        // values.
        super.updateView();
    }

    @Override
    public FloodlightGroupTimerPresenter onCreatePresenter() {
        return new FloodlightGroupTimerPresenter(mGroupId);
    }

    /**
     * Implemented by the hosting activity so the fragment can ask it to disable or hold the whole
     * screen.
     */
    public interface Callback {

        void disableWholeScreen(final FloodlightGroupIntervalFragment fragment, boolean shouldWait);

        void holdCurrentScreen(final FloodlightGroupIntervalFragment fragment, boolean newScreen);
    }


}
