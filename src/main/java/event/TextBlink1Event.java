package event;

import org.greenrobot.eventbus.EventBus;

/**
 * The blink setting labelled 1 was picked in the settings panel.
 */
public class TextBlink1Event {
    /**
     * Posts this event on the default bus.
     */
    public void send() {
        EventBus.getDefault().post(this);
    }
}
