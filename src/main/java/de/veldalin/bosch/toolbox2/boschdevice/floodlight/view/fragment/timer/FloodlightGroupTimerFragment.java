/*
 * Fragment that lets the user pick a delay and an on/off action for a floodlight group timer, then
 * start it. The chosen delay is kept as total minutes in mTimeOn. selectedAction and the inherited
 * selectedValues flag mark a pending user choice, and all three survive recreation through the
 * saved-state bundle. The picker dialog writes the choice into mGroup.timeControl,
 * updateTimerControl shows either that choice or the device's own delay, and onStartClick builds
 * the final TimeControl and hands it to the group. The host activity must implement Callback,
 * which onAttach checks, because holding and disabling the screen are delegated to it.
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
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.ActionTimePickerDialog;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.presenter.timer.FloodlightGroupTimerPresenter;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.utils.TimeHandler;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.Delay;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.Duration;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.TimeControl;

/**
 * {@link de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.fragment.timer.FloodlightGroupTimerFragment} is managing groups times.
 * It extends {@link FloodlightGroupTimeControlViewBaseFragment}.
 * While starting timer it should disable whole screen for user interactions.
 */
public class FloodlightGroupTimerFragment extends FloodlightGroupTimeControlViewBaseFragment<FloodlightGroupTimerPresenter> {

    /**
     * Pending delay in total minutes from the picker, split back into hours and minutes with /60
     * and %60; for example 135 gives 2 h 15 min.
     */
    private int mTimeOn = 0;
    private Delay.TimerAction selectedAction;
    /**
     * Set in onAttach from the host activity; the hold and disable calls below use it without a
     * null check.
     */
    private Callback screenCallback;

    @Override
    public FloodlightGroupTimerPresenter onCreatePresenter() {
        return new FloodlightGroupTimerPresenter(mGroupId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Restores the three values written in onSaveInstanceState, so the keys must match those
        // used there.
        if (savedInstanceState != null) {
            mTimeOn = savedInstanceState.getInt("timer_delay_value");
            selectedValues = savedInstanceState.getBoolean("timer_selected_value");
            selectedAction = (Delay.TimerAction) savedInstanceState.getSerializable("timer_action_value");
        }
    }

    @Override
    public void prepareAndStartTimer() {
        // The new TimeControl is stored on the group before the group is passed to
        // handleGroupLightsChange, so the group object carries the started timer.
        mGroup.timeControl = prepareTimeControlObject();
        handleGroupLightsChange(1, mGroup, 0);
    }

    /**
     * Creates part of object which contain timers information.
     * {@link TimeControl} object can contain delay, duration and information about interval.
     * this method will create object which contain delay information
     *
     * @return {@link TimeControl} with delay and information about interval
     */
    @Override
    public TimeControl prepareTimeControlObject() {
        // Starts from the group's current TimeControl, so fields not set here are kept. Without a
        // user choice the delay falls back to 0 h 2 min with action OFF and an interval of 2. With
        // a choice of 90 minutes, the delay becomes 1 h 30 min with the selected action and the
        // interval becomes 90. In every case the duration is cleared and the timer is marked
        // started.
        TimeControl.Builder builder = TimeControl.Builder.createWith(mGroup.timeControl);
        if (!selectedValues) {
            builder.setDelay(0, 2, Delay.TimerAction.OFF);
        } else {
            builder.setDelay(mTimeOn / 60, mTimeOn % 60, selectedAction);
        }
        builder.setDuration(Duration.DISABLED_DURATION);
        builder.setIntervalTimeOn(selectedValues ? mTimeOn : 2);
        builder.setStarted(true);
        return builder.build();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Mirrors the keys read back in onViewCreated.
        outState.putInt("timer_delay_value", mTimeOn);
        outState.putSerializable("timer_action_value", selectedAction);
        outState.putBoolean("timer_selected_value", selectedValues);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void updateTimerControl() {
        super.updateTimerControl();
        if (mGroup != null) {
            // A pending choice is kept only while the device reports the disabled delay; once a
            // device delay is active, the device's hours and minutes are shown instead.
            selectedValues = selectedValues && mGroup.timeControl.delay.equals(Delay.DISABLED_DELAY);
            if (!Delay.DISABLED_DELAY.equals(mGroup.timeControl.delay)) {
                mDelayTextView.setText(getString(R.string.floodlight_fragment_timer_time_pattern,
                        selectedValues ? mTimeOn / 60 : mGroup.timeControl.delay.hours,
                        selectedValues ? mTimeOn % 60 : mGroup.timeControl.delay.minutes));
            } else {
                // With no device delay, shows either the pending choice or the same 0 h 2 min
                // default that prepareTimeControlObject uses.
                mDelayTextView.setText(getString(R.string.floodlight_fragment_timer_time_pattern,
                        selectedValues ? mTimeOn / 60 : 0,
                        selectedValues ? mTimeOn % 60 : 2));
            }

            // The action label changes only for a pending choice; the ordinal of selectedAction
            // indexes mActionTexts.
            if (selectedValues) {
                mDelayActionTextView.setText(mActionTexts[selectedAction.ordinal()]);
            }

            // A started timer gets the disabled variant of the next-day icon. The icon is drawn
            // below the delay text only when TimeHandler.isTimerNextDay returns true for the
            // current choice and TimeControl.
            Drawable nextDayDrawable = mContext.getDrawable(
                    mGroup.timeControl.started ?
                            R.drawable.selector_vector_ic_next_day_disabled : R.drawable.selector_vector_ic_next_day);
            if (nextDayDrawable != null) {
                // setCompoundDrawables draws nothing useful without explicit bounds, so the
                // intrinsic size is applied first.
                nextDayDrawable.setBounds(0, 0, nextDayDrawable.getIntrinsicWidth(), nextDayDrawable.getIntrinsicHeight());
                mDelayTextView.setCompoundDrawables(null, null, null, TimeHandler.isTimerNextDay(selectedValues, mTimeOn, mGroup.timeControl) ? nextDayDrawable : null);
            }
        }
    }

    @Override
    public void onIntervalControlClick() {
        // Group timers have no interval control.
    }

    @Override
    public void onStartClick() {
        if (mGroup != null) {
            // If any floodlight in the group is locked, a warning is shown and no timer is sent.
            if (mGroup.isAtLeastOneLockedFloodlight) {
                showGroupTimerLockedWarning();
            } else {
                prepareAndStartTimer();
            }
        }
    }

    @Override
    public void onTimerControlClick() {
        if (mGroup != null) {
            // The picker is preset from the displayed delay text, split on a colon or a space; the
            // first two parts must parse as integers for hours and minutes.
            String[] currentDelay = mDelayTextView.getText().toString().split(":| ");
            ActionTimePickerDialog dialog = new ActionTimePickerDialog(mContext,
                    new ActionTimePickerDialog.OnActionTimeSetListener() {
                        @Override
                        public void onActionTimeSet(TimePicker view, int selectedActionIndex, int hourOfDay, int minuteOfHour) {
                            // Stores the choice as total minutes, so 1 h 30 min gives 90. It also
                            // writes the delay, with a disabled duration, into the group's
                            // TimeControl without marking it started; only onStartClick starts the
                            // timer.
                            mTimeOn = hourOfDay * 60 + minuteOfHour;
                            selectedAction = Delay.TimerAction.values()[selectedActionIndex];
                            mGroup.timeControl = TimeControl.Builder.createWith(mGroup.timeControl)
                                    .setDelay(hourOfDay, minuteOfHour, Delay.TimerAction.values()[selectedActionIndex])
                                    .setDuration(Duration.DISABLED_DURATION)
                                    .build();
                            updateView();
                            selectedValues = true;
                        }

                        @Override
                        public void onTimePickerChanged(TimePicker view, int hoursOfDay, int minutesOfHour) {
                            // Picker changes are passed to the base class's
                            // setMinimumValueForTimer together with the picker view.
                            setMinimumValueForTimer(view, hoursOfDay, minutesOfHour);
                        }
                    },
                    mGroup.timeControl.delay.action.ordinal(),
                    Integer.parseInt(currentDelay[0]),
                    Integer.parseInt(currentDelay[1]),
                    true,
                    mActionTextsPicker);
            dialog.setSuffixText(getString(R.string.floodlight_fragment_timer_h_suffix));
            dialog.setPermanentTitle(R.string.floodlight_fragment_timer_dialog_title);
            dialog.setTitle(R.string.floodlight_fragment_timer_dialog_title);
            dialog.show();
        }
    }

    @Override
    public void holdCurrentScreenTimeControlActivated(boolean start) {
        // Forwards to the host activity obtained in onAttach.
        screenCallback.holdCurrentScreen(this, start);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        FragmentActivity activity = getActivity();
        // The host activity must implement Callback. Otherwise attaching fails with an
        // IllegalStateException naming the activity class, or "Activity" when there is no
        // activity.
        if (activity instanceof FloodlightGroupTimerFragment.Callback) {
            this.screenCallback = (FloodlightGroupTimerFragment.Callback) activity;
        } else {
            throw new IllegalStateException(FloodlightUtils.joinThreeStrings(activity == null ? "Activity" : activity.getClass().getSimpleName(), " should implement ",
                    FloodlightGroupTimerFragment.Callback.class.getName()));
        }
    }

    @Override
    public void disableScreenNonDevice() {
        super.disableScreenNonDevice();
        // Besides the base class's own disabling, asks the host to disable its whole screen.
        screenCallback.disableWholeScreen(this, true);
    }

    /**
     * Implemented by the host activity; both methods receive this fragment so the host knows which
     * control made the request.
     */
    public interface Callback {
        /**
         * Will not allow user to proceed on other screens
         *
         * @param control Control fragment which helps to start this method
         * @param start   Whether to start disabling
         */
        void holdCurrentScreen(FloodlightGroupTimerFragment control, boolean start);

        /**
         * Called with true from disableScreenNonDevice.
         */
        void disableWholeScreen(FloodlightGroupTimerFragment control, boolean disable);
    }
}
