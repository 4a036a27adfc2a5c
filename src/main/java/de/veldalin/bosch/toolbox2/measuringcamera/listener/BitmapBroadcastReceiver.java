package de.veldalin.bosch.toolbox2.measuringcamera.listener;

import de.veldalin.bosch.toolbox2.boschdevice.core.utils.AndroidUtils;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import de.veldalin.bosch.toolbox2.measuringcamera.task.LoadImageFromSDCardData;

/**
 * A BroadcastReceiver which listens for the bitmap loaded broadcast.
 */
public class BitmapBroadcastReceiver extends BroadcastReceiver {

    private LoadImageFromSDCardData mListener;

    public BitmapBroadcastReceiver(
            final LoadImageFromSDCardData listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(final Context context, final Intent intent) {
    }

    /**
     * Registers this receiver for the bitmap loaded broadcast.
     * 
     * @param context
     *            The context to be registered with
     */
    public void register(final Context context) {
        // Only broadcasts whose action matches this exact string are delivered, so the sender must
        // use the identical string.
        IntentFilter filter =
            new IntentFilter("de.veldalin.bosch.toolbox2.bitmap_loaded");
        AndroidUtils.registerAppReceiver(context, this, filter);
    }

    /**
     * Unregisters this receiver.
     * 
     * @param context
     *            The context to be unregistered from
     */
    public void unregister(final Context context) {
        // Pass the context used in register; Android throws IllegalArgumentException if this
        // receiver is not registered with it.
        context.unregisterReceiver(this);
    }

}
