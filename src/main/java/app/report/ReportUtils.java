/*
 * Collects static helpers for the report screens: shared comparators, fragment transactions,
 * reading one contact's name, phones, address and e-mail from the Contacts provider into a
 * DeviceEntry, image scaling and tinting, lenient number parsing, and exporting report PDFs as one
 * zip. The helpers share no state beyond the comparator constants. exportReports is the only one
 * that moves or writes files: it moves each PDF into a temporary tree, zips that tree and then
 * removes it.
 */
package app.report;

import folders.ReportFolders;

import androidx.fragment.app.FragmentTransaction;


import kotlin.jvm.internal.Intrinsics;

import app.adapters.FragmentTransactions;

import app.model2.DeviceEntry;
import app.model2.Session;

import app.rapport.detail.BaseRapportFragment;
import app.rapport.detail.ReportPanelFragment;

import app.util.AppUtils;

import androidx.loader.content.CursorLoader;


import kotlin.io.FilesKt;

import kotlin.text.StringsKt;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import de.veldalin.bosch.toolbox2.R;
import de.veldalin.bosch.toolbox2.boschdevice.ble.gatt.floodlights.FloodlightUtils;
import timber.log.Timber;
import de.veldalin.bosch.toolbox2.rapport.activity.support.BottomPanelActivity;
import de.veldalin.bosch.toolbox2.rapport.activity.support.RapportBaseActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public abstract class ReportUtils {

    /**
     * Shared comparator instances: SORT_BY_CONTACT expects ReportEntry objects, the two date
     * comparators expect Session objects, and SORT_BY_WEEK_KEY expects "week_year" strings.
     */
    public static final ReportComparator SORT_BY_CONTACT = new ReportComparator(0);
    public static final ReportComparator SORT_BY_DATE_DESC = new ReportComparator(1);
    public static final ReportComparator SORT_BY_DATE_ASC = new ReportComparator(2);
    public static final ReportComparator SORT_BY_WEEK_KEY = new ReportComparator(3);

    /**
     * Replaces whatever is in the container with the fragment and records the step on the back
     * stack under tag, so Back restores the previous fragment. The null third argument to replace
     * gives the fragment no tag of its own.
     */
    public static void showFragment(FragmentActivity activity, Fragment fragment, String tag, int container) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        trans.addToBackStack(tag);
        trans.replace(container, fragment, null);
        trans.commit();
    }

    public static void showFragmentWithTitle(FragmentActivity activity, ReportPanelFragment fragment,
                                               String tag, int container) {
        FragmentManager fm = activity.getSupportFragmentManager();
        FragmentTransaction trans = fm.beginTransaction();
        trans.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
        trans.addToBackStack(tag);
        trans.replace(container, fragment, null);
        trans.commit();
        // When BottomPanelActivity.tabletSize is set, the title is left alone; otherwise the
        // back-stack tag also becomes the activity title.
        if (BottomPanelActivity.tabletSize) return;
        activity.setTitle(tag);
    }

    public static void popAllBackStack(FragmentActivity activity) {
        FragmentManager fm = activity.getSupportFragmentManager();
        // The count is read once before the loop, so one popBackStack is queued for each entry
        // present at the start, and together these asynchronous pops empty the back stack.
        int backStackEntryCount = fm.getBackStackEntryCount();
        for (int i = 0; i < backStackEntryCount; i++)
            fm.popBackStack();
    }

    /**
     * Builds a DeviceEntry for a contact id by running four Contacts provider queries in turn:
     * structured name, phone numbers, postal address and e-mail. It returns null when the contact
     * has neither a family nor a given name; otherwise any missing part stays null.
     */
    public static DeviceEntry loadContact(FragmentActivity activity, String entryId) {
        Integer workType = ContactsContract.CommonDataKinds.Phone.TYPE_WORK;
        Integer homeFaxType = ContactsContract.CommonDataKinds.Phone.TYPE_FAX_HOME;
        Integer workFaxType = ContactsContract.CommonDataKinds.Phone.TYPE_FAX_WORK;
        Integer homeType = ContactsContract.CommonDataKinds.Phone.TYPE_HOME;
        Integer mobileType = ContactsContract.CommonDataKinds.Phone.TYPE_MOBILE;
        String givenName;
        String familyName;
        Cursor nameCursor = activity.getContentResolver()
                .query(ContactsContract.Data.CONTENT_URI, new String[]{"data2", "data3"}, "mimetype =? AND contact_id =?", new String[]{"vnd.android.cursor.item/name", entryId}, null);
        String[] nameArray = new String[2];
        if (nameCursor.moveToFirst()) {
            nameArray[0] = nameCursor.getString(nameCursor.getColumnIndex("data3"));
            nameArray[1] = nameCursor.getString(nameCursor.getColumnIndex("data2"));
        }
        nameCursor.close();
        familyName = nameArray[0];
        givenName = nameArray[1];
        boolean hasRow = false;
        if (familyName == null && givenName == null) {
            return null;
        }
        String fax = null;
        CursorLoader phoneQuery = new CursorLoader(activity);
        phoneQuery.setProjection(null);
        phoneQuery.setUri(ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
        phoneQuery.setSelection("contact_id = ?");
        phoneQuery.setSelectionArgs(new String[]{entryId});
        // loadInBackground is called directly, so each CursorLoader query runs synchronously on
        // the calling thread.
        Cursor phoneCursor = phoneQuery.loadInBackground();
        int numberIdx = phoneCursor.getColumnIndex("data1");
        int typeIdx = phoneCursor.getColumnIndex("data2");
        Map<Integer, String> phonesByType = new HashMap<>();
        phoneCursor.moveToFirst();
        while (!phoneCursor.isAfterLast()) {
            int phoneType = phoneCursor.getInt(typeIdx);
            String phoneNumber = phoneCursor.getString(numberIdx);
            // The map is keyed by phone type, so when a contact has two numbers of the same type,
            // the later row overwrites the earlier one.
            phonesByType.put(phoneType, phoneNumber);
            phoneCursor.moveToNext();
        }
        phoneCursor.close();
        String phone = null;
        // Fax number: work fax, else home fax
        if (phonesByType.containsKey(workFaxType)) {
            fax = phonesByType.get(workFaxType);
        } else if (phonesByType.containsKey(homeFaxType)) {
            fax = phonesByType.get(homeFaxType);
        }
        // Phone number: home, else mobile, else work
        if (phonesByType.containsKey(homeType)) {
            phone = phonesByType.get(homeType);
        } else if (phonesByType.containsKey(mobileType)) {
            phone = phonesByType.get(mobileType);
        } else if (phonesByType.containsKey(workType)) {
            phone = phonesByType.get(workType);
        }
        CursorLoader addressQuery = new CursorLoader(activity);
        addressQuery.setProjection(new String[]{"data1"});
        addressQuery.setUri(ContactsContract.CommonDataKinds.StructuredPostal.CONTENT_URI);
        addressQuery.setSelection("contact_id = ?");
        addressQuery.setSelectionArgs(new String[]{entryId});
        Cursor addressCursor = addressQuery.loadInBackground();
        int addressIdx = addressCursor.getColumnIndex("data1");
        hasRow = addressCursor.moveToFirst();
        String address = null;
        // The first row is read, then the loop reads each later row, so the last address row wins;
        // with no rows the address stays null.
        if (hasRow) address = addressCursor.getString(addressIdx);
        addressCursor.moveToNext();
        while (!addressCursor.isAfterLast()) {
            address = addressCursor.getString(addressIdx);
            addressCursor.moveToNext();
        }
        addressCursor.close();
        CursorLoader emailQuery = new CursorLoader(activity);
        emailQuery.setProjection(new String[]{"data1"});
        emailQuery.setUri(ContactsContract.CommonDataKinds.Email.CONTENT_URI);
        emailQuery.setSelection("contact_id = ?");
        emailQuery.setSelectionArgs(new String[]{entryId});
        Cursor emailCursor = emailQuery.loadInBackground();
        int emailIdx = emailCursor.getColumnIndex("data1");
        hasRow = emailCursor.moveToFirst();
        String email = null;
        // E-mail is picked the same way: the last row's value, or null when there is none.
        if (hasRow) email = emailCursor.getString(emailIdx);
        emailCursor.moveToNext();
        while (!emailCursor.isAfterLast()) {
            email = emailCursor.getString(emailIdx);
            emailCursor.moveToNext();
        }
        emailCursor.close();
        // Family name comes before given name. The fax number is passed last.
        return new DeviceEntry(-1L, familyName, givenName, null, null, null, address, phone, email, fax);
    }

    // Scales the bitmap to the given size, keeping its aspect ratio
    public static Bitmap scaleBitmap(Bitmap bitmap, int targetHeight) {
        if (bitmap == null) return null;
        int width = bitmap.getWidth();
        float height = bitmap.getHeight();
        // This is float division because height is a float; for example, 400x200 gives 2.0 and
        // 200x400 gives 0.5.
        float aspectRatio = width / height;
        // The longer side gets the target size: 400x200 with target 100 becomes 100x50, while
        // 200x400 becomes 50x100, so targetHeight bounds both dimensions.
        if (aspectRatio > 1.0) {
            width = targetHeight;
            targetHeight = (int) (targetHeight / aspectRatio);
        } else {
            width = (int) (targetHeight * aspectRatio);
        }
        return Bitmap.createScaledBitmap(bitmap, width, targetHeight, true);
    }

    public static void showRapport(RapportBaseActivity activity, BaseRapportFragment fragment) {
        int container = R.id.rapport_container;
        FragmentManager fragmentManager = activity.getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Unlike showFragment, nothing is added to the back stack, and the fragment is tagged with
        // its own title string.
        fragmentTransaction.replace(container, fragment, activity.getString(fragment.getTitleResId()));
        fragmentTransaction.commit();
    }

    public static void loadImage(ImageView imageView, String path, int targetHeight) {
        if (imageView == null) {
            throw new IllegalArgumentException("Argument imageView should not be null");
        }

        Drawable drawable = null;
        // Decodes the file at path; an OutOfMemoryError is only printed, which leaves drawable
        // null, so the view keeps its current image.
        try {
            drawable = Drawable.createFromPath(path);
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }

        if (drawable != null) {
            // A targetHeight of 0 shows the drawable at its own size; any other value scales it
            // through scaleBitmap, which treats the decoded drawable as a BitmapDrawable.
            if (targetHeight != 0) {
                Bitmap newBitmap = scaleBitmap(((BitmapDrawable) drawable).getBitmap(), targetHeight);
                imageView.setImageBitmap(newBitmap);
            } else {
                imageView.setImageDrawable(drawable);
            }
        }
    }

    public static void tintBackground(int color, View view) {
        // mutate and newDrawable give this view its own copy of the background, so the color
        // filter does not spread to other views that share the same drawable state.
        final Drawable drawable = view.getBackground().mutate().getConstantState().newDrawable();
        // SRC_IN keeps the background's shape and alpha but paints every visible pixel in the
        // given color.
        drawable.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        view.setBackground(drawable);
    }

    public static float parseFloatSafe(String text) {
        // Accepts a comma as the decimal separator, so "2,5" parses as 2.5, and text that still
        // fails to parse gives 0.
        if (text.contains(",")) {
            text = text.replace(",", ".");
        }
        try {
            return Float.valueOf(text);
        } catch (NumberFormatException e) {
            return 0f;
        }

    }

    /**
     * Returns 0 for text that is not a whole number, so a real 0 cannot be told apart from a parse
     * failure.
     */
    public static int parseIntSafe(String text) {
        try {
            return Integer.valueOf(text);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // Moves the report PDFs into a temporary folder tree, zips it and returns the zip path
    public static final String exportReports(RapportBaseActivity context, HashMap reportPathMap, Locale locale) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(reportPathMap, "reportPathMap");
        Intrinsics.checkNotNullParameter(locale, "locale");

        // The zip and the temporary export tree are both placed under this base folder.
        String baseDir = ReportFolders.getFilePath(context, 4, "");
        // The zip name carries the export time to the second.
        String zipFilePath = baseDir + "/Reports_" + new SimpleDateFormat("yyyyMMdd-HHmmss", locale).format(new Date()) + ".zip";
        Intrinsics.checkNotNull(baseDir);
        // A random UUID in the folder name keeps this run's tree separate from other exports, so
        // the recursive delete at the end only removes files moved here.
        String exportDirPath = FloodlightUtils.joinThreeStrings(baseDir, "/", "report_export_" + UUID.randomUUID());
        for (Map.Entry entry : (Set<Map.Entry>) reportPathMap.entrySet()) {
            Session report = (Session) entry.getKey();
            String reportPath = (String) entry.getValue();
            // Each entry maps a Session to the current path of its PDF. The PDF lands in
            // export/serial/device name/, with either level left out when its text is null or
            // blank.
            String serial = report.device.serial;
            String serialDir = null;
            if (serial != null) {
                // Trims the serial and strips path and wildcard characters such as slash, colon
                // and asterisk, so " AB:12 " becomes "AB12"; a serial made only of such characters
                // yields no folder.
                String safeSerial = StringsKt.trim((CharSequence) serial).toString().replaceAll("[\\\\/:\"*?<'>|]+", "");
                if (!StringsKt.isBlank(safeSerial)) {
                    serialDir = safeSerial;
                }
            }
            String displayName = report.device.displayName();
            String deviceDir = null;
            if (displayName != null) {
                // The display name is cleaned the same way, with commas removed first.
                String safeName = StringsKt.trim((CharSequence) StringsKt.replace(displayName, ",", "", false)).toString().replaceAll("[\\\\/:\"*?<'>|]+", "");
                if (!StringsKt.isBlank(safeName)) {
                    deviceDir = safeName;
                }
            }
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd", locale);
            String baseName = dateFormat.format(report.startDate);
            String summary = report.summary;
            // The file name is the start date as yyyyMMdd, an underscore and the trimmed summary,
            // and it is then passed through AppUtils.sanitizeFileName.
            String fileNameBase = baseName + "_" + (summary != null ? StringsKt.trim((CharSequence) summary).toString() : null);
            String fileNameBaseSanitized = AppUtils.sanitizeFileName(fileNameBase);
            String serialPath = "";
            if (serialDir != null) {
                if (StringsKt.isBlank(serialDir)) serialDir = null;
                if (serialDir != null) {
                    serialPath = "/" + serialDir;
                }
            }
            String deviceNamePath = "";
            if (deviceDir != null) {
                if (StringsKt.isBlank(deviceDir)) deviceDir = null;
                if (deviceDir != null) {
                    deviceNamePath = "/" + deviceDir;
                }
            }
            String sessionDirPath = FloodlightUtils.joinThreeStrings(exportDirPath, serialPath, deviceNamePath);
            // mkdirs creates every missing folder on the path, including the export root for the
            // first report.
            new File(sessionDirPath).mkdirs();
            File newFilePdf = new File(sessionDirPath + "/" + fileNameBaseSanitized + ".pdf");
            File oldFilePdf = new File(reportPath);
            try {
                // Append a counter until the file name is free
                int count = 0;
                // Tries name.pdf, then name-1.pdf, name-2.pdf and so on, so two reports with the
                // same date and summary for one device both survive.
                while (true) {
                    if (newFilePdf.exists()) {
                        newFilePdf = new File(sessionDirPath + "/" + fileNameBaseSanitized + "-" + (count + 1) + ".pdf");
                        count++;
                    } else {
                        // renameTo moves the original PDF rather than copying it. Its result is
                        // only logged, so a failed move leaves that report out of the zip without
                        // stopping the export.
                        boolean renamed = oldFilePdf.renameTo(newFilePdf);
                        Timber.d("Rename of file successful: " + renamed, new Object[0]);
                        break;
                    }
                }
            } catch (Throwable t) {
                Timber.d(t, "Couldn't rename file: ", new Object[0]);
            }
        }
        // Zipping runs after every report has been moved, and then the temporary tree is deleted;
        // a failed delete is logged and the zip path is still returned.
        AppUtils.zipDirectory(new File(zipFilePath), exportDirPath);
        try {
            File dir = new File(exportDirPath);
            FilesKt.deleteRecursively(dir);
        } catch (Throwable t) {
            Timber.e(t, "Failed to delete directory: ", new Object[0]);
        }

        return zipFilePath;
    }
}
