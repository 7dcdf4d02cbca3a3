package event;

import org.greenrobot.eventbus.EventBus;

/**
 * An LED background was chosen.
 */
public class BackgroundLEDSelectedEvent {
    /**
     * Posts this event on the default bus.
     */
    public void send() {
        EventBus.getDefault().post(this);
    }
}
