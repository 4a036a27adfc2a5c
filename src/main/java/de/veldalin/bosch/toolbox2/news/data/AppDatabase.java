/*
 * Room database declaration exposing the news banner DAO and a shared static instance.
 */
package de.veldalin.bosch.toolbox2.news.data;

import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    public static AppDatabase instance;

    public abstract NewsBannerDao getNewsBannerDao();
}
