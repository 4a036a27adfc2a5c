package app.data;

import java.util.HashMap;
import java.util.List;

/**
 * The report IDs of one month, keyed by day of month.
 */
public class CalendarMonth extends HashMap<Integer, List<Long>> {
}
