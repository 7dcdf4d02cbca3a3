package event;

import org.greenrobot.eventbus.EventBus;

/**
 * The text size M was picked in the settings panel.
 */
public class TextSizeMEvent {
    /**
     * Posts this event on the default bus.
     */
    public void send() {
        EventBus.getDefault().post(this);
    }
}
