/*
 * Report overview screen with an apply menu action that saves the current report off the main
 * thread. saveReport runs an ExportJob through RxJava on the io scheduler and delivers the
 * resulting report id to SaveReportSubscriber on the main thread. It ignores calls while an
 * earlier save subscription is still active. onDestroy cancels a save that is still running, so
 * the subscriber never acts on a destroyed fragment.
 */
package app.report2;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import androidx.annotation.Nullable;

import app.model2.Session;
import app.report.ExportJob;

import de.veldalin.bosch.toolbox2.R;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import ui.callbacks.MultiCallback;

public class RapportMainFragment extends ReportOverviewFragment {

    @Nullable
    public Subscription saveSubscription;

    /**
     * Static, so it keeps the id of the latest embedded save across fragment instances;
     * SaveReportSubscriber writes it.
     */
    public static long lastSavedReportId;

    public final void saveReport(boolean fromRapport) {
        // While a save is still in progress, further calls return without starting another one.
        if (saveSubscription != null && !saveSubscription.isUnsubscribed()) {
            return;
        }
        Session session = reportProvider.getReport();

        ExportJob saveJob = new ExportJob(context, 3);
        saveSubscription = Observable.just(session)
            .flatMap(new MultiCallback(3, saveJob))
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new SaveReportSubscriber(this, fromRapport));
    }

    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.rapport_apply, menu);
        return;
    }

    public final boolean onOptionsItemSelected(MenuItem item) {
        boolean handled = false;

        if (item.getItemId() == R.id.rapport_action_apply) {
            saveReport(false);
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        if (saveSubscription != null && !saveSubscription.isUnsubscribed()) {
            saveSubscription.unsubscribe();
            saveSubscription = null;
        }
    }
}
