package event;

import org.greenrobot.eventbus.EventBus;

/**
 * The scroll speed labelled 0.5 was picked in the settings panel.
 */
public class TextSpeed05Event {
    /**
     * Posts this event on the default bus.
     */
    public void send() {
        EventBus.getDefault().post(this);
    }
}
