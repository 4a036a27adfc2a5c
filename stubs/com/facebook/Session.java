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

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class Session {

    public interface StatusCallback {
        void call(Session session, SessionState state, Exception exception);
    }

    public static class OpenRequest {
        private StatusCallback callback;
        private SessionLoginBehavior loginBehavior = SessionLoginBehavior.SSO_WITH_FALLBACK;
        private SessionDefaultAudience defaultAudience = SessionDefaultAudience.FRIENDS;
        private int requestCode;

        public OpenRequest(Activity activity) {
        }

        public OpenRequest setCallback(StatusCallback callback) {
            this.callback = callback;
            return this;
        }

        public OpenRequest setLoginBehavior(SessionLoginBehavior loginBehavior) {
            this.loginBehavior = loginBehavior;
            return this;
        }

        public OpenRequest setDefaultAudience(SessionDefaultAudience defaultAudience) {
            this.defaultAudience = defaultAudience;
            return this;
        }

        public OpenRequest setRequestCode(int requestCode) {
            this.requestCode = requestCode;
            return this;
        }
    }

    public static class NewPermissionsRequest {
        private final String[] permissions;
        private StatusCallback callback;

        public NewPermissionsRequest(Activity activity, String... permissions) {
            this.permissions = permissions;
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
    private final Set<String> permissions = new HashSet<String>();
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
        permissions.add("read_stream");
        change(SessionState.OPENED, openRequest.callback);
    }

    public void requestNewPublishPermissions(NewPermissionsRequest newPermissionsRequest) {
        permissions.addAll(Arrays.asList(newPermissionsRequest.permissions));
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
