package com.welteno.ledscroller.ledbanner.settings.bean;

/**
 * A preset colour of the settings lists. The colour is kept as a resource id from R.color, not
 * as a colour value.
 */
public class Color {
    private int id;
    private int colorResId;
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getColorResId() {
        return colorResId;
    }

    public void setColor(int colorResId) {
        this.colorResId = colorResId;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
