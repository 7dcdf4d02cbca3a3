/*
 * Tests SettingsPresenter alone, with a SettingsView built by java.lang.reflect.Proxy: getActivity
 * returns a Robolectric FragmentActivity that dialogs use, and every other view call is recorded
 * by name in calls and answered with null. tap() calls onViewClicked and drains the main looper;
 * tests then read the order or counts of calls and the stored AppPreferences. The download test
 * borrows SettingsFragmentTest's local server and stops it in finally.
 */
package settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.FragmentActivity;

import com.sun.net.httpserver.HttpServer;
import com.welteno.ledscroller.ledbanner.R;
import com.welteno.ledscroller.ledbanner.common.view.CommonDialog;
import com.welteno.ledscroller.ledbanner.settings.SettingsFragmentTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util.AppPreferences;
import ui.ledbanner.callback.SettingsView;

/**
 * SettingsPresenter's rules, seen through the SettingsView calls it makes and what it stores.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsPresenterTest {

    /**
     * 600000 ms, the reward window the first test probes from both sides.
     */
    private static final long TEN_MINUTES = 10 * 60 * 1000L;
    private final AppPreferences prefs = AppPreferences.getInstance();
    private final List<String> calls = new ArrayList<>();
    private final Activity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
    /**
     * Returning null only works for view methods that return void or an object; one returning a
     * primitive would fail unboxing null.
     */
    private final SettingsPresenter presenter = new SettingsPresenter((SettingsView) Proxy.newProxyInstance(
            SettingsView.class.getClassLoader(), new Class<?>[]{SettingsView.class}, (proxy, method, args) -> {
                if (method.getName().equals("getActivity")) {
                    return activity;
                }
                calls.add(method.getName());
                return null;
            }));

    private void tap(int id) {
        presenter.onViewClicked(id);
        ShadowLooper.idleMainLooper();
    }

    private int count(String call) {
        return Collections.frequency(calls, call);
    }

    /**
     * Polls as SettingsFragmentTest does, but asserts the exact count, so an extra call also
     * fails.
     */
    private void waitFor(String call, int times) throws InterruptedException {
        for (int i = 0; i < 200 && count(call) < times; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(times, count(call));
    }

    @Test
    public void rewardWindowLastsTenMinutes() {
        prefs.setRatingToUnlockDialogYesClicked(true);
        // The reward was shown 595 s ago, 5 s inside the window, so image 2 is stored with no
        // dialog.
        prefs.setRewardedShowTime(System.currentTimeMillis() - TEN_MINUTES + 5000);
        tap(R.id.background_image_2_view);
        assertEquals(2, prefs.getBackgroundImage());
        // Now 605 s ago, 5 s past the window: image 3 is not stored and a reward CommonDialog
        // opens instead.
        prefs.setRewardedShowTime(System.currentTimeMillis() - TEN_MINUTES - 5000);
        tap(R.id.background_image_3_view);
        assertEquals(2, prefs.getBackgroundImage());
        assertFalse(calls.contains("backgroundImage3Selected"));
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonDialog);
    }

    @Test
    public void firstItemsAreOpenOnlyUntilTheRatingUnlock() {
        presenter.onResume();
        tap(R.id.background_image_1_view);
        // Before the rating unlock, onResume shows the lock and image 1 selects at once.
        assertEquals(List.of("showBackgroundLock", "backgroundImage1Selected"), calls.subList(0, 2));

        prefs.setRatingToUnlockDialogYesClicked(true);
        calls.clear();
        presenter.onResume();
        tap(R.id.background_image_1_view);
        tap(R.id.background_video_1_view);
        // After the unlock onResume hides the lock, but with no reward time image 1 and video 1
        // are gated too: no selected call, only the dialog.
        assertEquals(List.of("hideBackgroundLock"), calls);
        assertTrue(ShadowDialog.getLatestDialog() instanceof CommonDialog);
    }

    @Test
    public void videoDownloadsOnceThenSucceedsOrFailsAndMayBeRetried() throws Exception {
        HttpServer server = SettingsFragmentTest.serveVideo2();
        try {
            prefs.setRatingToUnlockDialogYesClicked(true);
            prefs.setRewardedShowTime(System.currentTimeMillis());

            // A second tap while the video downloads neither restarts nor cancels it.
            tap(R.id.background_video_2_view);
            // The second tap lands while the first download runs.
            tap(R.id.background_video_2_view);
            waitFor("backgroundVideo2Selected", 1);
            // Exactly one start, so the second tap neither restarted the download nor cancelled
            // it.
            assertEquals(1, count("backgroundVideo2DownloadStart"));
            assertTrue(count("backgroundVideoDownloadProgress") > 0);
            assertEquals(4, prefs.getBackgroundType());
            assertEquals(2, prefs.getBackgroundVideo());

            // A failed download stores nothing, and the next tap starts it again.
            tap(R.id.background_video_3_view);
            // Two finish calls: one from video 2's success and one from video 3's 404.
            waitFor("backgroundVideoDownloadFinish", 2);
            assertEquals(2, prefs.getBackgroundVideo());
            tap(R.id.background_video_3_view);
            // The retry starts a second download of video 3, and its failure brings a third finish
            // call.
            assertEquals(2, count("backgroundVideo3DownloadStart"));
            waitFor("backgroundVideoDownloadFinish", 3);
        } finally {
            SettingsFragmentTest.stop(server);
        }
    }
}
