package app.controller;

import java.util.Date;

/**
 * A calendar screen whose report list follows the selected day.
 */
public interface ReportController {
    void onDateSelected(Date date);

    int getYear();

    int getMonth();

    void setYearText(String year);
}
