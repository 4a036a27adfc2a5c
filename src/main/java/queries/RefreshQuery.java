package queries;

import de.veldalin.bosch.toolbox2.news.data.AppDatabase;
import de.veldalin.bosch.toolbox2.news.model.NewsBanner;

import java.util.concurrent.Callable;

/**
 * Reads the stored news banner of a locale; run again by the LiveData each time news_banner
 * changes.
 */
public final class RefreshQuery implements Callable<NewsBanner> {
    public final String locale;
    public final int kind;

    public RefreshQuery(String locale, int kind) {
        this.locale = locale;
        this.kind = kind;
    }

    @Override
    public NewsBanner call() {
        return AppDatabase.instance.getNewsBannerDao().getBanner(locale);
    }
}
