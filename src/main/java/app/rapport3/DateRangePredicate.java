/*
 * Tests whether a Session's start time, in epoch milliseconds, lies inside the inclusive range
 * start to end; an item that is not a Session makes the cast throw.
 */
package app.rapport3;

import app.model2.Session;

import java.util.function.Predicate;

public final class DateRangePredicate implements Predicate {
    public final long start;
    public final long end;

    public DateRangePredicate(long start_, long end_) {
        start = start_;
        end = end_;
    }

    @Override
    public boolean test(Object report) {
        long date = ((Session) report).startDate.getTime();
        return date >= start && date <= end;
    }

}
