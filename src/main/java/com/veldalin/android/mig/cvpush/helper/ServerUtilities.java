package com.veldalin.android.mig.cvpush.helper;

import android.content.Context;

import com.veldalin.android.mig.cvpush.dao.CVPushDao;
import com.veldalin.android.mig.cvpush.dao.DataEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * Helper class used to communicate with the push server.
 */
public final class ServerUtilities {

    /**
     * Interface which declares callback methods which are invoked after a device is registered to
     * the push server.
     */
    public static interface DeviceRegistered {

        /**
         * Is called when the device is registered. It returns the device id.
         * @param deviceId Device id.
         */
        void deviceRegistered(String deviceId);

    }

	public static final String utilsIdentifier = "PushServiceLibUtil";
	
    /**
     * Both values are public and mutable, and makeRequestWithAttempts reads them on every call.
     */
    public static int MAX_ATTEMPTS = 5;
	public static int BACKOFF_MILLI_SECONDS = 2000;

    /**
     * The default push hostname.
     */
    private static final String DEFAULT_HOSTNAME = "https://push.service.example";

	/**
	 * The default project key.
	 */
	private static final String DEFAULT_PROJECT_KEY = "YOUR_PROJECT_KEY";

	/**
	 * The operation system.
	 */
	private static final String OS_TYPE_ANDROID = "android";

    /**
     * The register action.
     */
    private static final String ACTION_REGISTER = "register";

    /**
     * The unregister action.
     */
    private static final String ACTION_UNREGISTER = "unregister";

    /**
     * Parameter id for device id.
     */
    public static final String PARAM_DEVICE_ID = "deviceId";

    private static final Random random = new Random();

    private static DeviceRegistered deviceRegisteredInterface;

    /**
     * Returns the device registered interface.
     * @return Device registered interface.
     */
    public static DeviceRegistered getDeviceRegisteredInterface() {
        return deviceRegisteredInterface;
    }

    /**
     * Sets the registration callback that will be invoked after registering the device.
     * @param deviceRegisteredInterface Registration callback.
     */
    public static void setDeviceRegisteredInterface(DeviceRegistered deviceRegisteredInterface) {
        // Null is ignored, so once a callback is set it can only be replaced, never cleared.
        if (deviceRegisteredInterface != null) {
            ServerUtilities.deviceRegisteredInterface = deviceRegisteredInterface;
        }
    }

	/**
	 * Register this account/device pair within the server.
	 * @param context Context used to load the stored hostname and project key.
	 * @param deviceRegistrationId The device registration id for GCM.
	 */
	public static boolean register(Context context, String deviceRegistrationId) {
        boolean isRegistered = false;
        HttpActionCallback httpActionCallback;
        String url;
        String tmpUrl, paramString;
        Map<String, String> parameterMap;
        final String urlConst;

        // A null or empty id skips the request entirely and returns false without calling the
        // callback.
        if (deviceRegistrationId != null && deviceRegistrationId.length() > 0) {
            tmpUrl = getCVRegisterDeviceUrl(context);

            parameterMap = new HashMap<String, String>();
            parameterMap.put(PARAM_DEVICE_ID, deviceRegistrationId);
            paramString = generateParamString(parameterMap);
            url = tmpUrl + paramString;
            // The URL is copied to a final local so the anonymous callback can capture it.
            urlConst = url;

            httpActionCallback = new HttpActionCallback() {

                @Override
                public boolean makeGetRequest() {
                    return ServerUtilities.get(urlConst);
                }
            };

            isRegistered = makeRequestWithAttempts(httpActionCallback);

            // The callback runs after the retries finish, whether or not the server answered
            // "true".
            if (deviceRegisteredInterface != null) {
                deviceRegisteredInterface.deviceRegistered(deviceRegistrationId);
            }
        }

        return isRegistered;
	}

	/**
	 * Unregister this account/device pair within the server.
	 * @param deviceId The device id.
	 */
	public static boolean unregister(Context context, String deviceId) {
		String url;
		String tmpUrl, paramString;
		tmpUrl = getCVUnregisterDeviceUrl(context);

		Map<String, String> parameterMap = new HashMap<String, String>();
		parameterMap.put(PARAM_DEVICE_ID, deviceId);

		paramString = generateParamString(parameterMap);
		url = tmpUrl + paramString;
		final String urlConst = url;

        HttpActionCallback httpActionCallback = new HttpActionCallback() {

            @Override
            public boolean makeGetRequest() {
                return ServerUtilities.get(urlConst);
            }
        };

        return makeRequestWithAttempts(httpActionCallback);
	}

	/**
	 * Register the device for a channel within the server.
	 * @param deviceId The device id.
	 * @param channelKey The channel key.
	 * @param channelValue The channel value.
	 */
	public static boolean registerChannel(Context context, String deviceId, String channelKey, String channelValue) {
		String url;
		String tmpUrl, paramString;
		tmpUrl = getCVRegisterChannelUrl(context);

		Map<String, String> parameterMap = new HashMap<String, String>();
		parameterMap.put(PARAM_DEVICE_ID, deviceId);
		// The channel pair shares the map with the device id, so a channelKey of "deviceId"
		// replaces the device id in the query.
		parameterMap.put(channelKey, channelValue);

		paramString = generateParamString(parameterMap);
		url = tmpUrl + paramString;
		final String urlConst = url;

        HttpActionCallback httpActionCallback = new HttpActionCallback() {

            @Override
            public boolean makeGetRequest() {
                return ServerUtilities.get(urlConst);
            }
        };

        return makeRequestWithAttempts(httpActionCallback);
	}

	/**
	 * Unregister the device from a channel within the server.
	 * @param deviceId The device id.
	 * @param channelKey The channel key.
	 * @param channelValue The channel value.
	 */
	public static boolean unregisterChannel(Context context, String deviceId, String channelKey, String channelValue) {
		String url;
		String tmpUrl, paramString;
		tmpUrl = getCVUnregisterChannelUrl(context);

		Map<String, String> parameterMap = new HashMap<String, String>();
		parameterMap.put(PARAM_DEVICE_ID, deviceId);
		parameterMap.put(channelKey, channelValue);

		paramString = generateParamString(parameterMap);
		url = tmpUrl + paramString;
		final String urlConst = url;

        HttpActionCallback httpActionCallback = new HttpActionCallback() {

            @Override
            public boolean makeGetRequest() {
                return ServerUtilities.get(urlConst);
            }
        };

        return makeRequestWithAttempts(httpActionCallback);
	}

    /**
     * Runs the callback up to MAX_ATTEMPTS times and blocks the calling thread between failures.
     * Android forbids network calls on the main thread, so this must run on another thread.
     */
    private static boolean makeRequestWithAttempts(HttpActionCallback httpActionCallback) {
        long backoff, sleepDuration;
        boolean complete = false;

        // Example: with a jitter of 500 ms, the failed attempts are followed by sleeps of 2500,
        // 5000, 10000 and 20000 ms. That is about 37.5 s before the fifth failure returns false.
        backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);

        // Try to do the request MAX_ATTEMPTS times.
        for (int i = 1; i <= MAX_ATTEMPTS; i++) {

            complete = httpActionCallback.makeGetRequest();

            if (complete) {
                break;
            } else {

                // Do not sleep after last attempt.
                if (i == MAX_ATTEMPTS) {
                    return false;
                }

                try {
                    // Double the sleep duration for the next attempt.
                    sleepDuration = backoff;
                    backoff *= 2;

                    Thread.sleep(sleepDuration);
                } catch (InterruptedException e1) {
                    // Restores the interrupt flag so the caller can see it, and gives up without
                    // further attempts.
                    Thread.currentThread().interrupt();
                    return false;
                }
            }
        }

        return complete;
    }

    /**
     * Does a GET call to the specified url.
     * @param url The url.
     * @return True if the request succeed as string "true" is returned, otherwise false.
     */
    static boolean get(String url) {

        // Each request gets a new client and its own connection pool.
        HttpClient httpClient = new HttpClient();
        String responseString = httpClient.fetchString(url);

        // Only a body of exactly "true" counts as success. Null, errors and any other text are
        // failures and cause a retry.
        return "true".equals(responseString);
    }

    private static String getCVDeviceActionUrl(Context context, String action) {
        CVPushDao cvPushDao;
        String hostName, projectKey;
        DataEntity dataEntity;

        // Preferences are re-read on every call, so a newly saved hostname or project key applies
        // to the next request.
        cvPushDao = new CVPushDao(context);
        dataEntity = cvPushDao.load();

        hostName = dataEntity.getHostname();
        projectKey = dataEntity.getProjectKey();

        if (hostName == null) {
            hostName = DEFAULT_HOSTNAME;
        }

        if (projectKey == null) {
            projectKey = DEFAULT_PROJECT_KEY;
        }

        return new StringBuilder(hostName).append("/rest/").append(action).append("/").append(OS_TYPE_ANDROID).append("/").append(projectKey).toString();
    }

    private static String getCVChannelActionUrl(Context context, String action) {
        CVPushDao cvPushDao;
        String hostName, projectKey;
        DataEntity dataEntity;

        cvPushDao = new CVPushDao(context);
        dataEntity = cvPushDao.load();

        hostName = dataEntity.getHostname();
        projectKey = dataEntity.getProjectKey();

        if (hostName == null) {
            hostName = DEFAULT_HOSTNAME;
        }

        if (projectKey == null) {
            projectKey = DEFAULT_PROJECT_KEY;
        }

        return new StringBuilder(hostName).append("/rest/").append(action).append("/").append(OS_TYPE_ANDROID).append("/").append(projectKey).append("/channel").toString();
    }

	/**
	 * Returns the register device url.
	 * @param context Context.
	 * @return The register device url.
	 */
	public static String getCVRegisterDeviceUrl(Context context) {
		return getCVDeviceActionUrl(context, ACTION_REGISTER);
	}

    /**
     * Returns the unregister device url.
	 * @param context Context.
     * @return The unregister device url.
     */
	public static String getCVUnregisterDeviceUrl(Context context) {
		return getCVDeviceActionUrl(context, ACTION_UNREGISTER);
	}

	/**
	 * Returns the register channel url.
	 * @param context Context.
	 * @return The register channel url.
	 */
	private static String getCVRegisterChannelUrl(Context context) {
		return getCVChannelActionUrl(context, ACTION_REGISTER);
	}

	/**
	 * Returns the unregister channel url.
	 * @param context The context.
	 * @return The unregister channel url.
	 */
	public static String getCVUnregisterChannelUrl(Context context) {
		return getCVChannelActionUrl(context, ACTION_UNREGISTER);
	}

    /**
     * Builds a query string. The first pair is prefixed with "?" and later pairs with "&", so
     * {deviceId=abc} gives "?deviceId=abc". An empty map gives "". Pair order follows HashMap
     * iteration and is not fixed. Keys and values are URL-encoded, and a null value appears
     * as "null".
     */
    private static String generateParamString(Map<String, String> parameterMap) {
        String paramString, param, paramKey, paramValue, endValue, appendValue;

        paramString = "";
        for (Map.Entry<String, String> parameter : parameterMap.entrySet()) {
            paramKey = parameter.getKey();
            paramValue = parameter.getValue();

            // If param string is empty.
            if ("".equals(paramString)) {
                appendValue = "?";
            } else {
                appendValue = "&";
            }

            param = new StringBuilder(appendValue).append(encode(paramKey)).append("=").append(encode(paramValue)).toString();

            paramString = new StringBuilder(paramString).append(param).toString();
        }

        endValue = paramString;
        return endValue;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    /**
	 * Interface which declares callback methods which are invoked when a HTTP request is done.
	 */
	interface HttpActionCallback {

		/**
		 * Will make a HTTP GET request.
         */
        boolean makeGetRequest();
    }
}
