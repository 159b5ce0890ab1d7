/*
 * Binds schedule rows to a RecyclerView and decides for each row whether it can be opened. Rows
 * are appended by setItems and all removed at once by clearAdapter. bindData colours a row and
 * sets its click action from two fields: a row whose today value equals its day and whose absense
 * value is "0" or "1" gets white text with a red or green border and forwards clicks to the
 * ItemClickCallback; every other row gets black text and a dialog saying the lesson cannot start
 * yet.
 */
package id.ralrivik.android.feature.jadwal.list;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import id.ralrivik.android.R;
import id.ralrivik.android.models.jadwal.Jadwal;
import id.ralrivik.android.utils.Helper;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class ListJadwalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list; only setItems and clearAdapter change it, each followed by its notify call.
     */
    private final List<Jadwal> listProduct = new ArrayList<>();
    private ListJadwalAdapter.ItemClickCallback callback;

    @NotNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        return new ListJadwalAdapter.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_jadwal, parent, false));
    }

    @Override
    public void onBindViewHolder(@NotNull RecyclerView.ViewHolder holder, int position) {
        // onCreateViewHolder creates only this ViewHolder type, so the check holds for every
        // holder it produced.
        if(holder instanceof ListJadwalAdapter.ViewHolder){
            Jadwal table = listProduct.get(position);
            ((ListJadwalAdapter.ViewHolder) holder).bindData(table, position);
        }
    }

    @Override
    public int getItemCount() {
        return this.listProduct.size();
    }

    public final void setItems(@Nullable List<Jadwal> list) {
        // The old size is the insert position: with 3 rows and a list of 2,
        // notifyItemRangeInserted(3, 2) announces rows 3 and 4.
        int itemCount = this.getItemCount();
        if (list != null) {
            this.listProduct.addAll(list);
        }

        // A null list adds nothing and then throws NullPointerException here, before any notify
        // call.
        Objects.requireNonNull(list);
        this.notifyItemRangeInserted(itemCount, list.size());
    }

    public final void clearAdapter() {
        this.listProduct.clear();
        // Sends a full change notification rather than a removed range.
        this.notifyDataSetChanged();
    }

    @Nullable
    public final ListJadwalAdapter.ItemClickCallback getCallback() {
        return this.callback;
    }

    public final void setCallback(@Nullable ListJadwalAdapter.ItemClickCallback callback) {
        // The callback is read again at click time, so one set after binding still receives
        // clicks.
        this.callback = callback;
    }


    public interface ItemClickCallback {
        void onClick(@NotNull Jadwal data);
    }

    public final class ViewHolder extends RecyclerView.ViewHolder {
        private final TextView nameTv;
        private final TextView jamTv;
        private final TextView kelasTv;
        private final TextView hariTv;
        private final LinearLayout wraperTv;

        public ViewHolder(@NotNull View view) {
            super(view);
            nameTv = view.findViewById(R.id.tv_name);
            jamTv = view.findViewById(R.id.tv_jam);
            kelasTv = view.findViewById(R.id.tv_kelas);
            hariTv = view.findViewById(R.id.tv_hari);
            wraperTv = view.findViewById(R.id.wraper);
        }

        @SuppressLint("SetTextI18n")
        public final void bindData(@NotNull Jadwal data, int position) {
            Helper.INSTANCE.getAbbreviatedFromDateTime(data.getDate(),"yyyy-MM-dd HH:mm:ss","EEEE");

            nameTv.setText(data.getMata_pelajaran());
            jamTv.setText(data.getJam());
            hariTv.setText("Setiap Hari: "+data.getHari());
            kelasTv.setText("Kelas: "+data.getNama_kelas());

            kelasTv.setTextColor(ContextCompat.getColor(itemView.getContext(), R.color.status_finish_text));
            kelasTv.setBackground(ContextCompat.getDrawable(itemView.getContext(),R.drawable.circle_status_finish));


            // Objects.equals treats two nulls as equal, so a row with neither today nor day set
            // counts as today. Example: today "Senin", hari "Senin" and absense "0" land in this
            // branch.
            if(Objects.equals(data.getToday(),data.getHari()) && Objects.equals(data.getAbsense(),"0")){
                nameTv.setTextColor(Color.parseColor("#FFFFFF"));
                hariTv.setTextColor(Color.parseColor("#FFFFFF"));
                kelasTv.setTextColor(Color.parseColor("#FFFFFF"));
                jamTv.setTextColor(Color.parseColor("#FFFFFF"));
                wraperTv.setBackground(ContextCompat.getDrawable(itemView.getContext(),R.drawable.rounded_white_4dp_stroke_red));
                // Every branch installs a new click listener, replacing the one left by the row
                // this recycled holder showed before.
                itemView.setOnClickListener((View view) -> {
                    if ((ListJadwalAdapter.this).getCallback() != null) {
                        ItemClickCallback callback = (ListJadwalAdapter.this).getCallback();
                        if (callback != null) {
                            callback.onClick(data);
                        }
                    }
                });
            }else if(Objects.equals(data.getToday(),data.getHari()) && Objects.equals(data.getAbsense(),"1")){
                // Same as the "0" case except for the green border.
                nameTv.setTextColor(Color.parseColor("#FFFFFF"));
                hariTv.setTextColor(Color.parseColor("#FFFFFF"));
                kelasTv.setTextColor(Color.parseColor("#FFFFFF"));
                jamTv.setTextColor(Color.parseColor("#FFFFFF"));
                wraperTv.setBackground(ContextCompat.getDrawable(itemView.getContext(),R.drawable.rounded_white_4dp_stroke_green));
                itemView.setOnClickListener((View view) -> {
                    if ((ListJadwalAdapter.this).getCallback() != null) {
                        ItemClickCallback callback = (ListJadwalAdapter.this).getCallback();
                        if (callback != null) {
                            callback.onClick(data);
                        }
                    }
                });
            }else{
                // Rows from another day, or with any absense value other than "0" or "1", fall
                // here and cannot be opened.
                nameTv.setTextColor(Color.parseColor("#000000"));
                hariTv.setTextColor(Color.parseColor("#000000"));
                kelasTv.setTextColor(Color.parseColor("#000000"));
                jamTv.setTextColor(Color.parseColor("#000000"));
                wraperTv.setBackground(ContextCompat.getDrawable(itemView.getContext(),R.drawable.rounded_white_4dp_stroke_white));
                itemView.setOnClickListener((View view) -> {
                    AlertDialog.Builder builder = new AlertDialog.Builder(itemView.getContext(), R.style.DialogPhoto);
                    builder.setTitle("Info");
                    builder.setMessage("Pelajaran Belum bisa dimulai");
                    // The dialog can only be closed with its OK button.
                    builder.setCancelable(false);
                    builder.setPositiveButton("OK", (DialogInterface.OnClickListener) ((DialogInterface dialogInterface, int which) -> {
                        dialogInterface.dismiss();
                    }));
                    builder.show();

                });
            }


        }
    }
}
