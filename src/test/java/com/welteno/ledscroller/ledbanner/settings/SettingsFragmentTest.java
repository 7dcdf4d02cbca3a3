/*
 * Drives the settings panel inside a real MainActivity under Robolectric: open() builds the
 * activity, takes the SettingsFragment from the settings_layout slot and clears the events posted
 * while it starts, then tap() clicks a view and drains the main looper so the click's work lands
 * before the asserts. Each test sets AppPreferences before open(), because the fragment reads them
 * into its highlights and locks. Each test then checks stored preferences, which tiles show as
 * selected, and the EventBus event classes that onEvent collects in posting order. Download tests
 * run a local HttpServer from serveVideos and end with stop() in a finally block.
 */
package com.welteno.ledscroller.ledbanner.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.android.billingclient.api.BillingClient;
import com.liulishuo.filedownloader.services.FileDownloadService;
import com.sun.net.httpserver.HttpServer;
import com.welteno.ledscroller.ledbanner.R;
import com.welteno.ledscroller.ledbanner.common.view.CommonDialog;
import com.welteno.ledscroller.ledbanner.main.MainActivity;
import com.welteno.ledscroller.ledbanner.pro.ProActivity;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.util.AppPreferences;
import constants.ScrollConstants;
import event.*;
import files.FileUtil;

/**
 * The settings panel's jobs, through the SettingsFragment that MainActivity puts in its panel.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {

    /**
     * Length of each served video: three parts of 65536 bytes, so serveVideos writes it in three
     * writes of SIZE / 3, and the download test expects the saved file to be exactly this long.
     */
    static final int SIZE = 3 * 65536;
    private final AppPreferences prefs = AppPreferences.getInstance();
    /**
     * Class of every event posted on the default bus while this test is registered, in posting
     * order; some asserts compare the whole list, so open() clears what start-up posted.
     */
    private final List<Class<?>> events = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private SettingsFragment fragment;

    /**
     * Subscribed to Object, so with EventBus's event inheritance it receives every posted event
     * whatever its type.
     */
    @Subscribe
    public void onEvent(Object event) {
        events.add(event.getClass());
    }

    @Before
    public void listen() {
        // Registered here and unregistered in close(), so events from one test never land in
        // another test's list.
        EventBus.getDefault().register(this);
    }

    @After
    public void close() {
        EventBus.getDefault().unregister(this);
        // controller stays null in tests that never call open(); the calls run in lifecycle order
        // before the activity is dropped.
        if (controller != null) controller.pause().stop().destroy();
        // Drops any purchase a test reported, such as remove_ads, so the next test starts with ads
        // on.
        BillingClient.clearPurchasesForTest();
    }

    private void open() {
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // fragment's view exists when it is looked up.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        fragment = (SettingsFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.settings_layout);
        // Runs the work the fragment posted while starting, so highlights and locks are in place
        // and its start-up events are posted before the list is cleared.
        ShadowLooper.idleMainLooper();
        events.clear();
    }

    private View view(int id) {
        // requireView throws if the fragment has no view, so helpers only work after open().
        return fragment.requireView().findViewById(id);
    }

    private void tap(int id) {
        view(id).performClick();
        // Handlers the click posted to the main looper run here, so preferences, backgrounds and
        // events are settled when tap() returns.
        ShadowLooper.idleMainLooper();
    }

    private boolean selected(int id) {
        // A tile counts as chosen when its background drawable was loaded from
        // settings_button_selected_bg; Robolectric's shadow records the resource id a drawable
        // came from, so this compares ids, not pixels.
        return shadowOf(view(id).getBackground()).getCreatedFromResId() == R.drawable.settings_button_selected_bg;
    }

    private boolean shown(int id) {
        // INVISIBLE and GONE both count as not shown.
        return view(id).getVisibility() == View.VISIBLE;
    }

    private int color(int id) {
        // Resolves a colour resource to its ARGB int, the form the preferences store and return.
        return RuntimeEnvironment.getApplication().getColor(id);
    }

    private void allowImagesAndVideos() {
        prefs.setRatingToUnlockDialogYesClicked(true);
        // Together with the rating flag, a rewarded time of now puts the test inside the reward
        // window, so image and video taps select without any dialog.
        prefs.setRewardedShowTime(System.currentTimeMillis());
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 200 times: 50 ms of real sleep lets the server and download threads run,
        // then 100 ms of main looper time delivers their posted callbacks, about ten seconds of
        // wall time in all. The final assert fails the test if the condition never held.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Serves video 2 in three slow parts; other videos are missing. Robolectric's disk has no room
     * and it runs no started service: FileDownloader gets both.
     */
    public static HttpServer serveVideo2() throws IOException {
        // Registers the root path with 1000 blocks, all free and available, so the downloader
        // finds room on the disk.
        ShadowStatFs.registerStats("/", 1000, 1000, 1000);
        // Creates and starts FileDownloader's in-process service by hand, since Robolectric would
        // not run it when started the usual way.
        Robolectric.buildService(FileDownloadService.SharedMainProcessService.class).create().startCommand(0, 1);
        // Only video_2.mp4 is served, pausing 300 ms after each of its three parts, so a download
        // takes near a second and the progress ring has time to move.
        return serveVideos(Map.of("video_2.mp4", 300L));
    }

    /**
     * Serves each named video in three parts, the given milliseconds apart, with the ranges
     * FileDownloader asks for; other videos are missing.
     */
    static HttpServer serveVideos(Map<String, Long> pauses) throws IOException {
        // Binds a fixed localhost port with the system's default backlog; a second server on that
        // port cannot start until stop() frees it.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 18080), 0);
        server.createContext("/video/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            // The file name is the last path segment, looked up in pauses; a name not in the map
            // gets 404 with -1, meaning no body.
            Long pause = pauses.get(path.substring(path.lastIndexOf('/') + 1));
            if (pause == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            // A Range of exactly bytes=0-0 gets one byte; any other request, with or without a
            // Range, gets the whole file. Example: the probe gives last 0, Content-Range bytes
            // 0-0/196608 and one byte; a full request gives last 196607 and 196608 bytes.
            int last = "bytes=0-0".equals(exchange.getRequestHeaders().getFirst("Range")) ? 0 : SIZE - 1;
            exchange.getResponseHeaders().add("Content-Range", "bytes 0-" + last + "/" + SIZE);
            // 206 with the exact body length last + 1, while Content-Range tells the client the
            // full size.
            exchange.sendResponseHeaders(206, last + 1);
            try (OutputStream out = exchange.getResponseBody()) {
                // For the full file the loop writes at sent 0, 65536 and 131072 and stops at
                // 196608; for the probe last is 0, so it writes one part of Math.min(65536, 1) = 1
                // byte and does not sleep.
                for (int sent = 0; sent <= last; sent += SIZE / 3) {
                    out.write(new byte[Math.min(SIZE / 3, last + 1)]);
                    out.flush();
                    Thread.sleep(last > 0 ? pause : 0);
                }
            } catch (InterruptedException ignored) {
            }
        });
        server.start();
        return server;
    }

    /**
     * FileDownloader's message station outlives a test: left with a message that Robolectric drops
     * at the end of the test, it stops calling back in the later tests of this JVM.
     */
    public static void stop(HttpServer server) {
        // One second of main looper time first delivers FileDownloader's pending callbacks, so no
        // message is left queued when the test ends.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        server.stop(0);
    }

    @Test
    public void opensWithTheStoredChoicesHighlighted() {
        prefs.setDirection(0);
        prefs.setTextSize(ScrollConstants.getTextSizeXS());
        prefs.setTextFont(1);
        prefs.setTextSpeed(ScrollConstants.getTextSpeed2());
        prefs.setTextBlink(ScrollConstants.getTextBlink15());
        prefs.setTextType(1);
        prefs.setTextGradientStartColor(color(R.color.settings_gradient_3_start_color));
        prefs.setTextGradientEndColor(color(R.color.settings_gradient_3_end_color));
        // Background type 4 with video 1 is what the asserts read as video 1 chosen, and it is
        // also what brings up the sound row.
        prefs.setBackgroundType(4);
        prefs.setBackgroundVideo(1);
        prefs.setSound(1);
        open();
        assertTrue(selected(R.id.direction_vertical_view) && !selected(R.id.direction_horizontal_view));
        assertTrue(selected(R.id.text_size_xs_view) && selected(R.id.text_font_led_view));
        assertTrue(selected(R.id.text_speed_2_view) && selected(R.id.text_blink_1_5_view));
        assertTrue(shown(R.id.text_gradient_3_selected_view) && !shown(R.id.text_color_1_selected_view));
        assertTrue(shown(R.id.background_video_1_selected_view) && !shown(R.id.background_color_1_selected_view));
        assertTrue(shown(R.id.sound_layout) && selected(R.id.sound_close_view));
        // Before the rating unlock the locks cover images and videos 2 to 5.
        assertTrue(shown(R.id.background_image_2_lock_view) && shown(R.id.background_video_5_lock_view));
        // Nothing has been bought, so the remove-ads row is visible.
        assertTrue(shown(R.id.remove_ads_layout));
    }

    @Test
    public void choicesAreStoredHighlightedAndPosted() {
        // Direction starts at 1 so the vertical tap must change it to 0; the video background
        // makes the sound row visible so its close button can be tapped.
        prefs.setDirection(1);
        prefs.setBackgroundType(4);
        prefs.setBackgroundVideo(1);
        open();
        tap(R.id.direction_vertical_view);
        tap(R.id.text_size_s_view);
        tap(R.id.text_font_led_view);
        tap(R.id.text_speed_0_5_view);
        tap(R.id.text_blink_2_view);
        tap(R.id.sound_close_view);
        assertEquals(0, prefs.getDirection());
        // A delta of 0 demands the exact float value the tap stored.
        assertEquals(ScrollConstants.getTextSizeS(), prefs.getTextSize(), 0);
        assertEquals(1, prefs.getTextFont());
        assertEquals(ScrollConstants.getTextSpeed05(), prefs.getTextSpeed(), 0);
        assertEquals(ScrollConstants.getTextBlink2(), prefs.getTextBlink());
        assertEquals(1, prefs.getSound());
        assertTrue(selected(R.id.direction_vertical_view) && !selected(R.id.direction_horizontal_view));
        assertTrue(selected(R.id.text_size_s_view) && selected(R.id.text_font_led_view));
        assertTrue(selected(R.id.text_speed_0_5_view) && selected(R.id.text_blink_2_view));
        assertTrue(selected(R.id.sound_close_view) && !selected(R.id.sound_open_view));
        // Exactly one event per tap, in tap order, with nothing from start-up since open() cleared
        // it.
        assertEquals(List.of(DirectionVerticalEvent.class, TextSizeSEvent.class, TextFontLedEvent.class,
                TextSpeed05Event.class, TextBlink2Event.class, SoundCloseEvent.class), events);
    }

    @Test
    public void textAndBackgroundTilesAreStoredHighlightedAndPosted() {
        open();
        tap(R.id.text_color_2_view);
        // Tile 2 stores the colour of settings_color_2_1_color.
        assertEquals(color(R.color.settings_color_2_1_color), prefs.getTextColor());
        assertTrue(shown(R.id.text_color_2_selected_view));
        tap(R.id.text_gradient_4_view);
        assertEquals(1, prefs.getTextType());
        assertEquals(color(R.color.settings_gradient_4_end_color), prefs.getTextGradientEndColor());
        // Choosing a gradient switches text type to 1 and takes the marker off the solid colour
        // chosen just before.
        assertTrue(shown(R.id.text_gradient_4_selected_view) && !shown(R.id.text_color_2_selected_view));
        tap(R.id.background_color_3_view);
        // Background tile 3 stores settings_color_6_color, so tile numbers and colour resource
        // numbers differ; led_5 likewise stores settings_color_9_color.
        assertEquals(color(R.color.settings_color_6_color), prefs.getBackgroundColor());
        tap(R.id.background_led_5_view);
        assertEquals(1, prefs.getBackgroundType());
        assertEquals(color(R.color.settings_color_9_color), prefs.getBackgroundLed());
        tap(R.id.background_gradient_1_view);
        assertEquals(2, prefs.getBackgroundType());
        assertEquals(color(R.color.settings_gradient_1_start_color), prefs.getBackgroundGradientStartColor());
        assertTrue(shown(R.id.background_gradient_1_selected_view));
        // Only the last chosen background kind keeps its marker.
        assertFalse(shown(R.id.background_color_3_selected_view) || shown(R.id.background_led_5_selected_view));
        assertEquals(List.of(TextColor2Event.class, TextGradient4Event.class, BackgroundColor3Event.class,
                BackgroundLed5Event.class, BackgroundGradient1Event.class), events);
    }

    @Test
    public void imagesAndVideosOpenBehindTheirGate() {
        open();
        // Before the rating unlock the first items are open and the others locked.
        tap(R.id.background_image_1_view);
        assertEquals(1, prefs.getBackgroundImage());
        tap(R.id.background_video_1_view);
        assertEquals(1, prefs.getBackgroundVideo());
        // Before the rating unlock, a tap on a lock opens RatingToUnlockDialog instead of
        // selecting.
        tap(R.id.background_image_2_lock_view);
        Dialog rating = ShadowDialog.getLatestDialog();
        assertTrue(rating instanceof RatingToUnlockDialog);
        rating.findViewById(R.id.ok_view).performClick();
        // Advances 600 ms of looper time, not just the pending work, so delayed work posted by OK
        // runs before the lock is checked.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertFalse(shown(R.id.background_image_2_lock_view));
        tap(R.id.background_image_2_view);
        assertEquals(2, prefs.getBackgroundImage());
        assertTrue(shown(R.id.background_image_2_selected_view));
        // Once the window has passed, a tap asks for a rewarded ad first.
        prefs.setRewardedShowTime(0);
        tap(R.id.background_image_3_view);
        Dialog reward = ShadowDialog.getLatestDialog();
        assertTrue(reward instanceof CommonDialog);
        // While the reward dialog is open the stored image stays 2.
        assertEquals(2, prefs.getBackgroundImage());
        reward.findViewById(R.id.ok_view).performClick();
        ShadowLooper.idleMainLooper();
        // After the dialog's OK, a fresh tap on image 3 passes the gate and stores 3.
        tap(R.id.background_image_3_view);
        assertEquals(3, prefs.getBackgroundImage());
        // containsAll, not equals, so other events posted around the dialogs do not fail the test.
        assertTrue(events.containsAll(List.of(BackgroundImage1Event.class, BackgroundVideo1Event.class,
                BackgroundImage2Event.class, BackgroundImage3Event.class)));
    }

    @Test
    public void aVideoNotOnTheDeviceDownloadsWithItsRing() throws Exception {
        HttpServer server = serveVideo2();
        try {
            // With the gate open, the video tap goes straight to the download.
            allowImagesAndVideos();
            open();
            tap(R.id.background_video_2_view);
            // The download layout is visible right after the tap, before any bytes arrive.
            assertTrue(shown(R.id.background_video_2_download_layout));
            DonutProgress ring = (DonutProgress) view(R.id.background_video_2_download_progress);
            // Progress above 0 while the server pauses between parts shows the ring moving before
            // the download ends.
            waitFor(() -> ring.getProgress() > 0);
            waitFor(() -> prefs.getBackgroundVideo() == 2);
            assertEquals(4, prefs.getBackgroundType());
            // The served video_2.mp4 is saved as video_background_2.mp4, and its length must equal
            // the whole served size.
            assertTrue(new File(FileUtil.getFilePath("video_background_2.mp4")).length() == SIZE);
            assertTrue(shown(R.id.background_video_2_selected_view) && shown(R.id.sound_layout));
            assertFalse(shown(R.id.background_video_2_download_layout));
            assertTrue(events.contains(BackgroundVideo2Event.class));

            // Video 3 gets a 404, so the download fails: a download_failed toast, the layout
            // hidden and the stored video still 2.
            tap(R.id.background_video_3_view);
            waitFor(() -> !shown(R.id.background_video_3_download_layout));
            assertEquals(fragment.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
            assertEquals(2, prefs.getBackgroundVideo());
        } finally {
            // In finally so the server is stopped and its port freed even when an assert fails.
            stop(server);
        }
    }

    @Test
    public void offlineTheRewardIsNotAskedAndNoDownloadStarts() {
        open();
        prefs.setRatingToUnlockDialogYesClicked(true);
        // A null active network makes the app see the device as offline.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        tap(R.id.background_image_4_view);
        // With rating done but no rewarded time, image 4 opens the reward dialog; its OK gives a
        // network_error toast offline.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_view).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(fragment.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
        allowImagesAndVideos();
        tap(R.id.background_video_4_view);
        // Offline, the download fails at once: no waiting is needed and the download layout never
        // shows.
        assertEquals(fragment.getString(R.string.download_failed), ShadowToast.getTextOfLatestToast());
        assertFalse(shown(R.id.background_video_4_download_layout));
    }

    @Test
    public void removeAdsRowOpensTheProScreenAndHidesOnceAdFree() {
        // Rating done but no reward time, so images past the first would normally need a reward.
        prefs.setRatingToUnlockDialogYesClicked(true);
        open();
        tap(R.id.remove_ads_layout);
        Intent intent = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(ProActivity.class.getName(), intent.getComponent().getClassName());
        // Reports a remove_ads in-app purchase, and the idle delivers it so the row hides.
        BillingClient.reportPurchaseForTest("remove_ads", "inapp");
        ShadowLooper.idleMainLooper();
        assertFalse(shown(R.id.remove_ads_layout));
        // Ad-free, images open with no reward.
        tap(R.id.background_image_5_view);
        assertEquals(5, prefs.getBackgroundImage());
    }

    @Test
    public void feedbackAndShareSendTheirIntents() {
        open();
        tap(R.id.feedback_layout);
        Intent feedback = shadowOf(controller.get()).getNextStartedActivity();
        // The started intent carries the real one in EXTRA_INTENT, as a chooser does, so the inner
        // action is checked.
        assertEquals(Intent.ACTION_SENDTO, ((Intent) feedback.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        tap(R.id.share_layout);
        Intent share = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
    }

    @Test
    public void moreRowsOpenTheirDetailPageAndBackReturns() {
        open();
        int[] rows = {R.id.text_color_more_view, R.id.text_gradient_more_view, R.id.background_color_more_view,
                R.id.background_led_more_view, R.id.background_gradient_more_view, R.id.background_image_more_view,
                R.id.background_video_more_view, R.id.language_layout};
        // Paired with rows by index; a new row needs its page at the same position.
        Class<?>[] pages = {TextColorFragment.class, TextGradientFragment.class, BackgroundColorFragment.class,
                BackgroundLEDFragment.class, BackgroundGradientFragment.class, BackgroundImageFragment.class,
                BackgroundVideoFragment.class, LanguageFragment.class};
        View details = view(R.id.details_layout);
        for (int i = 0; i < rows.length; i++) {
            tap(rows[i]);
            // 400 ms of looper time lets the slide animations finish before translations are read.
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
            Fragment page = fragment.getChildFragmentManager().findFragmentById(R.id.details_layout);
            assertEquals(pages[i], page.getClass());
            // The details page sits at 0 and the settings list has moved off to the left.
            assertEquals(0, details.getTranslationX(), 0);
            assertTrue(view(R.id.settings_layout).getTranslationX() < 0);
            // Sent on the bus directly, the same way a detail page asks to go back.
            new BackToSettingsEvent().send();
            ShadowLooper.idleMainLooper(400, TimeUnit.MILLISECONDS);
            // Back moves the details page off to the right and returns the settings list to 0.
            assertTrue(details.getTranslationX() > 0);
            assertEquals(0, view(R.id.settings_layout).getTranslationX(), 0);
        }
    }
}
