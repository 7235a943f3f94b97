/*
 * Room entity for one row of inventory_table, keyed by a non-null code. Amount, weight and price
 * are stored as text, and StoreDaoImpl writes the date as epoch milliseconds.
 */
package data.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

@Entity(tableName = "inventory_table")
public class InventoryItem {

   @PrimaryKey(autoGenerate = false)
   @ColumnInfo(name = "mCode")
   @NonNull
   public String code;

   @ColumnInfo(name = "mproductName")
   public String productName;

   @ColumnInfo(name = "mamount")
   public String amount;
   @ColumnInfo(name = "mweight")
   public String weight;
   @ColumnInfo(name = "mprice")
   public String price;
   @ColumnInfo(name = "mdate")
   public Date date;
}
