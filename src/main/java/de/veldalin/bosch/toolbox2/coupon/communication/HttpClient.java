/*
 * Apache HttpClient wrapper for GET and POST requests. The constructor builds one pooled,
 * thread-safe DefaultHttpClient whose HTTPS scheme trusts certificates from a keystore bundled as
 * a raw resource. fetchBitmap, fetchString and postJsonString add a missing scheme, normalize the
 * URL with getValidUrl, send through get or post and read the body. Invalid URLs, transport errors
 * and statuses other than 200 all reach the caller as null. shutdown releases this instance's
 * pooled connections.
 */
package de.veldalin.bosch.toolbox2.coupon.communication;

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
import org.apache.http.conn.ssl.X509HostnameVerifier;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpClient {

	/**
	 * These static timeouts are read only in init, so changing them affects only clients built
	 * afterwards: 30 s to connect and to wait for a pooled connection, and 60 s of socket silence
	 * before a read fails.
	 */
	public static int connectionTimeout = 30000;
	public static int socketTimeout = 60000;

	private DefaultHttpClient client;
	private Context context;

	public HttpClient(Context context) {
		super();
		this.context = context;
		init();
	}

	public void init() {
		HostnameVerifier hostnameVerifier = SSLSocketFactory.STRICT_HOSTNAME_VERIFIER;

		HttpParams params = new BasicHttpParams();
		// Allows up to 12 parallel connections to one host and 20 in total across the pool.
		ConnPerRoute connPerRoute = new ConnPerRouteBean(12);
		ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);
		ConnManagerParams.setMaxTotalConnections(params, 20);

		ConnManagerParams.setTimeout(params, connectionTimeout);
		HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
		HttpProtocolParams.setContentCharset(params, "utf-8");
		// POST requests send Expect: 100-continue, asking for the server's go-ahead before the
		// body is sent.
		HttpProtocolParams.setUseExpectContinue(params, true);

		// build connection params
		HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
		HttpConnectionParams.setSoTimeout(params, socketTimeout);
		HttpConnectionParams.setSocketBufferSize(params, 8192);
		// Checks a pooled connection before reuse, so a socket the server has closed isn't written
		// to.
		HttpConnectionParams.setStaleCheckingEnabled(params, true);

		SchemeRegistry schemeRegistry = new SchemeRegistry();

		schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));

		// Fails with an AssertionError when the keystore can't be loaded, so constructing an
		// HttpClient then throws.
		SSLSocketFactory socketFactory = newSslSocketFactory();
		socketFactory.setHostnameVerifier((X509HostnameVerifier) hostnameVerifier);
		schemeRegistry.register(new Scheme("https", socketFactory, 443));

		ClientConnectionManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);

		// This changes the default verifier for every HttpsURLConnection in the process, not only
		// for this client.
		HttpsURLConnection.setDefaultHostnameVerifier(hostnameVerifier);

		client = new DefaultHttpClient(manager, params);
	}

	private SSLSocketFactory newSslSocketFactory() {
		try {
			// The bundled BKS keystore is the trust store: only servers whose certificate chain it
			// accepts pass the TLS handshake.
			KeyStore trusted = KeyStore.getInstance("BKS");
			InputStream in = context.getResources().openRawResource(R.raw.keystore);
			try {
				trusted.load(in, "KEYSTORE_PASSWORD".toCharArray());
			} finally {
				// Closed in finally so the resource stream is released even when loading fails.
				in.close();
			}
			SSLSocketFactory sf = new SSLSocketFactory(trusted);
			sf.setHostnameVerifier(SSLSocketFactory.STRICT_HOSTNAME_VERIFIER);
			return sf;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	public Bitmap fetchBitmap(String baseUrl) {

		Bitmap bitmap = null;

		if (baseUrl == null || "".equals(baseUrl)) {
			return bitmap;
		}

		if (!baseUrl.startsWith("http")) {
			baseUrl = "http://" + baseUrl;
		}

		String url = HttpClient.getValidUrl(baseUrl);
		if (url == null) {
			return bitmap;
		}

		HttpResponse response = null;
		HttpGet httpget = new HttpGet(url);
		response = get(httpget);
		if (response != null) {
			InputStream responseString = null;

			try {
				responseString = response.getEntity().getContent();
				// decodeStream returns null for data that isn't a decodable image, which the
				// caller sees just like a failed request.
				bitmap = BitmapFactory.decodeStream(responseString);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					// Closing the content stream hands the connection back to the pool; without it
					// the connection would stay leased.
					response.getEntity().getContent().close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

		return bitmap;
	}

	public String fetchString(String baseUrl) {

		String responseString = null;

		if (!baseUrl.startsWith("http")) {
			baseUrl = "http://" + baseUrl;
		}

		String url = HttpClient.getValidUrl(baseUrl);
		if (url == null) {
			return responseString;
		}

		HttpResponse response = null;
		HttpGet httpget = new HttpGet(url);
		response = get(httpget);
		if (response != null) {

			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try {

				// The whole body is buffered in memory, and toString decodes it with the platform
				// default charset; a read error leaves the result null.
				response.getEntity().writeTo(out);
				out.close();
				responseString = out.toString();

			} catch (IOException e) {
			} finally {
				try {
					response.getEntity().getContent().close();
				} catch (Exception e) {
				}
			}

		}

		return responseString;
	}

	public String postJsonString(String baseUrl, String urlContentString) {

		String responseString = null;

		if (!baseUrl.startsWith("http")) {
			baseUrl = "http://" + baseUrl;
		}

		String url = HttpClient.getValidUrl(baseUrl);
		if (url == null) {
			return responseString;
		}

		HttpPost httpost = new HttpPost(url);

		if (httpost != null) {
			try {

				// The JSON body is encoded as UTF-8.
				StringEntity se = new StringEntity(urlContentString, "UTF-8");

				httpost.setEntity(se);
				httpost.setHeader("Accept", "application/json");
				httpost.setHeader("Content-type", "application/json");

				HttpResponse response = null;
				response = post(httpost);

				// check for valid response after request for post validation
				if (response != null) {

					// At verbose level the response headers are logged, and below them the full
					// body.
					Log.v(this.getClass().getName(), "Response Headers: " + Arrays.toString(response.getAllHeaders()));

					ByteArrayOutputStream out = new ByteArrayOutputStream();
					try {
						response.getEntity().writeTo(out);
						out.close();
						responseString = out.toString();
						Log.v(this.getClass().getName(), "Response string: " + responseString);
					} catch (IOException e) {
					} finally {
						try {
							response.getEntity().getContent().close();
						} catch (Exception e) {
						}
					}

				}
			} catch (UnsupportedEncodingException e) {
			}

		}

		return responseString;
	}

	/**
	 * Any status other than 200, even another 2xx such as 201, is turned into an IOException that
	 * the catch below maps to null. The entity is closed first so the connection goes back to the
	 * pool. Callers therefore can't tell an error status from a network failure.
	 */
	public HttpResponse get(HttpGet httpGet) {
		HttpResponse response = null;
		try {
			if (httpGet != null) {
				response = client.execute(httpGet);
				StatusLine statusLine = response.getStatusLine();
				if (statusLine.getStatusCode() != HttpStatus.SC_OK) {
					if (response.getEntity() != null) response.getEntity().getContent().close();
					Log.v(this.getClass().getName(),
							"Response Status: " + statusLine.getStatusCode() + " " + statusLine.getReasonPhrase());
					throw new IOException(statusLine.getReasonPhrase());
				}
			}
		} catch (ClientProtocolException e) {
			response = null;
		} catch (IOException e) {
			response = null;
		}
		return response;

	}

	/**
	 * Works like get, for POST: an answer other than 200 or a transport error yields null.
	 */
	public HttpResponse post(HttpPost httpPost) {

		HttpResponse response = null;
		try {
			if (httpPost != null) {
				response = client.execute(httpPost);
				StatusLine statusLine = response.getStatusLine();
				if (statusLine.getStatusCode() != HttpStatus.SC_OK) {
					if (response.getEntity() != null) response.getEntity().getContent().close();
					Log.v(this.getClass().getName(),
							"Response Status: " + statusLine.getStatusCode() + " " + statusLine.getReasonPhrase());
					throw new IOException(statusLine.getReasonPhrase());
				}

			}
		} catch (ClientProtocolException e) {
			response = null;
		} catch (IOException e) {
			response = null;
		}
		return response;

	}

	/**
	 * Shuts down the connection manager and its pooled connections, so call it once this instance
	 * has sent its last request.
	 */
	public void shutdown() {
		if (client != null && client.getConnectionManager() != null) {
			client.getConnectionManager().shutdown();
		}
	}

	/**
	 * Round-trips through URL and URI to check the syntax: a string with a space, which URL
	 * accepts but toURI rejects, or one with an unknown protocol gives null instead of an
	 * exception.
	 */
	public static String getValidUrl(String url) {
		String stringURL = null;

		try {
			URL urlTest = new URL(url);
			URI uri = urlTest.toURI();
			if (uri != null) {
				stringURL = uri.toString();
			}
		} catch (Exception e2) {
			stringURL = null;
		}
		return stringURL;
	}

}
