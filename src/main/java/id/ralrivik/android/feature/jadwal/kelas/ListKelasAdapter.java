/*
 * Shows a list of students (Siswa), each with a 1-based number, name, NIS, attendance status and
 * round photo. setItems only appends rows, and clearAdapter removes all of them at once. Each bind
 * styles the status label from its text and installs click listeners that forward the row's
 * student to an optional ItemClickCallback set through setCallback.
 */
package id.ralrivik.android.feature.jadwal.kelas;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;

import id.ralrivik.android.R;
import id.ralrivik.android.models.siswa.Siswa;
import id.ralrivik.android.utils.glide.GlideApp;

import java.util.ArrayList;
import java.util.List;

public final class ListKelasAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * May be null, in which case taps on a row or photo do nothing.
	 */
	private ItemClickCallback callback;
	/**
	 * The backing list the adapter owns; rows change only through setItems and clearAdapter.
	 */
	private final List<Siswa> listProduct = new ArrayList<>();

	public final void clearAdapter() {
		// Clearing is followed by a full refresh, because every position disappears at once.
		this.listProduct.clear();
		this.notifyDataSetChanged();
	}

	public final ItemClickCallback getCallback() {
		return this.callback;
	}

	@Override
	public int getItemCount() {
		return this.listProduct.size();
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		if (holder instanceof ListKelasAdapter.ViewHolder) {
			Siswa data = this.listProduct.get(position);
			ViewHolder viewHolder = (ListKelasAdapter.ViewHolder) holder;
			viewHolder.bindData(data, position);
		}

	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Inflates item_list_siswa into the parent without attaching it, since RecyclerView
		// attaches the row itself.
		View v = AppUtils.inflateView(parent, R.layout.item_list_siswa, parent, false, "from(parent.context)\n   \u2026ist_siswa, parent, false)");
		return new ListKelasAdapter.ViewHolder(v);
	}

	public final void setCallback(ItemClickCallback callback) {
		this.callback = callback;
	}

	public final void setItems(List<Siswa> list) {
		// The count is taken before the append, so it is the position of the first new row. For
		// example, with 10 rows and 5 added, positions 10 to 14 are reported as inserted.
		int itemCount = this.getItemCount();

		if (list != null) {
			// New items are appended after the existing ones, not swapped in for them.
			this.listProduct.addAll(list);
		}

		this.notifyItemRangeInserted(itemCount, list.size());
		this.notifyItemChanged(itemCount, list.size());
	}

	public interface ItemClickCallback {

		void onClick(Siswa data, int pos);

		void onImages(Siswa data);

	}

	public final class ViewHolder extends RecyclerView.ViewHolder {

		private final TextView nameTv;
		private final TextView nisTv;
		private final TextView statusTv;
		private final ImageView photoIv;
		private final TextView nomorIv;
		/**
		 * Captured from the freshly inflated row, before any bind changes it, so that a recycled
		 * holder can be reset when an unstyled status is bound. Without this, a row would keep the
		 * colours left by a previous student.
		 */
		private final ColorStateList defaultStatusColors;
		private final Drawable defaultStatusBackground;

		public ViewHolder(View view) {
			super(view);
			this.nameTv = (TextView) view.findViewById(R.id.tv_name);
			this.statusTv = (TextView) view.findViewById(R.id.tv_status);
			this.defaultStatusColors = statusTv.getTextColors();
			this.defaultStatusBackground = statusTv.getBackground();
			this.nisTv = (TextView) view.findViewById(R.id.tv_nis);
			this.photoIv = (ImageView) view.findViewById(R.id.iv_photo);
			this.nomorIv = (TextView) view.findViewById(R.id.iv_nomor);
		}

		@SuppressLint({"SetTextI18n"})
		public final void bindData(Siswa data, int position) {
			this.nameTv.setText(data.getNama_lengkap());
			this.nisTv.setText("NIS: " + data.getNis());
			this.statusTv.setText(data.getStatus_absen());
			// The shown number is the adapter position plus one, so position 0 shows "1".
			this.nomorIv.setText(String.valueOf(position + 1));
			// Status strings are compared exactly and case-sensitively: "Belum Absen" is
			// capitalised and the others are lowercase. Izin and sakit share the same style; any
			// other status gets the layout's default colour and background.
			if ("Belum Absen".equals(data.getStatus_absen())) {
				AppUtils.setTextColorFromRes(this.itemView, R.color.status_cancel_text, this.statusTv);
				AppUtils.setBackgroundFromRes(this.itemView, R.drawable.circle_status_cancel, this.statusTv);
				AppUtils.setBackgroundFromRes(this.itemView, R.drawable.circle_status_cancel, this.statusTv);
			} else if ("hadir".equals(data.getStatus_absen())) {
				AppUtils.setTextColorFromRes(this.itemView, R.color.status_success_text, this.statusTv);
				AppUtils.setBackgroundFromRes(this.itemView, R.drawable.circle_status_success, this.statusTv);
			} else if ("izin".equals(data.getStatus_absen())) {
				AppUtils.setTextColorFromRes(this.itemView, R.color.status_finish_text, this.statusTv);
				AppUtils.setBackgroundFromRes(this.itemView, R.drawable.circle_status_finish, this.statusTv);
			} else if ("alfa".equals(data.getStatus_absen())) {
				AppUtils.setTextColorFromRes(this.itemView, R.color.status_debt_text, this.statusTv);
				AppUtils.setBackgroundFromRes(this.itemView, R.drawable.circle_status_debt, this.statusTv);
			} else if ("sakit".equals(data.getStatus_absen())) {
				AppUtils.setTextColorFromRes(this.itemView, R.color.status_finish_text, this.statusTv);
				AppUtils.setBackgroundFromRes(this.itemView, R.drawable.circle_status_finish, this.statusTv);
			} else {
				this.statusTv.setTextColor(defaultStatusColors);
				this.statusTv.setBackground(defaultStatusBackground);
			}

			// The photo URL is loaded with ic_user as the error image. CenterCrop runs before
			// CircleCrop, so the image first fills the square and is then cut to a circle.
			GlideApp.with(this.itemView.getContext()).load(data.getImg()).error(R.drawable.ic_user).transform(new Transformation[]{new CenterCrop(), new CircleCrop()}).into(this.photoIv);
			View itemView = this.itemView;
			// The listener is set again on every bind and captures the data and position of this
			// bind.
			itemView.setOnClickListener((view) -> {
				if (ListKelasAdapter.this.getCallback() != null) {
					ItemClickCallback callback = ListKelasAdapter.this.getCallback();
					if (callback != null) {
						callback.onClick(data, position);
					}
				}

			});
			ImageView photoView = this.photoIv;
			// A tap on the photo goes to onImages rather than onClick, because the photo view
			// handles its own click.
			photoView.setOnClickListener((view) -> {
				if (ListKelasAdapter.this.getCallback() != null) {
					ItemClickCallback callback = ListKelasAdapter.this.getCallback();
					if (callback != null) {
						callback.onImages(data);
					}
				}

			});
		}

	}
}
