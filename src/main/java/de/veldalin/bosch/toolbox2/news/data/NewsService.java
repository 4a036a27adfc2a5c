/*
 * Retrofit endpoint that fetches the Android news banner JSON for a locale placed in the path.
 */
package de.veldalin.bosch.toolbox2.news.data;

import de.veldalin.bosch.toolbox2.news.model.NewsBanner;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface NewsService {
    @GET("metadata/{locale}/android/newsbanner.json")
    Call<NewsBanner> getNews(@Path("locale") String locale);
}
