/*
 * Posts tool data as JSON to the repair prefill backend through a Retrofit client, and sends the
 * subscription key given at construction with each request. Nothing is sent until the returned
 * Observable is subscribed.
 */
package de.veldalin.bosch.toolbox2.boschdevice.backend;

import de.veldalin.bosch.toolbox2.boschdevice.R;
import de.veldalin.bosch.toolbox2.boschdevice.internal.di.AppComponentHolder;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;

public class RepairService {
    private final RepairDataApi repairDataApi;
    private final String apiKey;

    public RepairService(String subscriptionKey) {
        apiKey = subscriptionKey;
        // No converter factory is added, so the API can only take and return OkHttp bodies. The
        // base URL is read from a string resource, so the app component must exist before this
        // constructor runs.
        Retrofit ret = new Retrofit.Builder()
                .baseUrl(AppComponentHolder.getAppComponent().getContext().getString(R.string.repair_prefill_base_url))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        repairDataApi = ret.create(RepairDataApi.class);
    }

    private MediaType getAcceptedMediaType() {
        MediaType accepted;
        try {
            accepted = MediaType.get("application/json");
        } catch (IllegalArgumentException ignored) {
            // If parsing fails, the body is built with no media type.
            accepted = null;
        }
        return accepted;
    }

    public Observable<ResponseBody> submitToolData(JSONObject toolData) {
        MediaType mediaType = getAcceptedMediaType();
        RequestBody body = RequestBody.create(mediaType, toolData.toString());
        return repairDataApi.saveToolData(apiKey, body);
    }
}
