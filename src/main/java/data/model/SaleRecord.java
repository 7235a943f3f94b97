/*
 * Room entity for one row of sales_table, keyed by a non-null code. Under StoreDaoImpl's INSERT OR
 * REPLACE, a second sale with the same code replaces the first.
 */
package data.model;

import androidx.annotation.NonNull;
import androidx.room.ColumnInfo;
import androidx.room.Entity;
import androidx.room.PrimaryKey;

import java.util.Date;

@Entity(tableName = "sales_table")

public class SaleRecord {

    @PrimaryKey(autoGenerate = false)
    @ColumnInfo(name = "mCode")
    @NonNull
    public String code;

    @ColumnInfo(name = "mamount")
    public String amount;

    @ColumnInfo(name = "mweight")
    public String weight;

    @ColumnInfo(name = "msaleprice")
    public String salePrice;
    @ColumnInfo(name = "mdate")
    public Date date;
}
