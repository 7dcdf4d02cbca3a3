package event;

import org.greenrobot.eventbus.EventBus;

/**
 * The background colour preset number 5 was picked in the settings panel.
 */
public class BackgroundColor5Event {
    /**
     * Posts this event on the default bus.
     */
    public void send() {
        EventBus.getDefault().post(this);
    }
}
