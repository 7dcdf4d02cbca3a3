package settings;

import com.welteno.ledscroller.ledbanner.R;

import app.settings.presets.GradientPresets;
import event.BackToSettingsEvent;
import ui.ledbanner.callback.GradientListConsumer;

/**
 * Presenter of the text gradient page: hands it the preset gradients and handles its back view.
 */
public class TextGradientPresenter {
    private GradientListConsumer view;

    public TextGradientPresenter(GradientListConsumer view) {
        this.view = view;
    }

    public void initData() {
        view.setGradientList(new GradientPresets().getGradients());
    }

    public void onViewClicked(int id) {
        switch (id) {
            case R.id.back_view:
                new BackToSettingsEvent().send();
                break;
        }
    }
}
