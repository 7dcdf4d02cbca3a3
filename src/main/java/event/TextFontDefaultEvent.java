package event;

import org.greenrobot.eventbus.EventBus;

/**
 * The default font was picked in the settings panel.
 */
public class TextFontDefaultEvent {
    /**
     * Posts this event on the default bus.
     */
    public void send() {
        EventBus.getDefault().post(this);
    }
}
