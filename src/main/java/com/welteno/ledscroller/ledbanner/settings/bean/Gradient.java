package com.welteno.ledscroller.ledbanner.settings.bean;

/**
 * A preset gradient of the settings lists. Start and end colours are resource ids from R.color.
 */
public class Gradient {
    private int id;
    private int startColor;
    private int endColor;
    private boolean selected;

    public void setId(int id) {
        this.id = id;
    }

    public int getStartColor() {
        return startColor;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    public int getEndColor() {
        return endColor;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
