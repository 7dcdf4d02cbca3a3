package event;

import org.greenrobot.eventbus.EventBus;

/**
 * Sound was switched on in the settings panel.
 */
public class SoundOpenEvent {
    /**
     * Posts this event on the default bus.
     */
    public void send() {
        EventBus.getDefault().post(this);
    }
}
