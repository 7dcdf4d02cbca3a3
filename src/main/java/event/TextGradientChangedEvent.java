package event;

import org.greenrobot.eventbus.EventBus;

/**
 * A text gradient was chosen on the text gradient page.
 */
public class TextGradientChangedEvent {
    /**
     * Posts this event on the default bus.
     */
    public void send() {
        EventBus.getDefault().post(this);
    }
}
