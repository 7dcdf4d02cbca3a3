package event;

import org.greenrobot.eventbus.EventBus;

/**
 * The text size L was picked in the settings panel.
 */
public class TextSizeLEvent {
    /**
     * Posts this event on the default bus.
     */
    public void send() {
        EventBus.getDefault().post(this);
    }
}
