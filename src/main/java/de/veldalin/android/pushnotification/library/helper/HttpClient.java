package de.veldalin.android.pushnotification.library.helper;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.UnsupportedCharsetException;
import java.net.URI;
import java.net.URL;
import java.util.Arrays;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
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
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpClient {
	/**
	 * Both values are in milliseconds and are read only by init, so a change only affects clients
	 * built afterwards; connectionTimeout also bounds the wait for a free pooled connection.
	 */
	public static int connectionTimeout = 30000;
	public static int socketTimeout = 60000;

	private DefaultHttpClient client;

	public HttpClient() {
		init();
	}

	public void init() {
		HttpParams params = new BasicHttpParams();
		// At most 12 concurrent connections go to one route and 20 in total; a further request
		// waits up to connectionTimeout for a connection to free up.
		ConnPerRoute connPerRoute = new ConnPerRouteBean(12);
		ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);
		ConnManagerParams.setMaxTotalConnections(params, 20);
		ConnManagerParams.setTimeout(params, connectionTimeout);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "utf-8");
		HttpProtocolParams.setUseExpectContinue(params, true);
		HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
		HttpConnectionParams.setSoTimeout(params, socketTimeout);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		HttpConnectionParams.setStaleCheckingEnabled(params, true);

		// Register standard protocols.
		SchemeRegistry schemeRegistry = new SchemeRegistry();
		// Only http and https are registered, so a URL with any other scheme fails in execute, and
		// get or post then return null.
		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		schemeRegistry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));
		ClientConnectionManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);

		client = new DefaultHttpClient(manager, params);
	}

	public String fetchString(String url) {
		String contentAsString = null;
		if (!url.startsWith("http")) {
			url = "http://" + url;
		}

		String urlString = getValidUrl(url);

		if (urlString != null) {
			url = urlString;
			// get returns null for a non-200 status or a transport error, so the body is read only
			// on success.
			HttpResponse response = get(new HttpGet(url));
			if (response != null) {
				ByteArrayOutputStream ba = new ByteArrayOutputStream();
				try {
					response.getEntity().writeTo(ba);
					ba.close();
					// toString decodes the bytes with the platform default charset, not the
					// response's declared charset.
					contentAsString = ba.toString();
				} catch (IOException e) {
					//
				} finally {
					try {
						// Closing the content stream returns the connection to the pool; if this
						// is skipped, the 20-connection limit can be exhausted.
						response.getEntity().getContent().close();
					} catch (Exception ex) {
						//
					}
				}
			}
		}
		return contentAsString;
	}

	public String postJsonString(String url, String jsonData) {
		String contentAsString = null;
		if (!url.startsWith("http")) {
			url = "http://" + url;
		}

		String urlString = getValidUrl(url);

		if (urlString != null) {
			url = urlString;
			HttpPost httpost = new HttpPost(url);
			if (httpost != null) {
				StringEntity se;
				try {
					// The body is sent as UTF-8, matching the JSON headers set below.
					se = new StringEntity(jsonData, "UTF-8");
					httpost.setEntity(se);
					httpost.setHeader("Accept", "application/json");
					httpost.setHeader("Content-type", "application/json");

					HttpResponse response = post(httpost);
					if (response != null) {
						Log.v(getClass().getName(), "Response Headers: " + Arrays.toString(response.getAllHeaders()));

						ByteArrayOutputStream ba = new ByteArrayOutputStream();
						try {
							response.getEntity().writeTo(ba);
							ba.close();
							contentAsString = ba.toString();
							Log.v(getClass().getName(), "Response string: " + contentAsString);
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							try {
								response.getEntity().getContent().close();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}
				} catch (UnsupportedCharsetException e) {
					e.printStackTrace();
				}
			}
		}
		return contentAsString;
	}

	/**
	 * A non-200 response has its body closed and is logged, then the IOException thrown here is
	 * swallowed below. The caller therefore sees null, the same as for a network error or a null
	 * request. Unlike post, this method also swallows IllegalStateException.
	 */
	public HttpResponse get(HttpGet r) {
		HttpResponse retval = null;
		try {
			if (r != null) {
				HttpResponse response = client.execute(r);
				StatusLine status = response.getStatusLine();
				final int c = status.getStatusCode();
				if (c == HttpStatus.SC_OK) {
					retval = response;
				} else {
					response.getEntity().getContent().close();
					Log.v(getClass().getName(),
							"Response Status: " + status.getStatusCode() + " " + status.getReasonPhrase());
					throw new IOException(status.getReasonPhrase());
				}
			}
		} catch (ClientProtocolException e) {
			//
		} catch (IOException e) {
			//
		} catch (IllegalStateException e) {
			//
		}
		return retval;
	}

	public HttpResponse post(HttpPost r) {
		HttpResponse retval = null;
		try {
			if (r != null) {
				HttpResponse response = client.execute(r);
				StatusLine status = response.getStatusLine();
				final int c = status.getStatusCode();
				if (c == HttpStatus.SC_OK) {
					retval = response;
				} else {
					response.getEntity().getContent().close();
					Log.v(getClass().getName(),
							"Response Status: " + status.getStatusCode() + " " + status.getReasonPhrase());
					throw new IOException(status.getReasonPhrase());
				}
			}
		} catch (ClientProtocolException e) {
			//
		} catch (IOException e) {
			//
		}
		return retval;
	}

	public void shutdown() {
		if (client != null && client.getConnectionManager() != null) {
			client.getConnectionManager().shutdown();
		}
	}

	public static String getValidUrl(String url) {
		String returnString = null;
		try {
			URL u = new URL(url);
			URI uri = u.toURI();
			if (uri != null) {
				returnString = uri.toString();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return returnString;
	}

}
