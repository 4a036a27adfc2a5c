/*
 * Wraps the coupon backend: it fetches the coupon list and a dealer search as JSON through
 * HttpUrlConnectionClient, parses them with Gson, and posts a filled CouponPackage. Each call
 * builds its own client and takes its endpoint URL from ApiLocalization for the given context, so
 * the methods share no state and may be called in any order. CouponSender calls the send method
 * from its background task.
 */
package de.veldalin.bosch.toolbox2.coupon.communication;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.reflect.TypeToken;

import de.veldalin.bosch.toolbox2.coupon.data.Coupon;
import de.veldalin.bosch.toolbox2.coupon.data.CouponPackage;
import de.veldalin.bosch.toolbox2.coupon.data.Dealer;
import de.veldalin.bosch.toolbox2.coupon.utils.CvGson;
import de.veldalin.bosch.toolbox2.coupon.utils.locale.ApiLocalization;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.ArrayList;

public class CouponApi {

  /**
   * Returns null when the body can't be parsed, and Gson also gives null for a null or empty body,
   * so callers must check before iterating.
   */
  public static ArrayList<Coupon> fetchCouponList(final Context context) {

    final HttpUrlConnectionClient urlConnectionClient = new HttpUrlConnectionClient(context);
    final String url = ApiLocalization.API_GET_COUPONS.getUrlString(context);
    final String json = urlConnectionClient.fetchString(url);

    ArrayList<Coupon> couponList = null;
    try {
      final Gson gson = new Gson();

      // The anonymous TypeToken subclass keeps the generic element type, so Gson builds Coupon
      // objects instead of untyped maps.
      final Type listType =
          new TypeToken<ArrayList<Coupon>>() {
          }.getType();

      couponList = gson.fromJson(json, listType);

    } catch (final IllegalStateException e) {
      e.printStackTrace();
    } catch (final JsonSyntaxException e) {
      e.printStackTrace();
    }

    return couponList != null ? couponList : null;
  }

  /**
   * Dealers matching the search text; null when the answer can't be parsed.
   */
  public static ArrayList<Dealer> fetchDealerList(final Context context, final String searchString) {
    final HttpUrlConnectionClient urlConnectionClient = new HttpUrlConnectionClient(context);
    String url = ApiLocalization.API_GET_DEALERS.getUrlString(context);
    try {
      // The search text is form-encoded as UTF-8, e.g. "Main St" becomes "Main+St"; a null search
      // is sent as an empty parameter.
      url = url + "?search=" + URLEncoder.encode(searchString != null ? searchString : "", "UTF-8");
    } catch (final UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    final String json = urlConnectionClient.fetchString(url);

    ArrayList<Dealer> dealerList = null;
    try {
      final Type listType = new TypeToken<ArrayList<Dealer>>() {
      }.getType();
      dealerList = new Gson().fromJson(json, listType);
    } catch (final IllegalStateException | JsonSyntaxException e) {
      e.printStackTrace();
    }
    return dealerList;
  }

  public static Boolean sendCouponWizardData(final Context context,
      final CouponPackage cp) {
    final HttpUrlConnectionClient urlConnectionClient = new HttpUrlConnectionClient(context);
    final String url = ApiLocalization.API_SEND_COUPON.getUrlString(context);

    final String jsonString = CvGson.toJson(cp);
    // Only the payload length is logged, not the JSON with the user data and the image.
    Log.d(CouponApi.class.getName(), "Sending coupon package (" + jsonString.length() + " chars)");
    final String resultJson = urlConnectionClient.sendPost(url, jsonString);
    // Success means only that sendPost returned a body; the body's content isn't checked.
    return resultJson != null;
  }

}
