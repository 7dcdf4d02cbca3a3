package event;

import org.greenrobot.eventbus.EventBus;

/**
 * A video background was chosen.
 */
public class BackgroundVideoSelectedEvent {
    /**
     * Posts this event on the default bus.
     */
    public void send() {
        EventBus.getDefault().post(this);
    }
}
