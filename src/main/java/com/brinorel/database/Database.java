package com.brinorel.database;

import android.content.Context;

import c.u.m;
import c.w.f_2;

import data.store.StoreDao;

public abstract class Database extends f_2 {
    public static final Object LOCK = new Object();
    public static volatile Database instance;


    /**
     * This is double-checked locking on the volatile field, so only one instance is built per
     * process. The application context keeps no activity alive.
     */
    public static Database getInstance(Context context){
        if (instance == null) {
            synchronized (LOCK) {
                if (instance == null) {
                    f_2.a builder = m.g(context.getApplicationContext(), Database.class, "Database.db");
                    builder.i = false;
                    builder.j = true;
                    builder.h = true;
                    instance = (Database)builder.b();
                }
            }
        }
        return instance;
    }

    public abstract StoreDao getDao();
}
