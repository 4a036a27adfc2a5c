package de.veldalin.bosch.toolbox2.coupon.utils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

/**
 * One Gson for the coupon data kept in preferences and sent to the server.
 */
public class CvGson {

	private static final Gson gson = new Gson();

	public static String toJson(Object object) {
		return gson.toJson(object);
	}

	/**
	 * Returns null when the text is no JSON of that type.
	 */
	public static Object fromJson(String json, Class<?> type) {
		try {
			return gson.fromJson(json, type);
		} catch (JsonSyntaxException e) {
			return null;
		}
	}
}
