/*
 * Minute-of-day arithmetic on a circle of size offset, which is 1440 in every call here. The wrap
 * helpers give forward distances between clock minutes. The three next-day checks add such a
 * distance, or a TimeControl delay or duration, to the current local time and report whether the
 * result falls outside today according to DateUtils.isToday.
 */
package de.veldalin.bosch.toolbox2.boschdevice.floodlight.utils;

import android.text.format.DateUtils;

import de.veldalin.bosch.toolbox2.boschdevice.model.timer.TimeControl;

import java.util.Calendar;

public class TimeHandler {

    public static final int MARGIN_TIMER = 1;

    private TimeHandler() {}

    /**
     * Wraps at most once. For example, 1400 + 100 with offset 1440 gives 60, but a sum of 2 *
     * offset or more stays at or above offset.
     */
    public static int getTimeFromValue(int value, int timerSel, int offset) {
        int time = value + timerSel;
        if (time >= offset) {
            time = time - offset;
        }
        return time;
    }

    public static int getValueFromTime(int value, int timerSel, int offset) {

        int timeSel;
        // Equal inputs take the else branch and yield a full offset rather than 0. From 480 at now
        // 480 gives 1440, and from 480 at now 1380 gives 540.
        if (value >= timerSel &&
             value != timerSel) {
            timeSel = value - timerSel;
        } else {
            timeSel = offset + value - timerSel;
        }
        return timeSel;
    }

    public static int getValueFromTimeON(int value, int timerSel, int offset) {

        // Unlike getValueFromTime, equal inputs give 0.
        if (value < timerSel) {
            return offset + value - timerSel;
        } else {
            return value - timerSel;

        }
    }

    private static final int INITIAL_MINUTES_DELAY = 2;
    public static boolean isIntervalOffInNextDay(int from, int until, TimeControl timeControl) {
        // [0], [1]: hours and minutes until start; [2], [3]: hours and minutes of the interval
        int[] deduction = new int[4];
        Calendar calendar = Calendar.getInstance();
        int minutesNow = (calendar.get(Calendar.HOUR_OF_DAY)) * 60 + calendar.get(Calendar.MINUTE);
        // A started timer whose delay is under two minutes uses its stored duration with no lead
        // time. Otherwise the lead time and the interval both wrap. For example, now 22:00, from
        // 23:00 and until 01:00 add 60 + 120 minutes and land at 01:00 tomorrow, so the result is
        // true.
        if (timeControl.started && timeControl.delay.hours == 0 && timeControl.delay.minutes < INITIAL_MINUTES_DELAY) {
            deduction[2] = timeControl.duration.hours;
            deduction[3] = timeControl.duration.minutes;
        } else {
            int slot = getValueFromTime(from, minutesNow, 1440);
            int duration = getValueFromTime(until, from, 1440);
            deduction[0] = slot / 60;
            deduction[1] = slot % 60;
            deduction[2] = duration / 60;
            deduction[3] = duration % 60;
        }
        calendar.add(Calendar.HOUR, deduction[0]);
        calendar.add(Calendar.MINUTE, deduction[1]);
        calendar.add(Calendar.HOUR, deduction[2]);
        calendar.add(Calendar.MINUTE, deduction[3]);

        return !DateUtils.isToday(calendar.getTimeInMillis());
    }

    public static boolean isIntervalOnInNextDay(int from, TimeControl timeControl) {
        int deduction;
        Calendar calendar = Calendar.getInstance();
        int minutesNow = (calendar.get(Calendar.HOUR_OF_DAY)) * 60 + calendar.get(Calendar.MINUTE);
        // When the timer has just started, a start equal to the current minute stays at 0 instead
        // of being pushed a full day ahead.
        if (timeControl.started && timeControl.delay.hours == 0 && timeControl.delay.minutes < INITIAL_MINUTES_DELAY) {
            deduction = getValueFromTimeON(from, minutesNow, 1440);
        } else {
            deduction = getValueFromTime(from, minutesNow, 1440);
        }
        calendar.add(Calendar.HOUR, deduction / 60);
        calendar.add(Calendar.MINUTE, deduction % 60);
        return !DateUtils.isToday(calendar.getTimeInMillis());

    }

    public static boolean isTimerNextDay(boolean isStopTimeControl, int timerValue, TimeControl timeControl) {
        Calendar calendar = Calendar.getInstance();
        // A stop control splits timerValue minutes into hours and minutes. Otherwise the delay
        // fields are added as they are.
        calendar.add(Calendar.HOUR, (isStopTimeControl) ? timerValue / 60 : timeControl.delay.hours);
        calendar.add(Calendar.MINUTE, (isStopTimeControl) ? timerValue % 60 : timeControl.delay.minutes);
        return !DateUtils.isToday(calendar.getTimeInMillis());
    }
}
