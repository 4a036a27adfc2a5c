package app.rapport3;

import app.model2.Session;

import java.text.SimpleDateFormat;
import java.util.Comparator;

/**
 * dateFormat must be set before sorting, or compare throws.
 */
public final class ReportDateComparator implements Comparator {

    public SimpleDateFormat dateFormat;

    @Override
    public int compare(Object lhs, Object rhs) {

        Session l = (Session) lhs;
        Session r = (Session) rhs;

        // Reports whose endDate is null and those that have one are never mixed.
        if (l.endDate == null && r.endDate == null || l.endDate != null && r.endDate != null) {
            SimpleDateFormat format = dateFormat;
            // Start times are compared by formatted day only, so the time of day is ignored.
            if (format.format(l.startDate).equals(format.format(r.startDate))) {
                // Same day: order by endDate, then by device name ignoring case. With both
                // endDates null, only the name decides.
                if (l.endDate != null && !l.endDate.equals(r.endDate)) {
                    return l.endDate.compareTo(r.endDate);
                } else {
                    return l.device.displayName().compareToIgnoreCase(r.device.displayName());
                }
            } else {
                return l.startDate.compareTo(r.startDate);
            }
        }

        // reports with an end date come first
        return l.endDate != null ? -1 : 1;
    }
}
