/*
 * Robolectric tests of the Sell and Transactions tabs. sellByScan fills the Sell form with 3kg and
 * 20 and answers the scanner. The tests then check the toast, the transactions list and its
 * totals, the tap popup and dialog, the email chooser it starts, and the exported PDF. Inventory
 * items are inserted straight through StoreDaoImpl to show that a sale removes its code from the
 * Inventory list. The failure cases use AppTestSupport to refuse writes, storage or permission.
 */
package com.brinorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.brinorel.database.Database;
import com.brinorel.ui.MainActivity;

import data.model.InventoryItem;
import data.store.StoreDaoImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

/** Selling by scan, the transactions list, a sale's dialog and the transactions PDF. */
@RunWith(RobolectricTestRunner.class)
public class SalesTest extends AppTestSupport {

    /**
     * Each call reopens the Sell tab, then sells one item at weight 3kg and price 20 under the
     * given code.
     */
    private static void sellByScan(Activity activity, String code) {
        openTab(activity, R.id.navigation_sell);
        ((EditText) activity.findViewById(R.id.txweight)).setText("3kg");
        ((EditText) activity.findViewById(R.id.txprice)).setText("20");
        activity.findViewById(R.id.buttonSell).performClick();
        scan(activity, code);
    }

    @Test
    public void saleIsListedCountedAndLeavesInventory() {
        MainActivity activity = start();
        // An inventory row holding only code 555, written through the DAO rather than the Add tab.
        InventoryItem item = new InventoryItem();
        item.code = "555";
        ((StoreDaoImpl) Database.getInstance(activity).getDao()).inventoryInsertAdapter.insert(item);

        sellByScan(activity, "555");
        assertEquals("555 Successful checkout, Print receipt in Transactions", ShadowToast.getTextOfLatestToast());

        openTab(activity, R.id.navigation_transactions);
        RecyclerView sales = list(activity, R.id.transaction_recyclerView);
        assertEquals(1, sales.getAdapter().getItemCount());
        assertEquals("555", text(sales, R.id.tCode));
        // One scan sells an amount of 1, with the form's weight and price.
        assertEquals("1", text(sales, R.id.tamount));
        assertEquals("3kg", text(sales, R.id.tweight));
        assertEquals("20", text(sales, R.id.tprice));
        assertEquals("1", ((TextView) activity.findViewById(R.id.itemTransactionCount)).getText().toString());
        // One sale at 20 gives a count of 1 and a total of 20.
        assertEquals("20", ((TextView) activity.findViewById(R.id.itemTransactionTotals)).getText().toString());

        openTab(activity, R.id.navigation_inventory);
        // The sold code no longer shows in the Inventory list.
        assertEquals(0, list(activity, R.id.recycler_view).getAdapter().getItemCount());
    }

    @Test
    public void tapOpensTheDialogAndSendRequestStartsEmail() {
        MainActivity activity = start();
        // No inventory row exists here, yet the sale still lands in the Transactions list.
        sellByScan(activity, "555");
        openTab(activity, R.id.navigation_transactions);

        // Tapping a row opens both a popup menu with a Receipt item and an alert dialog.
        list(activity, R.id.transaction_recyclerView).getChildAt(0).performClick();
        assertEquals("Receipt", ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.receipt).getTitle());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.pro_alert_message),
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets anything the positive button posted to the main thread run before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The email intent sits inside the chooser as its EXTRA_INTENT.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@business.example", email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Micro Business Assistant: Sign Receipt", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void exportWritesTheSalesPdf() throws Exception {
        allowExport();
        MainActivity activity = start();
        sellByScan(activity, "555");
        openTab(activity, R.id.navigation_transactions);

        String pdf = exportedPdf(activity, R.id.transactionPdf);
        assertTrue(pdf, pdf.contains("Transactions As Per Date"));
        // One row's code, amount, weight and price appear in order in the extracted text.
        assertTrue(pdf, pdf.contains("555 1 3kg 20"));
        assertTrue(pdf, pdf.contains("Aggregate Sale Price:20"));
    }

    @Test
    public void failedSaleIsNotReportedAsCheckedOut() {
        MainActivity activity = start();
        refuseWrites(activity);
        sellByScan(activity, "555");
        // Only checks that the success toast did not show, so any other message passes.
        assertNotEquals("555 Successful checkout, Print receipt in Transactions", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exportThatCannotOpenItsFileStopsWithAnError() {
        refuseExport();
        MainActivity activity = start();
        // The transactions export button lives on that tab, so it is opened first.
        openTab(activity, R.id.navigation_transactions);
        activity.findViewById(R.id.transactionPdf).performClick();
        assertEquals("Error saving Transaction Q+", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void failedScanSavesNothingAndRefusedPermissionIsDenied() {
        MainActivity activity = start();
        // A null code answers the scanner with a cancel.
        sellByScan(activity, null);
        assertEquals("Scan Failed", ShadowToast.getTextOfLatestToast());

        openTab(activity, R.id.navigation_transactions);
        assertEquals(0, list(activity, R.id.transaction_recyclerView).getAdapter().getItemCount());
        activity.findViewById(R.id.transactionPdf).performClick();
        // Again the click asks for the storage permission with code 111, and a denied answer sent
        // through MainActivity shows the denial toast.
        assertEquals(111, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(111, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission DENIED", ShadowToast.getTextOfLatestToast());
    }
}
