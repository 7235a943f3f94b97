/*
 * Takes typed product details plus a scanned barcode and stores them together as a new inventory
 * row. The scan button starts a scanner bound to this fragment, and its result arrives in
 * onActivityResult, which checks the product name and the scan before calling saveProduct.
 * saveProduct inserts the row inside a database transaction and passes any error on to the caller.
 * onCreateView also fetches an ApplicationViewModel from the hosting activity's store.
 */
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

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;
import androidx.lifecycle.ViewModelStore;
import androidx.lifecycle.ViewModelProvider.AndroidViewModelFactory;

import com.brinorel.R;
import app.viewmodel.ApplicationViewModel;
import data.store.StoreDaoImpl;
import data.model.InventoryItem;
import com.brinorel.database.Database;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.Date;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/*
  This class contains logic for adding products to inventory
 */

// Add Product Page
public class AddFragment extends Fragment {

    /**
     * amountField is found in onCreateView, but the save path never reads it.
     */
    public EditText productNameField, amountField, weightField, priceField;
    public IntentResult scanResult;
    public Button scanButton;
    public Executor backgroundExecutor = Executors.newSingleThreadExecutor();

    /**
     * Exceptions from the insert are passed on, so the caller's catch reports the failure.
     */
    public final void saveProduct(String key, String name, String amount, String weight, String price, Date date) {
        // The scanned code becomes the item's code, and the typed texts are stored unchanged, so
        // empty weight or price fields are saved as empty strings.
        Database db = Database.getInstance(getContext());
        InventoryItem savedItem = new InventoryItem();
        savedItem.productName = name;
        savedItem.amount = amount;
        savedItem.weight = weight;
        savedItem.price = price;
        savedItem.date = date;
        savedItem.code = key;
        try {
            // endTransaction in the finally block commits only when setTransactionSuccessful was
            // reached; if the insert throws, the change is rolled back.
            StoreDaoImpl dao = (StoreDaoImpl) db.getDao();
            dao.db.beginTransaction();
            try {
                dao.inventoryInsertAdapter.insert(savedItem);
                dao.db.setTransactionSuccessful();
            } finally {
                dao.db.endTransaction();
            }

        } catch (Exception e) {
            // The exception is rethrown unchanged, so onActivityResult's catch shows the failure
            // toast.
            throw e;
        }
    }

    // Handling the scanner result
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Every activity result goes through the scan parser first, and a null result or a cancelled
        // scan (no contents) falls to the failure branch.
        scanResult = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        // The name is read and checked before the scan, so a valid scan with a blank name is
        // dropped and the user has to scan again.
        String productName = productNameField.getText().toString();
        Date date = new Date();

        if (TextUtils.isEmpty(productName)) {
            productNameField.setError("Enter Product Name!");
            return;
        } else if (scanResult != null && scanResult.getContents() != null) {
            // The amount is always saved as "1" whatever is typed, so each successful scan adds
            // one row with amount 1.
            try {

                // Save product details
                saveProduct(scanResult.getContents(), productNameField.getText().toString(), String.valueOf(1),
                        weightField.getText().toString(), priceField.getText().toString(), date);
                Toast.makeText(getActivity(), productName + " successfully added to Inventory", Toast.LENGTH_LONG).show();

            } catch (Exception ex) {
                Toast.makeText(getContext(), "Sorry failed to add the product, please try again", Toast.LENGTH_LONG).show();
                Log.i(TAG, "onActivityResult: Error" + ex);
            }
        } else {
            // super is called only when no scan contents came back, so results that reach the save
            // branch stop here.
            Toast.makeText(getActivity(), "Scan Failed, Try again", Toast.LENGTH_LONG).show();
            super.onActivityResult(requestCode, resultCode, data);

        }
    }
    // Filling up the Views
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                  Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_add, container, false);

        IntentIntegrator intentIntegrator = new IntentIntegrator(getActivity());
        intentIntegrator.addExtra("SCAN_CAMERA_ID", 0);
        intentIntegrator.addExtra("BEEP_ENABLED", true);
        intentIntegrator.addExtra("SCAN_ORIENTATION_LOCKED", true);

        // Views
        productNameField = root.findViewById(R.id.product_name);
        amountField = root.findViewById(R.id.amount);
        weightField = root.findViewById(R.id.weight);
        priceField = root.findViewById(R.id.price);
        scanButton = root.findViewById(R.id.scan);

        // Scanner Button
        scanButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // Binding the scanner to the fragment sends the scan result to this fragment's
                    // onActivityResult instead of only to the activity.
                    IntentIntegrator intentIntegrator = IntentIntegrator.forSupportFragment(AddFragment.this);
                    // Scan results come back to this fragment

                    intentIntegrator.initiateScan();
                } catch (Exception ex) {
                    Toast.makeText(getContext(), "Could not initialize scanner, Please try again", Toast.LENGTH_LONG).show();
                    Log.d(TAG, "onClick: Error" + ex);
                }

            }
        });
        FragmentActivity activity = getActivity();
        Application application = activity.getApplication();
        // Fails fast rather than building a factory without an Application.
        if (application == null) {
            throw new IllegalStateException("Your activity/fragment is not yet attached to Application. You can't request ViewModel before onCreate call.");
        }
        // The model is stored under the same default key that ViewModelProvider uses, in the
        // activity's store, so it outlives this fragment and is shared with other fragments of the
        // same activity that request it.
        AndroidViewModelFactory factory = AndroidViewModelFactory.getInstance(application);
        ViewModelStore viewModelStore = activity.getViewModelStore();
        String canonicalName = ApplicationViewModel.class.getCanonicalName();
        if (canonicalName == null) {
            throw new IllegalArgumentException("Local and anonymous classes can not be ViewModels");
        }
        String key = "androidx.lifecycle.ViewModelProvider.DefaultKey:" + canonicalName;
        // Reuse the stored view model or create and store a new one
        ApplicationViewModel viewModel = new ViewModelProvider(viewModelStore, factory).get(key, ApplicationViewModel.class);

        return root;
    }
}
