package settings;

import com.welteno.ledscroller.ledbanner.R;

import app.settings.presets.ColorPresets;
import event.BackToSettingsEvent;
import ui.ledbanner.callback.ColorListConsumer;

/**
 * Presenter of the text colour page: hands it the preset colours and handles its back view.
 */
public class TextColorPresenter {
    private ColorListConsumer view;

    public TextColorPresenter(ColorListConsumer view) {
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
