package viewmodel;

import android.app.Application;

import androidx.lifecycle.AndroidViewModel;

import news.NewsRepository;

/**
 * Holds the language and country the home news banner is shown for.
 */
public class LocaleViewModel extends AndroidViewModel {
    public String language;
    public String country;
    public final NewsRepository repository;

    public LocaleViewModel(Application application) {
        super(application);
        repository = new NewsRepository(application);
    }
}
