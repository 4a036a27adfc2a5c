/*
 * Holds one calendar cell: a date, whether any reports fall on it, and whether it belongs to the
 * month being shown. It is a plain value holder with getters, setters and a constructor that sets
 * all three fields.
 */
package de.veldalin.bosch.toolbox2.rapport.util;

import java.util.Date;

public class CalendarHelper {


    private Date date;
    private boolean hasReports;
    private boolean currentMonth;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public boolean isHasReports() {
        return hasReports;
    }

    public void setHasReports(boolean hasReports) {
        this.hasReports = hasReports;
    }

    public boolean isCurrentMonth() {
        return currentMonth;
    }

    public void setCurrentMonth(boolean currentMonth) {
        this.currentMonth = currentMonth;
    }

    public CalendarHelper(Date date, boolean hasReports, boolean currentMonth){
        this.date = date;
        this.hasReports = hasReports;
        this.currentMonth = currentMonth;
    }
}
