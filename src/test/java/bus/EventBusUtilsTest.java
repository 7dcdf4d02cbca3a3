package bus;

import static org.junit.Assert.assertEquals;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import event.BackgroundImageSelectedEvent;

/**
 * An event sent by the app reaches a subscriber registered through EventBusUtils, once even when
 * registered twice, and no longer after it is unregistered.
 */
@RunWith(RobolectricTestRunner.class)
public class EventBusUtilsTest {
    public static class Subscriber {
        int received;

        @Subscribe
        public void onEvent(BackgroundImageSelectedEvent event) {
            received++;
        }
    }

    @Test
    public void sentEventReachesOnlyRegisteredSubscriber() {
        Subscriber subscriber = new Subscriber();
        EventBusUtils.registerEventFor(subscriber);
        EventBusUtils.registerEventFor(subscriber);
        new BackgroundImageSelectedEvent().send();
        assertEquals(1, subscriber.received);

        EventBusUtils.unregisterEventFor(subscriber);
        new BackgroundImageSelectedEvent().send();
        assertEquals(1, subscriber.received);
    }
}
