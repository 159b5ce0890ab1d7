/*
 * Shows a growing list of students in meal attendance rows. Each row shows name, NIS, meal time, a
 * status badge and a round photo. The caller supplies rows through setItems, which appends to the
 * list, and clearAdapter, which empties it. ViewHolder.bindData fills a row and colours the badge
 * by exact status text. A tap on a row reaches the registered ItemClickCallback, which is looked
 * up when the tap happens, so setCallback can be called before or after items are added.
 */
package id.ralrivik.android.feature.presensiSantri.makan.presensi;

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
import java.util.Objects;

public final class ListAbsensiMakanAdapter
  extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
  /**
   * Nullable; when unset, row taps are ignored.
   */
  private ListAbsensiMakanAdapter.ItemClickCallback callback;
  /**
   * Backing rows in display order; only setItems appends and only clearAdapter removes.
   */
  private final List<Siswa> listProduct = new ArrayList<>();
  
  public final void clearAdapter()
  {
    // Every row goes at once, so a full data-set change is signalled instead of a ranged removal.
    listProduct.clear();
    notifyDataSetChanged();
  }
  
  public final ListAbsensiMakanAdapter.ItemClickCallback getCallback()
  {
    return callback;
  }
  
  @Override
  public int getItemCount()
  {
    return listProduct.size();
  }
  
  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position)
  {
    // onCreateViewHolder only ever returns this adapter's ViewHolder, so the binding branch runs
    // for every row.
    boolean bool = holder instanceof ListAbsensiMakanAdapter.ViewHolder;
    if (bool)
    {
      Siswa res = listProduct.get(position);
      ((ListAbsensiMakanAdapter.ViewHolder)holder).bindData(res, position);
    }
  }
  
  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
  {
    // attachToRoot is false because RecyclerView attaches the row view itself; the parent is
    // passed only so the layout params resolve.
    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_siswa_presensi, parent, false);
    return new ListAbsensiMakanAdapter.ViewHolder(view);
  }
  
  public final void setCallback(ListAbsensiMakanAdapter.ItemClickCallback itemClickCallback)
  {
    callback = itemClickCallback;
  }
  
  public final void setItems(List<Siswa> items)
  {
    // The old size is where the appended rows begin: with 3 rows present and 4 added, rows 3 to 6
    // are reported as inserted.
    int p = getItemCount();
    if (items != null) {
      listProduct.addAll(items);
    }
    // A null list adds nothing and then throws NullPointerException here, so no notification is
    // sent for it.
    Objects.requireNonNull(items);
    notifyItemRangeInserted(p, items.size());
    notifyItemChanged(p, items.size());
  }
  
  public final class ViewHolder
    extends RecyclerView.ViewHolder
  {
    private final TextView nameTv;
    private final TextView statusTv;
    private final TextView nisTv;
    private final TextView jenisTv;
    private final ImageView photoIv;
    /**
     * Captured from the inflated layout before any bind changes them, so a recycled row whose
     * status matches none of the known values can be reset.
     */
    private final ColorStateList defaultStatusColors;
    private final Drawable defaultStatusBackground;
    
    public ViewHolder(View view)
    {
      super(view);
      TextView nameTv = (TextView)view.findViewById(R.id.tv_name);
      this.nameTv = nameTv;
      TextView statusTv = (TextView)view.findViewById(R.id.tv_status);
      this.statusTv = statusTv;
      this.defaultStatusColors = statusTv.getTextColors();
      this.defaultStatusBackground = statusTv.getBackground();
      TextView nisTv = (TextView)view.findViewById(R.id.tv_nis);
      this.nisTv = nisTv;
      TextView jenisTv = (TextView)view.findViewById(R.id.tv_jenis);
      this.jenisTv = jenisTv;
      ImageView photoIv = (ImageView)view.findViewById(R.id.iv_photo);
      this.photoIv = photoIv;
    }
    
    @SuppressLint("SetTextI18n")
    public final void bindData(Siswa data, int number)
    {
      this.nameTv.setText(data.getNama_lengkap());
      this.nisTv.setText("NIS: " + data.getNis());
      this.jenisTv.setText("Waktu Makan: " + data.getType());
      this.statusTv.setText(data.getStatus_absen());
      // Status label colour and badge depend on the attendance status
      boolean eq = "Belum Absen".equals(data.getStatus_absen());
      // Matches are exact and case-sensitive. izin and sakit share the finish style. A status
      // matching none of the five gets the layout's default colour and background.
      if (eq)
      {
        this.statusTv.setTextColor(ContextCompat.getColor(this.itemView.getContext(), R.color.status_cancel_text));
        this.statusTv.setBackground(ContextCompat.getDrawable(this.itemView.getContext(), R.drawable.circle_status_cancel));
        this.statusTv.setBackground(ContextCompat.getDrawable(this.itemView.getContext(), R.drawable.circle_status_cancel));
      }
      else
      {
        eq = "hadir".equals(data.getStatus_absen());
        if (eq)
        {
          this.statusTv.setTextColor(ContextCompat.getColor(this.itemView.getContext(), R.color.status_success_text));
          this.statusTv.setBackground(ContextCompat.getDrawable(this.itemView.getContext(), R.drawable.circle_status_success));
        }
        else
        {
          eq = "izin".equals(data.getStatus_absen());
          if (eq)
          {
            this.statusTv.setTextColor(ContextCompat.getColor(this.itemView.getContext(), R.color.status_finish_text));
            this.statusTv.setBackground(ContextCompat.getDrawable(this.itemView.getContext(), R.drawable.circle_status_finish));
          }
          else
          {
            eq = "alfa".equals(data.getStatus_absen());
            if (eq)
            {
              this.statusTv.setTextColor(ContextCompat.getColor(this.itemView.getContext(), R.color.status_debt_text));
              this.statusTv.setBackground(ContextCompat.getDrawable(this.itemView.getContext(), R.drawable.circle_status_debt));
            }
            else
            {
              eq = "sakit".equals(data.getStatus_absen());
              if (eq)
              {
                this.statusTv.setTextColor(ContextCompat.getColor(this.itemView.getContext(), R.color.status_finish_text));
                this.statusTv.setBackground(ContextCompat.getDrawable(this.itemView.getContext(), R.drawable.circle_status_finish));
              }
              else
              {
                // Without this reset, a recycled row would keep the colour and badge of whatever
                // status it showed before.
                this.statusTv.setTextColor(defaultStatusColors);
                this.statusTv.setBackground(defaultStatusBackground);
              }
            }
          }
        }
      }
      // Glide loads the photo and uses ic_user if loading fails. CenterCrop fills the square
      // before CircleCrop cuts it round, so photos with other aspect ratios are not distorted.
      GlideApp.with(this.itemView.getContext()).load(data.getImg()).error(R.drawable.ic_user)
        .transform(new CenterCrop(), new CircleCrop()).into(this.photoIv);
      View itemView = this.itemView;
      // The listener is replaced on each bind so it captures this row's student rather than one
      // bound to the holder earlier.
      itemView.setOnClickListener(view -> {
        if (getCallback() != null)
        {
          ListAbsensiMakanAdapter.ItemClickCallback itemClickCallback = getCallback();
          if (itemClickCallback != null) {
            itemClickCallback.onClick(data);
          }
        }
      });
    }
  }
  
  /**
   * The host implements this to react to rows; this adapter calls only onClick, with the tapped
   * student.
   */
  public static interface ItemClickCallback
  {
    public abstract void onClick(Siswa data);
    
    public abstract void onDelete(Siswa data);
  }
}
