package settings;

import com.welteno.ledscroller.ledbanner.R;

import app.settings.presets.VideoPresets;
import event.BackToSettingsEvent;
import ui.ledbanner.callback.VideoListReceiver;

/**
 * Presenter of the background video page: hands it the preset videos, and on its back view cancels
 * a running download before going back.
 */
public class BackgroundVideoPresenter {
    private VideoListReceiver view;

    public BackgroundVideoPresenter(VideoListReceiver view) {
        this.view = view;
    }

    public void initData() {
        view.setVideoList(new VideoPresets().getVideos());
    }

    public void onViewClicked(int id) {
        switch (id) {
            case R.id.back_view:
                view.cancelVideoDownload();
                new BackToSettingsEvent().send();
                break;
        }
    }
}
