/*
 * Retrofit description of the repair prefill backend: a single POST of a raw JSON body, sent with
 * a key header, whose raw response arrives through an RxJava Observable.
 */
package de.veldalin.bosch.toolbox2.boschdevice.backend;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

public interface RepairDataApi {
    @Headers("Content-Type: application/json")
    @POST("repairform/savePrefillData")
    Observable<ResponseBody> saveToolData(@Header("KeyId") String subscriptionKey, @Body RequestBody body);
}
