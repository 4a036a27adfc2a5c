/*
 * Fetches the app hub list through a Retrofit service that each view model builds once, using Gson
 * for the body and the base URL from resources. loadApps queues the request asynchronously and
 * publishes the outcome on the apps LiveData from the callback. Observers receive either the
 * parsed list or null, never an exception.
 */
package viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.MutableLiveData;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.pridalor.retrofit.AppListResponse;
import de.veldalin.bosch.toolbox2.pridalor.retrofit.RetrofitService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

import timber.log.Timber;

/**
 * Loads the app hub list for a locale from the app hub server. A failed load posts null, so the
 * observer falls back to the cached list.
 */
public class AppHubViewModel extends AndroidViewModel {

    /**
     * Written with postValue because the Retrofit callbacks need not run on the main thread.
     * Several quick posts can collapse into only the last one.
     */
    public final MutableLiveData<AppListResponse> apps = new MutableLiveData<>();
    private final RetrofitService service;

    public AppHubViewModel(Application application) {
        super(application);
        service = new Retrofit.Builder()
                .baseUrl(application.getString(R.string.app_hub_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(RetrofitService.class);
    }

    public void loadApps(String languageAndCountry) {
        service.getAppListResponse(languageAndCountry).enqueue(new Callback<AppListResponse>() {
            @Override
            public void onResponse(Call<AppListResponse> call, Response<AppListResponse> response) {
                // An unsuccessful HTTP status, such as 404, posts null just as a network failure
                // does. A successful response without a body also posts null.
                apps.postValue(response.isSuccessful() ? response.body() : null);
            }

            @Override
            public void onFailure(Call<AppListResponse> call, Throwable t) {
                Timber.e(t, "App hub list could not be loaded");
                apps.postValue(null);
            }
        });
    }
}
