package event;

import org.greenrobot.eventbus.EventBus;

/**
 * No blinking was picked in the settings panel.
 */
public class TextBlink0Event {
    /**
     * Posts this event on the default bus.
     */
    public void send() {
        EventBus.getDefault().post(this);
    }
}
