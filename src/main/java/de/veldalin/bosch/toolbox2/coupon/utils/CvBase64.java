/*
 * Encodes bytes to Base64 with Android's DEFAULT flags, which pad the output and insert line
 * breaks.
 */
package de.veldalin.bosch.toolbox2.coupon.utils;

import android.util.Base64;

public class CvBase64 {

	public static String encodeToString(byte[] data) {
		String base64 = Base64.encodeToString(data, Base64.DEFAULT);

		return base64;
	}
}
