/*
 * Closes the dialog it is attached to when its button is clicked. The TransactionsFragment passed
 * in is not stored.
 */
package app.transactions.storage;

import android.content.DialogInterface;

import com.brinorel.ui.transactions.TransactionsFragment;

public class TransactionsDismissListener implements DialogInterface.OnClickListener {

    public TransactionsDismissListener(TransactionsFragment fragment) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        dialogInterface.dismiss();
    }
}
