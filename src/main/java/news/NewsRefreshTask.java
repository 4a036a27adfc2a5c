package news;

import de.veldalin.bosch.toolbox2.news.model.NewsBanner;

import java.io.IOException;

import retrofit2.Response;

import timber.log.Timber;

/**
 * Fetches the banner of a locale ("de_DE") and stores it; a locale the server has no banner for
 * loses its stored one. A network failure keeps what is stored.
 */
public final class NewsRefreshTask implements Runnable {
    public final NewsRepository repository;
    public final String locale;
    public final int kind;

    public NewsRefreshTask(NewsRepository repository, String locale, int kind) {
        this.repository = repository;
        this.locale = locale;
        this.kind = kind;
    }

    @Override
    public void run() {
        try {
            Response<NewsBanner> response = repository.service.getNews(locale).execute();
            if (response.isSuccessful() && response.body() != null) {
                repository.dao.insert(locale, response.body());
            } else if (response.code() == 404) {
                repository.dao.delete(locale);
            }
        } catch (IOException e) {
            Timber.e(e, "News banner could not be loaded");
        }
    }
}
