// Stand-in for the Facebook Android SDK 3 (not served by Maven Central): keeps the share dialog call
// that is pending until the activity gets its result.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.widget.FacebookDialog;

public class UiLifecycleHelper {

    private final Activity activity;
    private final Session.StatusCallback callback;
    private FacebookDialog.PendingCall pendingCall;

    public UiLifecycleHelper(Activity activity, Session.StatusCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }

    public void trackPendingDialogCall(FacebookDialog.PendingCall pendingCall) {
        this.pendingCall = pendingCall;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (pendingCall != null && pendingCall.getRequestCode() == requestCode) {
            pendingCall = null;
        }
    }
}
