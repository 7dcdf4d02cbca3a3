/*
 * Exercises the ad managers through the MobileAds class the tests run against: its
 * failingAdUnitIds decides which ad unit loads fail, and its requestedAdUnitIds records each load
 * request in order. The tests cover the interstitial fallback across its units, the four-hour
 * expiry of app-open and rewarded ads, and AdShowGate's rule that ads wait for the rating dialog
 * and stop once the app is ad-free. Static state carries from test to test: the failing ids,
 * AdShowGate.lastAdShowTime and the singletons. Teardown and reflective resets put that state
 * back.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.util.AppPreferences;

import com.google.android.gms.ads.MobileAds;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class AdManagersTest {

    @After
    public void tearDown() {
        MobileAds.failingAdUnitIds.clear();
        // Zero stands for no ad shown yet; the app-open test reads any value above zero as a show.
        AdShowGate.lastAdShowTime = 0;
    }

    @Test
    public void interstitialTriesItsAdUnitsInOrderAndRestartsFromTheFirst() throws Exception {
        // Clearing the singleton by reflection gives a fresh manager, so units added by an earlier
        // run don't join the chain.
        setField(InterstitialAdManager.class, null, "instance", null);
        InterstitialAdManager manager = InterstitialAdManager.getInstance().addAdUnitId("u1").addAdUnitId("u2").addAdUnitId("u3");
        MobileAds.failingAdUnitIds.addAll(Arrays.asList("u1", "u2", "u3"));
        MobileAds.requestedAdUnitIds.clear();

        manager.preload();
        ShadowLooper.idleMainLooper();
        // With all three units failing, one preload asks u1, u2 and u3 in that order and stops
        // after the last, leaving nothing ready.
        assertEquals(Arrays.asList("u1", "u2", "u3"), MobileAds.requestedAdUnitIds);
        assertFalse(manager.isAdReady());

        MobileAds.failingAdUnitIds.remove("u2");
        manager.preload();
        ShadowLooper.idleMainLooper();
        // The second preload starts again at u1 rather than where the first one stopped: u1 fails,
        // u2 loads, and u3 is never asked for.
        assertEquals(Arrays.asList("u1", "u2", "u3", "u1", "u2"), MobileAds.requestedAdUnitIds);
        assertTrue(manager.isAdReady());
    }

    @Test
    public void adsOlderThanFourHoursAreNotShown() throws Exception {
        // A stored show time counts as the rating dialog having been shown, which by the gate test
        // below is enough to allow ads.
        AppPreferences.getInstance().setRatingDialogShowTime(System.currentTimeMillis());
        AppOpenAdManager appOpen = AppOpenAdManager.getInstance();
        // The created activity makes the app's managers load; it becomes the app-open ad's host.
        Robolectric.buildActivity(Activity.class).setup();
        ShadowLooper.idleMainLooper();
        // Cleared so that only the foregrounds below can set it.
        AdShowGate.lastAdShowTime = 0;

        // Ages the loaded app-open ad past four hours; the extra second in fourHoursAgo keeps it
        // clearly over the limit.
        setField(AppOpenAdManager.class, appOpen, "lastLoadTime", fourHoursAgo());
        foreground();
        assertEquals(0, AdShowGate.lastAdShowTime);

        // The stale ad was replaced by a new load, which shows on the next foreground.
        foreground();
        assertTrue(AdShowGate.lastAdShowTime > 0);

        RewardedAdManager rewarded = RewardedAdManager.getInstance();
        rewarded.loadRewardedAd();
        ShadowLooper.idleMainLooper();
        assertTrue(rewarded.isRewardedAdReady());
        setField(RewardedAdManager.class, rewarded, "lastLoadTime", fourHoursAgo());
        // A rewarded ad that loaded and was ready stops counting as ready once its load time is
        // over four hours old.
        assertFalse(rewarded.isRewardedAdReady());
    }

    @Test
    public void gateOpensAfterTheRatingDialogUnlessAdFree() {
        AppPreferences preferences = AppPreferences.getInstance();
        // With fresh preferences the rating dialog has been neither answered nor shown, so no ad
        // may show.
        assertFalse(AdShowGate.shouldShowAd());
        preferences.setRatingDialogYesClicked(true);
        assertTrue(AdShowGate.shouldShowAd());
        preferences.setRatingDialogYesClicked(false);
        preferences.setRatingToUnlockDialogYesClicked(true);
        assertTrue(AdShowGate.shouldShowAd());
        preferences.setRatingToUnlockDialogYesClicked(false);
        preferences.setRatingDialogShowTime(System.currentTimeMillis());
        assertTrue(AdShowGate.shouldShowAd());
        preferences.setInapp(true);
        // An in-app purchase closes the gate even though a show time is still stored.
        assertFalse(AdShowGate.shouldShowAd());
    }

    private static long fourHoursAgo() {
        return System.currentTimeMillis() - TimeUnit.HOURS.toMillis(4) - 1000;
    }

    /**
     * Moves the process lifecycle through stop and then start, as when the app comes back from the
     * background, then runs one second of main looper time so whatever the start posted gets to
     * run.
     */
    private static void foreground() {
        LifecycleRegistry registry = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }

    /**
     * Writes a private field by reflection; pass null as target for a static field.
     */
    private static void setField(Class<?> type, Object target, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(target, value);
    }
}
