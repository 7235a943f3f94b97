/*
 * Handles the inventory export button. If write-storage permission is already granted, it calls
 * InventoryFragment.printInventory. Otherwise it asks for the permission, either directly or, on
 * Android M and later when the system advises it, through an explanation dialog first. That
 * dialog's buttons are a PermissionRequestListener, which makes the same request, and a
 * DismissDialogListener, which only closes the dialog.
 */
package app.inventory.storage;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.brinorel.ui.Inventory.InventoryFragment;

import com.itextpdf.text.DocumentException;

import java.io.FileNotFoundException;

public class InventoryExportListener implements View.OnClickListener {

    /**
     * Supplies the Context for toasts and dialogs and the Activity for permission calls. It must
     * be attached when a click arrives.
     */
    public final InventoryFragment fragment;

    public InventoryExportListener(InventoryFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Checks whether the write storage permission is granted; if so, prints the inventory,
     * otherwise asks for the permission.
     */
    @Override
    public void onClick(View view) {
        // The toast shows before printInventory runs. Its FileNotFoundException and DocumentException are
        // printed and reported in a toast, so the click never propagates them.
        if (androidx.core.content.ContextCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(fragment.getContext(), "Storage permission granted, Add some data!", Toast.LENGTH_SHORT).show();
            try {
                InventoryFragment.printInventory(fragment);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(fragment.getContext(), "Error saving Inventory", Toast.LENGTH_SHORT).show();
            } catch (DocumentException e) {
                e.printStackTrace();
                Toast.makeText(fragment.getContext(), "Error saving Inventory", Toast.LENGTH_SHORT).show();
            }
        } else {
            // The SDK check is tested first, so shouldShowRequestPermissionRationale is never
            // called below M. Those devices go straight to the request in the else branch.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fragment.getActivity().shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                new AlertDialog.Builder(fragment.getContext())
                        .setTitle("Permission needed")
                        .setMessage("This permission is needed to save the file.")
                        .setPositiveButton("ok", new PermissionRequestListener(fragment))
                        .setNegativeButton("cancel", new DismissDialogListener(fragment))
                        .create().show();
            } else {
                // The result arrives in the activity's onRequestPermissionsResult with request
                // code 111. The dialog path uses the same code, so both routes can be handled the
                // same way.
                androidx.core.app.ActivityCompat.requestPermissions(fragment.getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 111);
            }
        }
    }
}
