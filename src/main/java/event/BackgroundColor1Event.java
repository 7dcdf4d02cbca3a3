package event;

import org.greenrobot.eventbus.EventBus;

/**
 * The background colour preset number 1 was picked in the settings panel.
 */
public class BackgroundColor1Event {
    /**
     * Posts this event on the default bus.
     */
    public void send() {
        EventBus.getDefault().post(this);
    }
}
