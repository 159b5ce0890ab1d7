/*
 * Shows a list of intro slides in a RecyclerView. The adapter reports how many slides there are
 * and inflates one slide_item_container layout per holder. When a holder is bound, it copies that
 * slide's title, description and icon resource into its three views.
 */
package id.ralrivik.android.feature.intro;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.jetbrains.annotations.NotNull;

import id.ralrivik.android.R;

import java.util.List;

public final class IntroSliderAdapter extends RecyclerView.Adapter<IntroSliderAdapter.IntroSlideViewHolder> {

    /**
     * The list is stored by reference, not copied. Later changes to it reach the screen only after
     * the adapter is notified.
     */
    private final List<IntroSlide> introSlide;

    public IntroSliderAdapter(List<IntroSlide> introSlide) {
        this.introSlide = introSlide;
    }

    @Override
    public int getItemCount() {
        // There is one page per slide, so an empty list shows no pages.
        return introSlide.size();
    }

    @Override
    public void onBindViewHolder(@NotNull IntroSlideViewHolder holder, int position) {
        holder.bind(introSlide.get(position));
    }

    @NotNull
    @Override
    public IntroSlideViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself. Passing parent
        // still lets the root's layout params be applied.
        return new IntroSlideViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(R.layout.slide_item_container, parent, false)
        );
    }

    @SuppressWarnings("WeakerAccess")
    public final class IntroSlideViewHolder extends RecyclerView.ViewHolder {
        private final TextView textTitle,
                textDescription;
        private final ImageView imageIcon;

        public IntroSlideViewHolder(@NotNull View view) {
            super(view);
            // Views are looked up once per holder and reused on every bind, because holders are
            // recycled across positions.
            textTitle = view.findViewById(R.id.textTitle);
            textDescription = view.findViewById(R.id.textDescription);
            imageIcon = view.findViewById(R.id.imageSlideIcon);
        }

        public void bind(@NotNull IntroSlide introSlide) {
            textTitle.setText(introSlide.getTitle());
            textDescription.setText(introSlide.getDescriptor());
            // getIcon is used as a drawable resource id, not as a bitmap or path.
            imageIcon.setImageResource(introSlide.getIcon());
        }
    }
}
