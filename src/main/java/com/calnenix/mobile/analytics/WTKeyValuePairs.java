package com.calnenix.mobile.analytics;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * A collection of key/value pairs. Keys are not case-sensitive.
 *
 */
class WTKeyValuePairs extends HashMap<String,String> {

	@Override
	public String put(String key, String value) {
		// Keys are stored lower-cased and the first value for a key wins. Putting an existing key,
		// in any case, keeps and returns the old value. A null key is ignored and returns null.
		return (key == null) ? null : ((containsKey(key)) ? get(key) : super.put(key.toLowerCase(), value));
	}

	@Override
	public boolean containsKey(Object key) {
		return (key == null) ? false : super.containsKey(key.toString().toLowerCase());
	}

	@Override
	public String get(Object key) {
		return (key == null) ? null : super.get(key.toString().toLowerCase());
	}

	@Override
	public void putAll(Map<? extends String, ? extends String> map) {
		if (map != null) {
			for (Map.Entry<? extends String, ? extends String> entry : map.entrySet()) {
				// This goes through put, so bulk adds follow the same lower-casing and first-wins
				// rules.
				put(entry.getKey(), entry.getValue());
			}
		}
	}

	/**
	 * Add key/value pairs into the collection from a URL query string.
	 * @param query A url query string.
	 */
	protected void addQueryString(String query) {

		try {

			// Each key and value is decoded after the string is split, and a null query is
			// treated as empty.
			String qs = (query == null) ? "" : query;

			// Everything up to the first "?" is dropped, so a full URL can be passed.
			if (qs.indexOf("?") >= 0) {
				qs = qs.substring(qs.indexOf("?") + 1);
			}

			String[] parts = qs.split("&");

			for (String p : parts) {
				if (p != null && p != "") {
					String [] v = p.split("=");
					// Only pairs with exactly one "=" and a non-empty key and value are kept.
					// "a=", "=b" and "a=b=c" are skipped.
					if (v.length == 2 && v[0].length() > 0 && v[1].length() > 0) {
						put(URLDecoder.decode(v[0], "UTF-8"), URLDecoder.decode(v[1], "UTF-8"));
					}
				}
			}
		}
		catch (Exception ex) {
			WTLog.e("Unable to parse query string: " + query, ex);
		}
	}

	@Override
	public String remove(Object key) {
		return super.remove(key.toString().toLowerCase());
	}

	/**
	 * Return all key/value pairs as a query string with each key and value url encoded.
	 * @return A url query string.
	 */
	protected String asQueryString() {

		StringBuilder sb = new StringBuilder();

		for (Entry<String,String> param : entrySet()) {

			if (WTUtils.isEmpty(param.getKey()) || WTUtils.isEmpty(param.getValue())) {
				continue;
			}

			try {
				sb.append("&")
					.append(URLEncoder.encode(param.getKey(), "UTF-8"))
					.append("=").append(URLEncoder.encode(param.getValue(), "UTF-8"));
			}
			catch (Exception ignore) {
			}
		}

		// Empty keys or values are left out and the leading "&" is dropped. {a=1, b=x y} gives
		// "a=1&b=x+y", in map iteration order.
		return (sb.length() > 0) ? sb.deleteCharAt(0).toString() : "";
	}

}
