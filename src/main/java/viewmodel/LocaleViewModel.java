package viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import news.NewsRefreshTask;
import news.NewsRepository;

/**
 * The locale the news banner is shown in, as language and country, with the repository that holds
 * the banners.
 */
public class LocaleViewModel extends AndroidViewModel {

    public String language;
    public String country;
    public final NewsRepository repository;

    public LocaleViewModel(Application application) {
        super(application);
        this.repository = new NewsRepository(application);
    }

    /**
     * Fetches the news banner of the chosen locale, keyed as language_country.
     */
    public void save() {
        repository.executor.execute(new NewsRefreshTask(repository, language + "_" + country, 0));
    }
}
