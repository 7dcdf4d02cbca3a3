package event;

import org.greenrobot.eventbus.EventBus;

/**
 * The LED font was picked in the settings panel.
 */
public class TextFontLedEvent {
    /**
     * Posts this event on the default bus.
     */
    public void send() {
        EventBus.getDefault().post(this);
    }
}
