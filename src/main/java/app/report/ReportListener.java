/*
 * Callbacks for refreshing report data and reacting to reports or clients deleted by id.
 */
package app.report;

public interface ReportListener {

    void updateData();

    void onReportDeleted(long id);

    void onClientDeleted(long id);

}
