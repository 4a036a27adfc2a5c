package de.veldalin.bosch.toolbox2.news.data;

import dbopen.OpenHelperCallback;

import dbhelper.ShowLoadingTask;

import dao.LocaleChecks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import storage.DeviceControllerFunc;

/**
 * Concrete database that builds its own tracker and open helper and lazily creates the single news
 * banner DAO.
 */
public final class AppDatabase_Impl extends AppDatabase {
  public volatile LocaleChecks _newsBannerDao;

  /**
   * Only the "news_banner" table is tracked, with no shadow tables and no views. Both maps are
   * empty and sized zero.
   */
  @Override
  public final DeviceControllerFunc createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>(0);
    final HashMap<String, Set<String>> _viewTables = new HashMap<String, Set<String>>(0);
    return new DeviceControllerFunc(this, _shadowTablesMap, _viewTables, "news_banner");
  }

  @Override
  public final ShowLoadingTask createOpenHelper() {
    final ShowLoadingTask _helper = new OpenHelperCallback(this);
    return _helper;
  }

  /**
   * There are no automatic migrations, so the given specs are ignored and an empty list is
   * returned.
   */
  @Override
  public final List getAutoMigrations(final LinkedHashMap autoMigrationSpecs) {
    return new ArrayList();
  }

  @Override
  public final Set getRequiredAutoMigrationSpecs() {
    final HashSet _autoMigrationSpecsSet = new HashSet();
    return _autoMigrationSpecsSet;
  }

  /**
   * LocaleChecks is registered with an empty list, meaning it needs no type converters.
   */
  @Override
  public final Map getRequiredTypeConverters() {
    final HashMap _typeConvertersMap = new HashMap();
    _typeConvertersMap.put(LocaleChecks.class, Collections.emptyList());
    return _typeConvertersMap;
  }

  /**
   * Double-checked locking. The field is volatile, so the unlocked read sees a fully built
   * instance. The second check inside the lock keeps two racing threads from creating two DAOs.
   */
  @Override
  public final LocaleChecks getNewsBannerDao() {
    if (_newsBannerDao != null) {
      return _newsBannerDao;
    } else {
      synchronized(this) {
        if(_newsBannerDao == null) {
          _newsBannerDao = new LocaleChecks(this);
        }
        return _newsBannerDao;
      }
    }
  }
}
