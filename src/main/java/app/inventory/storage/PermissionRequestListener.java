/*
 * Runs the write-storage permission request for the given fragment's activity when the explanation
 * dialog's positive button is clicked, using request code 111.
 */
package app.inventory.storage;

import android.Manifest;
import android.content.DialogInterface;

import com.brinorel.ui.Inventory.InventoryFragment;

public class PermissionRequestListener implements DialogInterface.OnClickListener {

    public final InventoryFragment fragment;

    public PermissionRequestListener(InventoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        androidx.core.app.ActivityCompat.requestPermissions(fragment.getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 111);
    }
}
