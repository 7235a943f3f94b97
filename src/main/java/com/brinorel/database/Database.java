/*
 * Holds the app's single Room database, built on first use by getInstance, and exposes its
 * StoreDao.
 */
package com.brinorel.database;

import android.content.Context;

import androidx.room.Room;
import androidx.room.RoomDatabase;

import data.store.StoreDao;

public abstract class Database extends RoomDatabase {
    public static final Object LOCK = new Object();
    public static volatile Database instance;


    public static Database getInstance(Context context){
        // Double-checked locking. Volatile makes a fully built instance visible to other threads,
        // and the second check keeps two racing threads from building two databases.
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    RoomDatabase.Builder<Database> builder = Room.databaseBuilder(context.getApplicationContext(), Database.class, "Database.db");
                    // A version change with no migration drops and recreates the tables, so stored
                    // data is lost.
                    builder.fallbackToDestructiveMigration();
                    builder.allowMainThreadQueries();
                    instance = builder.build();
                }
            }
        }
        return instance;
    }

    public abstract StoreDao getDao();
}
