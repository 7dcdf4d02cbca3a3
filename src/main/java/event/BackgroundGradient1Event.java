package event;

import org.greenrobot.eventbus.EventBus;

/**
 * The background gradient preset number 1 was picked in the settings panel.
 */
public class BackgroundGradient1Event {
    /**
     * Posts this event on the default bus.
     */
    public void send() {
        EventBus.getDefault().post(this);
    }
}
