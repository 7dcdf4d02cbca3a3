/*
 * Shows colour swatches from a list of Color items and keeps the swatch that matches the stored
 * colour ticked. The ticked state lives on the Color items themselves, and selectedColor remembers
 * the last item ticked. setColorList and checkColor work the state out from AppPreferences, while
 * a tap sets it directly, reports the resolved colour to the listener and redraws. Each swatch's
 * resource id is resolved to a colour int before it is drawn or compared, so the stored
 * preferences hold colour values, not ids.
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
import com.welteno.ledscroller.ledbanner.settings.bean.Color;

import app.util.AppPreferences;
import app.util.ScreenUtils;

import java.util.List;

public class ColorListAdapter extends RecyclerView.Adapter<ColorListAdapter.ColorViewHolder> implements View.OnClickListener {
    /**
     * Receives the colour int resolved from the tapped item's resource, not the resource id.
     */
    public interface ColorSelectionListener {
        void onColorSelected(int color);
    }

    private Resources resources;
    private LayoutInflater inflater;
    private int cornerRadius;

    /**
     * A value of 1 matches swatches against the text colour; any other value matches against the
     * background colour.
     */
    private int colorType = 0;

    private ColorSelectionListener listener;

    private Color selectedColor;
    private List<Color> colors;

    /**
     * Each bind builds a fresh rounded drawable in the item's colour and shows the tick view only
     * for the selected item; INVISIBLE keeps the tick's layout space, so a swatch stays the same
     * size whether it is ticked or not.
     */
    public class ColorViewHolder extends RecyclerView.ViewHolder {
        private View colorView;
        private View selectedView;

        public ColorViewHolder(View view) {
            super(view);

            colorView = view.findViewById(R.id.color_view);
            selectedView = view.findViewById(R.id.selected_view);
        }

        public void bindData(Color color) {
            GradientDrawable backgroundDrawable = new GradientDrawable();
            backgroundDrawable.setColor(resources.getColor(color.getColorResId()));
            backgroundDrawable.setCornerRadius(cornerRadius);

            colorView.setBackground(backgroundDrawable);

            if (color.isSelected()) {
                selectedView.setVisibility(View.VISIBLE);
            } else {
                selectedView.setVisibility(View.INVISIBLE);
            }
        }
    }

    public ColorListAdapter(Context context, int colorType, ColorSelectionListener listener) {
        this.colorType = colorType;
        this.listener = listener;

        inflater = LayoutInflater.from(context);
        resources = context.getResources();
        cornerRadius = ScreenUtils.dpToPx(8.0F);
    }

    /**
     * Returns null while no list has been set; getItemCount reports 0 in that state, so binding
     * does not ask for items.
     */
    private Color getItem(int pos) {
        if (colors == null) return null;
        return colors.get(pos);
    }

    /**
     * Every item whose resolved colour equals the stored value is ticked, and all others are
     * cleared, so an unmatched colour leaves no tick. For the background list the compared value
     * stays 0 unless background type is 0, so only a swatch that resolves to 0 could match. If two
     * swatches share a colour, both are ticked and selectedColor ends on the later one.
     */
    public void checkColor() {
        if (selectedColor != null) selectedColor.setSelected(false);
        if (colors != null && colors.size() > 0) {
            // Type 1 is the text colour list; otherwise the background colour is matched
            int color = 0;
            if (colorType == 1) {
                color = AppPreferences.getInstance().getTextColor();
            } else {
                if (AppPreferences.getInstance().getBackgroundType() == 0) {
                    color = AppPreferences.getInstance().getBackgroundColor();
                }
            }
            for(Color colorItem : colors) {
                if (color == resources.getColor(colorItem.getColorResId())) {
                    colorItem.setSelected(true);
                    selectedColor = colorItem;
                } else {
                    colorItem.setSelected(false);
                }
            }
        }
        // Redraws every row, because the loop may have changed the flag of any item.
        notifyDataSetChanged();
    }

    @Override
    public ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.color_list_item, parent, false);
        return new ColorViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (colors == null) return 0;
        return colors.size();
    }

    @Override
    public void onBindViewHolder(ColorViewHolder holder, int position) {
        holder.bindData(getItem(position));
        // Storing the position as the tag lets the single shared onClick find which item was
        // tapped.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A tap does not read preferences: it moves the tick straight to the tapped item and
        // reports its colour. TextColorFragment stores that colour, so a later checkColor finds
        // the same swatch.
        if (selectedColor != null) selectedColor.setSelected(false);
        selectedColor = getItem((int) v.getTag());
        selectedColor.setSelected(true);
        if (listener != null) listener.onColorSelected(resources.getColor(selectedColor.getColorResId()));
        notifyDataSetChanged();
    }

    /**
     * The caller's list is kept by reference and its items' selected flags are changed in place.
     */
    public void setColorList(List<Color> colors) {
        this.colors = colors;
        checkColor();
    }
}
