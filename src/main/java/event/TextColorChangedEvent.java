package event;

import org.greenrobot.eventbus.EventBus;

/**
 * A text colour was chosen on the text colour page.
 */
public class TextColorChangedEvent {
    /**
     * Posts this event on the default bus.
     */
    public void send() {
        EventBus.getDefault().post(this);
    }
}
