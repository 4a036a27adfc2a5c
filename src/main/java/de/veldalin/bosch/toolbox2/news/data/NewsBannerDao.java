/*
 * Reads and writes the news_banner table directly through Room's SQLite layer, one banner row per
 * locale. insert and delete compile a statement, bind values, and run it inside a transaction,
 * closing the statement in every case. getBanner maps the first matching row back into a
 * NewsBanner. Images are stored only as URL strings, and image() wraps them again on the way back.
 */
package de.veldalin.bosch.toolbox2.news.data;

import android.database.Cursor;

import java.io.IOException;

import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.sqlite.db.SupportSQLiteStatement;

import de.veldalin.bosch.toolbox2.news.model.ImageObject;
import de.veldalin.bosch.toolbox2.news.model.NewsBanner;

/**
 * The news_banner table: one banner per locale, as the server last sent it.
 */
public final class NewsBannerDao {
    /**
     * The Room database that supplies statements, queries and transactions for every method here.
     */
    public final RoomDatabase database;

    public NewsBannerDao(RoomDatabase database) {
        this.database = database;
    }

    public void insert(String locale, NewsBanner banner) {
        // Room throws here when called on the main thread, unless main-thread queries are allowed,
        // so callers must write from a background thread.
        database.assertNotMainThread();
        // INSERT OR REPLACE replaces any row that conflicts on a unique key. Saving a banner again
        // therefore overwrites the row rather than failing.
        SupportSQLiteStatement statement = database.compileStatement(
                "INSERT OR REPLACE INTO `news_banner` (`locale`,`title`,`text`,`signet`,`background`,`priority`) VALUES (?,?,?,?,?,?)");
        bind(statement, 1, locale);
        bind(statement, 2, banner.title);
        bind(statement, 3, banner.getText());
        // Only the image URL is kept. A missing image is stored as NULL and comes back from
        // getBanner as a null image.
        bind(statement, 4, banner.getSignet() != null ? banner.getSignet().getUrl() : null);
        bind(statement, 5, banner.getBackground() != null ? banner.getBackground().getUrl() : null);
        // Priority is an int on the banner and is bound as a long. getBanner reads it back with
        // getInt.
        statement.bindLong(6, banner.priority);
        database.beginTransaction();
        // If the insert throws, setTransactionSuccessful is skipped, and endTransaction then rolls
        // back.
        try {
            statement.executeInsert();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            // The statement is closed in finally, so it is released on failure as well.
            close(statement);
        }
    }

    public void delete(String locale) {
        database.assertNotMainThread();
        SupportSQLiteStatement statement = database.compileStatement("DELETE FROM `news_banner` WHERE `locale` = ?");
        // Unlike insert, the locale is bound with bindString directly, with no null branch, so a
        // locale is expected here.
        statement.bindString(1, locale);
        database.beginTransaction();
        try {
            statement.executeUpdateDelete();
            database.setTransactionSuccessful();
        } finally {
            database.endTransaction();
            close(statement);
        }
    }

    /**
     * The banner stored for the locale, or null.
     */
    public NewsBanner getBanner(String locale) {
        // The 1 is the number of bind arguments. The query object is borrowed from Room's pool and
        // returned by release below.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM `news_banner` WHERE `locale` = ?", 1);
        query.bindString(1, locale);
        try (Cursor cursor = database.query(query)) {
            // No row for the locale means no banner.
            if (!cursor.moveToFirst()) {
                return null;
            }
            // Only the first row is read. Column lookups throw IllegalArgumentException if a
            // column is missing from the table.
            NewsBanner banner = new NewsBanner();
            banner.title = cursor.getString(cursor.getColumnIndexOrThrow("title"));
            banner.setText(cursor.getString(cursor.getColumnIndexOrThrow("text")));
            banner.setSignet(image(cursor.getString(cursor.getColumnIndexOrThrow("signet"))));
            banner.setBackground(image(cursor.getString(cursor.getColumnIndexOrThrow("background"))));
            banner.priority = cursor.getInt(cursor.getColumnIndexOrThrow("priority"));
            return banner;
        } finally {
            // Runs after the cursor is closed, whether a banner, null or an exception comes out.
            query.release();
        }
    }

    /**
     * Turns a stored URL back into an image object. A NULL column gives null, as insert stored it.
     */
    private static ImageObject image(String url) {
        if (url == null) {
            return null;
        }
        ImageObject image = new ImageObject();
        image.setUrl(url);
        return image;
    }

    /**
     * An IOException while closing is swallowed, so closing cannot hide the outcome of the
     * statement.
     */
    private static void close(SupportSQLiteStatement statement) {
        try {
            statement.close();
        } catch (IOException ignored) {
        }
    }

    /**
     * Null values become SQL NULL, since a null string cannot be bound as a string.
     */
    private static void bind(SupportSQLiteStatement statement, int index, String value) {
        if (value == null) {
            statement.bindNull(index);
        } else {
            statement.bindString(index, value);
        }
    }
}
