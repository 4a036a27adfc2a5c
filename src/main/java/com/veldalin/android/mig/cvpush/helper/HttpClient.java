package com.veldalin.android.mig.cvpush.helper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URL;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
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

/**
 * Wraps one DefaultHttpClient with a thread-safe pooled connection manager. The request helpers
 * return null instead of throwing on network errors or non-200 responses.
 */
public class HttpClient {

	// Settings
	public static int connectionTimeout = 30000;  
	/**
	 * createHttpParams reads both timeouts, so changing these static values only affects instances
	 * created or re-initialised afterwards.
	 */
	public static int socketTimeout = 60000;
	private DefaultHttpClient client;
	
	
	public HttpClient() {		
		init();
	}
	
	/**
	 * Replaces the client each time it runs. Call it again after shutdown() to use this instance
	 * once more.
	 */
	public void init(){
		
		// Registers specific schemes
		final SchemeRegistry registry = new SchemeRegistry();
		// The plain http scheme on port 80 and the https scheme on port 443 are registered with this client.
		registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
		registry.register(new Scheme("https", SSLSocketFactory.getSocketFactory(), 443));

		// Creates an HttpParams object for the client
		final HttpParams httpParams = createHttpParams();

		// Creates a client connection manager, adds parameters and schemes
		final ClientConnectionManager connectionManager = new ThreadSafeClientConnManager(httpParams, registry);
		
		// Adds parameters and scheme to the client
		client = new DefaultHttpClient(connectionManager, httpParams);
	}
	
	
	/**
	 * Creates a HttpParams object for a Client
	 * @return A HttpParams with connection limits, protocol and timeout settings. 
	 */
	private HttpParams createHttpParams() {
	    final HttpParams params = new BasicHttpParams();
	    
	  
	    // Set the maximum connections.  
	    ConnPerRouteBean connPerRoute = new ConnPerRouteBean(12);
	    // Allows at most 12 pooled connections to one route and 20 overall. The pool wait set next
	    // reuses connectionTimeout as the limit for getting a free connection.
	    ConnManagerParams.setMaxConnectionsPerRoute(params, connPerRoute);
	    ConnManagerParams.setMaxTotalConnections(params, 20);
	    // Timeout settings
	    ConnManagerParams.setTimeout(params, connectionTimeout);
	    
	    HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
	    HttpProtocolParams.setContentCharset(params, "utf-8");
	    // With expect-continue a POST sends its headers first and waits for the server's 100
	    // Continue before sending the body.
	    HttpProtocolParams.setUseExpectContinue(params, true);
	    
	    // Standard socket settings for this library
	    HttpConnectionParams.setConnectionTimeout(params, connectionTimeout);
	    // The socket timeout is the longest silence allowed while reading, 60 s by default. It is
	    // separate from the 30 s connect timeout.
	    HttpConnectionParams.setSoTimeout(params, socketTimeout);
	    HttpConnectionParams.setSocketBufferSize(params, 8192);
	    // Pooled connections are checked for staleness before reuse, at a small cost per request.
	    HttpConnectionParams.setStaleCheckingEnabled(params, true);

	    return params;
	}
	
	/**
	 * Performs a GET request and returns the response body as string.
	 * @param aURI The url, "http://" is prepended if it does not start with "http".
	 * @return String or <Code>null</Code>
	 */
	public String fetchString(String aURI) {
		String url = aURI;
		
		// Add http if missing
		if (!(url.startsWith("http"))) {
			url = "http://" + url;
		}
		
		// Check if it is a valid url
		url = getValidUrl(url);
		
		// A malformed URL yields null without any request being made.
		if (url == null) {
			return null;
		} else {
			String returnValue = null;
			HttpResponse response = get(new HttpGet(url));
	
			if (response != null) {
				String strData = "";
				try {
					// add stream to string
					ByteArrayOutputStream bos = new ByteArrayOutputStream();
					response.getEntity().writeTo(bos);
	
					bos.close();
					// The body is decoded with the platform default charset, not the charset the
					// response declares. On a read error returnValue stays null.
					strData = bos.toString();
					
					returnValue = strData; 
				} catch (IOException e) {
					strData = "";
				} finally {
					// Closing the content releases the connection back to the pool whether or not
					// reading succeeded.
					this.closeInputStreamSafely(response);
				}
			}
			
			return returnValue;
		}
	}

	/**
	 * Performs a POST request with a JSON body and returns the response body as string.
	 * 		
	 * @param aUrl The url, "http://" is prepended if it does not start with "http".
	 * @param parameter The JSON body.
	 * @return String or <Code>null</Code>
	 */    
	public String postJsonString(String aUrl, String parameter) {
		String response = null;
		String url = aUrl;
		
		// Add http if missing
		if (!(url.startsWith("http"))) {
			url = "http://" + url;
		}
		
		// Check if it is a valid url
		url = getValidUrl(url);
		
		if (url != null) {
			// Setup the string entity
		    StringEntity entity;
		    HttpPost se = new HttpPost(url);
		    
			try {		    
				// The JSON body is encoded as UTF-8.
				entity = new StringEntity(parameter, "UTF-8");
			    
				se.setEntity(entity);	
				se.setHeader("Accept", "application/json");
				se.setHeader("Content-type", "application/json");		
				
			    HttpResponse r;
			    r = post(se);
			    
			    if (r != null) {
						// Create the unbuffered ByteArrayOutputStream.
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						try {
							r.getEntity().writeTo(bos);
	
							// Don't buffer
							bos.close();
							// The body is decoded with the platform default charset. After a read
							// error null is returned.
							response = bos.toString();
							
						} catch (IOException e1) {
		
							e1.printStackTrace();
						} finally {
							try {
								// Closing the content stream releases the pooled connection.
								r.getEntity().getContent().close();
							} catch (Exception e3) {
								e3.printStackTrace();
							}
						}
					}
			    
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		
		return response;
	}
	
	
	/**
	 * Executes a Http Operation and returns the HttpResponse
	 * @param request
	 * @return <Code>HttpResponse</Code> or <Code>null</Code>
	 */
	public HttpResponse get(HttpGet request) {
		HttpResponse response = null;

		try {
			if (request != null) {
				response = client.execute(request);
		
				// Check the Resource access
				final StatusLine status = response.getStatusLine();
		
				// Any status other than 200 closes the body, which frees the connection, and is
				// then reported as null like a network failure.
				if (status.getStatusCode() != HttpStatus.SC_OK) {
					response.getEntity().getContent().close();
					throw new IOException(status.getReasonPhrase());
				}
			} else {
				return null;
			}
		} catch (ClientProtocolException e) {
			return null;
		} catch (IOException e) {
			return null;
		}
		return response;
	}

	/**
	 * Executes a Http Operation and returns the HttpResponse
	 * @param request
	 * @return <Code>HttpResponse</Code> or <Code>null</Code>
	 */
	public HttpResponse post(HttpPost request) {
		HttpResponse response = null;

		try {
			if (request != null) {
				response = client.execute(request);
		
				// Check the Resource access
				final StatusLine status = response.getStatusLine();
		
				// Same contract as get: a non-200 status becomes null after the body is closed.
				if (status.getStatusCode() != HttpStatus.SC_OK) {
					response.getEntity().getContent().close();
					throw new IOException(status.getReasonPhrase());
				}
			} else {
				return null;
			}
		} catch (ClientProtocolException e) {
			return null;
		} catch (IOException e) {
			return null;
		}
		return response;
	}

	/**
	 * Closes the content stream of the response, ignoring any error.
	 * @param response
	 */
	private void closeInputStreamSafely(HttpResponse response) {
		try {
			// Any exception here is swallowed, including one from a null entity, so callers need
			// no checks.
			response.getEntity().getContent().close();
		} catch (Exception e) {
		}
	}

	/**
	 * Stops the HttpClient Connection Manager
	 */
	public void shutdown() {
		// Closes all pooled connections. The client is unusable until init() runs again.
		if (client != null && client.getConnectionManager() != null) {
			client.getConnectionManager().shutdown();
		}
	}
	
	/**
	 * Checks the url and returns it in normalized form.
	 * @param url
	 * @return The url or <Code>null</Code> if it is not valid
	 */
	public static String getValidUrl(String url) {
		URL u = null;
		URI r = null;
		String returnValue = null;

		try {
			// new URL rejects unknown protocols, and toURI rejects illegal characters such as
			// unencoded spaces. Either failure returns null.
			u = new URL(url);
			r = u.toURI();
			if (r != null) {
				returnValue = r.toString();
			} else {
				returnValue = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		return returnValue;
	}
}
