package com.welteno.ledscroller.ledbanner.settings.bean;

/**
 * A background image of the image list; the id names the image that ships with the app.
 */
public class Image {
    private int id;
    private boolean selected;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
