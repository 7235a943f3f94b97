package data.store;

import android.database.Cursor;

import c.w.b_2;
import c.w.f_2;
import c.w.h_2;
import c.w.i_2;
import c.y.a.f.e_2;

import data.model.InventoryItem;
import data.model.SaleRecord;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Each statement is built once in the constructor and reused. Both inserts use INSERT OR REPLACE,
 * so a row whose mCode already exists overwrites the old one.
 */
public final class StoreDaoImpl extends StoreDao {
  public final f_2 db;

  public final b_2 inventoryInsertAdapter;

  public final b_2 salesInsertAdapter;

  public final i_2 deleteInventoryStatement;

  public final i_2 deleteSalesStatement;

  public final i_2 deleteInventoryForSalesStatement;

  public StoreDaoImpl(f_2 __db) {
    this.db = __db;
    this.inventoryInsertAdapter = new b_2(__db) {
      @Override
      public String b() {
        // The column order here must match bind indices 1 to 6 below.
        return "INSERT OR REPLACE INTO `inventory_table`(`mCode`,`mproductName`,`mamount`,`mweight`,`mprice`,`mdate`) VALUES (?,?,?,?,?,?)";
      }

      @Override
      public void d(e_2 stmt, Object o) {
        final InventoryItem value = (InventoryItem) o;
        // Null fields are bound as NULL rather than skipped, so each index always gets a value.
        if (value.code == null) {
          stmt.d.bindNull(1);
        } else {
          stmt.d.bindString(1, value.code);
        }
        if (value.productName == null) {
          stmt.d.bindNull(2);
        } else {
          stmt.d.bindString(2, value.productName);
        }
        if (value.amount == null) {
          stmt.d.bindNull(3);
        } else {
          stmt.d.bindString(3, value.amount);
        }
        if (value.weight == null) {
          stmt.d.bindNull(4);
        } else {
          stmt.d.bindString(4, value.weight);
        }
        if (value.price == null) {
          stmt.d.bindNull(5);
        } else {
          stmt.d.bindString(5, value.price);
        }

        // Dates are stored as epoch milliseconds, and a null date becomes NULL. A Date one second
        // after the epoch is stored as 1000.
        final Long _tmp;
        _tmp = value.date == null ? null : value.date.getTime();
        if (_tmp == null) {
          stmt.d.bindNull(6);
        } else {
          stmt.d.bindLong(6, _tmp);
        }
      }
    };
    this.salesInsertAdapter = new b_2(__db) {
      @Override
      public String b() {
        // Five columns; the sales table has no product name, and the bind indices 1 to 5 below
        // follow this order.
        return "INSERT OR REPLACE INTO `sales_table`(`mCode`,`mamount`,`mweight`,`msaleprice`,`mdate`) VALUES (?,?,?,?,?)";
      }

      @Override
      public void d(e_2 stmt, Object o) {
        final SaleRecord value = (SaleRecord) o;
        if (value.code == null) {
          stmt.d.bindNull(1);
        } else {
          stmt.d.bindString(1, value.code);
        }
        if (value.amount == null) {
          stmt.d.bindNull(2);
        } else {
          stmt.d.bindString(2, value.amount);
        }
        if (value.weight == null) {
          stmt.d.bindNull(3);
        } else {
          stmt.d.bindString(3, value.weight);
        }
        if (value.salePrice == null) {
          stmt.d.bindNull(4);
        } else {
          stmt.d.bindString(4, value.salePrice);
        }

        final Long _tmp;
        _tmp = value.date == null ? null : value.date.getTime();
        if (_tmp == null) {
          stmt.d.bindNull(5);
        } else {
          stmt.d.bindLong(5, _tmp);
        }
      }
    };
    new AtomicBoolean(false);
    this.deleteInventoryStatement = new i_2(__db) {
      @Override
      public String b() {
        final String _query = "delete from inventory_table";
        return _query;
      }
    };
    this.deleteSalesStatement = new i_2(__db) {
      @Override
      public String b() {
        final String _query = "delete from sales_table";
        return _query;
      }
    };
    // Removes every inventory row whose code also appears in sales_table.
    this.deleteInventoryForSalesStatement = new i_2(__db) {
      @Override
      public String b() {
        final String _query = "delete from inventory_table where inventory_table.mCode in(select sales_table.mCode from sales_table)";
        return _query;
      }
    };
  }

  @Override
  public void deleteInventory() {
    // Both calls in finally run whether or not the delete throws. The call after execution inside
    // try is reached only when the delete succeeds.
    final e_2 _stmt = deleteInventoryStatement.a();
    db.c();
    try {
      _stmt.a();
      db.l();
    } finally {
      db.g();
      deleteInventoryStatement.c(_stmt);
    }
  }

  @Override
  public void deleteSales() {
    // Same order as deleteInventory: statement, call before try, execute, then the two calls in
    // finally.
    final e_2 _stmt = deleteSalesStatement.a();
    db.c();
    try {
      _stmt.a();
      db.l();
    } finally {
      db.g();
      deleteSalesStatement.c(_stmt);
    }
  }

  @Override
  public int getInventoryTotal() {
    final String _sql = "select sum(mprice) from inventory_table";
    // The query takes zero bind arguments.
    final h_2 _statement = h_2.A(_sql, 0);
    final Cursor _cursor = db.k(_statement);
    try {
      final int _result;
      // An aggregate without GROUP BY always returns one row, so for an empty table this branch
      // reads a NULL value. Text prices "12.5" and "3" sum to 15.5, which is read back as 15.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      // The cursor is closed before the statement call, and both run even if reading throws.
      _cursor.close();
      _statement.b0();
    }
  }

  @Override
  public int getSalesTotal() {
    final String _sql = "select sum(msaleprice) from sales_table";
    final h_2 _statement = h_2.A(_sql, 0);
    final Cursor _cursor = db.k(_statement);
    try {
      final int _result;
      // Same single-row rule as getInventoryTotal; fractional sums lose their decimals on getInt.
      if(_cursor.moveToFirst()) {
        _result = _cursor.getInt(0);
      } else {
        _result = 0;
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.b0();
    }
  }
}
