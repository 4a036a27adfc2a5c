package de.veldalin.bosch.toolbox2.boschdevice.backend;

import H5.G_2;
import H5.M_2;
import H5.u_2;

import com.tealium.library.s_2;

import java.util.regex.Pattern;

import org.json.JSONObject;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

import rx.Observable;

/**
 * Wraps the Retrofit client for the repair form endpoint. Every request carries the key given to
 * the constructor.
 */
public class RepairService {
    private final RepairDataApi repairDataApi;
    private final String apiKey;

    public RepairService(String subscriptionKey) {
        apiKey = subscriptionKey;
        Retrofit ret = new Retrofit.Builder()
                .baseUrl("https://service.example/")
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .build();
        // Retrofit builds the implementation of RepairDataApi here. The RxJava adapter above lets
        // its methods return Observable.
        repairDataApi = ret.create(RepairDataApi.class);
    }

    private u_2 getAcceptedMediaType() {
        u_2 accepted;
        // If the media type string is rejected with IllegalArgumentException, null is returned
        // instead of the exception propagating.
        try {
            accepted = s_2.q("application/json");
        } catch (IllegalArgumentException ignored) {
            accepted = null;
        }
        return accepted;
    }

    public Observable<M_2> submitToolData(JSONObject toolData) {
        Pattern mediaTypePattern = u_2.d;
        u_2 mediaType = getAcceptedMediaType();
        // The JSON object is sent in its string form.
        G_2 body = G_2.create(mediaType, toolData.toString());
        return repairDataApi.saveToolData(apiKey, body);
    }
}
