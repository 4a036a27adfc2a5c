/*
 * Counts down with one-second ticks and hands each tick to subclasses as a running count that
 * starts at zero.
 */
package app.common;

import android.os.CountDownTimer;

public abstract class CountingTimer extends CountDownTimer
{
    public int tickCount = 0;

    public CountingTimer(long millis)
    {
         super(millis, 1000L);
    }

    @Override
    public final void onTick(long millisUntilFinished)
    {
        onTickCount(tickCount++);
    }

    public abstract void onTickCount(int seconds);
}
