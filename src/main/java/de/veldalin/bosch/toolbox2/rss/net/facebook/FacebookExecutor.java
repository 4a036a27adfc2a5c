/*
 * Static helpers wrap the Facebook SDK's Session and Request API. The like and share methods build
 * Graph POST requests, either to the post's likes edge or to the user's feed. They hand these to
 * executeRequest, which runs them at once when the active session is open. Otherwise it opens a
 * session through connectAccount, logging in for read and then asking for publish permissions, and
 * runs the requests from the status callback. Each run also sends a "me" request that stores the
 * user id in a shared static field. The share methods first collect the message text through
 * MessageDialogFragment.
 */
package de.veldalin.bosch.toolbox2.rss.net.facebook;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionDefaultAudience;
import com.facebook.SessionLoginBehavior;
import com.facebook.SessionState;
import com.facebook.UiLifecycleHelper;
import com.facebook.model.GraphUser;
import com.facebook.widget.FacebookDialog;

import de.veldalin.bosch.toolbox2.rss.fragment.MessageDialogFragment;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Just wrapper for Facebook API
 */
public abstract class FacebookExecutor {
	private static final String TAG = "FacebookExecutor";
	/**
	 * Stays empty until a "me" request returns a user; it is written from SDK callbacks and read
	 * by getMyID.
	 */
	private static String userID = "";

	public static String getMyID() {
		return userID;
	}


	/**
	 * With an abstract class and a private constructor, no instance can be made, so only the
	 * static members are usable.
	 */
	private FacebookExecutor() {
	}


	/**
	 * Uses the SDK's check for whether the native share dialog can be shown, and treats that as
	 * the app being installed.
	 */
	public static boolean isFacebookAppInstalled(Context context) {
		return FacebookDialog.canPresentShareDialog(context,
				FacebookDialog.ShareDialogFeature.SHARE_DIALOG);
	}


	public static void like(Activity activity, int requestCode, String fBPostId,
	                        Request.Callback requestCallback) {
		Log.i(TAG, "Request like: " + fBPostId);

		// Built without a session; executeRequest attaches one before running it.
		Request likeRequest =
				new Request(null, fBPostId + "/likes", null, HttpMethod.POST, requestCallback);

		executeRequest(activity, requestCode, likeRequest);
	}

	public static void shareYouTubeVideo(final FragmentActivity activity, final int requestCode,
	                                     final String youTubeCode, final Request.Callback requestCallback) {
		Log.i(TAG, "Request share: " + youTubeCode);

		// Nothing is shown for a finishing activity.
		if (!activity.isFinishing()) {
			// Showing the dialog after the activity's state is saved throws IllegalStateException;
			// it is caught, so the share is silently dropped.
			try {
				MessageDialogFragment.newInstance(new MessageDialogFragment.MessageCallback() {
					@Override
					public void onFinished(String text) {
						Bundle postParams = new Bundle();

						postParams.putString("message", text);
						// The watch link, embed source and thumbnail picture are all built by
						// appending the video code to fixed prefixes.
						postParams.putString("link", "http://www.youtube.com/watch?v=" + youTubeCode);
						postParams.putString("source", "http://www.youtube.com/v/" + youTubeCode);
						postParams.putString("picture", "http://img.youtube.com/vi/" + youTubeCode
								+ "/0.jpg");

						Request shareRequest =
								new Request(null, "me/feed", postParams, HttpMethod.POST,
										requestCallback);
						executeRequest(activity, requestCode, shareRequest);
					}
				}).show(activity.getSupportFragmentManager(), "share_youtube");
			} catch (IllegalStateException e) {
			}

		}
	}


	public static void shareFacebookPost(final FragmentActivity activity, final int requestCode,
	                                     final String fbPostId, final String link, final Request.Callback requestCallback) {
		Log.i(TAG, "Request share: " + fbPostId);

		MessageDialogFragment.newInstance(new MessageDialogFragment.MessageCallback() {
			@Override
			public void onFinished(String text) {
				Bundle postParams = new Bundle();

				postParams.putString("message", text);
				// A non-empty link is posted as is; otherwise the post id is appended to the site
				// address.
				postParams.putString("link", !TextUtils.isEmpty(link) ? link : "http://facebook.com/" + fbPostId);

				Request shareRequest =
						new Request(null, "me/feed", postParams, HttpMethod.POST, requestCallback);
				executeRequest(activity, requestCode, shareRequest);
			}
		}).show(activity.getSupportFragmentManager(), "share_fb_post");
	}


	/**
	 * Throws IllegalStateException when the native app is missing. The pending call is tracked so
	 * the helper can deliver the result when the activity gets it back.
	 */
	public static void shareUrl(Activity activity, UiLifecycleHelper uiHelper, String url) {

		if (!isFacebookAppInstalled(activity)) {
			throw new IllegalStateException("Native Facebook application is not available");
		}

		FacebookDialog dialog =
				new FacebookDialog.ShareDialogBuilder(activity).setLink(url).build();

		uiHelper.trackPendingDialogCall(dialog.present());
	}


	/**
	 * Requested only after the read login opens the session.
	 */
	private static String[] getSharePermissions() {
		return new String[]{"publish_actions",
				"publish_stream"};
	}

	private static String[] getReadPermissions() {
		return new String[]{"read_stream"};
	}

	/**
	 * Defaults to single sign-on with a web fallback.
	 */
	private static void connectAccount(Activity activity, Session.StatusCallback statusCallback,
	                                   int requestCode) {
		connectAccount(activity, statusCallback, requestCode, false);
	}


	private static void connectAccount(final Activity activity,
	                                   final Session.StatusCallback facebookCallback, int requestCode, boolean forceWebAuth) {
		Log.i(TAG, "connectAccount; forceWebAuth: " + forceWebAuth);
		// forceWebAuth true suppresses single sign-on and forces the web login; the request code
		// later identifies the login result.
		final Session.OpenRequest facebookOpenRequest = new Session.OpenRequest(activity)
				.setLoginBehavior(forceWebAuth ? SessionLoginBehavior.SUPPRESS_SSO :
						SessionLoginBehavior.SSO_WITH_FALLBACK)
				.setDefaultAudience(SessionDefaultAudience.FRIENDS)
				.setRequestCode(requestCode);

		Session session = Session.getActiveSession();
		// An already open active session is kept without calling facebookCallback, so callers only
		// take this path when the session is not open.
		if (session == null || !session.isOpened()) {
			session = new Session.Builder(activity).build();
			// once opened for read, ask for publish permissions
			facebookOpenRequest.setCallback(new Session.StatusCallback() {
				@Override
				public void call(Session session, SessionState state, Exception exception) {
					Log.d(TAG, "call");
					Log.d(TAG, "session: " + session);
					Log.d(TAG, "state: " + state);
					Log.d(TAG, "exception: " + exception);
					// facebookCallback is attached to the publish-permission request; if the read
					// login ends closed, the caller is told directly.
					if (state == SessionState.OPENED) {
						session.requestNewPublishPermissions(new Session.NewPermissionsRequest(
								activity, getSharePermissions()).setCallback(facebookCallback));
					} else if (state.isClosed()) {
						// Other states, such as the opening states, are ignored here.
						facebookCallback.call(session, state, exception);
					}
				}
			});
			Log.d(TAG, "Call #openForRead");
			session.openForRead(facebookOpenRequest);
		}
		// Registers the session globally so that executeRequest and later calls find it through
		// getActiveSession.
		Session.setActiveSession(session);
	}


	private static void executeRequest(final Activity activity, int requestCode,
	                                   final Request request) {
		Session session = Session.getActiveSession();

		// The "me" request is created before any session may exist; its session is set at the same
		// point as the main request's.
		final Request rq = Request.newMeRequest(session, new Request.GraphUserCallback() {
			@Override
			public void onCompleted(GraphUser user, Response response) {
				if (user != null) {
					userID = user.getId();
					Log.v(TAG, "user id = " + userID);
				}
			}
		});

		if (session == null || !session.isOpened()) {
			Session.StatusCallback statusCallback = new Session.StatusCallback() {
				@Override
				public void call(Session session, SessionState sessionState, Exception e) {
					// This fires after the publish-permission request, or directly when the read
					// login ends closed.
					if (session.isOpened()) {
						request.setSession(session);
						rq.setSession(session);
						request.executeAsync();
						// The "me" request runs as a separate batch alongside the main request.
						Request.executeBatchAsync(rq);
					} else if (session.isClosed()) {
						Request.Callback callback = request.getCallback();
						if (callback != null) {
							// A closed session reaches the caller as a null Response, so every
							// request callback must accept null.
							callback.onCompleted(null);
						}
					}
				}
			};
			FacebookExecutor.connectAccount(activity, statusCallback, requestCode);
		} else {
			request.setSession(session);
			request.executeAsync();
			Request.executeBatchAsync(rq);
		}
	}


	/**
	 * Returns one Base64 SHA digest per signing certificate of the app. An entry stays null if SHA
	 * is unavailable. With Base64.DEFAULT each string ends in a newline, so one certificate gives
	 * an array of length 1 holding one newline-terminated string.
	 */
	public static String[] calculateHashes(Context context) {
		String[] rvalue;

		PackageInfo info;
		try {
			PackageManager packageManager = context.getPackageManager();
			assert packageManager != null;
			info = packageManager.getPackageInfo("de.veldalin.bosch.toolbox2", PackageManager
					.GET_SIGNATURES);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			// A missing package yields an empty array instead of null.
			return new String[0];
		}
		if (info != null && info.signatures != null) {
			rvalue = new String[info.signatures.length];
			for (int i = 0, signaturesLength = info.signatures.length; i < signaturesLength; i++) {
				Signature signature = info.signatures[i];
				MessageDigest md;
				try {
					md = MessageDigest.getInstance("SHA");
				} catch (NoSuchAlgorithmException e) {
					e.printStackTrace();
					continue;
				}
				md.update(signature.toByteArray());
				rvalue[i] = Base64.encodeToString(md.digest(), Base64.DEFAULT);
			}
		} else {
			rvalue = new String[0];
		}
		return rvalue;
	}

}
