/*
 * Orders Sessions for the report list. Sessions with an end date come before those without. Within
 * the same group, sessions on different calendar days (as printed by dateFormat, which must be set
 * before use) sort by start time, and same-day sessions sort by end date, then by device display
 * name ignoring case.
 */
package app.rapport3;

import app.model2.Session;

import java.text.SimpleDateFormat;
import java.util.Comparator;

public final class ReportDateComparator implements Comparator {

    public SimpleDateFormat dateFormat;

    @Override
    public int compare(Object lhs, Object rhs) {

        Session left = (Session) lhs;
        Session right = (Session) rhs;

        if (left.endDate == null && right.endDate == null || left.endDate != null && right.endDate != null) {
            if (dateFormat.format(left.startDate).equals(dateFormat.format(right.startDate))) {
                if (left.endDate != null && !left.endDate.equals(right.endDate)) {
                    return left.endDate.compareTo(right.endDate);
                } else {
                    return left.device.displayName().compareToIgnoreCase(right.device.displayName());
                }
            } else {
                return left.startDate.compareTo(right.startDate);
            }
        }

        // reports with an end date come first
        return left.endDate != null ? -1 : 1;
    }
}
