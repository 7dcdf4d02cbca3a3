/*
 * Runs BillingManager against the BillingClient the tests use, whose purchases can be reported or
 * cleared. The tests check the stored purchase flags, AdFreeState, and the
 * BillingRefreshFinishEvent posts that follow. The test object registers itself on the default
 * EventBus to count those posts.
 */
package app.billing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.adfree.AdFreeState;
import app.util.AppPreferences;
import billing.BillingRefreshFinishEvent;

import com.android.billingclient.api.BillingClient;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class BillingManagerTest {

    /**
     * Number of refresh events delivered since this test registered.
     */
    private int refreshEvents;

    @Subscribe
    public void onBillingRefreshFinishEvent(BillingRefreshFinishEvent event) {
        refreshEvents++;
    }

    @Before
    public void setUp() {
        // The application has connected BillingManager; its first queries find nothing bought.
        ShadowLooper.idleMainLooper();
        // Registering only after the first idle keeps events from the startup queries out of the
        // count.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // Removes reported purchases so they don't carry into the next test.
        BillingClient.clearPurchasesForTest();
    }

    @Test
    public void aCancelledPurchaseLeavesTheAppWithAds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertNotNull(BillingManager.getInstance().getSubscriptionDetails());
        // Both flows are launched with a null second argument; the asserts expect each to end with
        // nothing bought, as on a cancel.
        BillingManager.getInstance().launchBillingFlowForSubscription(activity, null);
        BillingManager.getInstance().launchBillingFlowForInapp(activity, null);
        ShadowLooper.idleMainLooper();

        assertFalse(AppPreferences.getInstance().isSubscription());
        assertFalse(AppPreferences.getInstance().isInapp());
        assertFalse(AdFreeState.isAdFree());
        // Nothing bought means no refresh is posted.
        assertEquals(0, refreshEvents);
    }

    @Test
    public void aReportedPurchaseSetsItsFlagAndPostsTheRefresh() {
        // Reports an in-app purchase of this product id; the idle lets BillingManager handle the
        // update.
        BillingClient.reportPurchaseForTest("sun_fire_led_banner_inapp_1", "inapp");
        ShadowLooper.idleMainLooper();

        assertTrue(AppPreferences.getInstance().isInapp());
        assertFalse(AppPreferences.getInstance().isSubscription());
        assertTrue(AdFreeState.isAdFree());
        // At least one post is expected; more than one is allowed.
        assertTrue(refreshEvents > 0);
    }
}
