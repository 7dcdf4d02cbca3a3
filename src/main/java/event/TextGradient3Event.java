package event;

import org.greenrobot.eventbus.EventBus;

/**
 * The text gradient preset number 3 was picked in the settings panel.
 */
public class TextGradient3Event {
    /**
     * Posts this event on the default bus.
     */
    public void send() {
        EventBus.getDefault().post(this);
    }
}
