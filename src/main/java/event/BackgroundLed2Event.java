package event;

import org.greenrobot.eventbus.EventBus;

/**
 * The LED background preset number 2 was picked in the settings panel.
 */
public class BackgroundLed2Event {
    /**
     * Posts this event on the default bus.
     */
    public void send() {
        EventBus.getDefault().post(this);
    }
}
