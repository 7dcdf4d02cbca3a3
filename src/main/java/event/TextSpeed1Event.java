package event;

import org.greenrobot.eventbus.EventBus;

/**
 * The scroll speed labelled 1 was picked in the settings panel.
 */
public class TextSpeed1Event {
    /**
     * Posts this event on the default bus.
     */
    public void send() {
        EventBus.getDefault().post(this);
    }
}
