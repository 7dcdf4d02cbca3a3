package settings;

import com.welteno.ledscroller.ledbanner.R;

import app.settings.presets.LanguagePresets;
import event.BackToSettingsEvent;
import ui.ledbanner.callback.LanguageListReceiver;

/**
 * Presenter of the language page: hands it the languages, the current one first, and handles its
 * back view.
 */
public class LanguagePresenter {
    private LanguageListReceiver view;

    public LanguagePresenter(LanguageListReceiver view) {
        this.view = view;
    }

    public void initData() {
        view.setLanguageList(new LanguagePresets().getLanguages());
    }

    public void onViewClicked(int id) {
        switch (id) {
            case R.id.back_view:
                new BackToSettingsEvent().send();
                break;
        }
    }
}
