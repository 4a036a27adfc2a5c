package com.veldalin.android.mig.cvpush;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

/**
 * {@link android.content.BroadcastReceiver} that receives GCM messages and
 * delivers them to the CVPushGCMIntentService in the helper package.
 *
 */
public class CvPushGCMBroadcastReceiver extends GCMBroadcastReceiver {
        
    /**
     * Gets the class name of the intent service that will handle GCM messages.
     */
    @Override
    protected String getGCMIntentServiceClassName(Context context) {
        // The GCM library starts the intent service by this fully qualified class name. It must
        // name the declared service class, or messages are not delivered.
        return "com.veldalin.android.mig.cvpush" + ".helper."
                + "CVPushGCMIntentService";
    }
}
