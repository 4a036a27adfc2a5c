/*
 * Sets up the two ends of the news banner pipeline: the Room database, which is built once per
 * process and shared, and a Retrofit service for the news server. `NewsRefreshTask` reads `dao`
 * and `service` from here, and the executor is there to run such work off the main thread.
 */
package news;

import android.content.Context;

import androidx.room.Room;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.news.data.AppDatabase;
import de.veldalin.bosch.toolbox2.news.data.NewsBannerDao;
import de.veldalin.bosch.toolbox2.news.data.NewsService;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The news banner: fetched from the news server by NewsRefreshTask, kept in the app database.
 */
public class NewsRepository {
    /**
     * A single thread runs submitted jobs one at a time, in the order they were submitted.
     */
    public final Executor executor = Executors.newSingleThreadExecutor();
    public final NewsBannerDao dao;
    public final NewsService service;

    public NewsRepository(Context context) {
        // Locking on the class stops two repositories created at the same moment from each
        // building a database. The application context keeps the database from holding on to an
        // activity.
        synchronized (AppDatabase.class) {
            if (AppDatabase.instance == null) {
                AppDatabase.instance = Room.databaseBuilder(context.getApplicationContext(), AppDatabase.class, "news.db").build();
            }
        }
        dao = AppDatabase.instance.getNewsBannerDao();
        service = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.news_base_url))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(NewsService.class);
    }
}
