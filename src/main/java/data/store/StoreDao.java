package data.store;

import androidx.room.Dao;
import androidx.room.Query;

/**
 * Room DAO for the two tables. The price columns hold text, so the totals depend on SQLite
 * converting them while summing; an empty table sums to NULL.
 */
@Dao
public abstract class StoreDao {

    /**
     * Deletes all product entries from the inventory table
     */
    @Query("delete from inventory_table")
    public abstract void deleteInventory();

    /**
     * Deletes all product entries from the sales table.
     */
    @Query("delete from sales_table")
    public abstract void deleteSales();

    /**
     * Returns the sum of all prices in the inventory table.
     */
    @Query("select sum(mprice) from inventory_table")
    public abstract int getInventoryTotal();

    /**
     * Returns the sum of all sale prices in the sales table.
     */
    @Query("select sum(msaleprice) from sales_table")
    public abstract int getSalesTotal();

}
