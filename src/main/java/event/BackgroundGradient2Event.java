package event;

import org.greenrobot.eventbus.EventBus;

/**
 * The background gradient preset number 2 was picked in the settings panel.
 */
public class BackgroundGradient2Event {
    /**
     * Posts this event on the default bus.
     */
    public void send() {
        EventBus.getDefault().post(this);
    }
}
