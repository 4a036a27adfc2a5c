/*
 * All three public methods go through request. It sends a GET when the body is null and otherwise
 * POSTs the body as UTF-8 JSON, then reads the whole response into memory. fetchBitmap decodes
 * those bytes as an image, and fetchString and sendPost decode them as UTF-8 text. The timeouts
 * are static, so every instance uses the same values. Each call opens its own connection and
 * disconnects it before returning.
 */
package de.veldalin.bosch.toolbox2.coupon.communication;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * GET and POST helpers of the coupon screens on HttpURLConnection. Like HttpClient, they return
 * null instead of throwing on any failure or non-200 status.
 */
public class HttpUrlConnectionClient {

	/**
	 * Both timeouts are in milliseconds (30 s to connect, 60 s between reads). They are static, so
	 * changing one affects every client.
	 */
	public static int connectionTimeout = 30000;
	public static int socketTimeout = 60000;

	private Context context;

	public HttpUrlConnectionClient(Context context) {
		this.context = context;
	}

	public Bitmap fetchBitmap(String baseUrl) {
		// A null or empty URL returns null without any request being made.
		if (baseUrl == null || "".equals(baseUrl)) {
			return null;
		}
		byte[] bytes = request(baseUrl, null);
		// decodeByteArray returns null when the bytes are not a decodable image.
		return bytes != null ? BitmapFactory.decodeByteArray(bytes, 0, bytes.length) : null;
	}

	public String fetchString(String baseUrl) {
		byte[] bytes = request(baseUrl, null);
		return bytes != null ? new String(bytes, StandardCharsets.UTF_8) : null;
	}

	public String sendPost(String baseUrl, String jsonString) {
		byte[] bytes = request(baseUrl, jsonString);
		return bytes != null ? new String(bytes, StandardCharsets.UTF_8) : null;
	}

	private byte[] request(String baseUrl, String jsonBody) {
		if (!baseUrl.startsWith("http")) {
			baseUrl = "http://" + baseUrl;
		}
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(baseUrl).openConnection();
			connection.setConnectTimeout(connectionTimeout);
			connection.setReadTimeout(socketTimeout);
			// Any non-null body, even "", makes the request a POST. The body is written before
			// getResponseCode, which is the call that completes the request and reads the status.
			if (jsonBody != null) {
				connection.setRequestMethod("POST");
				connection.setDoOutput(true);
				connection.setRequestProperty("Accept", "application/json");
				connection.setRequestProperty("Content-type", "application/json");
				try (OutputStream out = connection.getOutputStream()) {
					out.write(jsonBody.getBytes(StandardCharsets.UTF_8));
				}
			}
			// Only 200 counts as success. Every other status, including other 2xx codes, is logged
			// at verbose level and gives null.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.v(getClass().getName(), "Response Status: " + connection.getResponseCode());
				return null;
			}
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			try (InputStream in = connection.getInputStream()) {
				byte[] buffer = new byte[8192];
				// The loop reads in 8 KB chunks until read returns -1 at end of stream.
				for (int n; (n = in.read(buffer)) > 0; ) {
					out.write(buffer, 0, n);
				}
			}
			return out.toByteArray();
		} catch (IOException | IllegalArgumentException e) {
			return null;
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
