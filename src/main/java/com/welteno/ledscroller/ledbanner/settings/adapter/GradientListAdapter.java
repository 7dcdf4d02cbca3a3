/*
 * Shows preset two-colour gradients as rounded tiles and ticks the one matching the stored
 * gradient. As in the colour list, selection is a flag on each Gradient, with selectedGradient
 * tracking the last item ticked. setGradientList and checkGradient work it out from
 * AppPreferences, while a tap sets it directly and reports both resolved colours to the listener.
 * A gradient's start and end are resource ids that are resolved through Resources before drawing
 * or comparing, so the preferences hold colour ints.
 */
package com.welteno.ledscroller.ledbanner.settings.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.welteno.ledscroller.ledbanner.R;
import com.welteno.ledscroller.ledbanner.settings.bean.Gradient;

import app.util.AppPreferences;
import app.util.ScreenUtils;

import java.util.List;

public class GradientListAdapter extends RecyclerView.Adapter<GradientListAdapter.GradientViewHolder> implements View.OnClickListener {
    /**
     * Receives two colour ints, start first, already resolved from the gradient's resource ids.
     */
    public interface GradientSelectionListener {
        void onGradientSelected(int startColor, int endColor);
    }

    private Resources resources;
    private LayoutInflater inflater;
    private int cornerRadius;

    /**
     * A value of 1 compares items with the text gradient; any other value compares them with the
     * background gradient.
     */
    private int gradientType = 0;

    private GradientSelectionListener listener;

    private Gradient selectedGradient;
    private List<Gradient> gradients;

    public class GradientViewHolder extends RecyclerView.ViewHolder {
        private View gradientView;
        private View selectedView;

        public GradientViewHolder(View view) {
            super(view);

            gradientView = view.findViewById(R.id.gradient_view);
            selectedView = view.findViewById(R.id.selected_view);
        }

        /**
         * Fills each tile top to bottom, with the start colour at the top edge and the end colour
         * at the bottom; the tick uses INVISIBLE rather than GONE, so a tile keeps its size
         * whether it is ticked or not.
         */
        public void bindData(Gradient gradient) {
            GradientDrawable backgroundDrawable = new GradientDrawable();
            backgroundDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            backgroundDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            backgroundDrawable.setCornerRadius(cornerRadius);

            backgroundDrawable.setColors(new int[] {
                    resources.getColor(gradient.getStartColor()),
                    resources.getColor(gradient.getEndColor())
            });

            gradientView.setBackground(backgroundDrawable);

            if (gradient.isSelected()) {
                selectedView.setVisibility(View.VISIBLE);
            } else {
                selectedView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public GradientListAdapter(Context context, int gradientType, GradientSelectionListener listener) {
        this.gradientType = gradientType;
        this.listener = listener;

        inflater = LayoutInflater.from(context);
        resources = context.getResources();
        cornerRadius = ScreenUtils.dpToPx(8.0F);
    }

    private Gradient getItem(int pos) {
        if (gradients == null) return null;
        return gradients.get(pos);
    }

    /**
     * A tile is ticked only when both of its colours equal the stored pair. For example, a stored
     * start that matches tile A but an end that differs leaves A unticked. For the background list
     * both values stay 0 unless background type is 2, so only a tile whose colours both resolve to
     * 0 could match. Every tile that matches is ticked, and selectedGradient ends on the last of
     * them.
     */
    public void checkGradient() {
        if (selectedGradient != null) selectedGradient.setSelected(false);
        if (gradients != null && gradients.size() > 0) {
            // Type 1 is the text gradient list; otherwise the background gradient is matched
            int startColor = 0;
            int endColor = 0;
            if (gradientType == 1) {
                startColor = AppPreferences.getInstance().getTextGradientStartColor();
                endColor = AppPreferences.getInstance().getTextGradientEndColor();
            } else {
                if (AppPreferences.getInstance().getBackgroundType() == 2) {
                    startColor = AppPreferences.getInstance().getBackgroundGradientStartColor();
                    endColor = AppPreferences.getInstance().getBackgroundGradientEndColor();
                }
            }
            for(Gradient gradientItem : gradients) {
                if (startColor == resources.getColor(gradientItem.getStartColor()) &&
                        endColor == resources.getColor(gradientItem.getEndColor())) {
                    gradientItem.setSelected(true);
                    selectedGradient = gradientItem;
                } else {
                    gradientItem.setSelected(false);
                }
            }
        }
        // Refreshes every tile, because the loop may have changed any item's flag.
        notifyDataSetChanged();
    }

    @Override
    public GradientViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.gradient_list_item, parent, false);
        return new GradientViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (gradients == null) return 0;
        return gradients.size();
    }

    @Override
    public void onBindViewHolder(GradientViewHolder holder, int position) {
        holder.bindData(getItem(position));
        // The position tag lets the one shared click handler tell which tile was tapped.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap bypasses preferences: the tapped tile is ticked at once and both colours go to the
        // listener. TextGradientFragment stores them, so a later checkGradient matches the same
        // tile.
        if (selectedGradient != null) selectedGradient.setSelected(false);
        selectedGradient = getItem((int) v.getTag());
        selectedGradient.setSelected(true);
        if (listener != null) listener.onGradientSelected(
                resources.getColor(selectedGradient.getStartColor()),
                resources.getColor(selectedGradient.getEndColor()));
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list and changes its items' selected flags in place.
     */
    public void setGradientList(List<Gradient> gradients) {
        this.gradients = gradients;
        checkGradient();
    }
}
