/*
 * Handles the transactions export button in the same way as the inventory export. If write-storage
 * permission is granted, it calls TransactionsFragment.printTransactions. If not, it requests the
 * permission, showing an explanation dialog first on Android M and later when the system says one
 * is due. That dialog's positive button is a TransactionsPermissionRequestListener, which repeats
 * the request, and its negative button is a TransactionsDismissListener, which only closes it.
 */
package app.transactions.storage;

import android.Manifest;
import android.app.AlertDialog;
import android.content.pm.PackageManager;
import android.os.Build;
import android.view.View;
import android.widget.Toast;

import com.brinorel.ui.transactions.TransactionsFragment;

import com.itextpdf.text.DocumentException;

import java.io.FileNotFoundException;

public class TransactionsExportListener implements View.OnClickListener {

    /**
     * Supplies both the Context for toasts and dialogs and the Activity for permission calls, so
     * it must be attached when clicked.
     */
    public final TransactionsFragment fragment;

    public TransactionsExportListener(TransactionsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Checks whether the write storage permission is granted; if so, prints the transactions,
     * otherwise asks for the permission.
     */
    @Override
    public void onClick(View view) {
        // The toast shows before printTransactions runs. Its FileNotFoundException and DocumentException are
        // printed and reported in a toast, so the click never propagates them.
        if (androidx.core.content.ContextCompat.checkSelfPermission(fragment.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(fragment.getContext(), "Storage permission already granted, Add some data!", Toast.LENGTH_SHORT).show();
            try {
                TransactionsFragment.printTransactions(fragment);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(fragment.getContext(), "Error saving Transaction", Toast.LENGTH_SHORT).show();
            } catch (DocumentException e) {
                e.printStackTrace();
                Toast.makeText(fragment.getContext(), "Error saving Transaction", Toast.LENGTH_SHORT).show();
            }
        } else {
            // The SDK check short-circuits, so below M the rationale call is skipped and the
            // permission is requested directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && fragment.getActivity().shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                new AlertDialog.Builder(fragment.getContext())
                        .setTitle("Storage permission required")
                        .setMessage("Allow storage usage to save the files.")
                        .setPositiveButton("ok", new TransactionsPermissionRequestListener(fragment))
                        .setNegativeButton("cancel", new TransactionsDismissListener(fragment))
                        .create().show();
            } else {
                // Uses request code 111, the same as the dialog's positive button, so the activity
                // gets one code for either route.
                androidx.core.app.ActivityCompat.requestPermissions(fragment.getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 111);
            }
        }
    }
}
