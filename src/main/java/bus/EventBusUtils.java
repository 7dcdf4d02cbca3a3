package bus;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers screens and other subscribers on EventBus's default bus.
 */
public class EventBusUtils {
    /**
     * Registers the subscriber unless it is already registered.
     */
    public static void registerEventFor(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregisterEventFor(Object subscriber) {
        EventBus.getDefault().unregister(subscriber);
    }
}
