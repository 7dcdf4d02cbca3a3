/*
 * Lists LED background colors, ticks the one that matches the saved LED color, and reports a
 * tapped color to a listener. setColorList stores the list and calls checkColor, which sets the
 * selected flags on the Color items themselves. Binding then draws from those flags. Taps update
 * the flags and pass the resolved color value, not its resource id, to ColorSelectedListener. The
 * adapter writes no preference itself.
 */
package com.welteno.ledscroller.ledbanner.settings.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.util.AppPreferences;

import com.welteno.ledscroller.ledbanner.R;
import com.welteno.ledscroller.ledbanner.settings.bean.Color;
import com.welteno.ledscroller.ledbanner.settings.view.LED2View;

import java.util.List;

public class LEDListAdapter extends RecyclerView.Adapter<LEDListAdapter.ColorViewHolder> implements View.OnClickListener {

    private LayoutInflater inflater;
    private Resources resources;
    private List<Color> colors;
    private ColorSelectedListener listener;
    private Color selectedColor;

    public LEDListAdapter(Context context, ColorSelectedListener listener) {
        this.listener = listener;
        inflater = LayoutInflater.from(context);
        resources = context.getResources();
    }

    private Color getItem(int position) {
        if (colors == null) {
            return null;
        }
        return colors.get(position);
    }

    /**
     * Matching compares the stored color value with each item's resolved color, so two items that
     * resolve to the same value are both ticked, and selectedColor ends on the later one. The item
     * with id 17 has its color set to the given resource on every pass.
     */
    public void checkColor() {
        if (selectedColor != null) {
            selectedColor.setSelected(false);
        }
        if (colors != null && colors.size() > 0) {
            int color = AppPreferences.getInstance().getBackgroundLed();
            for (Color item : colors) {
                if (color == resources.getColor(item.getColorResId())) {
                    item.setSelected(true);
                    selectedColor = item;
                } else {
                    item.setSelected(false);
                }
                if (item.getId() == 17) {
                    item.setColor(R.color.settings_color_17_0f_color);
                }
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public LEDListAdapter.ColorViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.led_list_item, parent, false);
        return new ColorViewHolder(view);
    }

    @Override
    public int getItemCount() {
        if (colors == null) {
            return 0;
        }
        return colors.size();
    }

    @Override
    public void onBindViewHolder(LEDListAdapter.ColorViewHolder holder, int position) {
        holder.bindData(getItem(position));
        // The adapter position is stored as a tag because onClick receives only the view.
        holder.itemView.setTag(position);
        holder.itemView.setOnClickListener(this);
    }

    /**
     * Clears the previous tick and sets the new one, so at most one flag is set after a tap.
     * Tapping the already-selected color still notifies the listener.
     */
    @Override
    public void onClick(View v) {
        if (selectedColor != null) {
            selectedColor.setSelected(false);
        }
        Color color = getItem((int) v.getTag());
        color.setSelected(true);
        selectedColor = color;
        if (listener != null) {
            listener.onColorSelected(resources.getColor(color.getColorResId()));
        }
        notifyDataSetChanged();
    }

    public void setColorList(List<Color> list) {
        this.colors = list;
        checkColor();
    }

    public interface ColorSelectedListener {

        void onColorSelected(int color);
    }

    public class ColorViewHolder extends RecyclerView.ViewHolder {

        private LED2View ledView;
        private View selectedView;

        public ColorViewHolder(View itemView) {
            super(itemView);

            ledView = itemView.findViewById(R.id.led_view);
            selectedView = itemView.findViewById(R.id.selected_view);
        }

        public void bindData(Color color) {
            ledView.setBackgroundColor(resources.getColor(color.getColorResId()));
            if (color.isSelected()) {
                selectedView.setVisibility(View.VISIBLE);
            } else {
                selectedView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
