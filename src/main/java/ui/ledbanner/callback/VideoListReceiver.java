/*
 * Accepts a List of Video beans and a request to cancel downloading.
 */
package ui.ledbanner.callback;

import com.welteno.ledscroller.ledbanner.settings.bean.Video;

import java.util.List;

public interface VideoListReceiver {

    public void setVideoList(List<Video> videoList);

    public void cancelVideoDownload();

}
