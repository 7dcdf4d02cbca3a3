/*
 * Tests the background colour, LED and gradient pages and the text colour and gradient pages of
 * SettingsFragment, hosted in a bare FragmentActivity. Each test stores a starting choice in
 * AppPreferences, opens the page from its row and checks which list item carries the selection
 * mark. It then taps a preset, drags the picker on colour pages, and reads back every related
 * preference. A Recorder on the default EventBus collects event classes. It is cleared once the
 * page is open, so only the page's own events are compared when back is pressed.
 */
package com.welteno.ledscroller.ledbanner.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.welteno.ledscroller.ledbanner.R;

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
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import app.util.AppPreferences;
import event.BackToSettingsEvent;
import event.BackgroundColorSelectedEvent;
import event.BackgroundGradientSelectedEvent;
import event.BackgroundLEDSelectedEvent;
import event.TextColorChangedEvent;
import event.TextGradientChangedEvent;
import top.defaults.colorpicker.ColorPickerView;

/**
 * The colour, LED and gradient pages, each opened from its row of the settings panel: stored
 * choice marked, preset tap and picker drag stored, back sends the event.
 */
@RunWith(RobolectricTestRunner.class)
public class ColourPagesTest {

    /** Records every event posted on the default bus. */
    public static class Recorder {
        /**
         * Keeps only the classes, in posting order, because the tests compare sequences of event
         * types.
         */
        public final List<Class<?>> events = new ArrayList<>();

        @Subscribe
        public void on(Object event) {
            // Subscribing to Object makes EventBus, with its default event inheritance, deliver
            // every posted event here whatever its type.
            events.add(event.getClass());
        }
    }

    private final Recorder recorder = new Recorder();
    /**
     * The preference singleton outlives each test, so setUp and each test set every value they
     * later assert on.
     */
    private final AppPreferences prefs = AppPreferences.getInstance();
    private View page;

    @Before
    public void setUp() {
        EventBus.getDefault().register(recorder);
        // Every background kind holds a value, so the pages must clear the others.
        prefs.setBackgroundColor(1);
        prefs.setBackgroundLED(1);
        prefs.setBackgroundGradientStartColor(1);
        prefs.setBackgroundGradientEndColor(1);
        // Image and video are given 3 so that assertBackground's check for Integer.MIN_VALUE
        // proves the pages cleared them.
        prefs.setBackgroundImage(3);
        prefs.setBackgroundVideo(3);
    }

    @After
    public void tearDown() {
        // The bus is process-wide, so a recorder left registered would keep collecting events in
        // later tests.
        EventBus.getDefault().unregister(recorder);
    }

    private static int color(int resId) {
        // Resolves a colour resource to the ARGB int that the preferences store and the picker
        // reports.
        return RuntimeEnvironment.getApplication().getColor(resId);
    }

    /** Opens the settings panel, then the page from its "more" row. */
    private void open(int moreViewId, Class<? extends Fragment> pageClass) {
        // Only create() runs here, so the content view and the fragment transaction are in place
        // before start and resume attach the fragment's view.
        ActivityController<FragmentActivity> controller = Robolectric.buildActivity(FragmentActivity.class).create();
        FrameLayout container = new FrameLayout(controller.get());
        container.setId(View.generateViewId());
        controller.get().setContentView(container);
        SettingsFragment settings = SettingsFragment.newInstance();
        controller.get().getSupportFragmentManager().beginTransaction()
                .replace(container.getId(), settings)
                .commit();
        controller.start().resume().visible();
        // Idling runs the committed transaction, so the settings view exists before its row is
        // clicked.
        ShadowLooper.idleMainLooper();
        settings.getView().findViewById(moreViewId).performClick();
        ShadowLooper.idleMainLooper();
        // The clicked row shows its page in details_layout of the settings fragment's child
        // manager. The type check fails the test if a different page opened.
        Fragment fragment = settings.getChildFragmentManager().findFragmentById(R.id.details_layout);
        assertTrue(pageClass.isInstance(fragment));
        page = fragment.getView();
        // Cleared so events sent while the page opened do not count toward the sequence that
        // back() expects.
        recorder.events.clear();
    }

    private View item(int listId, int position) {
        RecyclerView list = page.findViewById(listId);
        // This needs the item to be laid out, because findViewHolderForAdapterPosition returns
        // null for a position without a holder.
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private void assertMarked(int listId, int marked, int other) {
        assertEquals(View.VISIBLE, item(listId, marked).findViewById(R.id.selected_view).getVisibility());
        assertEquals(View.INVISIBLE, item(listId, other).findViewById(R.id.selected_view).getVisibility());
    }

    private void tap(int listId, int position) {
        item(listId, position).performClick();
        ShadowLooper.idleMainLooper();
        // Item 0 serves as the unmarked reference, so the tests never tap position 0.
        assertMarked(listId, position, 0);
    }

    /** Checks that the picker shows the tapped preset, then drags across it and lifts. */
    private int drag(int tapped) {
        ColorPickerView picker = page.findViewById(R.id.color_picker_view);
        // Before the drag, the picker must already show the colour of the tapped preset.
        assertEquals(tapped, picker.getColor());
        // The touch goes down at 60% of the picker's width and 40% of its height, moves 5 px right
        // and lifts, all with the same timestamp. The colour the picker then reports is returned
        // for the preference checks.
        float x = picker.getWidth() * 0.6f;
        float y = picker.getHeight() * 0.4f;
        long t = SystemClock.uptimeMillis();
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x + 5, y, 0));
        picker.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x + 5, y, 0));
        return picker.getColor();
    }

    private void back(Class<?> selectedEvent) {
        page.findViewById(R.id.back_view).performClick();
        // The two selected events match the two changes each test makes before back, either a tap
        // and a drag or two taps, followed by BackToSettingsEvent.
        assertEquals(List.of(selectedEvent, selectedEvent, BackToSettingsEvent.class), recorder.events);
    }

    private void assertBackground(int type, int color, int led, int start, int end) {
        // A 0 passed for any background kind asserts that the page reset it. Image and video must
        // always end at Integer.MIN_VALUE.
        assertEquals(type, prefs.getBackgroundType());
        assertEquals(color, prefs.getBackgroundColor());
        assertEquals(led, prefs.getBackgroundLed());
        assertEquals(start, prefs.getBackgroundGradientStartColor());
        assertEquals(end, prefs.getBackgroundGradientEndColor());
        assertEquals(Integer.MIN_VALUE, prefs.getBackgroundImage());
        assertEquals(Integer.MIN_VALUE, prefs.getBackgroundVideo());
    }

    private void assertText(int type, int color, int start, int end) {
        // As for backgrounds, the text kind that was not chosen must end at 0.
        assertEquals(type, prefs.getTextType());
        assertEquals(color, prefs.getTextColor());
        assertEquals(start, prefs.getTextGradientStartColor());
        assertEquals(end, prefs.getTextGradientEndColor());
    }

    @Test
    public void backgroundColorPage() {
        prefs.setBackgroundType(0);
        // Colour presets sit six below their number in the list: colour 8 is at position 2 and
        // colour 10 at position 4. So this stored value must mark item 2.
        prefs.setBackgroundColor(color(R.color.settings_color_8_color));
        open(R.id.background_color_more_view, BackgroundColorFragment.class);
        assertMarked(R.id.color_list_view, 2, 0);

        tap(R.id.color_list_view, 4);
        // The tap sets type 0 and colour 10 and resets the LED and both gradient ends from their
        // setUp value of 1 to 0.
        assertBackground(0, color(R.color.settings_color_10_color), 0, 0, 0);
        int picked = drag(color(R.color.settings_color_10_color));
        // The drag replaces only the colour with the picker's value. The type stays 0 and the
        // other kinds stay cleared.
        assertBackground(0, picked, 0, 0, 0);
        back(BackgroundColorSelectedEvent.class);
    }

    @Test
    public void backgroundLEDPage() {
        prefs.setBackgroundType(1);
        prefs.setBackgroundLED(color(R.color.settings_color_8_color));
        open(R.id.background_led_more_view, BackgroundLEDFragment.class);
        assertMarked(R.id.led_list_view, 2, 0);

        tap(R.id.led_list_view, 4);
        // On the LED page the tap sets type 1 and the LED value, and it also clears the plain
        // colour.
        assertBackground(1, 0, color(R.color.settings_color_10_color), 0, 0);
        int picked = drag(color(R.color.settings_color_10_color));
        assertBackground(1, 0, picked, 0, 0);
        back(BackgroundLEDSelectedEvent.class);
    }

    @Test
    public void textColorPage() {
        prefs.setTextType(1);
        prefs.setTextColor(color(R.color.settings_color_8_color));
        // Text starts as type 1 with both gradient ends set, so a colour tap must switch it to
        // type 0 and reset both ends to 0.
        prefs.setTextGradientStartColor(1);
        prefs.setTextGradientEndColor(1);
        open(R.id.text_color_more_view, TextColorFragment.class);
        assertMarked(R.id.color_list_view, 2, 0);

        tap(R.id.color_list_view, 4);
        assertText(0, color(R.color.settings_color_10_color), 0, 0);
        int picked = drag(color(R.color.settings_color_10_color));
        assertText(0, picked, 0, 0);
        back(TextColorChangedEvent.class);
    }

    @Test
    public void backgroundGradientPage() {
        prefs.setBackgroundType(2);
        // Gradient presets sit one below their number in the list: gradient 3 is at position 2 and
        // gradient 6 at position 5.
        prefs.setBackgroundGradientStartColor(color(R.color.settings_gradient_3_start_color));
        prefs.setBackgroundGradientEndColor(color(R.color.settings_gradient_3_end_color));
        open(R.id.background_gradient_more_view, BackgroundGradientFragment.class);
        assertMarked(R.id.gradient_list_view, 2, 0);

        tap(R.id.gradient_list_view, 5);
        assertBackground(2, 0, 0, color(R.color.settings_gradient_6_start_color),
                color(R.color.settings_gradient_6_end_color));
        // This second tap gives the second selected event that back() expects. Its stored values
        // are not checked.
        tap(R.id.gradient_list_view, 6);
        back(BackgroundGradientSelectedEvent.class);
    }

    @Test
    public void textGradientPage() {
        prefs.setTextType(0);
        // Text starts as type 0 with a colour, so choosing a gradient must switch it to type 1 and
        // reset the colour to 0.
        prefs.setTextColor(1);
        prefs.setTextGradientStartColor(color(R.color.settings_gradient_3_start_color));
        prefs.setTextGradientEndColor(color(R.color.settings_gradient_3_end_color));
        open(R.id.text_gradient_more_view, TextGradientFragment.class);
        assertMarked(R.id.gradient_list_view, 2, 0);

        tap(R.id.gradient_list_view, 5);
        assertText(1, 0, color(R.color.settings_gradient_6_start_color),
                color(R.color.settings_gradient_6_end_color));
        tap(R.id.gradient_list_view, 6);
        back(TextGradientChangedEvent.class);
    }
}
