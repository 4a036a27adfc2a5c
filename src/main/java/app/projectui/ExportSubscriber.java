/*
 * Collects exported file paths from an rx stream into a list the caller owns. For each path it
 * posts an IndexedRunnable carrying that path's running index to the host's UI thread. When the
 * stream completes, the whole list goes to FileSharing.composeMail. On error nothing is sent and
 * the message is only logged. Both outcomes hide the progress bar and its parent. Each constructor
 * fixes the kind, which keeps the host's type and the activity used for UI work matched.
 */
package app.projectui;

import de.veldalin.bosch.toolbox2.util.FileSharing;

import android.util.SparseArray;
import android.view.View;

import timber.log.Timber;
import de.veldalin.bosch.toolbox2.constructiondocuments.ReportDetails;
import de.veldalin.bosch.toolbox2.constructiondocuments.ReportsArchive;

import app.address.ReportExportHolder;
import app.address.ReportsArchiveFragment;
import runnables.IndexedRunnable;

import rx.Subscriber;

/**
 * {@link Subscriber} that collects the paths of exported files. Each
 * path is counted and a runnable is posted to the host's UI thread;
 * on completion the progress indicator is hidden and the collected
 * paths are passed on. The kind selects the host: 0 ReportDetails,
 * 1 ReportsArchive, 2 ReportExportHolder, 3 ReportsArchiveFragment.
 */
public final class ExportSubscriber extends Subscriber {

    public final int kind;
    /**
     * getAndIncrement returns the old value, so the first path gets index 0 and the second 1;
     * atomic increments keep each index unique.
     */
    public final java.util.concurrent.atomic.AtomicInteger counter = new java.util.concurrent.atomic.AtomicInteger();
    /**
     * Filled in place: the caller's list grows as paths arrive, and entries it already held stay
     * ahead of the new ones.
     */
    public final java.util.ArrayList paths;
    public final Object target;

    /**
     * Kind 0 uses the ReportDetails activity itself for UI posting and mail.
     */
    public ExportSubscriber(ReportDetails en, java.util.ArrayList paths) {
        super();
        this.kind = 0;
        this.target = en;
        this.paths = paths;
    }

    public ExportSubscriber(ReportsArchive host, java.util.ArrayList paths) {
        super();
        this.kind = 1;
        this.target = host;
        this.paths = paths;
    }

    public ExportSubscriber(ReportExportHolder en, java.util.ArrayList paths) {
        super();
        this.kind = 2;
        this.target = en;
        this.paths = paths;
    }

    public ExportSubscriber(ReportsArchiveFragment host, java.util.ArrayList paths) {
        super();
        this.kind = 3;
        this.target = host;
        this.paths = paths;
    }

    @Override
    public void onCompleted() {
        switch (kind) {
            case 0: {
                ReportDetails host = (ReportDetails) target;
                // The parent is hidden too, so progressBar.getParent() must be a View or the cast
                // fails.
                host.progressBar.setVisibility(View.GONE);
                ((View) host.progressBar.getParent()).setVisibility(View.GONE);
                // Key 0 holds the whole path list; a stream that emitted nothing still sends an
                // empty list.
                SparseArray arr = new SparseArray();
                arr.put(0, paths);
                FileSharing.composeMail(host, arr);
                break;
            }
            case 1: {
                ReportsArchive host = (ReportsArchive) target;
                host.progressBar.setVisibility(View.GONE);
                ((View) host.progressBar.getParent()).setVisibility(View.GONE);
                SparseArray arr = new SparseArray();
                arr.put(0, paths);
                FileSharing.composeMail(host, arr);
                break;
            }
            case 2: {
                ReportExportHolder host = (ReportExportHolder) target;
                host.progressBar.setVisibility(View.GONE);
                ((View) host.progressBar.getParent()).setVisibility(View.GONE);
                SparseArray arr = new SparseArray();
                arr.put(0, paths);
                // Holder and fragment kinds are not Contexts, so their activity field (activity or
                // host) is passed.
                FileSharing.composeMail(host.activity, arr);
                break;
            }
            case 3: {
                final ReportsArchiveFragment host = (ReportsArchiveFragment) target;
                host.progressBar.setVisibility(View.GONE);
                ((View) host.progressBar.getParent()).setVisibility(View.GONE);
                SparseArray arr = new SparseArray();
                arr.put(0, paths);
                FileSharing.composeMail(host.host, arr);
                break;
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        switch (kind) {
            case 0:
                ((ReportDetails) target).progressBar.setVisibility(View.GONE);
                ((View) ((ReportDetails) target).progressBar.getParent()).setVisibility(View.GONE);
                // Only the message is logged; paths gathered so far stay in the list but are not
                // sent.
                Timber.e("Error exporting projects %s", e.getMessage());
                break;
            case 1:
                ((ReportsArchive) target).progressBar.setVisibility(View.GONE);
                ((View) ((ReportsArchive) target).progressBar.getParent()).setVisibility(View.GONE);
                Timber.e("Error exporting projects %s", e.getMessage());
                break;
            case 2:
                ((ReportExportHolder) target).progressBar.setVisibility(View.GONE);
                ((View) ((ReportExportHolder) target).progressBar.getParent()).setVisibility(View.GONE);
                Timber.e("Error exporting projects %s", e.getMessage());
                break;
            case 3:
                ((ReportsArchiveFragment) target).progressBar.setVisibility(View.GONE);
                ((View) ((ReportsArchiveFragment) target).progressBar.getParent()).setVisibility(View.GONE);
                Timber.e("Error exporting projects %s", e.getMessage());
                break;
        }
    }

    @Override
    public void onNext(Object tag) {
        switch (kind) {
            case 0: {
                String item = (String) tag;
                // The index is taken before the add, so it equals the path's position only when
                // the list started empty.
                int count = counter.getAndIncrement();
                paths.add(item);
                ReportDetails host = (ReportDetails) target;
                // Each kind passes its own code (2, 3, 4 or 5) to IndexedRunnable along with this
                // subscriber.
                host.runOnUiThread(new IndexedRunnable(count, 2, this));
                break;
            }
            case 1: {
                String item = (String) tag;
                int count = counter.getAndIncrement();
                paths.add(item);
                ReportsArchive host = (ReportsArchive) target;
                host.runOnUiThread(new IndexedRunnable(count, 3, this));
                break;
            }
            case 2: {
                String item = (String) tag;
                int count = counter.getAndIncrement();
                paths.add(item);
                ReportExportHolder host = (ReportExportHolder) target;
                // A holder cannot post itself, so its activity runs the runnable on the UI thread.
                host.activity.runOnUiThread(new IndexedRunnable(count, 4, this));
                break;
            }
            case 3: {
                String item = (String) tag;
                int count = counter.getAndIncrement();
                paths.add(item);
                ReportsArchiveFragment host = (ReportsArchiveFragment) target;
                host.host.runOnUiThread(new IndexedRunnable(count, 5, this));
                break;
            }
        }
    }
}
