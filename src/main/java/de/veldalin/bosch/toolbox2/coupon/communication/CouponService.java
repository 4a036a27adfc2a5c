/*
 * Retrofit endpoint that POSTs a CouponPackage as the request body, with a JSON content type
 * header, to the sendcoupon path. It returns the raw response body.
 */
package de.veldalin.bosch.toolbox2.coupon.communication;

import de.veldalin.bosch.toolbox2.coupon.data.CouponPackage;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface CouponService {
    @Headers("Content-Type: application/json")
    @POST("coupon-be-v3/rest/sendcoupon")
    Call<ResponseBody> sendCoupon(@Body CouponPackage couponPackage);
}
