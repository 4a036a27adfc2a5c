/*
 * Turns a project and its reports into documents. exportProject builds one list of text lines per
 * document, using projectLines and reportLines to read the database. It passes each list to write,
 * which stores it as a timestamped file in the export directory, either as a PDF through writePdf
 * or as UTF-8 text. Project lines pair the enabled options with the project's stored option values
 * and format each by its attribute type. Report lines pair the enabled report fields with the
 * report's value rows, formatted by formatValue. One instance holds the context, database and
 * format for a whole export; the static helpers also work alone.
 */
package de.veldalin.bosch.toolbox2.constructiondocuments.util;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.location.Address;
import android.text.TextUtils;

import com.pdfjet.CoreFont;
import com.pdfjet.Font;
import com.pdfjet.PDF;
import com.pdfjet.Page;
import com.pdfjet.TextLine;

import app.data.AttributeType;
import app.data.DatabaseHelper;
import app.data.FieldType;

import de.veldalin.bosch.toolbox2.R;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import locale.LocaleUtils;

/**
 * Writes projects and reports of ConstructionDocumentsDB.db as documents, format 1 as PDF and any
 * other format as text, into the Export folder of the building documentation.
 */
public final class ConstructionDocumentsExporter {
    public static final int FORMAT_PDF = 1;

    // A4 in PostScript points
    private static final int PAGE_WIDTH = 595;
    private static final int PAGE_HEIGHT = 842;
    /**
     * The margin applies on every side, so the usable text width is 595 - 2 * 50 = 495 points.
     */
    private static final int MARGIN = 50;
    /**
     * Each wrapped line moves down 16 points. With 50-point margins a page holds 46 lines: the
     * baselines run 66, 82, ... up to 786.
     */
    private static final int LINE_HEIGHT = 16;

    public final Context context;
    public final SQLiteDatabase db;
    public final int format;

    public ConstructionDocumentsExporter(Context context, SQLiteDatabase db, int format) {
        this.context = context;
        this.db = db;
        this.format = format;
    }

    /**
     * Writes the document of the project, then one per report, and returns their paths in this
     * order.
     */
    public static ArrayList<String> exportProject(Context context, SQLiteDatabase db, long projectId, int format) throws IOException {
        // One exporter writes every document, so the project and all its reports share the same
        // context, database and format.
        ConstructionDocumentsExporter exporter = new ConstructionDocumentsExporter(context, db, format);
        ArrayList<String> paths = new ArrayList<>();
        // The project document is written first, so it is always at index 0 of the result. If a
        // later write throws, the files already written stay on disk and the exception propagates.
        paths.add(exporter.write("Project_" + projectId, exporter.projectLines(projectId)));
        for (Long reportId : DatabaseHelper.getReportIdsForProject(db, projectId)) {
            paths.add(exporter.write("Report_" + reportId, exporter.reportLines(reportId)));
        }
        return paths;
    }

    public static File getExportDir(Context context) {
        // The path is the app's external files directory, then the localized building
        // documentation folder, then Export. mkdirs creates any missing levels and its result is
        // ignored, so an existing directory is fine.
        File dir = new File(context.getExternalFilesDir(null) + File.separator
                + context.getString(R.string.scoped_building_documentation_folder) + File.separator + "Export");
        dir.mkdirs();
        return dir;
    }

    public final Locale locale() {
        // If LocaleUtils has no locale for the context, the device default is used.
        Locale locale = LocaleUtils.getLocale(context);
        return locale != null ? locale : Locale.getDefault();
    }

    /**
     * Seeded names are string resource names and are shown translated, like the categories.
     */
    public final String label(String name) {
        // getIdentifier returns 0 when no string resource has this name; the name is then returned
        // unchanged, so names without a matching resource appear as stored.
        int resId = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return resId != 0 ? context.getString(resId) : name;
    }

    public final ArrayList<String> projectLines(long projectId) {
        ArrayList<String> lines = new ArrayList<>();
        // If the project has no info row, the result is an empty list, with no header and no
        // option lines. Otherwise columns 0 and 2 become the first two lines.
        try (Cursor info = DatabaseHelper.queryProjectInfo(db, projectId)) {
            if (info.getCount() == 0) {
                return lines;
            }
            lines.add(info.getString(0));
            lines.add(info.getString(2));
        }
        // A blank line separates the header from the option lines.
        lines.add("");

        // Values keyed by option id, read as the project screens read them
        ArrayList<Object[]> values = new ArrayList<>();
        // Each row becomes [option id, nullable id, text, int]. Index 1 is read as the address id
        // and keeps null so an unset address can be detected. Index 3 is passed to
        // queryParticipants.
        try (Cursor cursor = DatabaseHelper.queryOptionValues(db, projectId)) {
            while (cursor.moveToNext()) {
                values.add(new Object[]{cursor.getInt(0), cursor.isNull(1) ? null : cursor.getInt(1),
                        cursor.getString(2), cursor.getInt(3)});
            }
        }
        // Options are written in the order the cursor returns them, so that order sets the line
        // order of the document.
        try (Cursor options = DatabaseHelper.queryEnabledOptions(db)) {
            while (options.moveToNext()) {
                int optionId = options.getInt(0);
                String name = label(options.getString(1));
                // The type column holds the ordinal of AttributeType as text. A non-numeric value
                // throws NumberFormatException, and an ordinal outside the enum throws
                // ArrayIndexOutOfBoundsException.
                AttributeType type = AttributeType.values()[Integer.parseInt(options.getString(2))];
                // Category options take no value row. The project's enabled categories are listed
                // instead, and no line is written when none are enabled.
                if (type == AttributeType.Category) {
                    List<Integer> ids = DatabaseHelper.getEnabledCategoryIds(db, projectId);
                    if (!ids.isEmpty()) {
                        lines.add(name + ": " + TextUtils.join(", ",
                                DatabaseHelper.getCategoryNames(db, context, ids.toArray(new Integer[0]))));
                    }
                    continue;
                }
                Object[] value = null;
                // The scan does not stop at the first match, so when several rows share an option
                // id, the last one wins.
                for (Object[] row : values) {
                    if ((Integer) row[0] == optionId) {
                        value = row;
                    }
                }
                // Options that have no stored value row are left out of the document.
                if (value == null) {
                    continue;
                }
                switch (type) {
                    case Address:
                        // With no address id there is no line. formatAddress returns street and
                        // city on two lines, which are joined here with ", "; a null address gives
                        // "Name: " with nothing after it.
                        if (value[1] != null) {
                            String address = formatAddress(DatabaseHelper.queryAddress(db, context, (Integer) value[1]));
                            lines.add(name + ": " + address.replace("\n", ", "));
                        }
                        break;
                    case Participants:
                        // The heading line is written even when there are no participants. Each
                        // person follows on an indented line, with phone and email appended only
                        // when non-empty, as "  full name, phone, email".
                        lines.add(name + ":");
                        for (Person person : DatabaseHelper.queryParticipants((Integer) value[3], context, db)) {
                            String line = "  " + person.getFullName();
                            if (!TextUtils.isEmpty(person.getPhoneNumber())) {
                                line += ", " + person.getPhoneNumber();
                            }
                            if (!TextUtils.isEmpty(person.getEmailAddress())) {
                                line += ", " + person.getEmailAddress();
                            }
                            lines.add(line);
                        }
                        break;
                    case Money:
                        // The text is parsed as a double and formatted as currency in the export
                        // locale, so "12.5" becomes "12,50 €" in a German locale. Non-numeric text
                        // throws NumberFormatException out of exportProject.
                        if (!TextUtils.isEmpty((String) value[2])) {
                            lines.add(name + ": " + NumberFormat.getCurrencyInstance(locale())
                                    .format(Double.parseDouble((String) value[2])));
                        }
                        break;
                    default:
                        // Every other type prints its text as stored; TextUtils.isEmpty skips both
                        // null and "".
                        if (!TextUtils.isEmpty((String) value[2])) {
                            lines.add(name + ": " + value[2]);
                        }
                }
            }
        }
        return lines;
    }

    public final ArrayList<String> reportLines(long reportId) {
        ArrayList<String> lines = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        long projectId;
        // If the report has no date row, the result is an empty list. Columns 0 to 2 go straight
        // into Calendar.set, so the month must be zero-based; column 3 is the owning project id.
        try (Cursor date = DatabaseHelper.queryReportDate(db, reportId)) {
            if (date.getCount() == 0) {
                return lines;
            }
            calendar.set(date.getInt(0), date.getInt(1), date.getInt(2));
            projectId = date.getLong(3);
        }
        // The project name heads the report only when the project row still exists.
        try (Cursor info = DatabaseHelper.queryProjectInfo(db, projectId)) {
            if (info.getCount() > 0) {
                lines.add(info.getString(0));
            }
        }
        // The date is written as the weekday name followed by day.month.year with a two-digit day
        // and month.
        lines.add(DatabaseHelper.formatDate(calendar, "EEEE, dd.MM.yyyy", context));
        List<Integer> categoryIds = DatabaseHelper.getEnabledReportCategoryIds(db, reportId);
        if (!categoryIds.isEmpty()) {
            lines.add(TextUtils.join(", ", DatabaseHelper.getReportCategoryNames(db, context, categoryIds.toArray(new Integer[0]))));
        }
        lines.add("");

        // Each field becomes [option id, translated label, FieldType], in cursor order. The type
        // text is an ordinal, parsed as in projectLines.
        ArrayList<Object[]> fields = new ArrayList<>();
        try (Cursor cursor = DatabaseHelper.queryEnabledReportOptions(db)) {
            while (cursor.moveToNext()) {
                fields.add(new Object[]{cursor.getInt(0), label(cursor.getString(1)),
                        FieldType.values()[Integer.parseInt(cursor.getString(2))]});
            }
        }
        try (Cursor values = DatabaseHelper.queryReportOptionValues(db, reportId)) {
            for (Object[] field : fields) {
                // For every field the values cursor is rewound and scanned in full. Lines
                // therefore follow the field order, a field with several matching rows gives
                // several lines, and the cost is fields times rows. If moveToFirst fails, there
                // are no values at all and the loop stops.
                if (!values.moveToFirst()) {
                    break;
                }
                do {
                    if (values.getInt(0) == (Integer) field[0]) {
                        lines.add(field[1] + ": " + formatValue((FieldType) field[2], values));
                    }
                } while (values.moveToNext());
            }
        }
        return lines;
    }

    /**
     * Media values are paths, several joined with tabs; only their file names are listed.
     */
    public final String formatValue(FieldType type, Cursor values) {
        switch (type) {
            case TimeTracking:
                // Columns 2 and 3 hold start and end, so 28800000 and 61200000 give "08:00 -
                // 17:00".
                return formatTime(values.getLong(2)) + " - " + formatTime(values.getLong(3));
            case Weather:
                // Columns 4 to 6 are printed as integers with fixed units, so 21, 40 and 10 give
                // "21 °C, 40 %, 10 %".
                return values.getInt(4) + " \u00b0C, " + values.getInt(5) + " %, " + values.getInt(6) + " %";
            case String:
                return values.getString(1);
            default:
                ArrayList<String> names = new ArrayList<>();
                // A null column counts as an empty string, and empty segments such as a trailing
                // tab are skipped. So "/x/a.jpg\t/y/b.mp4\t" lists "a.jpg, b.mp4".
                for (String path : TextUtils.split(values.isNull(1) ? "" : values.getString(1), "\t")) {
                    if (!path.isEmpty()) {
                        names.add(new File(path).getName());
                    }
                }
                return TextUtils.join(", ", names);
        }
    }

    /**
     * Times are milliseconds since midnight; a negative time is unset.
     */
    public static String formatTime(long millis) {
        if (millis < 0) {
            return "--:--";
        }
        // Seconds are truncated. 45030000 ms is 12 hours with 1830000 ms left, which is 30
        // minutes, so the result is "12:30". Values of a day or more give hours of 24 or above.
        return String.format(Locale.ROOT, "%02d:%02d", millis / 3600000L, millis % 3600000L / 60000L);
    }

    /**
     * The first line is thoroughfare and feature name, the second is postal code, locality and, if
     * present, sublocality. The newline appears only when both lines are non-empty; otherwise the
     * non-empty one is returned alone, or "" when both are empty.
     */
    public static String formatAddress(Address address) {
        if (address == null) {
            return "";
        }
        String street = join(address.getThoroughfare(), address.getFeatureName());
        String city = join(address.getPostalCode(), address.getLocality());
        if (!TextUtils.isEmpty(address.getSubLocality())) {
            city = join(city, address.getSubLocality());
        }
        return street.isEmpty() || city.isEmpty() ? street + city : street + "\n" + city;
    }

    /**
     * Null counts as empty, and a space is added only when both parts are non-empty, so
     * join("12345", null) gives "12345".
     */
    private static String join(String first, String second) {
        first = first == null ? "" : first;
        second = second == null ? "" : second;
        return first.isEmpty() || second.isEmpty() ? first + second : first + " " + second;
    }

    /**
     * Writes the lines to a new file named after name and returns its path.
     */
    public final String write(String name, List<String> lines) throws IOException {
        // The millisecond timestamp keeps repeated exports of the same document from overwriting
        // each other, giving names like Report_7_<millis>.txt.
        File file = new File(getExportDir(context), name + "_" + System.currentTimeMillis()
                + (format == FORMAT_PDF ? ".pdf" : ".txt"));
        if (format == FORMAT_PDF) {
            writePdf(file, lines);
        } else {
            // The text is UTF-8 and every line ends with "\n", the last one included.
            // try-with-resources closes the writer even when a write fails.
            try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
                for (String line : lines) {
                    writer.write(line);
                    writer.write("\n");
                }
            }
        }
        return file.getAbsolutePath();
    }

    /**
     * The first page is created before the loop, so even an empty list gives a one-page PDF. The
     * text is Helvetica at 11 points.
     */
    public static void writePdf(File file, List<String> lines) throws IOException {
        PDF pdf = new PDF(new BufferedOutputStream(new FileOutputStream(file)));
        Font font = new Font(pdf, CoreFont.HELVETICA);
        font.setSize(11);
        Page page = new Page(pdf, new float[]{PAGE_WIDTH, PAGE_HEIGHT});
        // y is the baseline of the last drawn line and grows downward. The page breaks as soon as
        // the next line would pass PAGE_HEIGHT - MARGIN, which is 792.
        int y = MARGIN;
        for (String line : lines) {
            for (String part : wrap(line, font)) {
                if (y + LINE_HEIGHT > PAGE_HEIGHT - MARGIN) {
                    page = new Page(pdf, new float[]{PAGE_WIDTH, PAGE_HEIGHT});
                    y = MARGIN;
                }
                // y is advanced before drawing, so the first baseline on each page is 66, not 50.
                y += LINE_HEIGHT;
                TextLine text = new TextLine(font, part);
                text.setLocation(MARGIN, y);
                text.drawOn(page);
            }
        }
        pdf.close();
    }

    /**
     * The split is greedy by characters, not words: count shrinks until the prefix fits within 495
     * points. It never goes below one character, so a glyph wider than the line still moves the
     * loop forward. A null or empty line gives one empty part, so a blank line still takes up a
     * line of space.
     */
    private static List<String> wrap(String line, Font font) {
        ArrayList<String> parts = new ArrayList<>();
        String rest = line == null ? "" : line;
        do {
            int count = rest.length();
            while (count > 1 && font.stringWidth(rest.substring(0, count)) > PAGE_WIDTH - 2 * MARGIN) {
                count--;
            }
            parts.add(rest.substring(0, count));
            rest = rest.substring(count);
        } while (!rest.isEmpty());
        return parts;
    }
}
