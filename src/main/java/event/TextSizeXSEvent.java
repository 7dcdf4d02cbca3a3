package event;

import org.greenrobot.eventbus.EventBus;

/**
 * The text size XS was picked in the settings panel.
 */
public class TextSizeXSEvent {
    /**
     * Posts this event on the default bus.
     */
    public void send() {
        EventBus.getDefault().post(this);
    }
}
