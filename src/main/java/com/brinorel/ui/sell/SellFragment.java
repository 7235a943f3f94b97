/*
 * Records a sale from a barcode scan. The sell button starts a scan that reports back to this
 * fragment, and onActivityResult then stores the scanned code with the typed weight and price
 * through saveSale. Each sale is saved with amount "1" and the time the result arrived. A failed
 * save is only logged. A missing result shows a failure toast.
 */
package com.brinorel.ui.sell;

import static android.content.ContentValues.TAG;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;
import com.brinorel.R;
import data.store.StoreDaoImpl;
import data.model.SaleRecord;
import com.brinorel.database.Database;

import java.util.Date;

public class SellFragment extends Fragment {
    /**
     * Reassigned on every activity result, so it holds only the latest parsed scan.
     */
    public IntentResult scanResult;
    public EditText weightInput;
    public EditText priceInput;
    public Button sellButton;
    public SellFragment() {
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_sell, container, false);

        // Kept in fields because onActivityResult reads the typed weight and price long after the
        // view is built.
        weightInput = view.findViewById(R.id.txweight);
        priceInput = view.findViewById(R.id.txprice);
        sellButton = view.findViewById(R.id.buttonSell);

        IntentIntegrator intentIntegrator = new IntentIntegrator(getActivity());
        intentIntegrator.addExtra("SCAN_CAMERA_ID",0);
        intentIntegrator.addExtra("BEEP_ENABLED", true);

        sellButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // forSupportFragment sends the scan result to this fragment's onActivityResult
                // instead of only to the host activity.
                IntentIntegrator intentIntegrator = IntentIntegrator.forSupportFragment(SellFragment.this);
                intentIntegrator.initiateScan();
            }
        });

        return view;

        }
    /**
     * Stores one sale record in its own transaction. Values are kept as the strings passed in,
     * with no parsing. A failed insert is passed on to the caller.
     */
    public final void saveSale(String mCode, String mAmount, String mWeight, String mSaleprice, Date mDate) {

        Database database = Database.getInstance(getContext());
        SaleRecord saleRecord = new SaleRecord();
        saleRecord.code = mCode;
        saleRecord.amount = mAmount;
        saleRecord.weight = mWeight;
        saleRecord.salePrice= mSaleprice;
        saleRecord.date= mDate;
        try {
            // The cast reaches the implementation's db and insert adapter, so the insert can run
            // inside an explicit transaction.
            StoreDaoImpl dao = (StoreDaoImpl) database.getDao();
            dao.db.beginTransaction();
            try {
                dao.salesInsertAdapter.insert(saleRecord);
                dao.db.setTransactionSuccessful();
            } finally {
                // endTransaction in finally commits only if setTransactionSuccessful was reached,
                // and otherwise rolls the insert back.
                dao.db.endTransaction();
            }
        } catch (Exception e) {
            throw e;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Returns null when the request code is not the scanner's, so other results, like a cancelled
        // scan with no contents, go to the else branch and to super.
        scanResult = IntentIntegrator.parseActivityResult(requestCode,resultCode,data);
        // The sale time is when the scan result arrives, not when the button was pressed.
        Date currentdate = new Date();
        if (scanResult != null && scanResult.getContents() != null){
            // Each scan counts as one unit, stored as the text "1".
            int amountInput = 1;
            try {
                // The fields are read as text at this moment, so empty inputs are stored as empty
                // strings.
                saveSale(scanResult.getContents(),String.valueOf(amountInput),weightInput.getText().toString(),priceInput.getText().toString(),currentdate);
                Toast.makeText(getActivity(), scanResult.getContents()+ " Successful checkout, Print receipt in Transactions", Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                // A save failure throws before the success toast, so the user sees nothing and the
                // error only reaches the log.
                Log.i(TAG, "onActivityResult: Error" + e);
            }

        }
        else{
            Toast.makeText(getActivity(),"Scan Failed",Toast.LENGTH_LONG).show();
            // Only unusable results reach super, because a handled scan returns without it.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

}
