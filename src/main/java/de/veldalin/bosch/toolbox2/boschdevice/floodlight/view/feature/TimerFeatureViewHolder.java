/*
 * Renders a floodlight device's timer and interval schedule into a card and turns taps on its time
 * fields into navigation requests. inflate must run first, because it builds the layout, caches
 * every view reference and loads the action labels. update(Device, Collection) then reads the
 * device's time control and decides whether timer mode, interval mode or neither is active. It
 * resets both sections, then fills in the active one with formatted times and next-day icons.
 * onClick reads the device stored by the latest update, so update must run before taps are
 * handled.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.view.feature;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.FlippingImageButton;
import de.veldalin.bosch.toolbox2.boschdevice.core.view.widget.TopGravityDrawable;
import de.veldalin.bosch.toolbox2.boschdevice.floodlight.utils.TimeHandler;
import de.veldalin.bosch.toolbox2.boschdevice.model.Device;
import de.veldalin.bosch.toolbox2.boschdevice.model.DeviceStatus;
import de.veldalin.bosch.toolbox2.boschdevice.model.feature.Feature;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.FloodlightDevice;
import de.veldalin.bosch.toolbox2.boschdevice.model.floodlight.feature.TimerFeature;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.Delay;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.Duration;
import de.veldalin.bosch.toolbox2.boschdevice.model.timer.TimeControl;
import de.veldalin.bosch.toolbox2.boschdevice.mytools.view.widget.feature.FeatureViewHolder;

import java.util.Calendar;
import java.util.Collection;

public class TimerFeatureViewHolder extends FeatureViewHolder<TimerFeature> implements View.OnClickListener {
    /**
     * Receives every navigation request built in onClick.
     */
    private final ViewCallback mCallback;
    private View mRootView;
    private ImageView mTimerIntervalActive;
    private TextView mTimerAction;
    private TextView mTimerDelayText;
    private TextView mIntervalDelayText;
    private TextView mIntervalDurationText;
    /**
     * Holds the device from the most recent update call; onClick takes its identifiers from here.
     */
    private FloodlightDevice mDevice;
    private View mTimerParentView;
    private View mIntervalParentView;
    /**
     * Labels from R.array.time_sections, indexed by Delay.TimerAction ordinal; index 1 is also the
     * default timer label and the interval start label, and index 0 is the interval end label.
     */
    private String[] mActionTexts;
    private FlippingImageButton mArrow;
    private View mTimerHeaderView;

    public TimerFeatureViewHolder(ViewCallback callback) {
        mCallback = callback;
    }

    /**
     * Clears both interval texts before setting their enabled state, so a value from an earlier
     * update never lingers after the mode changes.
     */
    private void enableIntervalOption(boolean enable) {
        mIntervalDelayText.setText("");
        mIntervalDurationText.setText("");

        mIntervalDelayText.setEnabled(enable);
        mIntervalDurationText.setEnabled(enable);
        mIntervalParentView.setEnabled(enable);
    }

    /**
     * Besides resetting the timer section, this strips the next-day drawables from all three time
     * texts, including the interval ones. It is the only place those icons are removed, so it must
     * run on every update before any icon is added again.
     */
    private void enableTimerOption(boolean enable) {
        mTimerAction.setText(mActionTexts[1]);
        mTimerDelayText.setText("");
        mTimerDelayText.setEnabled(enable);
        mTimerParentView.setEnabled(enable);

        mTimerDelayText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mIntervalDelayText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        mIntervalDurationText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
    }

    /**
     * All rendering is done by the device overload below, which reads the schedule from the
     * device's time control.
     */
    @Override
    public void update(TimerFeature feature) {

    }

    @Override
    public void update(Device device, Collection<Feature> features) {
        mDevice = (FloodlightDevice) device;

        // The indicator lights only when the device is saved as active, is connected, and its time
        // control has started.
        boolean active = device.status == DeviceStatus.ACTIVE_SAVED && device.connected;
        boolean timeControlStarted = mDevice.timeControl.started;

        mTimerIntervalActive.setActivated(active && timeControlStarted);
        mTimerIntervalActive.setEnabled(active && timeControlStarted);

        // A duration equal to DISABLED_DURATION means a one-shot timer; any other duration means
        // interval mode. If time control has not started, both flags are false and both sections
        // stay enabled but empty. For example, a started control with a disabled duration enables
        // the timer section and disables the interval section.
        boolean isTimerActive = mDevice.timeControl.started && mDevice.timeControl.duration.equals(Duration.DISABLED_DURATION);
        boolean isIntervalActive = mDevice.timeControl.started && !mDevice.timeControl.duration.equals(Duration.DISABLED_DURATION);

        // Both sections are reset before the active one is filled, so the steps below only ever
        // add text and icons.
        enableTimerOption(!timeControlStarted || isTimerActive);
        enableIntervalOption(!timeControlStarted || isIntervalActive);

        // The action's ordinal is used directly as an index into mActionTexts.
        int firstTimerActionIndex = mDevice.timeControl.delay.action.ordinal();

        if (isTimerActive) {
            // DIM_HIGH is shown with the DIM label
            if (firstTimerActionIndex == Delay.TimerAction.DIM_HIGH.ordinal()) {
                firstTimerActionIndex = Delay.TimerAction.DIM.ordinal();
            }

            mTimerAction.setText(mActionTexts[firstTimerActionIndex]);

            mTimerDelayText.setText(mRootView.getContext().getString(
                    R.string.floodlight_fragment_timer_time_pattern,
                    mDevice.timeControl.delay.hours,
                    mDevice.timeControl.delay.minutes));

            // When TimeHandler reports that the timer fires on the next day, a blue next-day icon
            // wrapped in a TopGravityDrawable is set as the right-hand drawable of the delay text.
            if (TimeHandler.isTimerNextDay(false, 0, mDevice.timeControl)) {

                Bitmap bitmap = AndroidUtils.getBitmapFromVectorDrawable(mRootView.getContext(),
                        R.drawable.selector_vector_ic_next_day_blue);
                TopGravityDrawable topGravityDrawable = new TopGravityDrawable(mRootView.getResources(), bitmap);
                mTimerDelayText.setCompoundDrawablesWithIntrinsicBounds(null, null, topGravityDrawable, null);

            }
        }

        if (isIntervalActive) {
            // All values are in minutes since midnight. For example, 14:30 gives 870, and a delay
            // of 1 h 30 gives 90.
            Calendar calendar = Calendar.getInstance();
            int currentTime = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
            int delaysTime = mDevice.timeControl.delay.hours * 60 + mDevice.timeControl.delay.minutes;
            int durationTime = mDevice.timeControl.duration.hours * 60 + mDevice.timeControl.duration.minutes;
            // True when the delay is 0:00 but the duration is not zero. In that case the start
            // field shows a check mark instead of a time, and no next-day icon is added to it.
            boolean isDelaysTimeZero = (mDevice.timeControl.delay.hours == 0 && mDevice.timeControl.delay.minutes == 0)
                    && (mDevice.timeControl.duration.hours > 0 || mDevice.timeControl.duration.minutes > 0);

            // A positive start time stored on the device is used as is. Otherwise it is derived
            // from the delay and the current time through TimeHandler.getTimeFromValue, using a
            // 1440-minute day. The end time is derived in the same way from the duration, measured
            // from the start time.
            int intervalTimeOn = mDevice.timeControl.intervalTimeOn > 0
                    ? mDevice.timeControl.intervalTimeOn
                    : TimeHandler.getTimeFromValue(delaysTime, currentTime, 24*60);
            int intervalTimeOff = mDevice.timeControl.intervalTimeOff > 0
                    ? mDevice.timeControl.intervalTimeOff
                    : TimeHandler.getTimeFromValue(durationTime, intervalTimeOn, 24*60);

            // Minute counts are split into hours and minutes for the pattern, so 870 is shown
            // using 14 and 30.
            mIntervalDelayText.setText(isDelaysTimeZero
                    ? AndroidUtils.fromHtml("&check;")
                    : mRootView.getContext().getString(R.string.floodlight_fragment_interval_time_pattern,
                    intervalTimeOn/60, intervalTimeOn%60));
            mIntervalDurationText.setText(mRootView.getContext().getString(
                    R.string.floodlight_fragment_interval_time_pattern, intervalTimeOff/60, intervalTimeOff%60));

            // The end-time check takes both the start and end minutes, because whether the end
            // falls on the next day depends on where the start lies.
            boolean isNextDayOn = TimeHandler.isIntervalOnInNextDay(intervalTimeOn, mDevice.timeControl);
            boolean isNextDayOff = TimeHandler.isIntervalOffInNextDay(intervalTimeOn, intervalTimeOff, mDevice.timeControl);

            // The start icon is skipped when the start field shows the check mark rather than a
            // time.
            if (isNextDayOn && !isDelaysTimeZero) {
                Bitmap bitmap = AndroidUtils.getBitmapFromVectorDrawable(mRootView.getContext(),
                        R.drawable.selector_vector_ic_next_day_blue);
                TopGravityDrawable topGravityDrawable = new TopGravityDrawable(mRootView.getResources(), bitmap);
                mIntervalDelayText.setCompoundDrawablesWithIntrinsicBounds(null, null, topGravityDrawable, null);
            }

            if (isNextDayOff) {
                Bitmap bitmap = AndroidUtils.getBitmapFromVectorDrawable(mRootView.getContext(),
                        R.drawable.selector_vector_ic_next_day_blue);
                TopGravityDrawable topGravityDrawable = new TopGravityDrawable(mRootView.getResources(), bitmap);
                mIntervalDurationText.setCompoundDrawablesWithIntrinsicBounds(null, null, topGravityDrawable, null);
            }
        }
    }

    @Override
    public void inflate(LayoutInflater layoutInflater, ViewGroup container) {
        // With a non-null container, inflate attaches the layout and returns the container. The
        // content view found inside it becomes mRootView, which later lookups, remove and
        // setEnabled all use.
        mRootView = layoutInflater.inflate(R.layout.floodlight_feature_timer, container)
                .findViewById(R.id.floodlight_feature_timer_content);

        mTimerIntervalActive = (ImageView) mRootView.findViewById(R.id.floodlight_feature_timer_active_icon);

        mTimerAction = (TextView) mRootView.findViewById(R.id.floodlight_feature_timer_delay_action_text);
        mTimerDelayText = (TextView) mRootView.findViewById(R.id.floodlight_feature_timer_delay_text);
        mIntervalDelayText = (TextView) mRootView.findViewById(R.id.floodlight_feature_interval_delay_text);
        mIntervalDurationText = (TextView) mRootView.findViewById(R.id.floodlight_feature_interval_duration_text);
        mTimerParentView = mRootView.findViewById(R.id.floolight_feature_timer_option_layout);
        mIntervalParentView = mRootView.findViewById(R.id.floolight_feature_interval_option_layout);
        mTimerHeaderView = mRootView.findViewById(R.id.floodlight_feature_timer_header);
        mArrow = (FlippingImageButton) mRootView.findViewById(R.id.floodlight_feature_expanding_button);

        // These labels must be loaded before the interval labels below are set and before update
        // indexes into them.
        mActionTexts = mRootView.getContext().getResources().getStringArray(R.array.time_sections);

        TextView intervalAction = (TextView) mRootView.findViewById(R.id.floodlight_feature_interval_delay_action_text);
        // The interval's start and end labels are fixed here; update never changes them.
        intervalAction.setText(mActionTexts[1]);

        intervalAction = (TextView) mRootView.findViewById(R.id.floodlight_feature_interval_duration_action_text);
        intervalAction.setText(mActionTexts[0]);

        // Lowercases the label and then capitalises its first letter, so "TIMER" becomes "Timer".
        String timer = mRootView.getContext().getString(R.string.timer_tab).toLowerCase();
        timer = timer.substring(0, 1).toUpperCase() + timer.substring(1);

        String interval = mRootView.getContext().getString(R.string.interval_tab).toLowerCase();
        interval = interval.substring(0, 1).toUpperCase() + interval.substring(1);

        ((TextView) mRootView.findViewById(R.id.floolight_feature_timer_option)).setText(timer);
        ((TextView) mRootView.findViewById(R.id.floolight_feature_interval_option)).setText(interval.substring(0, 1).toUpperCase() + interval.substring(1));

        TextView title = (TextView) mRootView.findViewById(R.id.floodlight_feature_timer_interval_title);
        String titleString = mRootView.getContext().getResources().getString(R.string.timer_interval);

        // Only when the localized title matches this English text is it rebuilt from the
        // capitalised tab labels; any other translation is used unchanged.
        if (titleString.equals("Timer & Interval"))
            titleString = timer + " & " + interval;

        title.setText(titleString);

        // All three time fields share this holder as their click listener, and onClick tells them
        // apart by view id.
        mTimerDelayText.setOnClickListener(this);
        mIntervalDelayText.setOnClickListener(this);
        mIntervalDurationText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The timer field passes "timer", and either interval field passes "interval". The device
        // argument is toolUniqueId when that is non-empty, otherwise id.
        int id = v.getId();
        if (id == R.id.floodlight_feature_timer_delay_text) {
            mCallback.go("navigation://app.com/floodlight/devices/{deviceId}/timer", !TextUtils.isEmpty(mDevice.toolUniqueId)
                    ? mDevice.toolUniqueId
                    : mDevice.id, "timer");
        } else if (id == R.id.floodlight_feature_interval_delay_text
                || id == R.id.floodlight_feature_interval_duration_text) {
            mCallback.go("navigation://app.com/floodlight/devices/{deviceId}/timer", !TextUtils.isEmpty(mDevice.toolUniqueId)
                    ? mDevice.toolUniqueId
                    : mDevice.id, "interval");
        }
    }

    /**
     * Implemented by the hosting screen; this class only calls go.
     */
    public interface ViewCallback {

        void onFeatureUpdate(TimerFeature feature);

        void go(String url, Object... arguments);
    }

    /**
     * Detaches the content view from its direct parent, which requires that inflate has run and
     * that the view is still attached.
     */
    @Override
    public void remove() {
        ((ViewGroup) mRootView.getParent()).removeView(mRootView);
    }

    /**
     * Only the arrow, the header and the root view are toggled here; the time texts keep the
     * enabled state that update last set.
     */
    @Override
    public void setEnabled(boolean enabled) {
        mArrow.setEnabled(enabled);
        mTimerHeaderView.setEnabled(enabled);
        mRootView.setEnabled(enabled);
    }

}
