package event;

import org.greenrobot.eventbus.EventBus;

/**
 * A details page asks to go back to the settings list.
 */
public class BackToSettingsEvent {
    /**
     * Posts this event on the default bus.
     */
    public void send() {
        EventBus.getDefault().post(this);
    }
}
