package com.brinorel.ui.add;

import static android.content.ContentValues.TAG;

import android.app.Application;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import c.n.b.m;
import c.n.b.p;
import c.q.a0;
import c.q.d0;
import c.q.x;
import c.q.y;

import com.brinorel.R;
import app.viewmodel.ApplicationViewModel;
import data.store.StoreDaoImpl;
import data.model.InventoryItem;
import com.brinorel.database.Database;

import d.b.i.v.a.a;
import d.b.i.v.a.b_2;

import java.util.Date;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/*
  This class contains logic for adding products to inventory
 */

// Add Product Page
public class AddFragment extends m {

    public EditText productNameField, amountField, weightField, priceField;
    public b_2 scanResult;
    public Button scanButton;
    public Executor backgroundExecutor = Executors.newSingleThreadExecutor();

    /**
     * Exceptions from the insert are caught here, so they never reach the caller's catch.
     */
    public final void saveProduct(String key, String name, String amount, String weight, String price, Date date) {
        Database db = Database.getInstance(m());
        InventoryItem savedItem = new InventoryItem();
        savedItem.mproductName = name;
        savedItem.mamount = amount;
        savedItem.mweight = weight;
        savedItem.mprice = price;
        savedItem.mdate = date;
        // The scanned content is stored as the item code.
        savedItem.mCode = key;
        try {
            StoreDaoImpl dao = (StoreDaoImpl) db.getDao();
            dao.roomDatabase.c();
            try {
                dao.insertionAdapter.e(savedItem);
                dao.roomDatabase.l();
            } finally {
                dao.roomDatabase.g();
            }

        } catch (Exception ignored) {

        }
    }

    // Handling the scanner result
    @Override
    public void K(int requestCode, int resultCode, Intent data) {

        // Every activity result goes through the scan parser first, and a null result falls to the
        // failure branch.
        scanResult = a.b(requestCode, resultCode, data);
        String productName = productNameField.getText().toString();
        String amount = amountField.getText().toString();
        String weight = weightField.getText().toString();
        String price = priceField.getText().toString();
        Date date = new Date();

        // The name is checked before the scan result, so an empty name returns without saving even
        // after a good scan.
        if (TextUtils.isEmpty(productName)) {
            productNameField.setError("Enter Product Name!");
            return;
        } else if (scanResult != null) {
            // Amount is always stored as 1 per scan, whatever the amount field holds.
            try {

                // Save product details
                saveProduct(scanResult.a_4, productNameField.getText().toString(), String.valueOf(1),
                        weightField.getText().toString(), priceField.getText().toString(), date);
                Toast.makeText(i(), productName + " successfully added to Inventory", Toast.LENGTH_LONG).show();

            } catch (Exception ex) {
                Toast.makeText(m(), "Sorry failed to add the product, please try again", Toast.LENGTH_LONG).show();
                Log.i(TAG, "onActivityResult: Error" + ex);
            }
        } else {
            Toast.makeText(i(), "Scan Failed, Try again", Toast.LENGTH_LONG).show();
            // Only the failure path passes the result on to the superclass.
            super.K(requestCode, resultCode, data);

        }
    }
    // Filling up the Views
    @Override
    public View S(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_add, container, false);

        a intentIntegrator = new a(i());
        intentIntegrator.c_4.put("SCAN_CAMERA_ID", 0);
        intentIntegrator.c_4.put("BEEP_ENABLED", true);
        intentIntegrator.c_4.put("SCAN_ORIENTATION_LOCKED", true);

        // Views
        productNameField = root.findViewById(R.id.product_name);
        amountField = root.findViewById(R.id.amount);
        weightField = root.findViewById(R.id.weight);
        priceField = root.findViewById(R.id.price);
        Button postButton = root.findViewById(R.id.add);
        scanButton = root.findViewById(R.id.scan);
        Date date = new Date();
        long current = date.getTime();

        // Scanner Button
        scanButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    m fragment = AddFragment.this;
                    a intentIntegrator = new a(fragment.i());
                    // Scan results come back to this fragment
                    intentIntegrator.b = fragment;

                    intentIntegrator.a();
                } catch (Exception ex) {
                    Toast.makeText(m(), "Could not initialize scanner, Please try again", Toast.LENGTH_LONG).show();
                    Log.d(TAG, "onClick: Error" + ex);
                }

            }
        });
        p activity = i();
        Application application = activity.getApplication();
        if (application == null) {
            throw new IllegalStateException("Your activity/fragment is not yet attached to Application. You can't request ViewModel before onCreate call.");
        }
        // The factory is created once on first use and reused afterwards.
        if (y.b == null) {
            y.b = new y(application);
        }
        y factory = y.b;
        d0 viewModelStore = activity.k();
        String canonicalName = ApplicationViewModel.class.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        // The key is built from the canonical name, so every caller in this activity gets the same
        // stored instance.
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        // Reuse the stored view model or create and store a new one
        x storedModel = viewModelStore.a.get(key);
        // isInstance is also false for null, so a missing entry leads to creation.
        if (!ApplicationViewModel.class.isInstance(storedModel)) {
            storedModel = (Object) factory instanceof a0 ? ((a0) (Object) factory).a(key, ApplicationViewModel.class) : factory.a(ApplicationViewModel.class);
            x previous = viewModelStore.a.put(key, storedModel);
            if (previous != null) {
                previous.a();
            }
        }
        ApplicationViewModel viewModel = (ApplicationViewModel) storedModel;

        return root;
    }
}
