package com.calnenix.mobile.analytics;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPOutputStream;

/**
 * An http wrapper for the Calnenix SDK
 *
 */
class WTHttpClient {
	
	////////////////////////////////////////////////////////////////////////////
    // Protected Methods
	////////////////////////////////////////////////////////////////////////////

	/**
	 * Fetch a url and return the http response code and body.
	 * @param url The url to fetch.
	 * @return On success, returns an instance of WTHttpClient.Response. If the request failed for any reason, returns null.
	 */
	protected Response get(URL url) {
		
		WTLog.i("Starting GET to: " + url.toString());
		
		HttpURLConnection conn = null;
		InputStream in = null;
		Response response = null;
		
		try {
			
			conn = getConnection(url);
			// Each request gets the shared timeouts and headers from getConnection. A GET always
			// asks the server to close the connection after the response.
			conn.setRequestMethod("GET");
			conn.setRequestProperty("Connection", "Close");
        
			// getResponseCode sends the request. A connect or read timeout throws here, and the
			// method then returns null.
			int responseCode = conn.getResponseCode();
			WTLog.d("Response code: " + responseCode);
        
			String body;
        
			// HttpURLConnection throws from getInputStream for error statuses, so the body then
			// comes from the error stream. If that stream is null, the body is empty.
			try {
				in = conn.getInputStream();
				body = new String(readStream(in), "UTF-8");
			}
			catch (IOException ex) {
				// an IOException is thrown if response code is >= 400
				in = conn.getErrorStream();
				body = (in != null) ? new String(readStream(in), "UTF-8") : "";
			}
        
			// A 4xx or 5xx status still yields a non-null Response, so callers must check the
			// code. Null means only that no response could be read.
			response = new Response(responseCode, conn.getResponseMessage(), body);
		}
		catch (Exception ex) {
			WTLog.e("Error getting data from " + url.toString(), ex);
			response = null;
		}
		finally {
			
			// The body stream is closed before disconnecting. Failures while releasing are ignored
			// so they cannot replace the result.
			if (in != null) {
				try {
					in.close();
				}
				catch (Exception e) {
				}
			}
			
			if (conn != null) {
				try {
					conn.disconnect();
				}
				catch (Exception e) {
				}
			}
		}

        return response;
	}
	
	/**
	 * Post data to a url
	 * @param url The url to post to.
	 * @param data The data to post.
	 * @param contentType A value for the Content-Type http header.
	 * @param keepAlive If true, like to remain open. Otherwise false.
	 * @throws WTEventSendException
	 * @throws WTEventSendDataException
	 */
	protected void post (URL url, byte[] data, String contentType, boolean keepAlive)
			throws WTEventSendDataException, WTEventSendException {
		
		post(url, data, contentType, false, keepAlive);
	}
	
	/**
	 * Post data to a url
	 * @param url The url to post to.
	 * @param data The data to post. The data will be compressed before sending.
	 * @param contentType A value for the Content-Type http header.
	 * @param keepAlive If true, like to remain open. Otherwise false.
	 * @throws WTEventSendException
	 * @throws WTEventSendDataException
	 */
	protected void postCompressed (URL url, byte[] data, String contentType, boolean keepAlive)
			throws WTEventSendDataException, WTEventSendException {
		
		post(url, data, contentType, true, keepAlive);
	}
	
	////////////////////////////////////////////////////////////////////////////
    // Private Methods
	////////////////////////////////////////////////////////////////////////////
	
	/**
	 * Post data to a url, compressing if requested
	 * @param url The url to post to.
	 * @param data The data to post.
	 * @param contentType A value for the Content-Type http header.
	 * @param compress If true, zip the data before sending.
	 * @param keepAlive If true, like to remain open. Otherwise false.
	 * @throws WTEventSendException
	 * @throws WTEventSendDataException
	 */
	private void post (URL url, byte[] data, String contentType, boolean compress, boolean keepAlive)
			throws WTEventSendDataException, WTEventSendException {
		
		WTLog.i("Starting POST to: " + url.toString());
		
		// Compression comes first so the debug hook and the fixed length below both see the bytes
		// actually sent. A gzip failure surfaces here as a RuntimeException, outside the try, not
		// as WTEventSendException.
		if (compress) {
			data = gzip(data);
		}
		
		WTDebugHook.getInstance().debugEvent(WTDebugHook.WTDebugEventType.HTTP_POST, data);
		
		HttpURLConnection conn = null;
		OutputStream out = null;
		InputStream in = null;
		
		try {
			conn = getConnection(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// Fixed length streaming must be set before getOutputStream, and the length must equal
			// the number of bytes written.
			conn.setFixedLengthStreamingMode(data.length);
			conn.setRequestProperty("Connection", (keepAlive) ? "Keep-Alive" : "Close");
			// Uncompressed bodies are sent as "identity" so the header is always present.
			conn.setRequestProperty("Content-Encoding", (compress) ? "gzip" : "identity");
	        conn.setRequestProperty("Content-Type", contentType);
	        conn.setRequestProperty("User-Agent",  WTClientInfo.getUserAgent());
	        
	        out = conn.getOutputStream();
	        out.write(data);
	        out.flush();
	        
	        int responseCode = conn.getResponseCode();
	        WTLog.d("Response code: " + responseCode);
	        
	        // Any status outside 200 to 299 is a failure. A 4xx throws WTEventSendDataException
	        // and any other status throws WTEventSendException, so callers can tell rejected data
	        // from a failed send.
	        if (responseCode < 200 || responseCode > 299) {
	        	
	        	String body = "<none>";
	        	if (conn.getErrorStream() != null) {
		        	in = conn.getErrorStream();
		        	body = new String(readStream(in));
	        	}
	        	WTLog.d("Response body: " + body);
	        	
	        	if (responseCode >= 400 && responseCode <=499) {
	        		throw new WTEventSendDataException();
	        	}
	        	else {
	        		throw new WTEventSendException();
	        	}
	        }
	        
	        in = conn.getInputStream();
	        // On success the body is read only for logging.
	        WTLog.d("Response body: " + new String(readStream(in)));
		}
		catch (WTEventSendDataException we) {
			throw we;
		}
		catch (Exception ex) {
			WTLog.e("Error posting data to " + url.toString(), ex);
			throw new WTEventSendException();
		}
		finally {
			if (out != null) {
				try {
					out.close();
				}
				catch (Exception e) {
				}
			}
			if (in != null) {
				try {
					in.close();
				}
				catch (Exception e) {
				}
			}
			if (conn != null) {
				try {
					conn.disconnect();
				}
				catch (Exception e) {
				}
			}
		}
	}
	
	/**
	 * Read bytes from an input stream
	 * @param is The input stream
	 * @return The bytes read
	 */
	private byte[] readStream(InputStream is) throws IOException {
		
		// Line terminators are kept, so "a\nb" comes back as "a\nb".
		BufferedReader stream = new BufferedReader(new InputStreamReader(is, "UTF-8"));
		StringBuilder sb = new StringBuilder();
		
		int ch;
		while ((ch = stream.read()) != -1) {
			sb.append((char) ch);
		}

		return sb.toString().getBytes();
	}
	
	/**
	 * Gzip the data provided
	 * @param data The data to compress
	 * @return The compressed data as bytes
	 */
	private byte[] gzip(byte[] data) {
		
		byte[] compressedData = null;
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		
		GZIPOutputStream compress = null;
		try {
			compress = new GZIPOutputStream(bytes);
			compress.write(data);
		}
		catch (IOException e) {
			throw new RuntimeException(e);
		}
		finally {
			if (compress != null) {
				try {
					compress.close();
				}
				catch (IOException e) {
					throw new RuntimeException(e);
				}
			}
		}
		
		// close() writes the gzip trailer, so toByteArray must come after it. Empty input still
		// yields a 20-byte gzip stream.
		compressedData = bytes.toByteArray();
		
		return compressedData;
	}
	
	/**
	 * Get an http connection for the url provided
	 * @param url The url for the connection
	 * @return An instance of HttpURLConnection
	 * @throws Exception
	 */
	private HttpURLConnection getConnection(URL url) throws Exception {
		
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		
		// The settings are cast to Integer. Any other parsed type throws ClassCastException, which
		// both callers treat as a failed request.
		conn.setConnectTimeout((Integer)WTConfigSetting.HTTP_CONNECT_TIMEOUT_MILLIS.getParsedValue());
        conn.setReadTimeout((Integer)WTConfigSetting.HTTP_READ_TIMEOUT_MILLIS.getParsedValue());
        conn.setDoInput(true);
        conn.setUseCaches(false);
        conn.setRequestProperty("Accept", "*/*");
        // This is milliseconds since the epoch at the moment the connection is built.
        conn.setRequestProperty("WT-Client-Time", String.valueOf(System.currentTimeMillis()));
        conn.setRequestProperty("User-Agent",  WTClientInfo.getUserAgent());
        
        return conn;
	}
	
	////////////////////////////////////////////////////////////////////////////
    // Inner Classes
	////////////////////////////////////////////////////////////////////////////
	
	protected static class Response {
		
		////////////////////////////////////////////////////////////////////////////
	    // Private Attributes
		////////////////////////////////////////////////////////////////////////////
		
		private int _responseCode;
		private String _message;
		private String _body;
		
		////////////////////////////////////////////////////////////////////////////
	    // Constructor
		////////////////////////////////////////////////////////////////////////////

		protected Response(int responseCode, String message, String body) {
			
			super();
			
			// For a 4xx or 5xx status the body is the error stream's text. The message can be null
			// if the status line carried none.
			_responseCode = responseCode;
			_message = message;
			_body = body;
		}
		
		////////////////////////////////////////////////////////////////////////////
	    // Accessors
		////////////////////////////////////////////////////////////////////////////

		protected int getResponseCode() {
			return _responseCode;
		}

		protected String getMessage() {
			return _message;
		}

		protected String getBody() {
			return _body;
		}
		
		
	}
}
