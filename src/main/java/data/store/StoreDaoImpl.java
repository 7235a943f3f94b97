/*
 * Implements StoreDao on one RoomDatabase. The constructor builds two insert adapters and three
 * reusable delete statements, all bound to the database passed in, and the overridden methods run
 * them. Each delete acquires its shared statement, executes it inside a transaction and then
 * releases it. Each total runs a one-shot SUM query and reads its single column.
 */
package data.store;

import android.database.Cursor;

import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.sqlite.db.SupportSQLiteStatement;

import data.model.InventoryItem;
import data.model.SaleRecord;

public final class StoreDaoImpl extends StoreDao {
  public final RoomDatabase db;

  public final EntityInsertionAdapter inventoryInsertAdapter;

  public final EntityInsertionAdapter salesInsertAdapter;

  public final SharedSQLiteStatement deleteInventoryStatement;

  public final SharedSQLiteStatement deleteSalesStatement;

  public final SharedSQLiteStatement deleteInventoryForSalesStatement;

  public StoreDaoImpl(RoomDatabase __db) {
    this.db = __db;
    this.inventoryInsertAdapter = new EntityInsertionAdapter(__db) {
      @Override
      public String createQuery() {
        // OR REPLACE makes an insert with an existing mCode overwrite that row instead of failing
        // on the primary key.
        return "INSERT OR REPLACE INTO `inventory_table`(`mCode`,`mproductName`,`mamount`,`mweight`,`mprice`,`mdate`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Object o) {
        // Each null field binds SQL NULL rather than a string. Placeholder indexes are 1-based and
        // follow the column list, so code is 1 and date is 6.
        final InventoryItem value = (InventoryItem) o;
        if (value.code == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.code);
        }
        if (value.productName == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.productName);
        }
        if (value.amount == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.amount);
        }
        if (value.weight == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.weight);
        }
        if (value.price == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.price);
        }

        final Long _tmp;
        // The date is bound as milliseconds since the epoch, so a Date one second after the epoch
        // binds 1000; a null date stays NULL.
        _tmp = value.date == null ? null : value.date.getTime();
        if (_tmp == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindLong(6, _tmp);
        }
      }
    };
    this.salesInsertAdapter = new EntityInsertionAdapter(__db) {
      @Override
      public String createQuery() {
        return "INSERT OR REPLACE INTO `sales_table`(`mCode`,`mamount`,`mweight`,`msaleprice`,`mdate`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, Object o) {
        // Same binding scheme as the inventory adapter, with five placeholders and salePrice in
        // position 4.
        final SaleRecord value = (SaleRecord) o;
        if (value.code == null) {
          stmt.bindNull(1);
        } else {
          stmt.bindString(1, value.code);
        }
        if (value.amount == null) {
          stmt.bindNull(2);
        } else {
          stmt.bindString(2, value.amount);
        }
        if (value.weight == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.weight);
        }
        if (value.salePrice == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.salePrice);
        }

        final Long _tmp;
        _tmp = value.date == null ? null : value.date.getTime();
        if (_tmp == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindLong(5, _tmp);
        }
      }
    };
    this.deleteInventoryStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from inventory_table";
        return _query;
      }
    };
    this.deleteSalesStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "delete from sales_table";
        return _query;
      }
    };
    this.deleteInventoryForSalesStatement = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        // Removes every inventory row whose code also appears in sales_table; an empty sales table
        // deletes nothing.
        final String _query = "delete from inventory_table where inventory_table.mCode in(select sales_table.mCode from sales_table)";
        return _query;
      }
    };
  }

  @Override
  public void deleteInventory() {
    // acquire hands back the shared compiled statement, and the release in finally returns it so
    // later calls can reuse it.
    final SupportSQLiteStatement _stmt = deleteInventoryStatement.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      // Marking success before endTransaction commits the delete; if executeUpdateDelete throws,
      // endTransaction rolls it back.
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteInventoryStatement.release(_stmt);
    }
  }

  @Override
  public void deleteSales() {
    final SupportSQLiteStatement _stmt = deleteSalesStatement.acquire();
    db.beginTransaction();
    try {
      _stmt.executeUpdateDelete();
      db.setTransactionSuccessful();
    } finally {
      db.endTransaction();
      deleteSalesStatement.release(_stmt);
    }
  }

  @Override
  public int getInventoryTotal() {
    final String _sql = "select sum(mprice) from inventory_table";
    // The query takes no bind arguments, hence 0. The release in finally returns the query object
    // to Room's pool after the cursor is closed.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _result;
      // SUM yields a single row, so the else branch only covers a cursor with no row. getInt
      // truncates a fractional total: prices 12.5 and 30 read as 42.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public int getSalesTotal() {
    final String _sql = "select sum(msaleprice) from sales_table";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final Cursor _cursor = db.query(_statement);
    try {
      final int _result;
      // Same read as getInventoryTotal, but over msaleprice.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
