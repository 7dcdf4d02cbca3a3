/*
 * Runs MainActivity in Robolectric with native graphics at 360×640 dp. The tests judge the screen
 * by view visibility and translation, and by counting coloured pixels in drawings of the root
 * layout. The Before method pauses the Choreographer, so frames come only when idle advances the
 * clock in 16 ms steps. start builds the activity and gives it one frame, while shot, count and
 * stats turn a drawing into numbers. Preferences are set before start, or before the event that
 * makes the screen reread them. The After method destroys the last activity.
 */
package com.welteno.ledscroller.ledbanner.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.Choreographer;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import app.util.AppPreferences;
import app.util.RtlUtils;
import app.util.ScreenUtils;

import com.welteno.ledscroller.ledbanner.R;
import com.welteno.ledscroller.ledbanner.rating.RatingDialog;
import com.welteno.ledscroller.ledbanner.settings.SettingsFragment;
import com.welteno.ledscroller.ledbanner.settings.bean.Language;

import constants.ScrollConstants;

import event.BackgroundColorSelectedEvent;
import event.DirectionVerticalEvent;
import event.LanguageChangedEvent;
import event.SoundCloseEvent;
import event.SoundOpenEvent;
import event.TextColor3Event;
import event.TextFontLedEvent;
import event.TextSizeXSEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDisplay;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Method;
import java.util.concurrent.TimeUnit;

/**
 * The main screen's jobs, through MainActivity as the launcher opens it. Pictures of the screen
 * tell what the banner shows: red text ("HI", still and centred, horizontal) unless a test says
 * otherwise.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-port-mdpi")
public class MainActivityTest {

    /**
     * Opaque ARGB values; stats compares pixels for exact equality, so only fully opaque pure red
     * or green counts.
     */
    private static final int RED = 0xFFFF0000;
    private static final int GREEN = 0xFF00FF00;
    private final AppPreferences prefs = AppPreferences.getInstance();
    /**
     * Replaced by each start; the After method acts on the latest one.
     */
    private ActivityController<MainActivity> controller;

    @Before
    public void stillRedText() {
        // One frame per 16 ms of clock, received by the main thread's Choreographer (made before
        // the video player's).
        ShadowChoreographer.setPaused(true);
        // Made right after pausing, so this main-thread instance is the one that receives the
        // clock's frames.
        Choreographer.getInstance();
        prefs.setText("HI");
        prefs.setTextColor(RED);
        prefs.setDirection(1);
        prefs.setTextSpeed(ScrollConstants.getTextSpeed0());
    }

    @Test
    public void showsTheSavedTextAsTheSettingsSay() {
        start();
        assertTrue(shown(R.id.default_t_h_view) && !shown(R.id.led_t_h_view) && !shown(R.id.default_t_v_view));
        // Over 500 red pixels shows the text is really drawn, not just its view made visible.
        assertTrue(count(shot(), RED) > 500);
        controller.pause().stop().destroy();

        // Vertical text in a gradient, scrolling: it runs down the screen's length, centred.
        prefs.setDirection(0);
        // Text type 1 with equal gradient start and end colours paints the text plain green, so
        // its pixels can be counted.
        prefs.setTextType(1);
        prefs.setTextGradientStartColor(GREEN);
        prefs.setTextGradientEndColor(GREEN);
        prefs.setTextSpeed(ScrollConstants.getTextSpeed1());
        start();
        idle(800);
        Bitmap first = shot();
        int[] green = stats(first, GREEN);
        // After 800 ms the vertical text is visible and lies wholly in the upper half, since
        // green[2] counts lower-half pixels.
        assertTrue(shown(R.id.default_t_v_view) && green[0] > 500 && green[2] == 0);
        // The mean x of the green pixels (sum over count) must be within a tenth of the width of
        // the centre: at 360 px wide, between 144 and 216.
        assertEquals(first.getWidth() / 2f, green[1] / (float) green[0], first.getWidth() / 10f);
        idle(850);
        // 850 ms later, green has reached the lower half, so the text moves down the screen.
        assertTrue(stats(shot(), GREEN)[2] > 500);
    }

    @Test
    public void stillTextWiderThanTheScreenShowsItsBeginning() {
        // background type, font, direction: each text view
        int[][] cases = {{0, 0, 0}, {0, 0, 1}, {0, 1, 0}, {0, 1, 1}, {1, 1, 0}, {1, 1, 1}};
        // Each case starts fresh with the short text; the long text is then set on the running
        // screen.
        for (int[] c : cases) {
            prefs.setBackgroundType(c[0]);
            prefs.setTextFont(c[1]);
            prefs.setDirection(c[2]);
            prefs.setText("HI");
            start();
            // The LED views' first draw only primes their text bitmap.
            shot();
            // Red pixels of the short text alone.
            int whole = count(shot(), RED);
            prefs.setText("HI" + " ".repeat(40) + ".");
            controller.get().setText();
            // Keeping over half of that red with the long text shows that the beginning stays on
            // screen instead of being pushed off it.
            assertTrue(count(shot(), RED) > whole / 2);
            // Ended before the next case starts, so only one screen is alive at a time.
            controller.pause().stop().destroy();
        }
    }

    @Test
    public void eachTextViewStartedWithNoTextShowsNone() throws Exception {
        MainActivity activity = start();
        int[] ids = {R.id.default_t_v_view, R.id.default_t_h_view, R.id.led_t_v_view, R.id.led_t_h_view,
                R.id.led_t_b_v_view, R.id.led_t_b_h_view};
        for (int id : ids) {
            View view = view(id);
            // setText and start are looked up by name, so the same calls work on each of the six
            // view classes.
            view.getClass().getMethod("setText", String.class).invoke(view, (Object) null);
            view.getClass().getMethod("start", Activity.class).invoke(view, activity);
            view.setVisibility(View.VISIBLE);
        }
        shot();
        // No red from any view means a null text draws nothing.
        assertEquals(0, count(shot(), RED));
    }

    @Test
    public void sendStoresAndShowsTheTypedText() {
        start();
        Bitmap before = shot();
        EditText input = (EditText) view(R.id.input_view);
        // The stored text is trimmed: " OK " becomes "OK".
        input.setText(" OK ");
        view(R.id.send_view).performClick();
        assertEquals("OK", prefs.getText());
        // The drawing changes once the new text replaces "HI".
        assertFalse(before.sameAs(shot()));

        input.setText("BYE");
        // The keyboard's send action stores the text just as the send button does.
        input.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("BYE", prefs.getText());
    }

    @Test
    public void tapHidesAndShowsTheControlsAndShowsTheLockHintOnlyWhileLocked() throws Exception {
        start();
        View root = view(R.id.root_layout);
        View back = view(R.id.back_view);
        View lock = view(R.id.lock_view);
        root.performClick();
        idle(400);
        // The first tap hides the controls: the back button ends 64 dp above its place while the
        // lock stays fully opaque.
        assertEquals(-ScreenUtils.dpToPx(64), back.getTranslationY(), 1);
        assertEquals(1f, lock.getAlpha(), 0);
        // Waits past the 300 ms window in which a second tap is ignored.
        Thread.sleep(310);
        root.performClick();
        idle(400);
        assertEquals(0, back.getTranslationY(), 1);

        lock.performClick();
        idle(1200);
        // Locking hides the lock button once its animation is over.
        assertEquals(View.INVISIBLE, lock.getVisibility());
        Thread.sleep(310);
        root.performClick();
        // A tap while locked shows the lock at once, while the controls stay hidden, as the next
        // check shows.
        assertEquals(View.VISIBLE, lock.getVisibility());
        idle(400);
        assertEquals(-ScreenUtils.dpToPx(64), back.getTranslationY(), 1);
    }

    @Test
    public void hidingToolsAndSettingsSlidesTheLockOffTheLeftEdge() {
        start();
        view(R.id.settings_view).performClick();
        idle(400);
        // As the presenter does when a tap closes the open panel.
        controller.get().hideToolAndSettings();
        idle(400);
        // The lock ends 64 dp left of its place.
        assertEquals(-ScreenUtils.dpToPx(64), view(R.id.lock_view).getTranslationX(), 1);
    }

    @Test
    public void lockButtonLocksAndUnlocks() {
        start();
        View lock = view(R.id.lock_view);
        View tool = view(R.id.tool_layout);
        // Height in pixels; a locked tool bar is moved beyond it, below the screen.
        int height = ScreenUtils.getScreenHeight(controller.get());
        lock.performClick();
        idle(1200);
        assertTrue(prefs.isLock());
        assertTrue(lock.getVisibility() == View.INVISIBLE && tool.getTranslationY() > height);

        lock.performClick();
        idle(400);
        assertFalse(prefs.isLock());
        // Unlocking shows the lock again and brings the tool bar back above the bottom.
        assertTrue(lock.getVisibility() == View.VISIBLE && tool.getTranslationY() < height);
    }

    @Test
    public void keyboardLiftsTheToolBarAndItsCloseLowersIt() {
        start();
        View tool = view(R.id.tool_layout);
        float bottom = tool.getTranslationY();
        // The app's part of the display shrinks by a 300 px keyboard while the screen keeps its height.
        int height = ScreenUtils.getScreenHeight(controller.get());
        Shadows.shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(height - 300);
        // Asks for a new layout and gives it a frame, so the screen reads the changed display
        // height.
        layout();
        // The tool bar rises by exactly the 300 px lost, and returns once the height is back.
        assertEquals(bottom - 300, tool.getTranslationY(), 1);
        Shadows.shadowOf(ShadowDisplay.getDefaultDisplay()).setHeight(height);
        layout();
        assertEquals(bottom, tool.getTranslationY(), 1);
    }

    @Test
    public void settingsButtonOpensAndClosesThePanel() {
        start();
        // The panel holds SettingsFragment from the start.
        assertTrue(controller.get().getSupportFragmentManager().findFragmentById(R.id.settings_layout) instanceof SettingsFragment);
        View panel = view(R.id.settings_layout);
        int height = ScreenUtils.getScreenHeight(controller.get());
        view(R.id.settings_view).performClick();
        idle(400);
        // Open, the panel's top sits 60% of the height plus 16 dp above the bottom: at 640 px and
        // mdpi, 640 − 384 − 16 = 240.
        assertEquals(height - (int) (height * 0.6f) - ScreenUtils.dpToPx(16), panel.getTranslationY(), 1);
        view(R.id.settings_view).performClick();
        idle(400);
        // Closed, it is translated by the full height, just below the screen.
        assertEquals(height, panel.getTranslationY(), 1);
    }

    @Test
    public void backClosesTheScreen() {
        start();
        view(R.id.back_view).performClick();
        assertTrue(controller.get().isFinishing());
    }

    @Test
    public void showsEachBackgroundTypeAsStoredAndSoundMutesTheVideo() {
        prefs.setBackgroundColor(GREEN);
        prefs.setSound(1);
        start();
        // The stored background colour is applied on start.
        assertEquals(GREEN, ((ColorDrawable) view(R.id.color_view).getBackground()).getColor());
        // background type, font, the view that shows it
        int[][] cases = {{1, 0, R.id.led_b_view}, {1, 1, R.id.led_t_b_h_view}, {2, 0, R.id.gradient_view},
                {3, 0, R.id.image_view}, {4, 0, R.id.player_view}, {0, 0, R.id.color_view}};
        // Each of these must be hidden unless it is the case's target. In the LED-font case the
        // target is a text view, so all five stay hidden.
        int[] backgrounds = {R.id.color_view, R.id.led_b_view, R.id.gradient_view, R.id.image_view, R.id.player_view};
        for (int[] c : cases) {
            prefs.setBackgroundType(c[0]);
            prefs.setTextFont(c[1]);
            // Sending this event makes the screen reapply whatever background type and font are
            // stored.
            new BackgroundColorSelectedEvent().send();
            for (int id : backgrounds) {
                assertEquals(id == c[2], shown(id));
            }
            assertTrue(shown(c[2]));
        }
        // With sound stored as 1 the player is at volume 0; the sound events then set it to 1 and
        // back to 0.
        assertEquals(0f, controller.get().getPlayer().getVolume(), 0);
        new SoundOpenEvent().send();
        assertEquals(1f, controller.get().getPlayer().getVolume(), 0);
        new SoundCloseEvent().send();
        assertEquals(0f, controller.get().getPlayer().getVolume(), 0);
    }

    @Test
    public void pickedImageOrVideoBecomesTheBackground() {
        MainActivity activity = start();
        // Code 10001 takes an image and 10002 a video. Each stores its uri, sets the background
        // type to 3 or 4, and shows the matching view.
        pick(activity, 10001, Activity.RESULT_OK, "content://media/image/7");
        assertEquals(3, prefs.getBackgroundType());
        assertEquals("content://media/image/7", prefs.getLocalBackgroundImage());
        assertTrue(shown(R.id.image_view));

        pick(activity, 10002, Activity.RESULT_OK, "content://media/video/8");
        assertEquals(4, prefs.getBackgroundType());
        assertEquals("content://media/video/8", prefs.getLocalBackgroundVideo());
        assertTrue(shown(R.id.player_view) && !shown(R.id.image_view));

        pick(activity, 10001, Activity.RESULT_CANCELED, "content://media/image/9");
        // A cancelled result changes nothing, so the type stays 4.
        assertEquals(4, prefs.getBackgroundType());
    }

    @Test
    public void settingsEventsRefreshTheBanner() throws Exception {
        start();
        prefs.setTextColor(GREEN);
        new TextColor3Event().send();
        int big = count(shot(), GREEN);
        // The colour event redraws the text in the stored green, with no red left.
        assertTrue(big > 500 && count(shot(), RED) == 0);
        prefs.setTextSize(ScrollConstants.getTextSizeXS());
        new TextSizeXSEvent().send();
        // The XS size leaves under half the green pixels of the default size.
        assertTrue(count(shot(), GREEN) < big / 2);
        prefs.setDirection(0);
        new DirectionVerticalEvent().send();
        assertTrue(shown(R.id.default_t_v_view) && !shown(R.id.default_t_h_view));
        prefs.setTextFont(1);
        new TextFontLedEvent().send();
        assertTrue(shown(R.id.led_t_v_view) && !shown(R.id.default_t_v_view));

        // Every other event the screen subscribes to redraws the same banner.
        for (Method method : MainActivity.class.getMethods()) {
            // Each public Subscribe method with one parameter gets a fresh instance of that event
            // type, made with its no-argument constructor. The language event is left out because
            // it recreates the screen; the next test covers it.
            Class<?> type = method.getParameterTypes().length == 1 ? method.getParameterTypes()[0] : null;
            if (method.isAnnotationPresent(Subscribe.class) && type != LanguageChangedEvent.class) {
                EventBus.getDefault().post(type.getDeclaredConstructor().newInstance());
            }
        }
        // Runs only what is already due, without moving the clock.
        idle(0);
        // The LED view's first draw only primes its text bitmap; the text shows from the second.
        shot();
        assertTrue(shown(R.id.led_t_v_view) && count(shot(), GREEN) > 0);
    }

    @Test
    public void languageChangeSwitchesTheLanguageAndLayoutDirection() {
        start();
        // As the language page does: the language is stored, then the event sent. Robolectric lays
        // the recreated screen out only with free-running frames.
        ShadowChoreographer.setPaused(false);
        prefs.setLanguage("ar");
        new LanguageChangedEvent(new Language("ar")).send();
        idle(0);
        MainActivity activity = controller.get();
        // Read through the controller after the change: the screen reports Arabic, its window lays
        // out right to left, and RtlUtils agrees.
        assertEquals("ar", activity.getCurrentLanguage().getLanguage());
        assertEquals(View.LAYOUT_DIRECTION_RTL, activity.getWindow().getDecorView().getLayoutDirection());
        assertTrue(RtlUtils.isRtl());
    }

    @Test
    public void ratingDialogShowsOnALaterLaunch() {
        start();
        idle(200);
        // A first launch shows no dialog within 200 ms.
        assertNull(ShadowDialog.getLatestDialog());
        controller.pause().stop().destroy();
        start();
        idle(200);
        // Starting the screen a second time in the same test counts as a later launch and shows
        // RatingDialog.
        assertTrue(ShadowDialog.getLatestDialog() instanceof RatingDialog);
    }

    @Test
    public void pauseAndResumeStopAndRestartTheAnimationAndTheVideo() {
        // Speed 1 makes the text scroll and type 4 plays the video, so both can be seen to stop.
        prefs.setTextSpeed(ScrollConstants.getTextSpeed1());
        prefs.setBackgroundType(4);
        start();
        idle(500);
        controller.pause();
        idle(200);
        assertFalse(controller.get().getPlayer().getPlayWhenReady());
        Bitmap paused = shot();
        idle(500);
        // Two drawings 500 ms apart match, so nothing moves while paused.
        assertTrue(paused.sameAs(shot()));

        controller.resume();
        idle(500);
        // After resume the drawing changes again and the player is set to play.
        assertFalse(paused.sameAs(shot()));
        assertTrue(controller.get().getPlayer().getPlayWhenReady());
    }

    /**
     * Ends the screen, so that it leaves the event bus before the next test.
     */
    @After
    public void destroy() {
        // Skipped when a test already ended its screen.
        if (!controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    private MainActivity start() {
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // A first frame lays the screen out.
        idle(16);
        return controller.get();
    }

    private void layout() {
        view(R.id.root_layout).requestLayout();
        idle(16);
    }

    /**
     * Starts a content request with the given code, then has Robolectric deliver the result
     * carrying the uri, as if a picker had returned it.
     */
    private void pick(Activity activity, int requestCode, int resultCode, String uri) {
        Intent request = new Intent(Intent.ACTION_GET_CONTENT);
        activity.startActivityForResult(request, requestCode);
        Shadows.shadowOf(activity).receiveResult(request, resultCode, new Intent().setData(Uri.parse(uri)));
    }

    private static void idle(long millis) {
        // Advances the clock in steps of at most 16 ms, so each step gets a frame: 40 ms runs as
        // 16, 16 and 8. The final idle runs whatever is due; for 0 the loop is skipped.
        for (long step = 0; step < millis; step += 16) {
            ShadowLooper.idleMainLooper(Math.min(16, millis - step), TimeUnit.MILLISECONDS);
        }
        ShadowLooper.idleMainLooper();
    }

    private View view(int id) {
        return controller.get().findViewById(id);
    }

    private boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    /**
     * Draws the root layout straight into a new bitmap of its size, so each call shows the current
     * state without waiting for a frame.
     */
    private Bitmap shot() {
        View root = view(R.id.root_layout);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        return bitmap;
    }

    private static int count(Bitmap bitmap, int color) {
        return stats(bitmap, color)[0];
    }

    /**
     * How many pixels have the colour, the sum of their x, and how many lie in the lower half.
     */
    private static int[] stats(Bitmap bitmap, int color) {
        int width = bitmap.getWidth();
        int[] pixels = new int[width * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, bitmap.getHeight());
        int[] result = new int[3];
        // Rows are stored one after another, so x is i % width and the lower half begins at index
        // length / 2. At 360×640, i = 115300 is x 100, y 320, the first lower row.
        for (int i = 0; i < pixels.length; i++) {
            if (pixels[i] == color) {
                result[0]++;
                result[1] += i % width;
                result[2] += i >= pixels.length / 2 ? 1 : 0;
            }
        }
        return result;
    }
}
