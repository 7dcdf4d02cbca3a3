package event;

import org.greenrobot.eventbus.EventBus;

/**
 * An image background was chosen.
 */
public class BackgroundImageSelectedEvent {
    /**
     * Posts this event on the default bus.
     */
    public void send() {
        EventBus.getDefault().post(this);
    }
}
