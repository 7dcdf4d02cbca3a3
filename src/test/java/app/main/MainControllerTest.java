/*
 * Drives MainController against a ScreenController built as a dynamic proxy that records the name
 * of every method called on it. Each test compares the recorded names with what the stored
 * preferences should produce. The proxy hands back the test's activity for getActivity, and for
 * getPlayer a Player proxy whose every method returns null. Other boolean methods answer false and
 * the rest answer null. Preferences are written through AppPreferences first, and calls is cleared
 * so only the calls under test are compared.
 */
package app.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;

import androidx.appcompat.app.AppCompatActivity;
import androidx.media3.common.Player;

import app.util.AppPreferences;

import com.welteno.ledscroller.ledbanner.R;
import com.welteno.ledscroller.ledbanner.rating.RatingDialog;

import display.controls.ScreenController;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

/**
 * MainController's rules, against a screen that records the calls it gets.
 */
@RunWith(RobolectricTestRunner.class)
public class MainControllerTest {

    private final AppPreferences prefs = AppPreferences.getInstance();
    private final List<String> calls = new ArrayList<>();
    private Activity activity;
    private MainController controller;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Each call is recorded before its answer is chosen, so getActivity and getPlayer appear
        // in calls too.
        InvocationHandler recorder = (proxy, method, args) -> {
            calls.add(method.getName());
            switch (method.getName()) {
                case "getActivity":
                    return activity;
                case "getPlayer":
                    return Proxy.newProxyInstance(Player.class.getClassLoader(), new Class<?>[]{Player.class}, (p, m, a) -> null);
                default:
                    // A primitive boolean return can't carry null, so those methods answer false.
                    return method.getReturnType() == boolean.class ? false : null;
            }
        };
        controller = new MainController((ScreenController) Proxy.newProxyInstance(
                ScreenController.class.getClassLoader(), new Class<?>[]{ScreenController.class}, recorder));
    }

    @Test
    public void backgroundFontAndDirectionPickTheTextView() {
        // background type, font, direction, text view
        Object[][] cases = {{1, 1, 1, "LEDTBH"}, {1, 1, 0, "LEDTBV"}, {1, 0, 1, "DefaultTH"}, {1, 0, 0, "DefaultTV"},
                {0, 1, 1, "LEDTH"}, {2, 1, 0, "LEDTV"}, {3, 0, 1, "DefaultTH"}, {4, 0, 0, "DefaultTV"}};
        // The expected mapping: background type 1 with the LED font (1) uses the LEDTB views, and
        // any other type with the LED font uses LEDT. The default font (0) uses DefaultT whatever
        // the background. Direction 1 picks H and 0 picks V; for example, type 3, font 0 and
        // direction 1 give DefaultTH.
        for (Object[] c : cases) {
            prefs.setBackgroundType((int) c[0]);
            prefs.setTextFont((int) c[1]);
            prefs.setDirection((int) c[2]);
            calls.clear();
            controller.setText();
            controller.startText();
            controller.onPause();
            controller.onResume();
            controller.onDestroy();
            String view = (String) c[3];
            // Only calls that act on a text view are kept, so each lifecycle call must reach just
            // the chosen view, in the order show, start, pause, resume, stop. The case's array
            // serves as the failure message.
            assertEquals(Arrays.toString(c), Arrays.asList("show" + view, "start" + view, "pause" + view, "resume" + view, "stop" + view),
                    calls.stream().filter(call -> call.matches("(show|start|pause|resume|stop)(DefaultT|LEDT).*")).collect(Collectors.toList()));
        }
    }

    @Test
    public void backgroundTypePicksTheBackground() {
        // Direction 1 makes the LED banner case show its horizontal view.
        prefs.setDirection(1);
        // background type, font, calls
        Object[][] cases = {{0, 0, "setBackgroundColor showBackgroundColor"}, {1, 0, "setBackgroundLED showBackgroundLED"},
                {1, 1, "setLEDTBH setLEDTBV showLEDTBH"}, {2, 0, "setBackgroundGradient showBackgroundGradient"},
                {3, 1, "setBackgroundImage showBackgroundImage"},
                {4, 0, "setBackgroundVideo showBackgroundVideo startBackgroundVideo"},
                {9, 0, "setBackgroundVideo showBackgroundVideo startBackgroundVideo"}};
        // Every setBackground resets first. Types 0 to 3 then set and show their own view, except
        // type 1 with the LED font, which sets both LEDTB text views and shows the horizontal one.
        // Type 4 and an unlisted value such as 9 both end at the video, which is also started.
        for (Object[] c : cases) {
            prefs.setBackgroundType((int) c[0]);
            prefs.setTextFont((int) c[1]);
            calls.clear();
            controller.setBackground();
            // The string must match the whole call list, so no other screen call may happen.
            assertEquals("resetBackground " + c[2], String.join(" ", calls));
        }
    }

    @Test
    public void tapsWithin300msAreIgnoredAndALockedTapOnlyShowsTheLock() throws Exception {
        // The first tap gives hideTool and the second, within 300 ms, records nothing. The tap
        // after 310 ms gives showTool. Once locked, a tap gives only showLock.
        controller.onViewClicked(R.id.root_layout);
        controller.onViewClicked(R.id.root_layout);
        Thread.sleep(310);
        controller.onViewClicked(R.id.root_layout);
        prefs.setLock(true);
        Thread.sleep(310);
        controller.onViewClicked(R.id.root_layout);
        assertEquals(Arrays.asList("hideTool", "showTool", "showLock"), calls);
    }

    @Test
    public void ratingDialogShowsAfterTheFirstLaunchThenEverySixHoursUntilAnsweredYes() {
        // A launch count of 2 with no show time (-1) shows the dialog, while a count of 1 doesn't.
        // After a show, 7 hours brings it back but 5 hours doesn't. A show time of 0 gives no
        // dialog, and a yes in either dialog stops it.
        long hour = 60 * 60 * 1000L;
        long now = System.currentTimeMillis();
        assertTrue(ratingShown(2, -1, false, false));
        assertFalse(ratingShown(1, -1, false, false));
        assertTrue(ratingShown(5, now - 7 * hour, false, false));
        assertFalse(ratingShown(5, now - 5 * hour, false, false));
        assertFalse(ratingShown(5, 0, false, false));
        assertFalse(ratingShown(2, -1, true, false));
        assertFalse(ratingShown(2, -1, false, true));
    }

    /**
     * Writes the four stored values, resumes, and reports whether a new showing RatingDialog
     * appeared. Comparing with the latest dialog from before the resume keeps an earlier case's
     * dialog from counting.
     */
    private boolean ratingShown(int openCount, long shownAt, boolean yes, boolean unlockYes) {
        prefs.setAppOpenCount(openCount);
        prefs.setRatingDialogShowTime(shownAt);
        prefs.setRatingDialogYesClicked(yes);
        prefs.setRatingToUnlockDialogYesClicked(unlockYes);
        Dialog before = ShadowDialog.getLatestDialog();
        controller.onResume();
        // 100 ms of looper time lets a show posted with a short delay run.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        Dialog after = ShadowDialog.getLatestDialog();
        return after != before && after instanceof RatingDialog && after.isShowing();
    }
}
