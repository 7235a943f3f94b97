/*
 * Keeps the TransactionsFragment it is given so it can serve as the SaleAdapter menu listener.
 */
package app.transactions.storage;

import com.brinorel.ui.transactions.TransactionsFragment;

import ui.inventory.SaleAdapter;

public final class TransactionsCallback implements SaleAdapter.OnSaleMenuListener {

    public final TransactionsFragment fragment;

    public TransactionsCallback(TransactionsFragment fragment) {
        this.fragment = fragment;
    }
}
