/*
 * Drives ProActivity under Robolectric with no recorded purchases at the start. Each test lets the
 * main looper run so the billing manager can load product details, builds the activity, and then
 * clicks its views. The tests check the prices, the single-choice rows and the close behaviour.
 * They also check which purchase flow the continue button launches, read from Robolectric's
 * captured log. Purchases a test reports are cleared again in tearDown, so the next test does not
 * start ad-free.
 */
package com.welteno.ledscroller.ledbanner.pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.welteno.ledscroller.ledbanner.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.adfree.AdFreeState;
import billing.BillingRefreshFinishEvent;

@RunWith(RobolectricTestRunner.class)
public class ProActivityTest {
    private ActivityController<ProActivity> controller;
    private ProActivity activity;

    @Before
    public void setUp() {
        // Clearing before the activity is built means purchases from an earlier test cannot make
        // the app ad-free or close the activity on its first refresh.
        BillingClient.clearPurchasesForTest();
        // The application's BillingManager connects to the stand-in and loads the product details.
        ShadowLooper.idleMainLooper();
        // setup() runs create, start, resume and visible, so the views are laid out and clickable
        // when each test starts.
        controller = Robolectric.buildActivity(ProActivity.class).setup();
        activity = controller.get();
    }

    @After
    public void tearDown() {
        controller.destroy();
        BillingClient.clearPurchasesForTest();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private boolean checked(int id) {
        return ((CheckBox) activity.findViewById(id)).isChecked();
    }

    @Test
    public void showsBothPrices() {
        // These texts depend on the product details that the idle in setUp let the billing manager
        // load.
        assertEquals("$9.99", ((TextView) activity.findViewById(R.id.year_price_view)).getText().toString());
        assertEquals("$19.99", ((TextView) activity.findViewById(R.id.one_time_price_view)).getText().toString());
    }

    @Test
    public void tappingARowChecksItAloneAndTheBadgeShowsOnlyOnYearly() {
        View badge = activity.findViewById(R.id.year_awesome_view);
        click(R.id.one_time_layout);
        assertTrue(checked(R.id.one_time_checkbox));
        assertFalse(checked(R.id.year_checkbox));
        // The test requires INVISIBLE rather than GONE for the badge on the unchosen yearly row.
        assertEquals(View.INVISIBLE, badge.getVisibility());
        click(R.id.year_layout);
        assertTrue(checked(R.id.year_checkbox));
        assertFalse(checked(R.id.one_time_checkbox));
        assertEquals(View.VISIBLE, badge.getVisibility());
    }

    /** Which flow BillingManager was asked to launch, read from its log. */
    private List<String> launches() {
        // Only launch messages that also log billingSetupComplete = true count, so a flow asked
        // for before the billing connection was ready is left out. Each message that counts is
        // told apart by whether it contains ForSubscription.
        List<String> launches = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("myc")) {
            if (item.msg.startsWith("BillingManager, launchBillingFlowFor") && item.msg.contains("billingSetupComplete = true")) {
                launches.add(item.msg.contains("ForSubscription") ? "subs" : "inapp");
            }
        }
        return launches;
    }

    @Test
    public void continueBuysTheCheckedProductAndAnUnpaidFlowKeepsAds() {
        // This first continue comes before any row is tapped, so its "subs" entry shows the yearly
        // subscription is the default choice. The second continue follows the tap on the one-time
        // row and gives "inapp".
        click(R.id.continue_view);
        click(R.id.one_time_layout);
        click(R.id.continue_view);
        // Idling lets any queued billing result arrive. None is reported, so the app stays not
        // ad-free and the activity stays open.
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("subs", "inapp"), launches());
        assertFalse(AdFreeState.isAdFree());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void closeCloses() {
        click(R.id.close_view);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void closesOnlyOnceARefreshFindsTheUserAdFree() {
        // A refresh with no purchase must leave the activity open. Only after an in-app purchase
        // of this product id is reported does the refresh make AdFreeState true and finish the
        // activity.
        new BillingRefreshFinishEvent().send();
        ShadowLooper.idleMainLooper();
        assertFalse(activity.isFinishing());
        BillingClient.reportPurchaseForTest("sun_fire_led_banner_inapp_1", "inapp");
        ShadowLooper.idleMainLooper();
        assertTrue(AdFreeState.isAdFree());
        assertTrue(activity.isFinishing());
    }
}
