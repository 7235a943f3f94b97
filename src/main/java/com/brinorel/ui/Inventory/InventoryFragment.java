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

import c.n.b.m;
import c.v.b.l;
import c.w.h_2;

import com.google.android.material.imageview.ShapeableImageView;
import com.brinorel.R;
import ui.inventory.InventoryAdapter;
import app.inventory.storage.InventoryExportListener;
import data.store.StoreDaoImpl;
import data.model.InventoryItem;
import com.brinorel.database.Database;

import d.c.b.c0;
import d.c.b.d0;
import d.c.b.e_2;
import d.c.b.j_2;
import d.c.b.k_2;
import d.c.b.n;
import d.c.b.t0.v1;
import d.c.b.t0.x2;
import d.c.b.t0.z1;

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
public class InventoryFragment extends m implements InventoryAdapter.OnItemClickListener {

    // Blueprint Recycler View
    public RecyclerView recyclerView;
    public ShapeableImageView imageButton;
    public InventoryAdapter adapter;
    public List<InventoryItem> inventoryItems;
    public TextView itemCountView, itemTotalsView;
    public Executor backgroundExecutor = Executors.newSingleThreadExecutor();
    public String totalSalePrice;
    public Date date = new Date();
    public File pdfFile;
    public FileOutputStream outputStream;
    // Temp storge for data Extracted.
    public InventoryItem firstItem, secondItem, thirdItem, fourthItem,fifthItem, lastItem;
    //filling the views
    @Override
    public View S(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The container is passed only for layout params; it attaches the inflated view itself, so
        // attaching here as well would fail.
        View view = inflater.inflate(R.layout.fragment_inventory, container, false);
        // Referencing Views
        recyclerView = view.findViewById(R.id.recycler_view);
        imageButton = view.findViewById(R.id.button);
        // Storge for aggregate of items and amounts
        itemCountView = view.findViewById(R.id.itemCount);
        itemTotalsView = view.findViewById(R.id.itemTotals);
        // Recycler view presentation
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(m());
        recyclerView.setLayoutManager(mLinearLayoutManager);
        adapter = new InventoryAdapter(m(), this);
        l itemDecor = new l(m(),
                mLinearLayoutManager.r);
        recyclerView.g(itemDecor);
        recyclerView.setAdapter(adapter);
        adapter.a_4.b();
        loadInventory();

        Database db = Database.getInstance(m());

        // Check for aggregates amounts and show them
        StoreDaoImpl dao = (StoreDaoImpl) db.getDao();
        // Sums the mamount column over every row. An empty cursor gives 0, and the result goes to
        // the item count view.
        h_2 sumQuery = h_2.A("SELECT sum(mamount) FROM INVENTORY_TABLE", 0);
        Cursor cursor = dao.roomDatabase.k(sumQuery);
        int totalQty;
        // The finally block closes the cursor and runs b0 on the query even when reading the sum
        // throws.
        try {
            totalQty = cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
            sumQuery.b0();
        }
        // This DAO total feeds the totals view, while the summed amount above feeds the count
        // view.
        int totalItems = db.getDao().getInventoryTotal();
        itemCountView.setText(String.valueOf(totalQty));
        itemTotalsView.setText(String.valueOf(totalItems));

        imageButton.setOnClickListener(new InventoryExportListener(this));
        // Read once, when the view is built. loadInventory never refreshes it, so the PDF footer
        // shows the total from the last view creation.
        totalSalePrice = String.valueOf(Database.getInstance(m()).getDao().getInventoryTotal());
        return view;
    }

    @Override
    public void K(int requestCode, int resultCode, Intent data) {
        // Any result for request 100 reloads the list, whatever the result code.
        if (requestCode == 100) {
            loadInventory();
        }
        super.K(requestCode, resultCode, data);
    }

    // Query for updating inventory list
    public final void loadInventory() {
        Database app = Database.getInstance(m());

        // Run the DAO's shared statement in a transaction
        StoreDaoImpl inventory = (StoreDaoImpl) app.getDao();
        // The statement is taken before the transaction calls. Both finally calls still run when
        // executing it throws.
        c.y.a.f.e_2 statement = inventory.sharedStatement.a();
        inventory.roomDatabase.c();
        try {
            statement.a();
            inventory.roomDatabase.l();
        } finally {
            inventory.roomDatabase.g();
            inventory.sharedStatement.c(statement);
        }

        // Retrieves inventory list
        StoreDaoImpl dao = (StoreDaoImpl) app.getDao();
        // Rows come back in mdate order, so the list and the PDF rows share that order. SQLite
        // sorts NULL dates first.
        h_2 query = h_2.A("SELECT * FROM inventory_table order by mdate", 0);
        Cursor cursor = dao.roomDatabase.k(query);
        ArrayList<InventoryItem> allInventory;
        try {
            // A missing column throws here, and the finally block still closes the cursor.
            int codeIndex = cursor.getColumnIndexOrThrow("mCode");
            int productNameIndex = cursor.getColumnIndexOrThrow("mproductName");
            int amountIndex = cursor.getColumnIndexOrThrow("mamount");
            int weightIndex = cursor.getColumnIndexOrThrow("mweight");
            int priceIndex = cursor.getColumnIndexOrThrow("mprice");
            int dateIndex = cursor.getColumnIndexOrThrow("mdate");
            allInventory = new ArrayList<>(cursor.getCount());
            while (cursor.moveToNext()) {
                InventoryItem item = new InventoryItem();
                item.mCode = cursor.getString(codeIndex);
                item.mproductName = cursor.getString(productNameIndex);
                item.mamount = cursor.getString(amountIndex);
                item.mweight = cursor.getString(weightIndex);
                item.mprice = cursor.getString(priceIndex);
                // Dates are stored as epoch milliseconds
                Long time;
                // A null column is checked first so that mdate stays null instead of being read as
                // a number.
                if (cursor.isNull(dateIndex)) {
                    time = null;
                } else {
                    time = cursor.getLong(dateIndex);
                }
                Date itemDate = null;
                if (time != null) {
                    // Epoch milliseconds, so a stored 1000 becomes one second past the epoch.
                    itemDate = new Date(time.longValue());
                }
                item.mdate = itemDate;
                allInventory.add(item);
            }
        } finally {
            cursor.close();
            query.b0();
        }

        // The field and the adapter share one list instance, and printInventory reads whatever the
        // last load put here.
        inventoryItems = allInventory;
        adapter.items = allInventory;
        // The adapter is notified only after its list has been replaced.
        adapter.a_4.b();
    }

    // PDF storage implementation
    public static void printInventory(InventoryFragment fragment) throws k_2, FileNotFoundException {

        // Saving through MediaStore on Android Q and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                // Writes to Documents/Micro Business Assistant/ under a fixed display name. A
                // failure shows a toast and leaves outputStream as it was.
                ContentResolver resolver = fragment.i().getContentResolver();
                ContentValues values = new ContentValues();
                values.put(MediaStore.MediaColumns.DISPLAY_NAME,"Inventory PDFs.pdf");
                values.put(MediaStore.MediaColumns.MIME_TYPE,"application/pdf");
                values.put(MediaStore.MediaColumns.RELATIVE_PATH, Environment.DIRECTORY_DOCUMENTS + File.separator + "Micro Business Assistant/");
                Uri extReturnUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,values);
               fragment.outputStream = (FileOutputStream) resolver.openOutputStream(extReturnUri);
                Toast.makeText(fragment.m(), "Success saving Inventory Q+", Toast.LENGTH_SHORT).show();

            }catch (Exception e){
                Toast.makeText(fragment.m(), "Error saving Inventory Q+",Toast.LENGTH_SHORT).show();
                Log.d(TAG, "printInventory: Error in Q+:"+e);
            }

        }else {
            // The name starts with fragment.date, which is fixed when the fragment is built.
            // Repeated exports from one fragment reuse the name, and FileOutputStream overwrites
            // the file.
            String inventoryFiles = fragment.date + "Inventory" + ".pdf";
            String extStorageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS).toString();
            File folder = new File(extStorageDir, "Micro Business Assistant/Inventory Files");
            // create folder if it is not created earlier
            if (!folder.exists()) {
                folder.mkdirs();
            } else{
                Toast.makeText(fragment.m(), "Folder doesn't exist,try again", Toast.LENGTH_LONG).show();
            }
            fragment.pdfFile = new File(folder, inventoryFiles);
            fragment.outputStream = new FileOutputStream(fragment.pdfFile);
            Toast.makeText(fragment.m(), "Inventory saved successfully", Toast.LENGTH_SHORT).show();
        }

        /*
            Creating the inventory PDF
            params takes in how many columns
         */
        j_2 document = new j_2(c0.a);
        // Six equal relative widths of 3, so each column gets a sixth of the table width. This
        // array, the six headers and the six values per row must keep the same count.
        z1 table = new z1(new float[]{3,3,3,3,3,3});
        // Table Header
        v1 cells;
        cells = table.i;
        cells.v.g = 1;
        cells.I(50f);
        // Table width shape
        table.J(c0.a.k());
        table.o = 100;
        // Table header items
        table.i.L(5);
        // Header order must match the order of values written for each row below.
        table.b("Code:");
        table.b("productName:");
        table.b("Amount:");
        table.b("Weight");
        table.b("Price:");
        table.b("Date:");

        // Table contents
        table.I(1);
        for (v1 cellSetting : table.C(0).f) {
            cellSetting.i = e_2.c;
        }
        // An empty inventory gives a table with only the header row.
        for (int i = 0; i < fragment.inventoryItems.size(); i++) {
            // Getting current position
            fragment.firstItem = fragment.inventoryItems.get(i);fragment.secondItem = fragment.inventoryItems.get(i);
            fragment.thirdItem = fragment.inventoryItems.get(i);fragment.fourthItem = fragment.inventoryItems.get(i);
            fragment.fifthItem = fragment.inventoryItems.get(i);fragment.lastItem = fragment.inventoryItems.get(i);
            // Saving items to be written
            String Code = fragment.firstItem.mCode;String productName = fragment.secondItem.mproductName;
            String Amount = fragment.thirdItem.mamount;String Weight = fragment.fourthItem.mweight;
            // A null mdate is printed as the text "null".
            String Price = fragment.fifthItem.mprice;String date = String.valueOf(fragment.lastItem.mdate);
            // Writing inventory entries to the file
            table.b(String.valueOf(Code));
            table.b(String.valueOf(productName));
            table.b(String.valueOf(Amount));
            table.b(String.valueOf(Weight));
            table.b(String.valueOf(Price));
            table.b(date);
        }
        // Saving the Document
        x2.E(document, fragment.outputStream);
        document.a();
        // Choose fonts for the PDF
        e_2 fontColor = e_2.e;
        n fheader = new n(n.a.HELVETICA, 20.0f, 0, fontColor);
        n f = new n(n.a.COURIER, 15.0f, 0, fontColor);
        // Adding details to the file and exporting the file
        try {
            d0 p2 = new d0("Micro Business Solutions", f);
            p2.i = 1;
            // The title uses the 15pt Courier font, the date line the 20pt Helvetica font, and the
            // footer the 15pt font again.
            document.b(p2);d0 p3 = new d0("Inventory List As Per Date: "+fragment.date+" \n\n", fheader);
            p3.i = 1;
            d0 p4 = new d0("Aggregate Sale Price:"+fragment.totalSalePrice, f);
            p4.i = 0;
            document.b(p3);
            document.b(table);
            document.b(p4);
            document.close();
        } catch (Exception e) {
        }

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
        Uri path = FileProvider.a(fragment.m(), fragment.i().getPackageName()+".provider").b(fragment.pdfFile);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(path);
        intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        fragment.A0(intent);
    }else {
        Intent pdfOpenIntent = new Intent(Intent.ACTION_VIEW);
        pdfOpenIntent .setDataAndType(Uri.fromFile(fragment.pdfFile),"application/pdf");
        Intent chooser = Intent.createChooser(pdfOpenIntent,"Open File");
        chooser.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        fragment.A0(chooser);}
    }



    @Override
    public void c0(int request, String[] permissions, int[] results) {

        // An empty results array, as when the request is cancelled, counts as denied.
        if (request == 111) {
            if (results.length > 0 && results[0] == PackageManager.PERMISSION_GRANTED){
                Toast.makeText(i(), "Permission GRANTED", Toast.LENGTH_LONG).show();

            }else{
                Toast.makeText(i(), "Permission DENIED", Toast.LENGTH_LONG).show();
            }
        }
    }
    @Override
    public void onItemClick(int position) {

        // A click is only logged.
        Log.d(TAG, "onItemClick: Clicked"+ position );
    }
}
