package app.selection;

import java.util.List;

import app.model2.Session;

/**
 * Told when reports of a selectable list are checked or unchecked; clearOld drops the earlier
 * selection first.
 */
public interface ReportSelectionListener {
    void onReportSelected(List<Session> reports, boolean selected, boolean clearOld);
}
