/*
 * Closes the dialog it is attached to when its button is clicked. The fragment passed in is
 * ignored.
 */
package app.inventory.storage;

import android.content.DialogInterface;

import com.brinorel.ui.Inventory.InventoryFragment;

public class DismissDialogListener implements DialogInterface.OnClickListener {

    public DismissDialogListener(InventoryFragment fragment) {}

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
