/*
 * Lists the steps of a job's timeline. Each row shows the status, the date joined to the operator
 * name by a dash, and the note. Items are appended by setItems and removed only by clearAdapter,
 * and either call redraws the whole list.
 */
package id.ralrivik.android.feature.permintaanObat.detail;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import id.ralrivik.android.R;
import id.ralrivik.android.models.job.DetailsJob;

/**
 * The steps of a medicine request's course: what happened, when and by whom, with the note given.
 */
public final class TimeLineAdapter extends RecyclerView.Adapter<TimeLineAdapter.ViewHolder> {
    private final List<DetailsJob.Data> list = new ArrayList<>();

    /**
     * Adds to what is already shown, so a reload must call clearAdapter first or every step
     * appears twice.
     */
    public void setItems(List<DetailsJob.Data> items) {
        list.addAll(items);
        notifyDataSetChanged();
    }

    public void clearAdapter() {
        list.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_list_timeline, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        DetailsJob.Data data = list.get(position);
        ((TextView) holder.itemView.findViewById(R.id.tv_status)).setText(data.getStatus());
        ((TextView) holder.itemView.findViewById(R.id.tv_date)).setText(data.getDate() + " - " + data.getName());
        ((TextView) holder.itemView.findViewById(R.id.tv_note)).setText(data.getNote());
    }

    /**
     * Holds no view references, so onBindViewHolder looks up its three text views again on every
     * bind.
     */
    static final class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(View view) {
            super(view);
        }
    }
}
