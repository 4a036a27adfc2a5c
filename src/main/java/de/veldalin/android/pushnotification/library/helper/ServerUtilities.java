package de.veldalin.android.pushnotification.library.helper;

import android.content.Context;
import android.util.Log;

import de.veldalin.android.pushnotification.library.dao.CVPushDao;
import de.veldalin.android.pushnotification.library.dao.DataEntity;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

/**
 * ServerUtilities provide common methods for communicating with the server.
 */
public final class ServerUtilities {
    
    /** Util class identifier */
    public static final String utilsIdentifier = "PushcoPushServiceLibUtil";
    
    /** Number of maximal attempts to deliver the message for device registration from backend */
    public static int MAX_ATTEMPTS = 5;
    
    /** Backoff time between consecutive attempts for device registration in millisconds */
    public static int BACKOFF_MILLI_SECONDS = 2000;
    
    /** Random generator */
    private static final Random random = new Random();
    
    /** Default hostname, which is used when there is no hostname specified */
    private static final String DEFAULT_HOSTNAME = "https://push.pushco.example";
    
    /** Default project key, which is used when there is no project key specified */
    private static final String DEFAULT_PROJECT_KEY = "pushco";
    
    /** OS type */
    private static final String OS_TYPE_ANDROID = "android";
    
    /** Action register */
    private static final String ACTION_REGISTER = "register";
    
    /** Action unregister */
    private static final String ACTION_UNREGISTER = "unregister";

    /** Parameter name for device id as needed for the request methods */
    public static final String PARAM_DEVICE_ID = "deviceId";

    /**
     * A single attempt. It returns true only when the backend answered with exactly "true".
     */
    interface HttpActionCallback {
        boolean makeGetRequest();
    }
    
    /**
     * Register this account/device pair within the push backend.
     * 
     * @param context
     *            application's context.
     * @param registrationId
     * @return whether the registration succeeded or not.
     */
    public static boolean register(final Context context, final String registrationId) {
        // This blocks for up to five requests plus the sleeps between them, so it has to run off
        // the main thread.
        Log.i(utilsIdentifier, "Registering device to pushco backend (regId = " + registrationId
                + ")");
        // Retrieve server url
        String serverUrl = getCVRegisterDeviceUrl(context);
        Map<String, String> params = new HashMap<String, String>();
        params.put(PARAM_DEVICE_ID, registrationId);
        final String paramString = generateParamString(params);
        // The URL is built once and reused unchanged by every attempt.
        final String completeGetRequestUrl = serverUrl + paramString;
        boolean registered = makeRequestWithAttempts(new HttpActionCallback() {
            @Override
            public boolean makeGetRequest() {
                return get(completeGetRequestUrl);
            }
        });
        Log.i(utilsIdentifier, "Registering device result: " + registered);
        return registered;
    }
    
    /**
     * Unregister this account/device pair within the push backend.
     * 
     * @param context
     *            application's context.
     * @param registrationId
     * @return whether the unregistration succeeded or not.
     */
    public static boolean unregister(final Context context, final String registrationId) {
        Log.i(utilsIdentifier, "Unregistering device from pushco backend (regId = "
                + registrationId + ")");
        // Retrieve server url
        String serverUrl = getCVUnregisterDeviceUrl(context);
        Map<String, String> params = new HashMap<String, String>();
        params.put(PARAM_DEVICE_ID, registrationId);
        final String paramString = generateParamString(params);
        final String completeGetRequestUrl = serverUrl + paramString;
        boolean unregistered = makeRequestWithAttempts(new HttpActionCallback() {
            @Override
            public boolean makeGetRequest() {
                return get(completeGetRequestUrl);
            }
        });
        Log.i(utilsIdentifier, "Unregistering device result: " + unregistered);
        return unregistered;
    }

    public static boolean registerChannel(Context context, final String registrationId, final String parameterKey, final String parameterValue) {
        Log.i(utilsIdentifier, "Registering device for channel to pushco backend (regId = "
                + registrationId + ")");
        // Retrieve server url
        String serverUrl = getCVRegisterChannelUrl(context);
        Map<String, String> params = new HashMap<String, String>();
        params.put(PARAM_DEVICE_ID, registrationId);
        // A parameterKey of "deviceId" would overwrite the registration id put above.
        params.put(parameterKey, parameterValue);
        final String paramString = generateParamString(params);
        final String completeGetRequestUrl = serverUrl + paramString;
        boolean channelRegistered = makeRequestWithAttempts(new HttpActionCallback() {
            @Override
            public boolean makeGetRequest() {
                return get(completeGetRequestUrl);
            }
        });
        Log.i(utilsIdentifier, "Registering device result: " + channelRegistered);
        return channelRegistered;
    }

    public static boolean unregisterChannel(Context context, final String registrationId, final String parameterKey, final String parameterValue) {
        Log.i(utilsIdentifier, "Unregistering device from channel from pushco backend (regId = "
                + registrationId + ")");
        // Retrieve server url
        String serverUrl = getCVUnregisterChannelUrl(context);
        Map<String, String> params = new HashMap<String, String>();
        params.put(PARAM_DEVICE_ID, registrationId);
        params.put(parameterKey, parameterValue);
        final String paramString = generateParamString(params);
        final String completeGetRequestUrl = serverUrl + paramString;
        boolean channelUnregistered = makeRequestWithAttempts(new HttpActionCallback() {
            @Override
            public boolean makeGetRequest() {
                return get(completeGetRequestUrl);
            }
        });
        Log.i(utilsIdentifier, "Unregistering device from channel result: " + channelUnregistered);
        return channelUnregistered;
    }

    private static boolean makeRequestWithAttempts(HttpActionCallback actionCallback) {
        boolean registered = false;

        // retry with exponential backoff
        long backoff = BACKOFF_MILLI_SECONDS + random.nextInt(1000);
        for (int i = 1; i <= MAX_ATTEMPTS; i++) {
            // The random number only tags the log line and does not affect the request.
            Log.v(utilsIdentifier, "Make request attempt: " + i + " | " + random.nextInt(100));
            registered = actionCallback.makeGetRequest();
            if (registered) {
                return true;
            }
            Log.e(utilsIdentifier, "Request attempt " + i + " failed.");
            // No sleep follows the last failed attempt.
            if (i == MAX_ATTEMPTS) {
                break;
            }
            try {
                Log.d(utilsIdentifier, "Sleeping for " + backoff + " ms before retry");
                Thread.sleep(backoff);
            } catch (InterruptedException e) {
                Log.d(utilsIdentifier, "Thread interrupted: abort remaining retries!");
                // The interrupt flag is restored so callers can still see it. registered is false
                // at this point.
                Thread.currentThread().interrupt();
                return registered;
            }
            // increase backoff exponentially
            backoff *= 2;
        }
        Log.e(utilsIdentifier, "All request attempts failed.");
        return registered;
    }
    
    /**
     * Issue a GET request to the given URL.
     * 
     * @param url
     * @return
     */
    private static boolean get(String url) {
        boolean result = false;
        // Every attempt builds a new client with its own connection pool.
        HttpClient httpClient = new HttpClient();
        Log.v(utilsIdentifier, url);
        String resultString = httpClient.fetchString(url);
        Log.v(utilsIdentifier, resultString + "");
        // Only the exact body "true" counts as success. null, "TRUE" or "true\n" are failures.
        result = "true".equals(resultString);
        return result;
    }
    
    /**
     * Values are read from preferences on every call, so a newly saved hostname or project key
     * applies to the next request. With hostname "h", key "k" and action register, the URL is
     * "h/rest/register/android/k".
     */
    private static String getCVDeviceActionUrl(Context context, String action) {
        CVPushDao cvPushDao = new CVPushDao(context);
        DataEntity dataEntity = cvPushDao.load();
        String hostname = dataEntity.getHostname();
        String projectKey = dataEntity.getProjectKey();
        // set default values if data entity members are empty
        if (null == hostname) {
            hostname = DEFAULT_HOSTNAME;
        }
        if (null == projectKey) {
            projectKey = DEFAULT_PROJECT_KEY;
        }
        String url = hostname + "/rest/" + action + "/" + OS_TYPE_ANDROID + "/" + projectKey;
        return url;
    }

    private static String getCVChannelActionUrl(Context context, String action) {
        CVPushDao cvPushDao = new CVPushDao(context);
        DataEntity dataEntity = cvPushDao.load();
        String hostname = dataEntity.getHostname();
        String projectKey = dataEntity.getProjectKey();
        // set default values if data entity members are empty
        if (null == hostname) {
            hostname = DEFAULT_HOSTNAME;
        }
        if (null == projectKey) {
            projectKey = DEFAULT_PROJECT_KEY;
        }
        // Same as the device URL with "/channel" appended, e.g.
        // "h/rest/unregister/android/k/channel".
        String url = hostname + "/rest/" + action + "/" + OS_TYPE_ANDROID + "/" + projectKey + "/channel";
        return url;
    }

    /**
     * Get url for registering device to the push backend
     * 
     * @return
     */
    public static String getCVRegisterDeviceUrl(Context context) {
        return getCVDeviceActionUrl(context, ACTION_REGISTER);
    }
    
    /**
     * Get url for unregistering device from the push backend
     * 
     * @return
     */
    public static String getCVUnregisterDeviceUrl(Context context) {
        return getCVDeviceActionUrl(context, ACTION_UNREGISTER);
    }
    
    private static String getCVRegisterChannelUrl(Context context) {
        return getCVChannelActionUrl(context, ACTION_REGISTER);
    }

    public static String getCVUnregisterChannelUrl(Context context) {
        return getCVChannelActionUrl(context, ACTION_UNREGISTER);
    }

    /**
     * Keys and values are URL-encoded, and the HashMap order is not fixed.
     * {deviceId=abc} gives "?deviceId=abc", and an empty map gives "".
     */
    private static String generateParamString(Map<String, String> params) {
        String paramString = "";
        
        // append parameters to URL
        for (Map.Entry<String, String> param : params.entrySet()) {
            String paramKey = param.getKey();
            String paramValue = param.getValue();
            
            if ("".equals(paramString)) {
                paramString += "?";
            } else {
                paramString += "&";
            }
            
            paramString += encode(paramKey) + "=" + encode(paramValue);
        }
        
        return paramString;
    }

    private static String encode(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }
    
}
