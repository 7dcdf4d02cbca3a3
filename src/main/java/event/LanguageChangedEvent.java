package event;

import com.welteno.ledscroller.ledbanner.settings.bean.Language;

import org.greenrobot.eventbus.EventBus;

/**
 * The app language was changed on the language page; carries the language picked.
 */
public class LanguageChangedEvent {
    private final Language language;

    public LanguageChangedEvent(Language language) {
        this.language = language;
    }

    public Language getLanguage() {
        return language;
    }

    /**
     * Posts this event on the default bus.
     */
    public void send() {
        EventBus.getDefault().post(this);
    }
}
