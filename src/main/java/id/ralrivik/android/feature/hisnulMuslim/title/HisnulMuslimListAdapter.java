/*
 * Shows a list of Surah items in a RecyclerView, each row showing the item's id_surah value and
 * its Indonesia text from the item_list_doa layout. setItems appends to the adapter's own list and
 * announces only the inserted range, while clearAdapter empties it. A tapped row hands its Surah
 * to the ItemClickCallback registered through setCallback.
 */
package id.ralrivik.android.feature.hisnulMuslim.title;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import id.ralrivik.android.R;
import id.ralrivik.android.models.surah.Surah;

import java.util.ArrayList;
import java.util.List;

public final class HisnulMuslimListAdapter extends
  RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Adapter-owned backing list; setItems adds the caller's elements into it, so later changes to
   * the caller's list do not show here.
   */
  private final List<Surah> list_product = new ArrayList<>();
  private ItemClickCallback callback;

  public interface ItemClickCallback {
    void onClick(final Surah data);
  }

  public final ItemClickCallback getCallback() {
    return callback;
  }

  public final void setCallback(final ItemClickCallback callback) {
    this.callback = callback;
  }

  @Override
  public int getItemCount() {
    return list_product.size();
  }

  public final void setItems(@Nullable final List<Surah> list) {
    // The old size is where the inserted range starts: with 5 rows and 3 new items, positions 5 to
    // 7 are announced as inserted.
    final int init = getItemCount();
    if (list != null) {
      list_product.addAll(list);
    }
    notifyItemRangeInserted(init, list.size());
  }

  public final void clearAdapter() {
    list_product.clear();
    // Every row is dropped at once, so the whole data set is reported changed rather than a range.
    notifyDataSetChanged();
  }

  @Override
  public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
    // This is an exact class match, and onCreateViewHolder only creates this ViewHolder, so every
    // bound holder passes.
    if (holder.getClass() == ViewHolder.class) {
      final ViewHolder holderCast = (ViewHolder) holder;
      final Surah data = list_product.get(position);

      holderCast.bindData(data, position);
    }

  }

  @NonNull
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(@NonNull final ViewGroup parent, final int viewType) {
    return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_doa, parent, false));
  }

  public final class ViewHolder extends RecyclerView.ViewHolder {

    private final TextView ayahTv;
    private final TextView nameTv;

    public ViewHolder(View view) {
      super(view);
      ayahTv = view.findViewById(R.id.et_ayah);
      nameTv = view.findViewById(R.id.tv_name);

    }

    public final void bindData(final Surah data, int position) {

      ayahTv.setText(String.valueOf(data.getId_surah()));
      nameTv.setText(String.valueOf(data.getIndonesia()));

      // The callback is read when the row is tapped, not at bind time. A callback set or replaced
      // after binding still gets clicks, and with none set a tap does nothing.
      this.itemView.setOnClickListener(view -> {
        if (HisnulMuslimListAdapter.this.getCallback() != null) {
          final ItemClickCallback listener = HisnulMuslimListAdapter.this.getCallback();
          if (listener != null) {
            listener.onClick(data);
          }
        }
      });

    }

  }

}
