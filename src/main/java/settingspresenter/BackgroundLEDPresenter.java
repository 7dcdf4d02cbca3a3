package settingspresenter;

import com.welteno.ledscroller.ledbanner.R;

import app.settings.presets.ColorPresets;
import event.BackToSettingsEvent;
import ui.ledbanner.callback.ColorListUpdater;

/**
 * Presenter of the LED background page: hands it the preset colours and handles its back view.
 */
public class BackgroundLEDPresenter {
    private ColorListUpdater view;

    public BackgroundLEDPresenter(ColorListUpdater view) {
        this.view = view;
    }

    public void initData() {
        view.setColorList(new ColorPresets().getPresetColors());
    }

    public void onViewClicked(int id) {
        switch (id) {
            case R.id.back_view:
                new BackToSettingsEvent().send();
                break;
        }
    }
}
