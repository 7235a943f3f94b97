package com.brinorel.database;

import android.content.Context;

import c.w.e_2;
import c.w.f_2;
import c.w.g_2;

import data.store.StoreDao;
import data.store.StoreDaoImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Creates the three store tables, checks their schema each time the database opens, and hands out
 * one shared StoreDao.
 */
public final class Database_Impl extends Database {
  public volatile StoreDao _dao;

  @Override
  public e_2 e() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>();
    final Map<String, Set<String>> _viewTables = Collections.emptyMap();
    // These table names must match the tables created when the database is first built. No shadow
    // tables or views are declared.
    return new e_2(this, _shadowTablesMap, _viewTables, new String[]{"inventory_table","sales_table","table_business"});
  }

  @Override
  public c.y.a.c_2 f(c.w.a config) {
    final g_2 _openCallback = new g_2(config, new g_2.a(1) {
      // The identity hash written here must equal the first hash passed to the open callback
      // below. A CREATE TABLE change made without updating both causes the open-time check to
      // fail.
      @Override
      public void a(c.y.a.b_2 _db) {
        ((c.y.a.f.a) _db).d.execSQL("CREATE TABLE IF NOT EXISTS `inventory_table` (`mCode` TEXT NOT NULL, `mproductName` TEXT, `mamount` TEXT, `mweight` TEXT, `mprice` TEXT, `mdate` INTEGER, PRIMARY KEY(`mCode`))");
        ((c.y.a.f.a) _db).d.execSQL("CREATE TABLE IF NOT EXISTS `sales_table` (`mCode` TEXT NOT NULL, `mamount` TEXT, `mweight` TEXT, `msaleprice` TEXT, `mdate` INTEGER, PRIMARY KEY(`mCode`))");
        ((c.y.a.f.a) _db).d.execSQL("CREATE TABLE IF NOT EXISTS `table_business` (`businessName` TEXT NOT NULL, PRIMARY KEY(`businessName`))");
        ((c.y.a.f.a) _db).d.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        ((c.y.a.f.a) _db).d.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"cae32842b21cabd0149a6ec9be09015c\")");
      }

      // Drops only the three data tables. room_master_table is kept.
      @Override
      public void b(c.y.a.b_2 _db) {
        ((c.y.a.f.a) _db).d.execSQL("DROP TABLE IF EXISTS `inventory_table`");
        ((c.y.a.f.a) _db).d.execSQL("DROP TABLE IF EXISTS `sales_table`");
        ((c.y.a.f.a) _db).d.execSQL("DROP TABLE IF EXISTS `table_business`");
      }

      @Override
      public void c(c.y.a.b_2 _db) {
        List<f_2.b_2> _callbacks = Database_Impl.this.g;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            // This only checks that each registered callback is non-null; nothing is invoked on
            // it.
            Objects.requireNonNull(Database_Impl.this.g.get(_i));
          }
        }
      }

      @Override
      public void d(c.y.a.b_2 _db) {
        // The handle is stored before i() and the callbacks run, so they see the open database.
        Database_Impl.this.a_4 = _db;
        Database_Impl.this.i(_db);
        List<f_2.b_2> _callbacks = Database_Impl.this.g;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            Database_Impl.this.g.get(_i).a(_db);
          }
        }
      }

      // Rebuilds the expected shape of each table and compares it with what is on disk. Any
      // difference in a column's name, type, NOT NULL flag or primary-key position throws, and the
      // message lists both the expected and the found shape. For example, mCode is TEXT, NOT NULL,
      // primary-key position 1.
      @Override
      public void g(c.y.a.b_2 _db) {
        // Capacity 6 matches the six inventory columns. The sales map uses 5 and the business map
        // uses 1.
        final HashMap<String, c.w.k.b_2.a> _columnsInventoryTable = new HashMap<String, c.w.k.b_2.a>(6);
        _columnsInventoryTable.put("mCode", new c.w.k.b_2.a("mCode", "TEXT", true, 1));
        _columnsInventoryTable.put("mproductName", new c.w.k.b_2.a("mproductName", "TEXT", false, 0));
        _columnsInventoryTable.put("mamount", new c.w.k.b_2.a("mamount", "TEXT", false, 0));
        _columnsInventoryTable.put("mweight", new c.w.k.b_2.a("mweight", "TEXT", false, 0));
        _columnsInventoryTable.put("mprice", new c.w.k.b_2.a("mprice", "TEXT", false, 0));
        _columnsInventoryTable.put("mdate", new c.w.k.b_2.a("mdate", "INTEGER", false, 0));
        final HashSet<c.w.k.b_2.b_3> _foreignKeysInventoryTable = new HashSet<c.w.k.b_2.b_3>(0);
        final HashSet<c.w.k.b_2.d_2> _indicesInventoryTable = new HashSet<c.w.k.b_2.d_2>(0);
        final c.w.k.b_2 _infoInventoryTable = new c.w.k.b_2("inventory_table", _columnsInventoryTable, _foreignKeysInventoryTable, _indicesInventoryTable);
        final c.w.k.b_2 _existingInventoryTable = c.w.k.b_2.a(_db, "inventory_table");
        if (! _infoInventoryTable.equals(_existingInventoryTable)) {
          throw new IllegalStateException("Migration didn't properly handle inventory_table(com.brinorel.database.Entities.InventoryModel).\n"
                  + " Expected:\n" + _infoInventoryTable + "\n"
                  + " Found:\n" + _existingInventoryTable);
        }
        final HashMap<String, c.w.k.b_2.a> _columnsSalesTable = new HashMap<String, c.w.k.b_2.a>(5);
        _columnsSalesTable.put("mCode", new c.w.k.b_2.a("mCode", "TEXT", true, 1));
        _columnsSalesTable.put("mamount", new c.w.k.b_2.a("mamount", "TEXT", false, 0));
        _columnsSalesTable.put("mweight", new c.w.k.b_2.a("mweight", "TEXT", false, 0));
        _columnsSalesTable.put("msaleprice", new c.w.k.b_2.a("msaleprice", "TEXT", false, 0));
        _columnsSalesTable.put("mdate", new c.w.k.b_2.a("mdate", "INTEGER", false, 0));
        final HashSet<c.w.k.b_2.b_3> _foreignKeysSalesTable = new HashSet<c.w.k.b_2.b_3>(0);
        final HashSet<c.w.k.b_2.d_2> _indicesSalesTable = new HashSet<c.w.k.b_2.d_2>(0);
        final c.w.k.b_2 _infoSalesTable = new c.w.k.b_2("sales_table", _columnsSalesTable, _foreignKeysSalesTable, _indicesSalesTable);
        final c.w.k.b_2 _existingSalesTable = c.w.k.b_2.a(_db, "sales_table");
        if (! _infoSalesTable.equals(_existingSalesTable)) {
          throw new IllegalStateException("Migration didn't properly handle sales_table(com.brinorel.database.Entities.SalesModel).\n"
                  + " Expected:\n" + _infoSalesTable + "\n"
                  + " Found:\n" + _existingSalesTable);
        }
        final HashMap<String, c.w.k.b_2.a> _columnsTableBusiness = new HashMap<String, c.w.k.b_2.a>(1);
        _columnsTableBusiness.put("businessName", new c.w.k.b_2.a("businessName", "TEXT", true, 1));
        final HashSet<c.w.k.b_2.b_3> _foreignKeysTableBusiness = new HashSet<c.w.k.b_2.b_3>(0);
        final HashSet<c.w.k.b_2.d_2> _indicesTableBusiness = new HashSet<c.w.k.b_2.d_2>(0);
        final c.w.k.b_2 _infoTableBusiness = new c.w.k.b_2("table_business", _columnsTableBusiness, _foreignKeysTableBusiness, _indicesTableBusiness);
        final c.w.k.b_2 _existingTableBusiness = c.w.k.b_2.a(_db, "table_business");
        if (! _infoTableBusiness.equals(_existingTableBusiness)) {
          throw new IllegalStateException("Migration didn't properly handle table_business(com.brinorel.database.Entities.BusinessDetails).\n"
                  + " Expected:\n" + _infoTableBusiness + "\n"
                  + " Found:\n" + _existingTableBusiness);
        }
      }
    }, "cae32842b21cabd0149a6ec9be09015c", "c6b3062b0747b4f28f44c5d71d8d9eb0");
    final Context _context = config.b;
    final String _name = config.c;
    // A null context fails here, before any helper is built.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    Objects.requireNonNull((c.y.a.f.c_2) config.a);
    return new c.y.a.f.b_2(_context, _name, _openCallback);
  }

  @Override
  public StoreDao getDao() {
    // The volatile read lets later calls skip the lock. The second null check inside the lock
    // ensures only one StoreDaoImpl is created.
    if (_dao != null) {
      return _dao;
    } else {
      synchronized(this) {
        if(_dao == null) {
          _dao = new StoreDaoImpl(this);
        }
        return _dao;
      }
    }
  }
}
