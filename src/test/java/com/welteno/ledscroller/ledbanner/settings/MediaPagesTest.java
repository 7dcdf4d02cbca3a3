/*
 * Runs the image, video and language pages inside a full MainActivity, opened from
 * SettingsFragment's rows and driven through their RecyclerView items. setUp gives Robolectric an
 * internet connection and free disk space, and it starts FileDownloader's in-process service. A
 * local HTTP server from SettingsFragmentTest serves two videos, so downloads run on real
 * background threads. waitFor alternates main-looper idles with real sleeps until they end. The
 * test collects posted events itself, and the rating-unlock flag, the reward time and purchases
 * decide which items are gated.
 */
package com.welteno.ledscroller.ledbanner.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.billingclient.api.BillingClient;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.sun.net.httpserver.HttpServer;
import com.welteno.ledscroller.ledbanner.R;
import com.welteno.ledscroller.ledbanner.common.view.CommonDialog;
import com.welteno.ledscroller.ledbanner.main.MainActivity;
import com.welteno.ledscroller.ledbanner.rating.RatingToUnlockDialog;
import com.welteno.ledscroller.ledbanner.settings.view.DonutProgress;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.util.AppPreferences;
import event.BackToSettingsEvent;
import event.BackgroundImageSelectedEvent;
import event.BackgroundVideoSelectedEvent;
import event.LanguageChangedEvent;
import files.FileUtil;

/**
 * The image, video and language pages as the settings panel opens them in MainActivity, with the
 * rules of their adapters.
 */
@RunWith(RobolectricTestRunner.class)
public class MediaPagesTest {
    /**
     * Short names for the two list ids. The gating test also loops over them.
     */
    private static final int IMAGES = R.id.image_list_view, VIDEOS = R.id.video_list_view;

    private final AppPreferences prefs = AppPreferences.getInstance();
    /**
     * Holds the event objects, not just their classes, so a test can read their contents, as the
     * language test does.
     */
    private final List<Object> events = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private HttpServer server;
    private View page;

    /**
     * Subscribing to Object receives every event posted while this test is registered.
     */
    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    @Before
    public void setUp() {
        EventBus.getDefault().register(this);
        // Robolectric's network has no internet, its disk no room, and it runs no started service:
        // give them as a device has them, and run FileDownloader's in-process service.
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
        // Registers 1000 blocks on the root path, all of them free and available, so free-space
        // checks pass.
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        // startCommand(0, 1) runs onStartCommand once with no flags and start id 1, which brings
        // the service up as a started service.
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 1);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        // The gating test destroys its own activities and sets controller to null, so the null
        // checks skip what was already torn down.
        if (server != null) server.stop(0);
        if (controller != null) controller.pause().stop().destroy();
        BillingClient.clearPurchasesForTest();
    }

    /** Serves video_2 and (slowly) video_5 as a static file server does; other videos are missing. */
    private void serve() throws IOException {
        server = SettingsFragmentTest.serveVideos(Map.of("video_2.mp4", 300L, "video_5.mp4", 1000L));
    }

    private void open(int moreRow) {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        openPage(moreRow);
        // Events from opening the page are cleared, so each test sees only what its own taps post.
        events.clear();
    }

    private void openPage(int moreRow) {
        settings().requireView().findViewById(moreRow).performClick();
        idle();
        // requireView fails at once if no page was put into details_layout.
        page = settings().getChildFragmentManager().findFragmentById(R.id.details_layout).requireView();
    }

    private SettingsFragment settings() {
        return (SettingsFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.settings_layout);
    }

    private static void idle() {
        // Advances the main looper's clock by 100 ms and runs everything due, so each idle also
        // moves simulated time forward for delayed posts.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
    }

    private static void waitFor(BooleanSupplier done) {
        // Makes up to 100 rounds of an idle plus a real 50 ms sleep, about five seconds of wall
        // time. The wait is needed because downloads run on real threads and post their progress
        // back to the main looper.
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The condition is checked once more after the loop, so a timeout fails with an assertion
        // instead of passing.
        assertTrue(done.getAsBoolean());
    }

    private View item(int list, int position) {
        RecyclerView listView = page.findViewById(list);
        // Scrolls first so that positions beyond the visible rows still get a view holder.
        listView.scrollToPosition(position);
        idle();
        return listView.findViewHolderForAdapterPosition(position).itemView;
    }

    private boolean shown(int list, int position, int id) {
        return item(list, position).findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void tap(int list, int position) {
        // Clicks item_layout inside the row rather than the row itself. The lock view is clicked
        // separately in the gating test.
        item(list, position).findViewById(R.id.item_layout).performClick();
        idle();
    }

    private Intent assertPicker(int requestCode, String type) {
        // Takes the next activity started for a result and checks its request code and MIME type.
        // The intent is returned so a result can later be delivered to it.
        ShadowActivity.IntentForResult picker = shadowOf(controller.get()).getNextStartedActivityForResult();
        assertEquals(requestCode, picker.requestCode);
        assertEquals(type, picker.intent.getType());
        return picker.intent;
    }

    private void assertVideo(int id) {
        // Expects type 4 with the chosen video id, a cleared image and a
        // BackgroundVideoSelectedEvent. The events are cleared so the next check sees only new
        // ones.
        assertEquals(4, prefs.getBackgroundType());
        assertEquals(id, prefs.getBackgroundVideo());
        assertEquals(Integer.MIN_VALUE, prefs.getBackgroundImage());
        assertTrue(events.stream().anyMatch(e -> e instanceof BackgroundVideoSelectedEvent));
        events.clear();
    }

    private static String videoFile(int id) {
        // The path each background video is stored under, used to create a file ahead of time or
        // to check a download.
        return FileUtil.getFilePath("video_background_" + id + ".mp4");
    }

    private void allowAll() {
        // Marks the rating unlock as done and the reward as just shown, so neither the lock nor
        // the reward gate stops the taps.
        prefs.setRatingToUnlockDialogYesClicked(true);
        prefs.setRewardedShowTime(System.currentTimeMillis());
    }

    @Test
    public void imagePage() {
        open(R.id.background_image_more_view);
        tap(IMAGES, 0);
        // Item 0 opens the device picker instead of choosing an image.
        Intent picker = assertPicker(10001, "image/*");
        tap(IMAGES, 1);
        assertEquals(3, prefs.getBackgroundType());
        assertEquals(1, prefs.getBackgroundImage());
        assertEquals(Integer.MIN_VALUE, prefs.getBackgroundVideo());
        assertTrue(shown(IMAGES, 1, R.id.selected_view));
        assertTrue(events.stream().anyMatch(e -> e instanceof BackgroundImageSelectedEvent));

        // An image picked from the device takes the highlight off the list.
        shadowOf(controller.get()).receiveResult(picker, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
        idle();
        // After a device pick the stored image index is -1, which no list item matches, so item 1
        // loses its mark.
        assertEquals(-1, prefs.getBackgroundImage());
        assertFalse(shown(IMAGES, 1, R.id.selected_view));
    }

    @Test
    public void videoPageSelectsDownloadsOrShowsTheFailure() throws Exception {
        serve();
        allowAll();
        // An empty file for video 4 lets item 4 be selected without a download, unlike video 2,
        // which the server must supply.
        new File(videoFile(4)).createNewFile();
        open(R.id.background_video_more_view);
        tap(VIDEOS, 0);
        assertPicker(10002, "video/*");
        tap(VIDEOS, 1);
        assertVideo(1);
        tap(VIDEOS, 4);
        assertVideo(4);
        // Selecting video 4 moves the mark off video 1.
        assertTrue(shown(VIDEOS, 4, R.id.selected_view) && !shown(VIDEOS, 1, R.id.selected_view));

        tap(VIDEOS, 2);
        // Video 2 has no local file, so the tap shows the download overlay instead of selecting
        // it.
        assertTrue(shown(VIDEOS, 2, R.id.download_layout));
        waitFor(() -> ((DonutProgress) item(VIDEOS, 2).findViewById(R.id.download_progress)).getProgress() > 0);
        // A second tap while it downloads neither cancels nor restarts it.
        tap(VIDEOS, 2);
        assertTrue(((DonutProgress) item(VIDEOS, 2).findViewById(R.id.download_progress)).getProgress() > 0);
        waitFor(() -> prefs.getBackgroundVideo() == 2);
        assertVideo(2);
        // The saved file must have the full size that SettingsFragmentTest serves.
        assertEquals(SettingsFragmentTest.SIZE, new File(videoFile(2)).length());
        assertTrue(shown(VIDEOS, 2, R.id.selected_view) && !shown(VIDEOS, 2, R.id.download_layout));

        tap(VIDEOS, 3);
        // Video 3 is not served, so its download fails: the overlay goes away, a toast shows
        // download_failed and the selection stays on video 2.
        waitFor(() -> !shown(VIDEOS, 3, R.id.download_layout));
        assertEquals(page.getContext().getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        assertEquals(2, prefs.getBackgroundVideo());
    }

    @Test
    public void leavingTheVideoPageCancelsItsDownload() throws Exception {
        serve();
        allowAll();
        open(R.id.background_video_more_view);
        tap(VIDEOS, 5);
        waitFor(() -> ((DonutProgress) item(VIDEOS, 5).findViewById(R.id.download_progress)).getProgress() > 0);
        // Going back while video 5 is still downloading must post BackToSettingsEvent, hide its
        // overlay and stop the transfer.
        page.findViewById(R.id.back_view).performClick();
        idle();
        assertTrue(events.stream().anyMatch(e -> e instanceof BackToSettingsEvent));
        assertFalse(shown(VIDEOS, 5, R.id.download_layout));
        // The server would have sent the rest by now.
        for (int i = 0; i < 40; i++) {
            Thread.sleep(100);
            idle();
        }
        // With no file and no selection afterwards, the transfer was cancelled and not just
        // hidden.
        assertFalse(new File(videoFile(5)).exists());
        assertNotEquals(5, prefs.getBackgroundVideo());
    }

    @Test
    public void languagePageListsTheCurrentFirstAndATapChangesIt() {
        prefs.setLanguage("de");
        open(R.id.language_layout);
        int list = R.id.language_list_view;
        // With German stored, the current language heads the list and English follows it.
        assertEquals("Deutsch", ((TextView) item(list, 0).findViewById(R.id.name_view)).getText().toString());
        assertEquals("English", ((TextView) item(list, 1).findViewById(R.id.name_view)).getText().toString());
        assertTrue(shown(list, 0, R.id.selected_view) && !shown(list, 1, R.id.selected_view));

        // de, en, af, am, ar: Arabic is fifth.
        item(list, 4).performClick();
        idle();
        // The tap stores the language code and posts a LanguageChangedEvent whose locale carries
        // the same code.
        assertEquals("ar", prefs.getLanguage());
        LanguageChangedEvent event = (LanguageChangedEvent) events.get(0);
        assertEquals("ar", event.getLanguage().getLanguage());
        // MainActivity comes back in the new language, right to left for Arabic.
        assertEquals("ar", controller.get().getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(View.LAYOUT_DIRECTION_RTL, controller.get().getResources().getConfiguration().getLayoutDirection());
        // The page is opened again from the settings of the recreated activity. Arabic now heads
        // the list under its own name and carries the mark.
        openPage(R.id.language_layout);
        assertEquals("العربية", ((TextView) item(list, 0).findViewById(R.id.name_view)).getText().toString());
        assertTrue(shown(list, 0, R.id.selected_view) && !shown(list, 1, R.id.selected_view));
    }

    /**
     * Before the rating unlock only the first item opens and the others carry a lock that asks for
     * the rating; after it, every item waits for a reward once ten minutes have passed, unless the
     * app is ad-free.
     */
    @Test
    public void imagesAndVideosAreGated() {
        // Each pass builds its own MainActivity and tears it down at the end of the loop body.
        for (int list : new int[]{IMAGES, VIDEOS}) {
            prefs.setRatingToUnlockDialogYesClicked(false);
            open(list == IMAGES ? R.id.background_image_more_view : R.id.background_video_more_view);
            // Before the unlock, item 1 is open and item 2 is locked.
            assertFalse(shown(list, 1, R.id.lock_view));
            assertTrue(shown(list, 2, R.id.lock_view));
            // A tap that reaches a locked item's content asks for the rating too and chooses nothing.
            prefs.setBackgroundType(0);
            tap(list, 2);
            assertTrue(ShadowDialog.getLatestDialog() instanceof RatingToUnlockDialog && ShadowDialog.getLatestDialog().isShowing());
            ShadowDialog.getLatestDialog().dismiss();
            assertEquals(0, prefs.getBackgroundType());
            // Clicking the lock itself also brings up the rating-to-unlock dialog.
            item(list, 2).findViewById(R.id.lock_view).performClick();
            idle();
            assertTrue(ShadowDialog.getLatestDialog() instanceof RatingToUnlockDialog);
            ShadowDialog.getLatestDialog().findViewById(R.id.ok_view).performClick();
            // 1600 ms of simulated time covers the 500 ms delayed onOkClicked seen in DialogsTest,
            // after which item 2 must have lost its lock.
            ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
            assertFalse(shown(list, 2, R.id.lock_view));

            // Sets the reward time 10 × 60 × 1000 + 1000 = 601000 ms in the past, just over ten
            // minutes, so the next tap must ask for a reward.
            prefs.setRewardedShowTime(System.currentTimeMillis() - 10 * 60 * 1000 - 1000);
            prefs.setBackgroundType(0);
            tap(list, 1);
            // A CommonDialog is shown instead and the type stays 0, so nothing was chosen.
            assertTrue(ShadowDialog.getLatestDialog() instanceof CommonDialog);
            assertEquals(0, prefs.getBackgroundType());

            // Reporting the remove_ads in-app purchase makes the app ad-free, which lifts the
            // reward gate even though the reward time is still expired.
            BillingClient.reportPurchaseForTest("remove_ads", "inapp");
            idle();
            tap(list, 1);
            // Type 3 for an image and 4 for a video, the same values the image and video tests
            // stored.
            assertEquals(list == IMAGES ? 3 : 4, prefs.getBackgroundType());
            // Torn down inside the loop so the second pass starts with a fresh activity and no
            // purchase.
            controller.pause().stop().destroy();
            BillingClient.clearPurchasesForTest();
        }
        // Set to null so tearDown does not tear down the controller that the loop already
        // destroyed.
        controller = null;
    }
}
