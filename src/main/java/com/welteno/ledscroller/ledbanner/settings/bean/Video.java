package com.welteno.ledscroller.ledbanner.settings.bean;

import com.welteno.ledscroller.ledbanner.LEDBannerApplication;
import com.welteno.ledscroller.ledbanner.R;

import java.util.Locale;

/**
 * A background video of the video list. Status is 1 (not downloaded), 2 (downloaded, at path) or
 * 3 (downloading, progress in percent). Two videos are equal when their ids are.
 */
public class Video {
    private int id;
    private boolean selected;
    private int status;
    private int progress;
    private String path;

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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public void setPath(String path) {
        this.path = path;
    }

    /**
     * The download address of this video: the video_download_url setting with the id filled in.
     */
    public String getUrl() {
        return String.format(Locale.ENGLISH, LEDBannerApplication.getAppLocalizedContext().getString(R.string.video_download_url), id);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Video)) return false;
        return id == ((Video) o).id;
    }

    @Override
    public int hashCode() {
        return Integer.hashCode(id);
    }
}
