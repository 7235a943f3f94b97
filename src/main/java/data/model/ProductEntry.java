package data.model;

import java.util.Date;

/**
 * Plain holder shown by SaleAdapter. It is not a Room entity and has no weight field.
 */
public class ProductEntry {
  public String code;
  public String amount;
  public String productName;
  public String price;
  public Date date;
}
