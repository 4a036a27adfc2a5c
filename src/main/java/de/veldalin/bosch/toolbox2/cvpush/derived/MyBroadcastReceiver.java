/*
 * Tells the inherited push receiver which intent service to use by returning the fully qualified
 * name of MyIntentService in this package.
 */
package de.veldalin.bosch.toolbox2.cvpush.derived;

import android.content.Context;

import de.veldalin.android.pushnotification.library.CvPushGCMBroadcastReceiver;

public class MyBroadcastReceiver extends CvPushGCMBroadcastReceiver {
	@Override
	protected String getGCMIntentServiceClassName(Context context) {
		return "de.veldalin.bosch.toolbox2.cvpush.derived.MyIntentService";
	}
}
