/*
 * Holds several unrelated orderings in one Comparator class, picked by the kind given to the
 * constructor. Each branch casts its arguments to the type it expects, so the objects being sorted
 * must match the kind. Dates, week keys, int arrays, views and map keys are covered, and any kind
 * not listed falls through to ordering views by z.
 */
package app.report;

import kotlin.comparisons.ComparisonsKt;

import android.view.View;

import androidx.core.view.ViewCompat;

import app.model2.Session;

import java.util.Comparator;
import java.util.Map;

// Comparator whose ordering is selected by kind
public final class ReportComparator implements Comparator {

    public final int kind;

    public ReportComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        int result = 1;
        switch (kind) {
            case 0:
                // Compares name and room joined into one string, so entries with the same name are
                // then ordered by their room text.
                ReportEntry leftEntry = (ReportEntry) o1;
                ReportEntry rightEntry = (ReportEntry) o2;
                String leftName = leftEntry.contact.name;
                return (leftName + leftEntry.contact.room)
                        .compareTo(rightEntry.contact.name + rightEntry.contact.room);
            case 1:
                // The arguments are swapped here, giving the newest start date first, while kind 2
                // below keeps the natural oldest-first order.
                return Long.valueOf(((Session) o2).startDate.getTime())
                        .compareTo(Long.valueOf(((Session) o1).startDate.getTime()));
            case 2:
                return Long.valueOf(((Session) o1).startDate.getTime())
                        .compareTo(Long.valueOf(((Session) o2).startDate.getTime()));
            case 3:
                // Strings of the form "<week>_<year>", ordered by year then week, descending
                String[] leftParts = ((String) o1).split("_");
                String[] rightParts = ((String) o2).split("_");
                int leftWeek = Integer.parseInt(leftParts[0]);
                int leftYear = Integer.parseInt(leftParts[1]);
                int rightWeek = Integer.parseInt(rightParts[0]);
                int rightYear = Integer.parseInt(rightParts[1]);
                // For example, "3_5" vs "2_5": the year is equal and week 3 > 2, so the result is -1
                // and "3_5" sorts first.
                if (leftYear > rightYear || (leftYear >= rightYear && leftWeek > rightWeek)) {
                    result = -1;
                } else if (leftYear == rightYear && leftWeek == rightWeek) {
                    result = 0;
                }
                return result;
            case 6:
                // Ascending by the first element of each int array.
                return ((int[]) o1)[0] - ((int[]) o2)[0];
            case 7:
                // Orders views from top to bottom by their top coordinate.
                return ((View) o1).getTop() - ((View) o2).getTop();
            case 8:
                return ComparisonsKt.compareValues(((Session) o1).startDate, ((Session) o2).startDate);
            case 11:
                // Kinds 11 and 12 both sort map entries by their Integer key in ascending order.
                return ComparisonsKt.compareValues((Integer) ((Map.Entry) o1).getKey(), (Integer) ((Map.Entry) o2).getKey());
            case 12:
                return ComparisonsKt.compareValues((Integer) ((Map.Entry) o1).getKey(), (Integer) ((Map.Entry) o2).getKey());
            default:
                // Views with the higher z value come first
                View v1 = (View) o1;
                View v2 = (View) o2;
                float z1 = ViewCompat.getZ(v1);
                float z2 = ViewCompat.getZ(v2);
                // result starts at 1, so a lower z returns 1, an equal z returns 0 and a higher z
                // returns -1.
                if (z1 > z2) {
                    result = -1;
                } else if (!(z1 < z2)) {
                    result = 0;
                }
                return result;
        }
    }
}
