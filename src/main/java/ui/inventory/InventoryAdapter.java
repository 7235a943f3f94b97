/*
 * Binds a list of InventoryItem objects to RecyclerView rows and reports taps by position. The
 * adapter inflates each row, and each view holder caches its six text views and forwards clicks to
 * the listener given at construction. The items list is set from outside and must be non-null
 * before the RecyclerView asks for the count.
 */
package ui.inventory;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brinorel.R;
import data.model.InventoryItem;

import java.util.List;

public class InventoryAdapter extends RecyclerView.Adapter<InventoryAdapter.InventoryViewHolder> {
    /**
     * getItemCount and onBindViewHolder read this list directly, so after replacing it the caller
     * must notify the adapter for the rows to refresh.
     */
    public List<InventoryItem> items;

  public Context context;
   public OnItemClickListener listener;
  public LayoutInflater inflater;

    public InventoryAdapter(Context context, OnItemClickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    @NonNull
    @Override
    public InventoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The inflater is rebuilt from the stored context on each call. The row is inflated
        // without attaching, because RecyclerView adds it itself.
        inflater = LayoutInflater.from(context);
        final View view = inflater.inflate(R.layout.inventory_list_item, parent, false);
        return new InventoryViewHolder(view, listener);
    }

    @Override
    public void onBindViewHolder(@NonNull InventoryViewHolder holder, int position) {
        InventoryItem item = items.get(position);
        holder.codeView.setText(item.code);
        holder.productNameView.setText(item.productName);
        holder.amountView.setText(item.amount);
        holder.weightView.setText(item.weight);
        holder.priceView.setText(item.price);
        // String.valueOf shows a null date as the text null instead of throwing.
        holder.dateView.setText(String.valueOf(item.date));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class InventoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView codeView;
        public TextView amountView;
        public TextView weightView;
        public TextView priceView;
        public TextView dateView;
        public TextView productNameView;
        public OnItemClickListener listener;


        public InventoryViewHolder(@NonNull View itemView, OnItemClickListener listener) {
            super(itemView);
            codeView = itemView.findViewById(R.id.vCode);
            amountView = itemView.findViewById(R.id.vamount);
            weightView = itemView.findViewById(R.id.vweight);
            priceView = itemView.findViewById(R.id.vprice);
            dateView = itemView.findViewById(R.id.vdate);
            productNameView = itemView.findViewById(R.id.vproduct_name);

            this.listener = listener;
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            // getAdapterPosition can be RecyclerView.NO_POSITION (-1) while the row is being
            // removed, so the listener must allow that value.
            listener.onItemClick(getAdapterPosition());
        }

    }


    public interface OnItemClickListener{
        void onItemClick(int position);
    }
}
