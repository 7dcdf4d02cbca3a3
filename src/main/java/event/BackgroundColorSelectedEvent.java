package event;

import org.greenrobot.eventbus.EventBus;

/**
 * A colour background was chosen.
 */
public class BackgroundColorSelectedEvent {
    /**
     * Posts this event on the default bus.
     */
    public void send() {
        EventBus.getDefault().post(this);
    }
}
