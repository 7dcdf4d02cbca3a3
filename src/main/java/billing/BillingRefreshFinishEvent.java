package billing;

import org.greenrobot.eventbus.EventBus;

/**
 * The purchases were refreshed from the store, so the ad-free state may have changed.
 */
public class BillingRefreshFinishEvent {
    /**
     * Posts this event on the default bus.
     */
    public void send() {
        EventBus.getDefault().post(this);
    }
}
