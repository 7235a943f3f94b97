/*
 * Requests write-storage permission from the fragment's activity when the explanation dialog's
 * positive button is clicked. It uses request code 111, the same code the export listener uses for
 * its direct request.
 */
package app.transactions.storage;

import android.Manifest;
import android.content.DialogInterface;

import com.brinorel.ui.transactions.TransactionsFragment;

public class TransactionsPermissionRequestListener implements DialogInterface.OnClickListener {

    public final TransactionsFragment fragment;

    public TransactionsPermissionRequestListener(TransactionsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        androidx.core.app.ActivityCompat.requestPermissions(fragment.getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 111);
    }
}
