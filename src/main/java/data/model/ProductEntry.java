package data.model;

import java.util.Date;

/**
 * Plain holder shown by SaleAdapter. It is not a Room entity.
 */
public class ProductEntry {
  public String code;
  public String weight;
  public String amount;
  public String price;
  public Date date;
}
