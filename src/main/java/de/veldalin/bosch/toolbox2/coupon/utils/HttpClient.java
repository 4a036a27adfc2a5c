/*
 * Wraps an Apache HttpClient set up for pooled HTTP and HTTPS connections, where HTTPS trusts the
 * certificates in a keystore bundled as a raw resource. The constructor builds the client through
 * init. fetchBitmap, fetchString and postJsonString normalize a URL, send it through get or post,
 * and read the body. get and post return a response only for status 200 and turn any other status
 * or I/O failure into null, which is what callers then see. shutdown releases the pooled
 * connections, and calling init again builds a fresh client.
 */
package de.veldalin.bosch.toolbox2.coupon.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import de.veldalin.bosch.toolbox2.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URL;
import java.security.KeyStore;
import java.util.Arrays;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRoute;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpClient {

    /**
     * Timeouts in milliseconds: 30 s to connect and to obtain a pooled connection, and 60 s of
     * socket inactivity while reading. They are read only in init, so changing them affects only
     * clients built afterwards.
     */
    public static int connectionTimeout = 30000;
    public static int socketTimeout = 60000;

    /**
     * Created by init and shared by every request method. ThreadSafeClientConnManager lets several
     * threads use it at once.
     */
    private DefaultHttpClient client;
    private Context context;

    public HttpClient(Context context) {
        this.context = context;
        init();
    }

    /**
     * Set configuration for old http client api
     */
    @SuppressWarnings("deprecation")
	public void init() {
        // The strict verifier requires the host name to match the server certificate, with a
        // wildcard covering only one name level.
        HostnameVerifier hostnameVerifier = org.apache.http.conn.ssl.SSLSocketFactory.STRICT_HOSTNAME_VERIFIER;

        // Client params
        HttpParams params = new BasicHttpParams();
        // Pool limits are up to 12 connections per route and 20 in total. A request waits up to
        // connectionTimeout for a free connection.
        ConnPerRoute connPerRoute = new ConnPerRouteBean(12);
        ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);
        ConnManagerParams.setMaxTotalConnections(params, 20);
        ConnManagerParams.setTimeout(params, connectionTimeout);
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "utf-8");
        // With Expect: 100-continue, the server can reject a POST before its body is sent.
        HttpProtocolParams.setUseExpectContinue(params, true);
        HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
        HttpConnectionParams.setSoTimeout(params, socketTimeout);
        HttpConnectionParams.setSocketBufferSize(params, 8192);
        // Stale checking tests a pooled connection before reusing it, so a connection the server
        // has closed is not used. This adds a small cost to each request.
        HttpConnectionParams.setStaleCheckingEnabled(params, true);

        // Scheme registry
        SchemeRegistry schemeRegistry = new SchemeRegistry();
        schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

        // HTTPS on port 443 uses the keystore-backed factory. The cast holds because the strict
        // verifier implements both the Apache X509HostnameVerifier and the javax HostnameVerifier
        // interfaces.
        org.apache.http.conn.ssl.SSLSocketFactory sslSocketFactory = newSslSocketFactory();
        sslSocketFactory.setHostnameVerifier((org.apache.http.conn.ssl.X509HostnameVerifier) hostnameVerifier);
        schemeRegistry.register(new Scheme("https", sslSocketFactory, 443));

        // Create connection manager
        ClientConnectionManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);
        // Also sets the process-wide default verifier for HttpsURLConnection, which affects
        // connections opened anywhere in the app, not only through this class.
        HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);

        client = new DefaultHttpClient(manager, params);
    }

    /**
     * Get a custom ssl socket factory
     *
     * @return socket factory trusting the bundled keystore
     */
    @SuppressWarnings("deprecation")
	private org.apache.http.conn.ssl.SSLSocketFactory newSslSocketFactory() {
        try {
            // BKS is the Bouncy Castle keystore format that Android loads. Any failure to load it
            // or build the factory is rethrown as an AssertionError, so constructing an HttpClient
            // fails instead of producing a client without HTTPS.
            KeyStore trusted = KeyStore.getInstance("BKS");
            // Load our keystore
            InputStream in = context.getResources().openRawResource(R.raw.keystore);
            try {
                trusted.load(in, "toolbox".toCharArray());
            } finally {
                // The stream is closed in finally, so it is released even when load throws.
                in.close();
            }
            // Pass the keystore to the SSLSocketFactory. The factory is responsible for the verification of the server certificate.
            org.apache.http.conn.ssl.SSLSocketFactory sf = new org.apache.http.conn.ssl.SSLSocketFactory(trusted);
            // Hostname verification from certificate
            sf.setHostnameVerifier(org.apache.http.conn.ssl.SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
            return sf;
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Get a Bitmap object from a url
     *
     * @param string url, "http://" is prepended if missing
     * @return the decoded bitmap or null
     */
    public Bitmap fetchBitmap(String string) {
        Bitmap bitmap = null;
        String url;
        if (string != null && !"".equals(string)) {
            if (!string.startsWith("http")) {
                string = "http://" + string;
            }
            url = getValidUrl(string);
            if (url != null) {
                HttpResponse response = get(new HttpGet(url));
                if (response != null) {
                    try {
                        InputStream is = response.getEntity().getContent();
                        // decodeStream returns null when the bytes are not a decodable image, and
                        // that null is returned to the caller.
                        bitmap = BitmapFactory.decodeStream(is);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            // Closing the content stream releases the connection back to the pool.
                            // Doing it in finally means this also happens after a read error.
                            response.getEntity().getContent().close();
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
        }
        return bitmap;
    }

    /**
     * Fetch a string
     *
     * @param string url, "http://" is prepended if missing
     * @return the response body or null
     */
    public String fetchString(String string) {
        String result = null;
        String url;

        // Unlike fetchBitmap, there is no null or empty check here, so string must be non-null
        // before startsWith is called.
        if (!string.startsWith("http")) {
            string = "http://" + string;
        }
        url = getValidUrl(string);
        if (url != null) {
            HttpResponse response = get(new HttpGet(url));
            if (response != null) {
                // Save Stream content to string
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                try {
                    // writeTo copies the whole body into memory. An IOException while reading
                    // leaves result null.
                    response.getEntity().writeTo(os);
                    os.close();
                    result = os.toString();
                } catch (IOException e) {

                } finally {
                    try {
                        response.getEntity().getContent().close();
                    } catch (Exception e2) {
                    }
                }
            }
        }
        return result;
    }

    /**
     * Post a JSON string
     *
     * @param string url, "http://" is prepended if missing
     * @param json request body
     * @return the response body or null
     */
    public String postJsonString(String string, String json) {
        String result = null;
        String url;

        if (!string.startsWith("http")) {
            string = "http://" + string;
        }
        url = getValidUrl(string);
        if (url != null) {
            HttpPost httpPost = new HttpPost(url);
            if (httpPost != null) {
                StringEntity se;
                try {
                    // The JSON is encoded as UTF-8. An UnsupportedEncodingException, caught at the
                    // end, leaves result null without sending anything.
                    se = new StringEntity(json, "UTF-8");
                    httpPost.setEntity(se);
                    httpPost.setHeader("Accept", "application/json");
                    httpPost.setHeader("Content-type", "application/json");

                    HttpResponse response = post(httpPost);
                    if (response != null) {

                        // Headers and body are logged only at verbose level.
                        Log.v(getClass().getName(), "Response Headers: " + Arrays.toString(response.getAllHeaders()));

                        // Save StringBuilder content to string
                        ByteArrayOutputStream os = new ByteArrayOutputStream();
                        try {
                            response.getEntity().writeTo(os);
                            os.close();
                            result = os.toString();
                            Log.v(getClass().getName(), "Response string: " + result);
                        } catch (IOException e) {

                        } finally {
                            try {
                                response.getEntity().getContent().close();
                            } catch (Exception e2) {
                            }
                        }
                    }
                } catch (UnsupportedEncodingException e) {
                }
            }
        }
        return result;
    }

    /**
     * Returns the response only for status 200 and leaves its body open for the caller to read and
     * close. For any other status it closes the body, which frees the connection, and throws an
     * IOException that is caught below. The result is then null, as it also is for a null request
     * or a network failure.
     */
    public HttpResponse get(HttpGet httpGet) {
        HttpResponse hr = null;
        try {
            if (httpGet != null) {
                HttpResponse response = client.execute(httpGet);
                StatusLine statusLine = response.getStatusLine();
                if (statusLine.getStatusCode() == org.apache.http.HttpStatus.SC_OK) {
                    hr = response;
                } else {
                    // Closes the connection.
                    if (response.getEntity() != null) response.getEntity().getContent().close();

                    Log.v(getClass().getName(), "Response Status: " + statusLine.getStatusCode() + " " + statusLine.getReasonPhrase());

                    throw new IOException(statusLine.getReasonPhrase());
                }
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }
        return hr;
    }

    /**
     * Send http post request
     *
     * @param httpPost request to execute
     * @return the response if status is 200, otherwise null
     */
    public HttpResponse post(HttpPost httpPost) {
        // Applies the same status handling as get: only a 200 response is returned, with its body
        // left open for the caller. Any other status, a null request or a network failure yields
        // null.
        HttpResponse hr = null;
        try {
            if (httpPost != null) {
                HttpResponse response = client.execute(httpPost);
                StatusLine statusLine = response.getStatusLine();
                if (statusLine.getStatusCode() == org.apache.http.HttpStatus.SC_OK) {
                    hr = response;
                } else {
                    // Closes the connection.
                    if (response.getEntity() != null) response.getEntity().getContent().close();

                    Log.v(getClass().getName(), "Response Status: " + statusLine.getStatusCode() + " " + statusLine.getReasonPhrase());

                    throw new IOException(statusLine.getReasonPhrase());
                }
            }
        } catch (ClientProtocolException e) {
        } catch (IOException e) {
        }
        return hr;
    }

    /**
     * Shutdown connection manager
     */
    public void shutdown() {
        // Closes all pooled connections. The client keeps using this shut-down manager until init
        // builds a new one, so call this only when the instance is no longer needed.
        if (client != null && client.getConnectionManager() != null) {
            client.getConnectionManager().shutdown();
        }
    }

    /**
     * Check if an url is valid
     *
     * @param url url to check
     * @return the url as URI string, or null if invalid
     */
    public static String getValidUrl(String url) {
        String validUrl = null;
        try {
            URL javaUrl = new URL(url);
            URI javaUri = javaUrl.toURI();
            if (javaUri != null) {
                validUrl = javaUri.toString();
            }
        } catch (Exception e) {
        }
        return validUrl;
    }
}
