package event;

import org.greenrobot.eventbus.EventBus;

/**
 * Standing text (no scrolling) was picked in the settings panel.
 */
public class TextSpeed0Event {
    /**
     * Posts this event on the default bus.
     */
    public void send() {
        EventBus.getDefault().post(this);
    }
}
