package ranges;

import java.util.Date;

/**
 * A span of dates chosen for an export; both ends are included.
 */
public final class DateRange {
    public final Date start;
    public final Date end;

    public DateRange(Date start, Date end) {
        this.start = start;
        this.end = end;
    }
}
