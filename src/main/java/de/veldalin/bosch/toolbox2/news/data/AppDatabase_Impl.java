/*
 * Implements the database for a single news_banner table keyed by locale. createOpenHelper builds
 * a schema version 1 open callback that creates or drops the table and starts the invalidation
 * tracker on open, then wraps it with the configured SQLite helper factory. clearAllTables empties
 * the table inside a transaction off the main thread. getNewsBannerDao lazily creates a single DAO
 * per database instance. No auto-migrations or type converters are required.
 */
package de.veldalin.bosch.toolbox2.news.data;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomOpenHelper;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class AppDatabase_Impl extends AppDatabase {
  /**
   * Volatile so the unsynchronized first read in getNewsBannerDao sees a fully constructed DAO.
   */
  public volatile NewsBannerDao _newsBannerDao;

  @Override
  public final InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    // Only news_banner is tracked, and there are no shadow tables or views, so both maps stay
    // empty.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, "news_banner");
  }

  @Override
  public final SupportSQLiteOpenHelper createOpenHelper(final DatabaseConfiguration configuration) {
    final RoomOpenHelper _openCallback = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // locale is the primary key, so there is at most one banner row per locale; priority must
        // be non-null while the other columns may be null.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `news_banner` (`locale` TEXT NOT NULL, `title` TEXT, `text` TEXT, `signet` TEXT, `background` TEXT, `priority` INTEGER NOT NULL, PRIMARY KEY(`locale`))");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        _db.execSQL("DROP TABLE IF EXISTS `news_banner`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // The opened database is stored on the base class before the invalidation tracker is
        // initialised against it.
        mDatabase = _db;
        internalInitInvalidationTracker(_db);
      }

      @Override
      protected RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase _db) {
        // Any existing schema is accepted as valid, so no columns are checked on open.
        return new RoomOpenHelper.ValidationResult(true, null);
      }
    }, "news_banner_1", "news_banner_1");
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
        .name(configuration.name)
        .callback(_openCallback)
        .build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  public final void clearAllTables() {
    // Refuses to run on the main thread before touching the database.
    super.assertNotMainThread();
    final SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      super.beginTransaction();
      _db.execSQL("DELETE FROM `news_banner`");
      super.setTransactionSuccessful();
    } finally {
      // endTransaction in finally rolls the delete back when setTransactionSuccessful was not
      // reached, for example if the DELETE throws.
      super.endTransaction();
    }
  }

  public final List getAutoMigrations(final LinkedHashMap autoMigrationSpecs) {
    return new ArrayList();
  }

  public final Set getRequiredAutoMigrationSpecs() {
    final HashSet _autoMigrationSpecsSet = new HashSet();
    return _autoMigrationSpecsSet;
  }

  /**
   * NewsBannerDao is registered with an empty list, meaning it needs no type converters.
   */
  @Override
  public final Map getRequiredTypeConverters() {
    final HashMap _typeConvertersMap = new HashMap();
    _typeConvertersMap.put(NewsBannerDao.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  @Override
  public final NewsBannerDao getNewsBannerDao() {
    // Double-checked locking: the fast path returns an existing DAO without locking, and the
    // second null check inside the lock stops two racing threads from each creating one.
    if (_newsBannerDao != null) {
      return _newsBannerDao;
    } else {
      synchronized(this) {
        if(_newsBannerDao == null) {
          _newsBannerDao = new NewsBannerDao(this);
        }
        return _newsBannerDao;
      }
    }
  }
}
