/*
 * Adapter that accumulates `Asrama` rows for a `RecyclerView`. Each row shows the group's name,
 * musrif and five head counts, and has four tappable areas. `setItems` appends and announces only
 * the inserted range, while `clearAdapter` empties the list and announces a full change, so
 * callers clear before loading a fresh set. Taps hand the row's `Asrama` to the
 * `ItemClickCallback`, which is read at click time, so a callback set after binding still receives
 * them.
 */
package id.ralrivik.android.feature.penjemputan.kelas;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppUtils;

import id.ralrivik.android.R;
import id.ralrivik.android.models.asrama.Asrama;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayList;
import java.util.List;

public final class ListKelasAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ItemClickCallback callback;
    /**
     * Owned by the adapter and changed only by `setItems` and `clearAdapter`. Its size is the item
     * count.
     */
    private final List<Asrama> listProduct = new ArrayList<>();

    public final void clearAdapter() {
        listProduct.clear();
        // A full-change notification is used because every position is removed at once.
        notifyDataSetChanged();
    }

    @Nullable
    public final ItemClickCallback getCallback() {
        return this.callback;
    }

    @Override
    public int getItemCount() {
        return this.listProduct.size();
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        // `onCreateViewHolder` creates only this holder type, so the check always passes for
        // holders this adapter made.
        if (holder instanceof ListKelasAdapter.ViewHolder) {
            Asrama data = this.listProduct.get(position);
            ((ListKelasAdapter.ViewHolder) holder).bindData(data,position);
        }
    }

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        return new ViewHolder(AppUtils.inflateView(parent, R.layout.item_list_kelas, parent, false, "from(parent.context)\n   \u2026ist_kelas, parent, false)"));
    }

    public final void setCallback(@Nullable ItemClickCallback callback) {
        this.callback = callback;
    }

    public final void setItems(@Nullable List<Asrama> products) {
        // The old size is taken before appending so the inserted range starts at the old end. For
        // example, 3 rows plus 2 new gives `notifyItemRangeInserted(3, 2)`.
        int itemCount = this.getItemCount();
        if (products != null) {
            this.listProduct.addAll(products);
        }

        this.notifyItemRangeInserted(itemCount, products.size());
    }

    /**
     * One method per row button. The activity turns each into a screen launch with its own type
     * string.
     */
    public interface ItemClickCallback {
        void onClick(@NotNull Asrama data);

        void onClickKembali(@NotNull Asrama data);

        void onClickBp(@NotNull Asrama data);

        void onClickBk(@NotNull Asrama data);

    }

    public final class ViewHolder extends RecyclerView.ViewHolder {

        private final TextView nameTv;
        private final TextView waliTv;
        private final TextView hariTv;
        private final TextView dijemputTv;
        private final TextView belumdijemputTv;
        private final TextView dikembalikanTv;
        private final TextView belumdikembalikanTv;
        private final LinearLayout pulangTv;
        private final LinearLayout kembaliTv;
        private final LinearLayout belumpulangTv;
        private final LinearLayout belumkembaliTv;
        private final LinearLayout wraperTv;

        @SuppressLint("SetTextI18n")
        public final void bindData(@NotNull final Asrama data, int position) {
            this.nameTv.setText(data.getNama_asrama());
            this.waliTv.setText(data.getMusrif());
            TextView countTv = this.hariTv;
            countTv.setText(data.getJumlah_santri() + " Siswa");
            countTv = this.dijemputTv;
            countTv.setText(data.getDijemput() + " Siswa");
            countTv = this.belumdijemputTv;
            countTv.setText(data.getBelumpulang() + " Siswa");
            countTv = this.belumdikembalikanTv;
            countTv.setText(data.getBelumkembali() + " Siswa");
            countTv = this.dikembalikanTv;
            countTv.setText(data.getDikembalikan() + " Siswa");

            // Listeners are replaced on every bind because holders are recycled. Capturing this
            // bind's `data` makes a reused row report the item it now shows.
            this.pulangTv.setOnClickListener(v -> {
                if (ListKelasAdapter.this.getCallback() != null) {
                    ItemClickCallback callback = ListKelasAdapter.this.getCallback();
                    if (callback != null) {
                        callback.onClick(data);
                    }
                }

            });
            this.belumpulangTv.setOnClickListener(v -> {
                if (ListKelasAdapter.this.getCallback() != null) {
                    ItemClickCallback callback = ListKelasAdapter.this.getCallback();
                    if (callback != null) {
                        callback.onClickBp(data);
                    }
                }

            });
            this.kembaliTv.setOnClickListener(v -> {
                if (ListKelasAdapter.this.getCallback() != null) {
                    ItemClickCallback callback = ListKelasAdapter.this.getCallback();
                    if (callback != null) {
                        callback.onClickKembali(data);
                    }
                }

            });
            this.belumkembaliTv.setOnClickListener(v -> {
                if (ListKelasAdapter.this.getCallback() != null) {
                    ItemClickCallback callback = ListKelasAdapter.this.getCallback();
                    if (callback != null) {
                        callback.onClickBk(data);
                    }
                }

            });
        }

        /**
         * The row's views are looked up once per holder and reused on every bind.
         */
        public ViewHolder(@NotNull View view) {
            super(view);
            this.nameTv = view.findViewById(R.id.tv_name);
            this.waliTv = view.findViewById(R.id.tv_wali);
            this.hariTv = view.findViewById(R.id.tv_hari);
            this.dijemputTv = view.findViewById(R.id.tv_dijemput);
            this.belumdijemputTv = view.findViewById(R.id.tv_belumdijemput);
            this.dikembalikanTv = view.findViewById(R.id.tv_dikembalikan);
            this.belumdikembalikanTv = view.findViewById(R.id.tv_belumdikembalikan);
            this.pulangTv = view.findViewById(R.id.btn_pulang);
            this.kembaliTv = view.findViewById(R.id.btn_kembali);
            this.belumpulangTv = view.findViewById(R.id.btn_belumpulang);
            this.belumkembaliTv = view.findViewById(R.id.btn_belumkembali);
            this.wraperTv = view.findViewById(R.id.wraper);
        }


    }
}
