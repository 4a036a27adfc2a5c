// Stand-in for the Facebook Android SDK 3 (not served by Maven Central): the Facebook login session.
// There is no Facebook login here: opening for read and asking for publish permissions succeed at
// once (the state change reaches the callback on the main thread, as after the login screen), with
// a fresh access token that Graph requests send along.
package com.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class OpenRequest {
        private StatusCallback callback;

        public OpenRequest(Activity activity) {
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }

        /** There is no login screen here, so the behaviour, audience and request code change nothing. */
        public OpenRequest setLoginBehavior(SessionLoginBehavior loginBehavior) {
            return this;
        }

        public OpenRequest setDefaultAudience(SessionDefaultAudience defaultAudience) {
            return this;
        }

        public OpenRequest setRequestCode(int requestCode) {
            return this;
        }
    }

    public static class NewPermissionsRequest {
        private StatusCallback callback;

        public NewPermissionsRequest(Activity activity, String... permissions) {
        }

        public NewPermissionsRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }
    }

    public static class Builder {
        private final Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public Session build() {
            return new Session(context);
        }
    }

    private static Session activeSession;

    private final Context context;
    private SessionState state = SessionState.CREATED;
    private String accessToken;

    private Session(Context context) {
        this.context = context.getApplicationContext();
    }

    public static Session getActiveSession() {
        return activeSession;
    }

    public static void setActiveSession(Session session) {
        activeSession = session;
    }

    Context getContext() {
        return context;
    }

    String getAccessToken() {
        return accessToken;
    }

    public SessionState getState() {
        return state;
    }

    public boolean isOpened() {
        return state.isOpened();
    }

    public boolean isClosed() {
        return state.isClosed();
    }

    public void openForRead(OpenRequest openRequest) {
        state = SessionState.OPENING;
        accessToken = UUID.randomUUID().toString();
        change(SessionState.OPENED, openRequest.callback);
    }

    public void requestNewPublishPermissions(NewPermissionsRequest newPermissionsRequest) {
        change(SessionState.OPENED_TOKEN_UPDATED, newPermissionsRequest.callback);
    }

    /**
     * The login ends without a result screen here, so there is no result to take.
     */
    public boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        return false;
    }

    private void change(final SessionState newState, final StatusCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                state = newState;
                if (callback != null) {
                    callback.call(Session.this, newState, null);
                }
            }
        });
    }
}
