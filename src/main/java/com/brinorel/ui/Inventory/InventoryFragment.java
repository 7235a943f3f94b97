/*
 * Shows every inventory row in a list with two totals, and exports the same rows as a PDF table
 * that it then opens in a viewer. onCreateView builds the list, calls loadInventory, reads the
 * totals from the database and hands this fragment to the export button's listener. loadInventory
 * runs a DAO update/delete statement and then reads all rows ordered by date into both
 * inventoryItems and the adapter. printInventory is static and reads the fragment's
 * inventoryItems, date and totalSalePrice, so onCreateView must have run first; it sets
 * outputStream, and pdfFile on the pre-Q path, before writing.
 */
package com.brinorel.ui.Inventory;

import static android.content.ContentValues.TAG;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.room.RoomSQLiteQuery;

import com.google.android.material.imageview.ShapeableImageView;
import com.brinorel.R;
import ui.inventory.InventoryAdapter;
import app.inventory.storage.InventoryExportListener;
import data.store.StoreDaoImpl;
import data.model.InventoryItem;
import com.brinorel.database.Database;

import com.itextpdf.text.PageSize;
import com.itextpdf.text.Paragraph;
import com.itextpdf.text.BaseColor;
import com.itextpdf.text.Document;
import com.itextpdf.text.DocumentException;
import com.itextpdf.text.Font;
import com.itextpdf.text.pdf.PdfPCell;
import com.itextpdf.text.pdf.PdfWriter;
import com.itextpdf.text.pdf.PdfPTable;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/*
  This class contains logic for exporting inventory list as a PDF
  It also Displays the list of all items that are in inventory
  Aggregate prices, amount and other details are also included
 */

// Inventory Page
public class InventoryFragment extends Fragment implements InventoryAdapter.OnItemClickListener {

    // Blueprint Recycler View
    public RecyclerView recyclerView;
    public ShapeableImageView imageButton;
    public InventoryAdapter adapter;
    public List<InventoryItem> inventoryItems;
    public TextView itemCountView, itemTotalsView;
    public Executor backgroundExecutor = Executors.newSingleThreadExecutor();
    public String totalSalePrice;
    /**
     * Fixed when the fragment is created, so every export from the same fragment uses the same
     * value in the file name and the PDF heading.
     */
    public Date date = new Date();
    public File pdfFile;
    /**
     * Set by printInventory on both storage paths and then handed to the PDF writer.
     */
    public FileOutputStream outputStream;
    // Temp storge for data Extracted.
    public InventoryItem codeItem, productNameItem, amountItem, weightItem,priceItem, dateItem;
    //filling the views
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_inventory, container, false);
        // Referencing Views
        recyclerView = view.findViewById(R.id.recycler_view);
        imageButton = view.findViewById(R.id.button);
        // Storge for aggregate of items and amounts
        itemCountView = view.findViewById(R.id.itemCount);
        itemTotalsView = view.findViewById(R.id.itemTotals);
        // Recycler view presentation
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(mLinearLayoutManager);
        // Passing this makes the adapter report row clicks to onItemClick below.
        adapter = new InventoryAdapter(getContext(), this);
        DividerItemDecoration itemDecor = new DividerItemDecoration(getContext(),
                mLinearLayoutManager.getOrientation());
        recyclerView.addItemDecoration(itemDecor);
        recyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
        // Runs before the totals are read, so the totals reflect the table after loadInventory's
        // update/delete statement.
        loadInventory();

        Database db = Database.getInstance(getContext());

        // Check for aggregates amounts and show them
        StoreDaoImpl dao = (StoreDaoImpl) db.getDao();
        // Sums the amount column over all rows, e.g. rows with amounts 1, 1 and 3 give 5; rows
        // saved by the add screen each carry amount 1.
        RoomSQLiteQuery sumQuery = RoomSQLiteQuery.acquire("SELECT sum(mamount) FROM INVENTORY_TABLE", 0);
        Cursor cursor = dao.db.query(sumQuery);
        int totalQty;
        // The finally block closes the cursor and releases the query even when reading the sum
        // throws.
        try {
            // An empty cursor falls back to 0 instead of reading a missing row.
            totalQty = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            sumQuery.release();
        }
        // The sum of amounts goes to itemCountView and the DAO total goes to itemTotalsView, not
        // the other way round.
        int totalItems = db.getDao().getInventoryTotal();
        itemCountView.setText(String.valueOf(totalQty));
        itemTotalsView.setText(String.valueOf(totalItems));

        imageButton.setOnClickListener(new InventoryExportListener(this));
        // Captured once here for the PDF's aggregate line; it is not refreshed when loadInventory
        // runs again from onActivityResult.
        totalSalePrice = String.valueOf(Database.getInstance(getContext()).getDao().getInventoryTotal());
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100 reloads the list; the total views keep the values set in
        // onCreateView.
        if (requestCode == 100) {
            loadInventory();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    // Query for updating inventory list
    public final void loadInventory() {
        Database db = Database.getInstance(getContext());

        // Run the DAO's shared statement in a transaction
        StoreDaoImpl dao = (StoreDaoImpl) db.getDao();
        // The statement is the DAO's shared instance, so it is released in the finally block to
        // let later calls acquire it again.
        androidx.sqlite.db.SupportSQLiteStatement statement = dao.deleteInventoryForSalesStatement.acquire();
        // If executeUpdateDelete throws, setTransactionSuccessful is skipped and endTransaction
        // rolls the change back.
        dao.db.beginTransaction();
        try {
            statement.executeUpdateDelete();
            dao.db.setTransactionSuccessful();
        } finally {
            dao.db.endTransaction();
            dao.deleteInventoryForSalesStatement.release(statement);
        }

        // Retrieves inventory list
        // Rows come back in mdate order, so the list and the PDF rows share that order. SQLite
        // sorts NULL dates first.
        RoomSQLiteQuery query = RoomSQLiteQuery.acquire("SELECT * FROM inventory_table order by mdate", 0);
        Cursor cursor = dao.db.query(query);
        ArrayList<InventoryItem> allInventory;
        try {
            int codeIndex = cursor.getColumnIndexOrThrow("mCode");
            int productNameIndex = cursor.getColumnIndexOrThrow("mproductName");
            int amountIndex = cursor.getColumnIndexOrThrow("mamount");
            int weightIndex = cursor.getColumnIndexOrThrow("mweight");
            int priceIndex = cursor.getColumnIndexOrThrow("mprice");
            int dateIndex = cursor.getColumnIndexOrThrow("mdate");
            // Sized from the row count so the list does not grow while filling.
            allInventory = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                InventoryItem item = new InventoryItem();
                item.code = cursor.getString(codeIndex);
                item.productName = cursor.getString(productNameIndex);
                item.amount = cursor.getString(amountIndex);
                item.weight = cursor.getString(weightIndex);
                item.price = cursor.getString(priceIndex);
                // Dates are stored as epoch milliseconds
                Long time;
                // A NULL date stays null on the item instead of being read as a number and turned
                // into a date.
                if (cursor.isNull(dateIndex)) {
                    time = null;
                } else {
                    time = cursor.getLong(dateIndex);
                }
                Date itemDate = null;
                if (time != null) {
                    itemDate = new Date(time.longValue());
                }
                item.date = itemDate;
                allInventory.add(item);
            }
        } finally {
            cursor.close();
            query.release();
        }

        // Both references point to the same list, so the PDF export writes exactly the rows the
        // list shows, in the same order.
        inventoryItems = allInventory;
        adapter.items = allInventory;
        adapter.notifyDataSetChanged();
    }

    // PDF storage implementation
    public static void printInventory(InventoryFragment fragment) throws DocumentException, FileNotFoundException {

        // Saving through MediaStore on Android Q and above
        Uri extReturnUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                // Writes to Documents/Micro Business Assistant/ under a fixed display name. A
                // failure shows a toast and ends the export.
                ContentResolver resolver = fragment.getActivity().getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME,"Inventory PDFs.pdf");
                values.put(MediaStore.MediaColumns.MIME_TYPE,"application/pdf");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + File.separator + "Micro Business Assistant/");
                // The returned content Uri is kept so the viewer step below can open the
                // MediaStore entry.
                extReturnUri = resolver.insert(MediaStore.Files.getContentUri("external"),values);
               // Any failure here, including a null Uri or a stream that is not a
               // FileOutputStream, lands in the catch, which shows a toast and ends the export.
               fragment.outputStream = (FileOutputStream) resolver.openOutputStream(extReturnUri);
                // Shown once the stream is open, before any PDF content has been written.
                Toast.makeText(fragment.getContext(), "Success saving Inventory Q+", Toast.LENGTH_SHORT).show();

            }catch (Exception e){
                Toast.makeText(fragment.getContext(), "Error saving Inventory Q+",Toast.LENGTH_SHORT).show();
                Log.d(TAG, "printInventory: Error in Q+:"+e);
                return;
            }

        }else {
            // The name is the Date text directly followed by "Inventory.pdf"; since date is fixed
            // per fragment, a second export from the same fragment truncates and rewrites the same
            // file.
            String inventoryFiles = fragment.date + "Inventory" + ".pdf";
            String extStorageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString();
            File folder = new File(extStorageDir, "Micro Business Assistant/Inventory Files");
            // create folder if it is not created earlier
            if (!folder.exists() && !folder.mkdirs()) {
                Toast.makeText(fragment.getContext(), "Folder doesn't exist,try again", Toast.LENGTH_LONG).show();
            }
            fragment.pdfFile = new File(folder, inventoryFiles);
            // A FileNotFoundException here propagates to the caller through the method's throws
            // clause.
            fragment.outputStream = new FileOutputStream(fragment.pdfFile);
            Toast.makeText(fragment.getContext(), "Inventory saved successfully", Toast.LENGTH_SHORT).show();
        }

        /*
            Creating the inventory PDF
            params takes in how many columns
         */
        Document document = new Document(PageSize.A4);
        // Six equal relative widths of 3 give each column 3/18, one sixth of the table width,
        // matching the six cells added per row.
        PdfPTable table = new PdfPTable(new float[]{3,3,3,3,3,3});
        // Table Header
        PdfPCell cells;
        // Settings on the default cell apply to every cell added later through addCell(String), so
        // they are set before the header cells go in.
        cells = table.getDefaultCell();
        cells.setHorizontalAlignment(com.itextpdf.text.Element.ALIGN_CENTER);
        cells.setFixedHeight(50f);
        // Table width shape
        table.setTotalWidth(PageSize.A4.getWidth());
        table.setWidthPercentage(100);
        // Table header items
        table.getDefaultCell().setVerticalAlignment(com.itextpdf.text.Element.ALIGN_MIDDLE);
        table.addCell("Code:");
        table.addCell("productName:");
        table.addCell("Amount:");
        table.addCell("Weight");
        table.addCell("Price:");
        table.addCell("Date:");

        // Table contents
        table.setHeaderRows(1);
        // The header cells are already in row 0, so their background is changed directly; body
        // rows keep the default cell's look.
        for (PdfPCell cellSetting : table.getRow(0).getCells()) {
            cellSetting.setBackgroundColor(BaseColor.GRAY);
        }
        // Each item adds exactly six cells, so every item fills one full table row.
        for (int i = 0; i < fragment.inventoryItems.size(); i++) {
            // Getting current position
            fragment.codeItem = fragment.inventoryItems.get(i);fragment.productNameItem = fragment.inventoryItems.get(i);
            fragment.amountItem = fragment.inventoryItems.get(i);fragment.weightItem = fragment.inventoryItems.get(i);
            fragment.priceItem = fragment.inventoryItems.get(i);fragment.dateItem = fragment.inventoryItems.get(i);
            // Saving items to be written
            String Code = fragment.codeItem.code;String productName = fragment.productNameItem.productName;
            String Amount = fragment.amountItem.amount;String Weight = fragment.weightItem.weight;
            // A null date becomes the text "null"; otherwise Date.toString is written.
            String Price = fragment.priceItem.price;String date = String.valueOf(fragment.dateItem.date);
            // Writing inventory entries to the file
            table.addCell(String.valueOf(Code));
            table.addCell(String.valueOf(productName));
            table.addCell(String.valueOf(Amount));
            table.addCell(String.valueOf(Weight));
            table.addCell(String.valueOf(Price));
            table.addCell(date);
        }
        // Saving the Document
        PdfWriter.getInstance(document, fragment.outputStream);
        document.open();
        // Choose fonts for the PDF
        BaseColor fontColor = BaseColor.BLACK;
        Font dateFont = new Font(Font.FontFamily.HELVETICA, 20.0f, Font.NORMAL, fontColor);
        Font textFont = new Font(Font.FontFamily.COURIER, 15.0f, Font.NORMAL, fontColor);
        // Adding details to the file and exporting the file
        try {
            Paragraph title = new Paragraph("Micro Business Solutions", textFont);
            title.setAlignment(com.itextpdf.text.Element.ALIGN_CENTER);
            // The title goes in first, so it sits above the date line, the table and the total.
            document.add(title);Paragraph dateLine = new Paragraph("Inventory List As Per Date: "+fragment.date+" \n\n", dateFont);
            dateLine.setAlignment(com.itextpdf.text.Element.ALIGN_CENTER);
            // Uses the DAO total captured in onCreateView, not a sum of the table's price cells.
            Paragraph totalLine = new Paragraph("Aggregate Sale Price:"+fragment.totalSalePrice, textFont);
            totalLine.setAlignment(com.itextpdf.text.Element.ALIGN_LEFT);
            document.add(dateLine);
            document.add(table);
            document.add(totalLine);
            // Closing the document finishes the PDF so the viewer can read it.
            document.close();
        } catch (Exception e) {
            // A failure while building the document returns before any viewer is started.
            Toast.makeText(fragment.getContext(), "Error saving Inventory", Toast.LENGTH_SHORT).show();
            return;
        }

    // From Android N on, a content Uri with a read grant is used to share the PDF with the viewer
    // app.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
        // On Q+ the PDF lives in MediaStore, so its content Uri opens it; pdfFile is unset there
        Uri path = extReturnUri != null ? extReturnUri : FileProvider.getUriForFile(fragment.getContext(), fragment.getActivity().getPackageName()+".provider", fragment.pdfFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(path);
        // Without this flag the receiving app could not read the content Uri.
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        fragment.startActivity(intent);
    }else {
        // Below Android N a plain file Uri is sent with an explicit PDF MIME type through an app
        // chooser.
        Intent pdfOpenIntent = new Intent(Intent.ACTION_VIEW);
        pdfOpenIntent .setDataAndType(Uri.fromFile(fragment.pdfFile),"application/pdf");
        Intent chooser = Intent.createChooser(pdfOpenIntent,"Open File");
        chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        fragment.startActivity(chooser);}
    }



    @Override
    public void onRequestPermissionsResult(int request, String[] permissions, int[] results) {

        // Only request code 111 is handled; any other code is ignored.
        if (request == 111) {
            // An empty results array, as after a cancelled request, counts as denied.
            if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED){
                Toast.makeText(getActivity(), "Permission GRANTED", Toast.LENGTH_LONG).show();

            }else{
                Toast.makeText(getActivity(), "Permission DENIED", Toast.LENGTH_LONG).show();
            }
        }
    }
    @Override
    public void onItemClick(int position) {

        // Clicks are only logged with their adapter position.
        Log.d(TAG, "onItemClick: Clicked"+ position );
    }
}
