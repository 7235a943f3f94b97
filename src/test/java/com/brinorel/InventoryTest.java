/*
 * Robolectric tests of the Inventory and Add tabs, driven as a user would. addByScan fills the Add
 * form and answers the scanner; the tests then read the inventory list, its totals, the toasts and
 * the PDF an export writes. Sales are inserted straight through StoreDaoImpl to check that sold
 * codes drop from the list. Storage, permission and database failures are set up with
 * AppTestSupport before or after start, as each needs.
 */
package com.brinorel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brinorel.database.Database;
import com.brinorel.ui.MainActivity;

import data.model.SaleRecord;
import data.store.StoreDaoImpl;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Date;

/** Adding products by scan, the inventory list and its PDF export, run from the main screen. */
@RunWith(RobolectricTestRunner.class)
public class InventoryTest extends AppTestSupport {

    /**
     * Opens the Add tab anew on each call, so two calls add two separate products, each with
     * weight 2kg and price 15.
     */
    private static void addByScan(Activity activity, String name, String code) {
        openTab(activity, R.id.navigation_add);
        ((EditText) activity.findViewById(R.id.product_name)).setText(name);
        ((EditText) activity.findViewById(R.id.weight)).setText("2kg");
        ((EditText) activity.findViewById(R.id.price)).setText("15");
        activity.findViewById(R.id.scan).performClick();
        scan(activity, code);
    }

    @Test
    public void scannedProductIsListedAndCounted() {
        MainActivity activity = start();
        addByScan(activity, "Milk", "4006381333931");
        assertEquals("Milk successfully added to Inventory", ShadowToast.getTextOfLatestToast());

        openTab(activity, R.id.navigation_inventory);
        RecyclerView list = list(activity, R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("4006381333931", text(list, R.id.vCode));
        assertEquals("Milk", text(list, R.id.vproduct_name));
        // One scan adds an amount of 1.
        assertEquals("1", text(list, R.id.vamount));
        assertEquals("2kg", text(list, R.id.vweight));
        assertEquals("15", text(list, R.id.vprice));
        assertEquals("1", ((TextView) activity.findViewById(R.id.itemCount)).getText().toString());
        // One product priced 15 gives a count of 1 and a total of 15.
        assertEquals("15", ((TextView) activity.findViewById(R.id.itemTotals)).getText().toString());
    }

    @Test
    public void soldCodeLeavesTheList() {
        MainActivity activity = start();
        addByScan(activity, "Milk", "111");
        addByScan(activity, "Bread", "222");
        // A sale of 111 is written straight through the DAO's adapter, not the Sell tab, so the
        // sales record alone decides what the list hides.
        SaleRecord sale = new SaleRecord();
        sale.code = "111";
        sale.date = new Date();
        ((StoreDaoImpl) Database.getInstance(activity).getDao()).salesInsertAdapter.insert(sale);

        openTab(activity, R.id.navigation_inventory);
        RecyclerView list = list(activity, R.id.recycler_view);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("222", text(list, R.id.vCode));
    }

    @Test
    public void exportWritesThePdfAndOpensIt() throws Exception {
        // Set up before the click, so the export finds the permission granted and the media
        // provider registered.
        allowExport();
        MainActivity activity = start();
        addByScan(activity, "Milk", "4006");
        openTab(activity, R.id.navigation_inventory);

        String pdf = exportedPdf(activity, R.id.button);
        assertTrue(pdf, pdf.contains("Inventory List As Per Date"));
        assertTrue(pdf, pdf.contains("4006") && pdf.contains("Milk") && pdf.contains("2kg"));
        // The aggregate is the sum of prices, here the single 15.
        assertTrue(pdf, pdf.contains("Aggregate Sale Price:15"));
    }

    @Test
    public void failedSaveIsReportedAsFailed() {
        MainActivity activity = start();
        // Called after start because it needs the activity's database; the scan that follows then
        // fails to write.
        refuseWrites(activity);
        addByScan(activity, "Milk", "4006");
        assertEquals("Sorry failed to add the product, please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void exportThatCannotOpenItsFileStopsWithAnError() {
        refuseExport();
        MainActivity activity = start();
        // Inventory is the first tab after start, so its export button is there without openTab.
        activity.findViewById(R.id.button).performClick();
        assertEquals("Error saving Inventory Q+", ShadowToast.getTextOfLatestToast());
        // No viewer starts when the file can't be made.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void emptyNameOrFailedScanSavesNothing() {
        MainActivity activity = start();
        // An empty name stops the save with an error on the field.
        addByScan(activity, "", "111");
        assertEquals("Enter Product Name!", ((EditText) activity.findViewById(R.id.product_name)).getError().toString());
        // A cancelled scan shows a toast and also saves nothing.
        addByScan(activity, "Milk", null);
        assertEquals("Scan Failed, Try again", ShadowToast.getTextOfLatestToast());

        openTab(activity, R.id.navigation_inventory);
        assertEquals(0, list(activity, R.id.recycler_view).getAdapter().getItemCount());
    }

    @Test
    public void refusedPermissionIsReportedDenied() {
        MainActivity activity = start();
        // Without the storage permission, the click asks for it with request code 111. The test
        // then answers denied through MainActivity, which passes the result on to its fragments.
        activity.findViewById(R.id.button).performClick();

        assertEquals(111, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(111, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Permission DENIED", ShadowToast.getTextOfLatestToast());
    }
}
