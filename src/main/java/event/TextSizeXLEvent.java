package event;

import org.greenrobot.eventbus.EventBus;

/**
 * The text size XL was picked in the settings panel.
 */
public class TextSizeXLEvent {
    /**
     * Posts this event on the default bus.
     */
    public void send() {
        EventBus.getDefault().post(this);
    }
}
