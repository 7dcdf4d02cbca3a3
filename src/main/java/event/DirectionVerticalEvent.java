package event;

import org.greenrobot.eventbus.EventBus;

/**
 * Vertical scrolling was picked in the settings panel.
 */
public class DirectionVerticalEvent {
    /**
     * Posts this event on the default bus.
     */
    public void send() {
        EventBus.getDefault().post(this);
    }
}
