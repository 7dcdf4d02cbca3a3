package event;

import org.greenrobot.eventbus.EventBus;

/**
 * The text colour preset number 3 was picked in the settings panel.
 */
public class TextColor3Event {
    /**
     * Posts this event on the default bus.
     */
    public void send() {
        EventBus.getDefault().post(this);
    }
}
