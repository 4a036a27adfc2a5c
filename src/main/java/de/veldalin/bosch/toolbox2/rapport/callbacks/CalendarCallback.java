/*
 * Exposes month and year as ints, and takes a year string and a Date.
 */
package de.veldalin.bosch.toolbox2.rapport.callbacks;

import java.util.Date;

public interface CalendarCallback {
    int getMonth();
    int getYear();
    void setYear(String year);
    void setDay(Date date);
}
