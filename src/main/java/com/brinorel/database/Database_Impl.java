/*
 * Concrete Room database behind Database. It declares three tables, creates or validates them when
 * the SQLite file opens, and hands out one StoreDao. createOpenHelper plugs a RoomOpenHelper
 * delegate for schema version 1 into the configured SQLite helper factory. On a new file the
 * delegate creates the tables and records an identity hash. On open it stores the handle and
 * starts invalidation tracking before running the registered callbacks. clearAllTables empties the
 * same tables that createInvalidationTracker watches.
 */
package com.brinorel.database;

import android.content.Context;

import androidx.room.InvalidationTracker;
import androidx.room.util.TableInfo;
import androidx.room.RoomOpenHelper;

import data.store.StoreDao;
import data.store.StoreDaoImpl;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

public final class Database_Impl extends Database {
  /**
   * Set lazily by getDao. Volatile lets the unlocked fast-path read see a fully constructed
   * object.
   */
  public volatile StoreDao _dao;

  @Override
  public InvalidationTracker createInvalidationTracker() {
    final HashMap<String, String> _shadowTablesMap = new HashMap<String, String>();
    final Map<String, Set<String>> _viewTables = Collections.emptyMap();
    // Only the tables named here are tracked for change notifications, so this list must match the
    // tables created below.
    return new InvalidationTracker(this, _shadowTablesMap, _viewTables, new String[]{"inventory_table","sales_table","table_business"});
  }

  @Override
  public androidx.sqlite.db.SupportSQLiteOpenHelper createOpenHelper(androidx.room.DatabaseConfiguration config) {
    // The 1 passed to Delegate is the schema version compared with the version stored in the file.
    // The identity hash given after the delegate must equal the one written into
    // room_master_table.
    final RoomOpenHelper _openCallback = new RoomOpenHelper(config, new RoomOpenHelper.Delegate(1) {
      @Override
      public void createAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // mCode is the only non-null column and the primary key. Amounts, weight and price are
        // stored as TEXT and mdate as INTEGER, which validateMigration checks column by column.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `inventory_table` (`mCode` TEXT NOT NULL, `mproductName` TEXT, `mamount` TEXT, `mweight` TEXT, `mprice` TEXT, `mdate` INTEGER, PRIMARY KEY(`mCode`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `sales_table` (`mCode` TEXT NOT NULL, `mamount` TEXT, `mweight` TEXT, `msaleprice` TEXT, `mdate` INTEGER, PRIMARY KEY(`mCode`))");
        _db.execSQL("CREATE TABLE IF NOT EXISTS `table_business` (`businessName` TEXT NOT NULL, PRIMARY KEY(`businessName`))");
        // The single row with id 42 stores the identity hash, which is compared on later opens to
        // catch a schema change made without a version change.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"cae32842b21cabd0149a6ec9be09015c\")");
      }

      @Override
      public void dropAllTables(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // Only the three entity tables are dropped; room_master_table is left in place.
        _db.execSQL("DROP TABLE IF EXISTS `inventory_table`");
        _db.execSQL("DROP TABLE IF EXISTS `sales_table`");
        _db.execSQL("DROP TABLE IF EXISTS `table_business`");
      }

      @Override
      public void onCreate(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        List<androidx.room.RoomDatabase.Callback> _callbacks = Database_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            Objects.requireNonNull(Database_Impl.this.mCallbacks.get(_i));
          }
        }
      }

      @Override
      public void onOpen(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        // The handle is stored before internalInitInvalidationTracker() and the callbacks run, so they see the open database.
        Database_Impl.this.mDatabase = _db;
        Database_Impl.this.internalInitInvalidationTracker(_db);
        List<androidx.room.RoomDatabase.Callback> _callbacks = Database_Impl.this.mCallbacks;
        if (_callbacks != null) {
          for (int _i = 0, _size = _callbacks.size(); _i < _size; _i++) {
            Database_Impl.this.mCallbacks.get(_i).onOpen(_db);
          }
        }
      }

      @Override
      public void validateMigration(androidx.sqlite.db.SupportSQLiteDatabase _db) {
        final HashMap<String, TableInfo.Column> _columnsInventoryTable = new HashMap<String, TableInfo.Column>(6);
        // Column arguments are name, type, not-null, and primary-key position. Here ("mCode",
        // "TEXT", true, 1) means TEXT NOT NULL and the first key column, matching the CREATE
        // statement; 0 marks a column outside the key.
        _columnsInventoryTable.put("mCode", new TableInfo.Column("mCode", "TEXT", true, 1));
        _columnsInventoryTable.put("mproductName", new TableInfo.Column("mproductName", "TEXT", false, 0));
        _columnsInventoryTable.put("mamount", new TableInfo.Column("mamount", "TEXT", false, 0));
        _columnsInventoryTable.put("mweight", new TableInfo.Column("mweight", "TEXT", false, 0));
        _columnsInventoryTable.put("mprice", new TableInfo.Column("mprice", "TEXT", false, 0));
        _columnsInventoryTable.put("mdate", new TableInfo.Column("mdate", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysInventoryTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesInventoryTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoInventoryTable = new TableInfo("inventory_table", _columnsInventoryTable, _foreignKeysInventoryTable, _indicesInventoryTable);
        final TableInfo _existingInventoryTable = TableInfo.read(_db, "inventory_table");
        // Equality covers columns, foreign keys and indices, so an extra index on the table would
        // also fail this check.
        if (! _infoInventoryTable.equals(_existingInventoryTable)) {
          throw new IllegalStateException("Migration didn't properly handle inventory_table(com.brinorel.database.Entities.InventoryModel).\n"
                  + " Expected:\n" + _infoInventoryTable + "\n"
                  + " Found:\n" + _existingInventoryTable);
        }
        final HashMap<String, TableInfo.Column> _columnsSalesTable = new HashMap<String, TableInfo.Column>(5);
        _columnsSalesTable.put("mCode", new TableInfo.Column("mCode", "TEXT", true, 1));
        _columnsSalesTable.put("mamount", new TableInfo.Column("mamount", "TEXT", false, 0));
        _columnsSalesTable.put("mweight", new TableInfo.Column("mweight", "TEXT", false, 0));
        _columnsSalesTable.put("msaleprice", new TableInfo.Column("msaleprice", "TEXT", false, 0));
        _columnsSalesTable.put("mdate", new TableInfo.Column("mdate", "INTEGER", false, 0));
        final HashSet<TableInfo.ForeignKey> _foreignKeysSalesTable = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesSalesTable = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoSalesTable = new TableInfo("sales_table", _columnsSalesTable, _foreignKeysSalesTable, _indicesSalesTable);
        final TableInfo _existingSalesTable = TableInfo.read(_db, "sales_table");
        if (! _infoSalesTable.equals(_existingSalesTable)) {
          throw new IllegalStateException("Migration didn't properly handle sales_table(com.brinorel.database.Entities.SalesModel).\n"
                  + " Expected:\n" + _infoSalesTable + "\n"
                  + " Found:\n" + _existingSalesTable);
        }
        final HashMap<String, TableInfo.Column> _columnsTableBusiness = new HashMap<String, TableInfo.Column>(1);
        _columnsTableBusiness.put("businessName", new TableInfo.Column("businessName", "TEXT", true, 1));
        final HashSet<TableInfo.ForeignKey> _foreignKeysTableBusiness = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesTableBusiness = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoTableBusiness = new TableInfo("table_business", _columnsTableBusiness, _foreignKeysTableBusiness, _indicesTableBusiness);
        final TableInfo _existingTableBusiness = TableInfo.read(_db, "table_business");
        if (! _infoTableBusiness.equals(_existingTableBusiness)) {
          throw new IllegalStateException("Migration didn't properly handle table_business(com.brinorel.database.Entities.BusinessDetails).\n"
                  + " Expected:\n" + _infoTableBusiness + "\n"
                  + " Found:\n" + _existingTableBusiness);
        }
      }
    }, "cae32842b21cabd0149a6ec9be09015c", "c6b3062b0747b4f28f44c5d71d8d9eb0");
    final Context _context = config.context;
    final String _name = config.name;
    // The helper configuration cannot be built without a context, so the method fails early with a
    // clear message.
    if (_context == null) {
      throw new IllegalArgumentException("Must set a non-null context to create the configuration.");
    }
    return config.sqliteOpenHelperFactory.create(androidx.sqlite.db.SupportSQLiteOpenHelper.Configuration.builder(_context).name(_name).callback(_openCallback).build());
  }

  @Override
  public void clearAllTables() {
    // Throws on the main thread unless main-thread queries are allowed, which Database.getInstance
    // enables.
    super.assertNotMainThread();
    final androidx.sqlite.db.SupportSQLiteDatabase _db = super.getOpenHelper().getWritableDatabase();
    try {
      // All three deletes share one transaction. If any delete throws, setTransactionSuccessful is
      // skipped and endTransaction in the finally block rolls back, so either every table is
      // emptied or none is.
      super.beginTransaction();
      // No foreign keys are declared, so the order of these deletes does not matter.
      _db.execSQL("DELETE FROM `inventory_table`");
      _db.execSQL("DELETE FROM `sales_table`");
      _db.execSQL("DELETE FROM `table_business`");
      super.setTransactionSuccessful();
    } finally {
      super.endTransaction();
    }
  }

  @Override
  public StoreDao getDao() {
    // Fast path without locking once the DAO exists. Rechecking inside the lock on this keeps two
    // threads from creating two StoreDaoImpl objects.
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
