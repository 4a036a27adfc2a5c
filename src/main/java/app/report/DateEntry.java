/*
 * Holds a date copied from the caller, so later changes to that Date leave it untouched, plus a
 * kind and mode set per constructor.
 */
package app.report;

import java.util.Date;

public final class DateEntry {
    public final Date date;
    public final int kind;
    public int mode;

    public DateEntry(Date date) {
        this.kind = 1;
        this.date = new Date(date.getTime());
        this.mode = 0;
    }

    public DateEntry(Date date, int unused) {
        this.kind = 2;
        this.date = new Date(date.getTime());
        this.mode = 1;
    }
}
