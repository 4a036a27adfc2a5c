package de.veldalin.android.pushnotification.library;

import android.content.Context;

import com.google.android.gcm.GCMBroadcastReceiver;

/**
 * This class defines the GCMBroadcastReceiver for incoming google messages.
 */
public class CvPushGCMBroadcastReceiver extends GCMBroadcastReceiver {
	
	/*
	 * (non-Javadoc)
	 * @see com.google.android.gcm.GCMBroadcastReceiver#getGCMIntentServiceClassName(android.content.Context)
	 */
	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		// GCMBroadcastReceiver starts the service with this fully qualified name, so it must match
		// a declared service class.
		return "com.veldalin.android.mig.cvpush.helper.CVPushGCMIntentService";
	}
}
