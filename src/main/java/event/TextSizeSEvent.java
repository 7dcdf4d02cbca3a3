package event;

import org.greenrobot.eventbus.EventBus;

/**
 * The text size S was picked in the settings panel.
 */
public class TextSizeSEvent {
    /**
     * Posts this event on the default bus.
     */
    public void send() {
        EventBus.getDefault().post(this);
    }
}
