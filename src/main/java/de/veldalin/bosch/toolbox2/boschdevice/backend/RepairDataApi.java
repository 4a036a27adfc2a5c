package de.veldalin.bosch.toolbox2.boschdevice.backend;

import H5.G_2;
import H5.M_2;

import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Retrofit endpoint: the subscription key goes in the KeyId header and the body is sent as JSON.
 */
public interface RepairDataApi {
    @Headers("Content-Type: application/json")
    @POST("repairform/savePrefillData")
    Observable<M_2> saveToolData(@Header("KeyId") String subscriptionKey, @Body G_2 body);
}
