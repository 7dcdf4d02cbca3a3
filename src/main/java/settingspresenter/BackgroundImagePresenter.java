package settingspresenter;

import com.welteno.ledscroller.ledbanner.R;

import app.settings.presets.ImagePresets;
import event.BackToSettingsEvent;
import ui.ledbanner.callback.ImageListReceiver;

/**
 * Presenter of the background image page: hands it the preset images and handles its back view.
 */
public class BackgroundImagePresenter {
    private ImageListReceiver view;

    public BackgroundImagePresenter(ImageListReceiver view) {
        this.view = view;
    }

    public void initData() {
        view.setImageList(new ImagePresets().getImages());
    }

    public void onViewClicked(int id) {
        switch (id) {
            case R.id.back_view:
                new BackToSettingsEvent().send();
                break;
        }
    }
}
