package de.veldalin.bosch.toolbox2.coupon.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Coupon dates: the server and the wizard data hold them in English form (2024-05-31), the screens
 * show them in German form (31.05.2024). The read methods give null for text of another form.
 */
public class CvDateFormatter {

    private static final String ENGLISH_DATE_FORMAT = "yyyy-MM-dd";
    private static final String GERMAN_DATE_FORMAT = "dd.MM.yyyy";

    public static String writeEnglishDateFormat(Date date) {
        return new SimpleDateFormat(ENGLISH_DATE_FORMAT, Locale.US).format(date);
    }

    public static String writeGermanDateFormat(Date date) {
        return new SimpleDateFormat(GERMAN_DATE_FORMAT, Locale.GERMANY).format(date);
    }

    public static Date readEnglishDateFormat(String text) {
        return read(text, new SimpleDateFormat(ENGLISH_DATE_FORMAT, Locale.US));
    }

    public static Date readGermanDateFormat(String text) {
        return read(text, new SimpleDateFormat(GERMAN_DATE_FORMAT, Locale.GERMANY));
    }

    private static Date read(String text, SimpleDateFormat format) {
        if (text == null) {
            return null;
        }
        format.setLenient(false);
        try {
            return format.parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
