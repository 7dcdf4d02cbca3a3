package event;

import org.greenrobot.eventbus.EventBus;

/**
 * A gradient background was chosen.
 */
public class BackgroundGradientSelectedEvent {
    /**
     * Posts this event on the default bus.
     */
    public void send() {
        EventBus.getDefault().post(this);
    }
}
