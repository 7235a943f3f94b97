/*
 * Shows ProductEntry rows in a RecyclerView and opens a context popup on each tap. A tap first
 * passes the row position to the fragment held by the TransactionsCallback listener, then opens a
 * popup whose item clicks all come back to this adapter's onMenuItemClick. Because one adapter
 * handles every popup, it does not know which row was tapped; the fragment learns the row through
 * that first call. The items list is assigned from outside and must be set before the list is
 * shown.
 */
package ui.inventory;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brinorel.R;
import data.model.ProductEntry;
import app.transactions.storage.TransactionsCallback;

import java.util.List;

public class SaleAdapter extends RecyclerView.Adapter<SaleAdapter.SaleViewHolder> implements PopupMenu.OnMenuItemClickListener{

    public Context context;


    /**
     * Binding and counting read this list directly, so after replacing it the caller must notify
     * the adapter.
     */
    public List<ProductEntry> items;
    public SaleAdapter.OnSaleMenuListener listener;


    public SaleAdapter(Context context, SaleAdapter.OnSaleMenuListener listener) {
        this.context = context;
        this.listener = listener;

    }

    @NonNull
    @Override
    public SaleAdapter.SaleViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // Rows use the join_list_item layout, which has no product name view, matching
        // ProductEntry's fields.
        final View view = inflater.inflate(R.layout.join_list_item, parent, false);
        return new SaleAdapter.SaleViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull SaleAdapter.SaleViewHolder holder, int position) {
        ProductEntry item = items.get(position);
        holder.codeView.setText(item.code);
        holder.amountView.setText(item.amount);
        holder.weightView.setText(item.weight);
        holder.priceView.setText(item.price);
        // A null date shows as the text null.
        holder.dateView.setText(String.valueOf(item.date));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class SaleViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        public TextView codeView;
        public TextView weightView;
        public TextView amountView;
        public TextView priceView;
        public TextView dateView;
        public SaleAdapter.OnSaleMenuListener listener;

        public SaleViewHolder(@NonNull View itemView, SaleAdapter.OnSaleMenuListener listener) {
            super(itemView);
            codeView = itemView.findViewById(R.id.tCode);
            weightView = itemView.findViewById(R.id.tweight);
            amountView = itemView.findViewById(R.id.tamount);
            priceView = itemView.findViewById(R.id.tprice);
            dateView = itemView.findViewById(R.id.tdate);
            itemView.setOnClickListener(this);
            this.listener = listener;


        }

        /**
         * The row's listener must be a TransactionsCallback, or the cast throws. Its fragment is told first,
         * then the popup opens anchored to the tapped row.
         */
        @Override
        public void onClick(View view) {
            ((TransactionsCallback) listener).fragment.onItemClick(getAdapterPosition());
            PopupMenu popupMenu = new PopupMenu(view.getContext(),view);
            popupMenu.inflate(R.menu.menu_context);

            // Every popup reports to this same adapter, so a menu click carries only the item id
            // and not the row.
            popupMenu.setOnMenuItemClickListener(SaleAdapter.this);

            popupMenu.show();
        }
    }



    /**
     * Declares no methods; clicks reach the listener only through the TransactionsCallback cast in
     * onClick.
     */
    public interface OnSaleMenuListener{
    }

    /**
     * Returning true marks the menu click as handled; returning false leaves it unhandled.
     */
    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {

        // handles the item clicked on the popup menu
           switch (menuItem.getItemId()){
               case R.id.receipt:
                   // The receipt entry only logs. Any other id returns false, so it is not treated
                   // as handled.
                   Log.d("ContentValues", "onMenuItemClick: Receipt");
                   return true;
               default:
                   return false;
           }
       }

}
