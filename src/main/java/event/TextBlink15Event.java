package event;

import org.greenrobot.eventbus.EventBus;

/**
 * The blink setting labelled 1.5 was picked in the settings panel.
 */
public class TextBlink15Event {
    /**
     * Posts this event on the default bus.
     */
    public void send() {
        EventBus.getDefault().post(this);
    }
}
