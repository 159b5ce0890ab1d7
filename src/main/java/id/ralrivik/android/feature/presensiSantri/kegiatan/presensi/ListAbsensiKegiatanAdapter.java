/*
 * Shows students with their attendance status in a RecyclerView. setItems appends rows and
 * announces them, and clearAdapter empties the list. Each ViewHolder fills in the name, NIS,
 * activity type, a coloured status badge and a round photo. The holder records the layout's own
 * status colour and background so a recycled row can be reset for unknown statuses. Row taps are
 * sent to the callback registered through setCallback, and it is read at tap time, so a callback
 * set after binding still applies.
 */
package id.ralrivik.android.feature.presensiSantri.kegiatan.presensi;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import id.ralrivik.android.R;
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.utils.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;

public final class ListAbsensiKegiatanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  /**
   * Rows only accumulate through setItems; clearAdapter is the only way to remove them.
   */
  private final List<Siswa> listProduct = new ArrayList<>();
  private ItemClickCallback callback;

  /**
   * The row click handler in this adapter calls onClick with the tapped student.
   */
  public interface ItemClickCallback {
    void onClick(Siswa data);

    void onDelete(Siswa data);
  }

  @Override
  public int getItemCount() {
    return listProduct.size();
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    // onCreateViewHolder only creates this adapter's ViewHolder, so the check always passes for
    // holders made here.
    if (holder instanceof ListAbsensiKegiatanAdapter.ViewHolder) {
      Siswa data = listProduct.get(position);
      ((ViewHolder) holder).bindData(data, position);
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
    View view =
        LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_siswa_presensi, parent, false);
    return new ViewHolder(view);
  }

  public final void clearAdapter() {
    listProduct.clear();
    notifyDataSetChanged();
  }

  public final ItemClickCallback getCallback() {
    return callback;
  }

  public final void setCallback(ItemClickCallback itemClickCallback) {
    callback = itemClickCallback;
  }

  /**
   * Appends rather than replaces; the argument must be non-null because its size is read for the
   * notifications.
   */
  public final void setItems(List<Siswa> siswa) {
    int oldCount = getItemCount();
    if (siswa != null) listProduct.addAll(siswa);

    // With 3 rows already shown and 2 added, this announces an insertion of 2 rows starting at
    // position 3.
    notifyItemRangeInserted(oldCount, siswa.size());
    // The count is passed as the change payload for the single row at oldCount, not as a range
    // length.
    notifyItemChanged(oldCount, siswa.size());
  }

  public final class ViewHolder extends RecyclerView.ViewHolder {
    private final TextView nameTv;
    private final TextView nisTv;
    private final TextView jenisTv;
    private final TextView statusTv;
    private final ImageView photoIv;
    private final ColorStateList defaultStatusColors;
    private final Drawable defaultStatusBackground;

    public ViewHolder(final View view) {
      super(view);
      this.nameTv = view.findViewById(R.id.tv_name);
      this.statusTv = view.findViewById(R.id.tv_status);
      // Captured at creation, before any binding restyles the view, so the final else branch can
      // undo a colour left over from a recycled row.
      this.defaultStatusColors = statusTv.getTextColors();
      this.defaultStatusBackground = statusTv.getBackground();
      this.nisTv = view.findViewById(R.id.tv_nis);
      this.jenisTv = view.findViewById(R.id.tv_jenis);
      this.photoIv = view.findViewById(R.id.iv_photo);
    }

    /**
     * Status matching is exact and case-sensitive: "Belum Absen", "hadir", "izin", "alfa",
     * "sakit". Any other value gets the layout's default colour and background. izin and sakit
     * share one style.
     */
    @SuppressLint("SetTextI18n")
    public final void bindData(final Siswa data, final int position) {
      nameTv.setText(data.getNama_lengkap());
      nisTv.setText("NIS: " + data.getNis());
      jenisTv.setText("Kegiatan: " + data.getType());
      statusTv.setText(data.getStatus_absen());

      // Comparing from the literal means a null status falls through to the default style instead
      // of throwing.
      if ("Belum Absen".equals(data.getStatus_absen())) {
        statusTv.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.status_cancel_text));
        statusTv.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.circle_status_cancel));
        statusTv.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.circle_status_cancel));
      } else if ("hadir".equals(data.getStatus_absen())) {
        statusTv.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.status_success_text));
        statusTv.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.circle_status_success));
      } else if ("izin".equals(data.getStatus_absen())) {
        statusTv.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.status_finish_text));
        statusTv.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.circle_status_finish));
      } else if ("alfa".equals(data.getStatus_absen())) {
        statusTv.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.status_debt_text));
        statusTv.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.circle_status_debt));
      } else if ("sakit".equals(data.getStatus_absen())) {
        statusTv.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.status_finish_text));
        statusTv.setBackground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.circle_status_finish));
      } else {
        statusTv.setTextColor(defaultStatusColors);
        statusTv.setBackground(defaultStatusBackground);
      }

      // Center crop then circle crop gives a round thumbnail; a failed load shows ic_user instead.
      GlideApp.with(itemView.getContext())
          .load(data.getImg())
          .error(R.drawable.ic_user)
          .transform(new CenterCrop(), new CircleCrop())
          .into(photoIv);

      // The listener is set again on each bind so it captures this row's current student rather
      // than the one the holder showed before recycling.
      itemView.setOnClickListener(view -> {
        if (ListAbsensiKegiatanAdapter.this.getCallback() != null) {
          ItemClickCallback callback = ListAbsensiKegiatanAdapter.this.getCallback();
          if (callback != null) {
            callback.onClick(data);
          }
        }
      });
    }
  }
}
