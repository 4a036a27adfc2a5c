package de.veldalin.bosch.toolbox2.pridalor.retrofit;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface RetrofitService {

    /**
     * Relative path, e.g. "de_DE/pridalor.json" for the tag "de_DE".
     */
    @GET("{languageAndCountry}/pridalor.json")
    Call<AppListResponse> getAppListResponse(@Path("languageAndCountry") String languageAndCountry);
}
