package event;

import org.greenrobot.eventbus.EventBus;

/**
 * Sound was switched off in the settings panel.
 */
public class SoundCloseEvent {
    /**
     * Posts this event on the default bus.
     */
    public void send() {
        EventBus.getDefault().post(this);
    }
}
