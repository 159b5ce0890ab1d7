/*
 * Rows are built from item_list_rapat through AppUtils.inflateView and bound from the adapter's
 * own list. Because setItems only appends, replacing the staff on screen takes a clearAdapter call
 * first.
 */
package id.ralrivik.android.feature.addOn.workManagement.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;
import id.ralrivik.android.R;
import id.ralrivik.android.models.staff.Staff;

import java.util.ArrayList;
import java.util.List;

/**
 * Staff rows (name, phone): setItems appends, clearAdapter empties, a tap goes to the callback.
 */
public final class StaffListAdapter extends RecyclerView.Adapter<StaffListAdapter.ViewHolder> {
    private ItemClickCallback callback;
    private final List<Staff> list = new ArrayList<>();

    public void setCallback(ItemClickCallback callback) {
        this.callback = callback;
    }

    public void clearAdapter() {
        list.clear();
        notifyDataSetChanged();
    }

    public void setItems(List<Staff> items) {
        // The old size is where the new rows start: with 5 shown and 3 added, positions 5 to 7 are
        // announced as inserted.
        int start = list.size();
        list.addAll(items);
        notifyItemRangeInserted(start, items.size());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(AppUtils.inflateView(parent, R.layout.item_list_rapat, parent, false, "inflate"));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Staff data = list.get(position);
        holder.nameTv.setText(data.getFull_name());
        holder.phoneTv.setText(data.getPhone_number());
        // Set on every bind, so a recycled row reports the staff member it currently shows.
        holder.itemView.setOnClickListener(v -> {
            // With no callback set, a tap does nothing.
            if (callback != null) callback.onClick(data);
        });
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        final TextView nameTv, phoneTv;

        ViewHolder(View view) {
            super(view);
            nameTv = view.findViewById(R.id.tv_name);
            // The phone number goes into the tv_status view of the row layout.
            phoneTv = view.findViewById(R.id.tv_status);
        }
    }

    public interface ItemClickCallback {
        void onClick(Staff data);
    }
}
