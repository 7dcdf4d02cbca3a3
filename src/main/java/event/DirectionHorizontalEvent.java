package event;

import org.greenrobot.eventbus.EventBus;

/**
 * Horizontal scrolling was picked in the settings panel.
 */
public class DirectionHorizontalEvent {
    /**
     * Posts this event on the default bus.
     */
    public void send() {
        EventBus.getDefault().post(this);
    }
}
