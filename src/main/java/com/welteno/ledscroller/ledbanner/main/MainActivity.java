/*
 * Shows scrolling text over a chosen background and serves as the view that MainController drives
 * through the ScreenController interface. The background is one of five stacked layers: solid
 * color, gradient, image, LED pattern or looping ExoPlayer video. The text is one of six text
 * views, and the presenter decides which layer and which text view are visible and running.
 * Start-up runs in a fixed order: onCreate installs back handling, initViews sizes, rotates and
 * positions the views, and initPresenter then creates the controller and subscribes to the event
 * bus and keyboard. Settings are read from the AppPreferences singleton whenever a bus event
 * arrives, and the matching refresh method stops every text view, pushes the new value and asks
 * the presenter to restart text. The back button, lock button, toolbar and settings panel are
 * placed by translation and moved with 300 ms animator sets, and four lock animator fields let the
 * lock methods refuse to start while another lock transition runs.
 */
package com.welteno.ledscroller.ledbanner.main;

import keyboard.KeyBoardHelper;
import keyboard.KeyBoardListener;

import bus.EventBusUtils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.OnBackPressedCallback;
import androidx.media3.common.MediaItem;
import androidx.media3.common.Player;
import androidx.media3.exoplayer.ExoPlayer;
import androidx.media3.ui.PlayerView;

import app.main.MainController;
import app.util.AppPreferences;
import app.util.RtlUtils;
import app.util.ScreenUtils;

import com.bumptech.glide.Glide;
import com.welteno.ledscroller.ledbanner.R;
import com.welteno.ledscroller.ledbanner.base.BaseActivity;
import com.welteno.ledscroller.ledbanner.main.view.DefaultTHView;
import com.welteno.ledscroller.ledbanner.main.view.DefaultTVView;
import com.welteno.ledscroller.ledbanner.main.view.LEDBView;
import com.welteno.ledscroller.ledbanner.main.view.LEDTBHView;
import com.welteno.ledscroller.ledbanner.main.view.LEDTBVView;
import com.welteno.ledscroller.ledbanner.main.view.LEDTHView;
import com.welteno.ledscroller.ledbanner.main.view.LEDTVView;
import com.welteno.ledscroller.ledbanner.settings.SettingsFragment;
import com.welteno.ledscroller.ledbanner.settings.bean.Language;
import com.welteno.ledscroller.ledbanner.settings.view.SettingsLayout;

import display.controls.ScreenController;

import event.BackgroundImageSelectedEvent;
import event.BackgroundColor1Event;
import event.BackgroundColor2Event;
import event.BackgroundColor3Event;
import event.BackgroundColor4Event;
import event.BackgroundColor5Event;
import event.BackgroundColorSelectedEvent;
import event.BackgroundGradient1Event;
import event.BackgroundGradient2Event;
import event.BackgroundGradient3Event;
import event.BackgroundGradient4Event;
import event.BackgroundGradient5Event;
import event.BackgroundGradientSelectedEvent;
import event.BackgroundImage1Event;
import event.BackgroundImage2Event;
import event.BackgroundImage3Event;
import event.BackgroundImage4Event;
import event.BackgroundImage5Event;
import event.BackgroundLed1Event;
import event.BackgroundLed2Event;
import event.BackgroundLed3Event;
import event.BackgroundLed4Event;
import event.BackgroundLed5Event;
import event.BackgroundLEDSelectedEvent;
import event.BackgroundVideo1Event;
import event.BackgroundVideo2Event;
import event.BackgroundVideo3Event;
import event.BackgroundVideo4Event;
import event.BackgroundVideo5Event;
import event.BackgroundVideoSelectedEvent;
import event.DirectionHorizontalEvent;
import event.DirectionVerticalEvent;
import event.LanguageChangedEvent;
import event.SoundCloseEvent;
import event.SoundOpenEvent;
import event.TextBlink05Event;
import event.TextBlink0Event;
import event.TextBlink15Event;
import event.TextBlink1Event;
import event.TextBlink2Event;
import event.TextColor1Event;
import event.TextColor2Event;
import event.TextColor3Event;
import event.TextColor4Event;
import event.TextColor5Event;
import event.TextColorChangedEvent;
import event.TextFontDefaultEvent;
import event.TextFontLedEvent;
import event.TextGradient1Event;
import event.TextGradient2Event;
import event.TextGradient3Event;
import event.TextGradient4Event;
import event.TextGradient5Event;
import event.TextGradientChangedEvent;
import event.TextSizeLEvent;
import event.TextSizeMEvent;
import event.TextSizeSEvent;
import event.TextSizeXLEvent;
import event.TextSizeXSEvent;
import event.TextSpeed05Event;
import event.TextSpeed0Event;
import event.TextSpeed15Event;
import event.TextSpeed1Event;
import event.TextSpeed2Event;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Every callback here runs on the main thread: lifecycle methods, click and editor listeners, and
 * event-bus handlers declared with ThreadMode.MAIN.
 */
public class MainActivity extends BaseActivity implements ScreenController {
    /**
     * Assigned in initPresenter, which runs after initViews inside onCreate. The listeners below
     * read it only when they fire, and by then onCreate has finished.
     */
    private MainController presenter;

    /**
     * Background layers. resetBackground hides all of them, and each showBackground method makes a
     * single one visible again.
     */
    private View colorView;
    private ImageView imageView;
    private PlayerView playerView;
    private View gradientView;
    /**
     * Resized to the swapped screen size and rotated 90 degrees in initViews, so it covers the
     * portrait screen while drawing in landscape.
     */
    private LEDBView ledBView;

    /**
     * Built in initViews and attached to playerView. It repeats the current media item, and
     * openSound and closeSound change only its volume.
     */
    private ExoPlayer exoPlayer;

    /**
     * The three views whose names end in V are rotated 90 degrees in initViews; those ending in H
     * keep their layout size. Every setter path stops a view before changing it and then hands
     * restarting to presenter.startText.
     */
    private DefaultTVView defaultTVView;
    private DefaultTHView defaultTHView;
    private LEDTVView ledTVView;
    private LEDTHView ledTHView;
    private LEDTBVView ledTBVView;
    private LEDTBHView ledTBHView;

    /**
     * Both views forward their clicks to the presenter. backView moves along Y and lockView along
     * X when the tools hide.
     */
    private ImageView backView;
    private ImageView lockView;
    /**
     * Positioned only by translationY, measured from the top of the screen, so every move computes
     * an absolute target from the screen height.
     */
    private LinearLayout toolLayout;
    /**
     * Starts with the saved text. getInputText reads it back trimmed.
     */
    private EditText inputView;

    /**
     * Its height is fixed at 60% of the screen height, and it rests one screen height down, just
     * off the bottom, while hidden.
     */
    private SettingsLayout settingsLayout;

    /**
     * Fade-in then fade-out hint built by showLock. Unlike the other lock animators, setUnlock
     * cancels it instead of waiting for it.
     */
    private AnimatorSet showLockAnimator;
    // Set when the lock hint animation is cancelled, so its end callback keeps the lock view visible
    private boolean showLockCancelled = false;
    /**
     * Started from hideLockAnimator's end callback, so in setLock it runs only after the slide-out
     * finishes.
     */
    private Animator lockFadeAnimator;
    /**
     * Slides the back button, settings panel and toolbar off screen at the start of setLock.
     */
    private AnimatorSet hideLockAnimator;
    /**
     * Slides the back button and toolbar back after setUnlock. It does not touch the settings
     * panel.
     */
    private AnimatorSet unlockSetAnimator;

    /**
     * Fade used by setLockForInit. It is checked by every guard so that a normal lock or unlock
     * cannot overlap it.
     */
    private Animator initLockFadeAnimator;

    /**
     * One listener for the root, send, settings, back and lock views. The presenter tells them
     * apart by view id.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            presenter.onViewClicked(v.getId());
        }
    };

    /**
     * Its return value is the presenter's answer, and true tells the EditText that the action was
     * handled.
     */
    private TextView.OnEditorActionListener editorActionListener = new TextView.OnEditorActionListener() {
        @Override
        public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
            return presenter.handleEditorAction(actionId);
        }
    };

    /**
     * Keyboard visibility changes go to the presenter. The presenter then calls back into
     * onKeyboardShow, onKeyboardHide or the keyboard-aware settings methods.
     */
    private KeyBoardListener keyboardListener = new KeyBoardListener() {
        @Override
        public void onKeyBoardEvent(boolean shown, int height) {
            presenter.onKeyBoardEvent(shown, height);
        }
    };

    /**
     * The presenter is created and initialised before the bus registration, because the subscriber
     * methods below call the presenter and must not run while it is still null.
     */
    private void initPresenter() {
        presenter = new MainController(this);
        presenter.initData();

        EventBusUtils.registerEventFor(this);

        KeyBoardHelper.registerKeyboardListener(this, keyboardListener);
    }

    /**
     * Inflates the layout and fixes sizes and offsets from the screen dimensions, so every move
     * later in the class assumes these starting positions.
     */
    private void initViews() {
        setContentView(R.layout.activity_main);

        // A tap on the root layout also goes to the presenter, which can use it to toggle the
        // tools.
        View rootView = findViewById(R.id.root_layout);
        rootView.setOnClickListener(clickListener);
        View sendView = findViewById(R.id.send_view);
        sendView.setOnClickListener(clickListener);
        View settingsView = findViewById(R.id.settings_view);
        settingsView.setOnClickListener(clickListener);

        colorView = findViewById(R.id.color_view);
        ledBView = findViewById(R.id.led_b_view);
        gradientView = findViewById(R.id.gradient_view);

        // Width and height come from different helpers: the height is read through this activity,
        // the width without it.
        int screenWidth = ScreenUtils.getScreenWidth();
        int screenHeight = ScreenUtils.getScreenHeight(this);

        // Rotated views get the swapped screen size and are shifted back to the screen centre
        float tranX, tranY;
        // Worked example with a width of 1080 and a height of 2400. In left-to-right layouts tranX
        // = 1200 - 540 = 660, in right-to-left layouts it is -660, and tranY is 660 in both. Only
        // the sign of tranX depends on direction.
        if (RtlUtils.isRtl()) {
            tranX = screenWidth / 2f - screenHeight / 2f;
        } else {
            tranX = screenHeight / 2f - screenWidth / 2f;
        }
        tranY = screenHeight / 2f - screenWidth / 2f;

        // Width takes the screen height and height takes the screen width. After the 90 degree
        // rotation below, the view's long side lines up with the screen's long side.
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) ledBView.getLayoutParams();
        layoutParams.width = screenHeight;
        layoutParams.height = screenWidth;
        ledBView.setLayoutParams(layoutParams);
        ledBView.setTranslationX(tranX);
        ledBView.setTranslationY(tranY);
        ledBView.setRotation(90);

        imageView = findViewById(R.id.image_view);
        playerView = findViewById(R.id.player_view);

        // The player is created once per activity. Each media item shown later is set on this same
        // instance by setBackgroundVideo.
        exoPlayer = new ExoPlayer.Builder(this)
                .build();
        // REPEAT_MODE_ONE loops the current item, so a background video plays continuously until
        // resetBackground stops it.
        exoPlayer.setRepeatMode(Player.REPEAT_MODE_ONE);
        playerView.setPlayer(exoPlayer);

        // Gets the same swapped size, offsets and rotation as ledBView. The horizontal twin found
        // next keeps its layout size.
        defaultTVView = findViewById(R.id.default_t_v_view);
        layoutParams = (FrameLayout.LayoutParams) defaultTVView.getLayoutParams();
        layoutParams.width = screenHeight;
        layoutParams.height = screenWidth;
        defaultTVView.setLayoutParams(layoutParams);
        defaultTVView.setTranslationX(tranX);
        defaultTVView.setTranslationY(tranY);
        defaultTVView.setRotation(90);
        defaultTHView = findViewById(R.id.default_t_h_view);

        // Same swapped size, offsets and 90 degree rotation as the vertical default view.
        ledTVView = findViewById(R.id.led_t_v_view);
        layoutParams = (FrameLayout.LayoutParams) ledTVView.getLayoutParams();
        layoutParams.width = screenHeight;
        layoutParams.height = screenWidth;
        ledTVView.setLayoutParams(layoutParams);
        ledTVView.setTranslationX(tranX);
        ledTVView.setTranslationY(tranY);
        ledTVView.setRotation(90);
        ledTHView = findViewById(R.id.led_t_h_view);

        // Same transform once more for this LED view with its own LED backdrop. Its horizontal
        // twin below gets only the swapped size, through setMaskLayoutParams.
        ledTBVView = findViewById(R.id.led_t_b_v_view);
        layoutParams = (FrameLayout.LayoutParams) ledTBVView.getLayoutParams();
        layoutParams.width = screenHeight;
        layoutParams.height = screenWidth;
        ledTBVView.setLayoutParams(layoutParams);
        ledTBVView.setTranslationX(tranX);
        ledTBVView.setTranslationY(tranY);
        ledTBVView.setRotation(90);
        ledTBHView = findViewById(R.id.led_t_b_h_view);
        // This view is not resized or rotated here. Height and width are passed in swapped order,
        // matching the rotated views.
        ledTBHView.setMaskLayoutParams(screenHeight, screenWidth);

        backView = findViewById(R.id.back_view);
        backView.setOnClickListener(clickListener);
        lockView = findViewById(R.id.lock_view);
        lockView.setOnClickListener(clickListener);
        toolLayout = findViewById(R.id.tool_layout);
        // Resting toolbar position: 64dp above the bottom, which is the toolbar's 48dp plus a 16dp
        // margin. With a height of 2400 at 3 px per dp, that is 2400 - 48 - 144 = 2208.
        // onKeyboardHide, setUnlock, hideSettings and showTool animate back to this same value.
        float toolTop = screenHeight - ScreenUtils.dpToPx(16) - ScreenUtils.dpToPx(48);
        toolLayout.setTranslationY(toolTop);

        inputView = findViewById(R.id.input_view);
        // Fills the field from the saved text, not from any earlier state of the field.
        inputView.setText(AppPreferences.getInstance().getText());
        inputView.setOnEditorActionListener(editorActionListener);

        settingsLayout = findViewById(R.id.settings_layout);
        layoutParams = (FrameLayout.LayoutParams) settingsLayout.getLayoutParams();
        // With a height of 2400 the panel is 1440 px tall. showSettings repeats the 0.6 factor, so
        // changing one without the other misplaces the panel.
        layoutParams.height = (int) (screenHeight * 0.6f);
        settingsLayout.setLayoutParams(layoutParams);
        // Parked one full screen height down, so it is entirely below the visible area until
        // showSettings moves it up.
        settingsLayout.setTranslationY(screenHeight);

        // replace swaps out any fragment already in the container, so only one settings fragment
        // sits in the panel.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.settings_layout, SettingsFragment.newInstance())
                .commit();
    }

    /**
     * Rebuilds the background through the presenter, reapplies the text, then restarts it. Every
     * background event goes through this method.
     */
    private void refreshBackground() {
        presenter.setBackground();
        presenter.setText();
        presenter.startText();
    }

    /**
     * On a direction change only background type 2 is rebuilt. setBackgroundGradient is the only
     * background setter in this class that reads the direction. The text is always reapplied and
     * restarted, since the vertical and horizontal text views differ.
     */
    private void refreshDirection() {
        int type = AppPreferences.getInstance().getBackgroundType();
        if (type == 2) {
            presenter.setBackground();
        }

        presenter.setText();
        presenter.startText();
    }

    private void refreshTextBlink() {
        // Blink is read once and given to all six views, hidden ones too, so switching views later
        // needs no further update.
        int blink = AppPreferences.getInstance().getTextBlink();

        // Each view is stopped before its setting changes, and the single presenter.startText at
        // the end restarts whichever view the presenter considers active.
        defaultTVView.stop();
        defaultTVView.setTextBlink(blink);

        defaultTHView.stop();
        defaultTHView.setTextBlink(blink);

        ledTVView.stop();
        ledTVView.setTextBlink(blink);

        ledTHView.stop();
        ledTHView.setTextBlink(blink);

        ledTBVView.stop();
        ledTBVView.setTextBlink(blink);

        ledTBHView.stop();
        ledTBHView.setTextBlink(blink);

        presenter.startText();
    }

    /**
     * Text type 1 selects the gradient pair and any other value selects the single color. All four
     * preferences are read once, so every view gets the same values.
     */
    private void refreshTextColor() {
        int type = AppPreferences.getInstance().getTextType();
        int textColor = AppPreferences.getInstance().getTextColor();
        int textGradientStartColor = AppPreferences.getInstance().getTextGradientStartColor();
        int textGradientEndColor = AppPreferences.getInstance().getTextGradientEndColor();

        defaultTVView.stop();
        if (type == 1) {
            defaultTVView.setTextGradientColor(textGradientStartColor, textGradientEndColor);
        } else {
            defaultTVView.setTextColor(textColor);
        }

        defaultTHView.stop();
        if (type == 1) {
            defaultTHView.setTextGradientColor(textGradientStartColor, textGradientEndColor);
        } else {
            defaultTHView.setTextColor(textColor);
        }

        ledTVView.stop();
        if (type == 1) {
            ledTVView.setTextGradientColor(textGradientStartColor, textGradientEndColor);
        } else {
            ledTVView.setTextColor(textColor);
        }

        ledTHView.stop();
        if (type == 1) {
            ledTHView.setTextGradientColor(textGradientStartColor, textGradientEndColor);
        } else {
            ledTHView.setTextColor(textColor);
        }

        ledTBVView.stop();
        if (type == 1) {
            ledTBVView.setTextGradientColor(textGradientStartColor, textGradientEndColor);
        } else {
            ledTBVView.setTextColor(textColor);
        }

        ledTBHView.stop();
        if (type == 1) {
            ledTBHView.setTextGradientColor(textGradientStartColor, textGradientEndColor);
        } else {
            ledTBHView.setTextColor(textColor);
        }

        presenter.startText();
    }

    /**
     * Runs the same three presenter calls as refreshBackground, a full rebuild rather than a
     * per-view update like size or speed.
     */
    private void refreshTextFont() {
        presenter.setBackground();
        presenter.setText();
        presenter.startText();
    }

    /**
     * The size is read once as a float and given to all six views, each stopped first, followed by
     * one restart through the presenter.
     */
    private void refreshTextSize() {
        float size = AppPreferences.getInstance().getTextSize();

        defaultTVView.stop();
        defaultTVView.setTextSize(size);

        defaultTHView.stop();
        defaultTHView.setTextSize(size);

        ledTVView.stop();
        ledTVView.setTextSize(size);

        ledTHView.stop();
        ledTHView.setTextSize(size);

        ledTBVView.stop();
        ledTBVView.setTextSize(size);

        ledTBHView.stop();
        ledTBHView.setTextSize(size);

        presenter.startText();
    }

    /**
     * Follows the same stop, set, restart pattern as refreshTextSize, using the saved speed.
     */
    private void refreshTextSpeed() {
        float speed = AppPreferences.getInstance().getTextSpeed();

        defaultTVView.stop();
        defaultTVView.setTextSpeed(speed);

        defaultTHView.stop();
        defaultTHView.setTextSpeed(speed);

        ledTVView.stop();
        ledTVView.setTextSpeed(speed);

        ledTHView.stop();
        ledTHView.setTextSpeed(speed);

        ledTBVView.stop();
        ledTBVView.setTextSpeed(speed);

        ledTBHView.stop();
        ledTBHView.setTextSpeed(speed);

        presenter.startText();
    }

    /**
     * Views are assigned before the presenter is created, so any ScreenController call the
     * presenter makes from initData finds the fields already set.
     */
    private void init() {
        initViews();
        initPresenter();
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets a caller start this activity from a Context that is not an
     * activity.
     */
    public static void start(Context context) {
        Intent starter = new Intent(context, MainActivity.class);
        starter.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(starter);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The callback is created enabled and is never disabled here, so every back press goes to
        // the presenter instead of finishing the activity by default.
        getOnBackPressedDispatcher().addCallback(this, new OnBackPressedCallback(true) {
            @Override
            public void handleOnBackPressed() {
                presenter.onBackPressed();
            }
        });
        init();
    }

    @Override
    protected void onPause() {
        super.onPause();

        // The screen is kept awake only between onResume and onPause. The flag is cleared here so
        // a paused activity does not hold the display on.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        presenter.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Added on every resume, the counterpart of the clear in onPause.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        presenter.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on unchanged, and the presenter decides by request code what to do
        // with them.
        presenter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Unregistering first means no bus event can reach a subscriber after the presenter has
        // been torn down below.
        EventBusUtils.unregisterEventFor(this);

        presenter.onDestroy();
    }

    @Override
    public void onKeyboardShow(int height) {
        // Lifts the toolbar above the keyboard. With a height of 2400, a 900 px keyboard and 3 px
        // per dp: 2400 - 900 - 48 - 144 = 1308.
        float toolTop = ScreenUtils.getScreenHeight(this) - height - ScreenUtils.dpToPx(16) - ScreenUtils.dpToPx(48);
        toolLayout.setTranslationY(toolTop);
    }

    @Override
    public void onKeyboardHide(int height) {
        // Returns the toolbar to the resting position set in initViews. The keyboard height
        // argument is not used.
        float toolTop = ScreenUtils.getScreenHeight(this) - ScreenUtils.dpToPx(16) - ScreenUtils.dpToPx(48);
        toolLayout.setTranslationY(toolTop);
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Player getPlayer() {
        // The presenter gets the same player instance that playerView displays.
        return exoPlayer;
    }

    @Override
    public String getInputText() {
        // The trim removes leading and trailing spaces, so input made only of spaces comes back as
        // an empty string.
        return inputView.getText().toString().trim();
    }

    @Override
    public void setBackgroundColor(int color) {
        colorView.setBackgroundColor(color);
    }

    @Override
    public void setBackgroundGradient(int startColor, int endColor) {
        // A new drawable is built on every call, so colors and orientation never carry over from a
        // previous gradient.
        GradientDrawable gradientDrawable = new GradientDrawable();

        int direction = AppPreferences.getInstance().getDirection();
        // Direction 1 runs the gradient top to bottom and any other value runs it right to left.
        // startColor goes first in the colors array, so it sits at the top or the right edge.
        if (direction == 1) {
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            gradientDrawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
        } else {
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            gradientDrawable.setOrientation(GradientDrawable.Orientation.RIGHT_LEFT);
        }
        gradientDrawable.setColors(new int[]{startColor, endColor});

        gradientView.setBackground(gradientDrawable);
    }

    @Override
    public void setBackgroundImage(String image) {
        // Glide loads the string as a path or URI into imageView asynchronously, so the image can
        // appear after this method returns.
        Glide.with(this).load(image).into(imageView);
    }

    @Override
    public void setBackgroundLED() {
        // The LED pattern index comes from preferences, not from the caller.
        int backgroundLed = AppPreferences.getInstance().getBackgroundLed();
        ledBView.setBackgroundLED(backgroundLed);
    }

    @Override
    public void setBackgroundVideo(String url) {
        // Sets the item and prepares it but does not play. Playback begins when the presenter
        // calls startBackgroundVideo.
        exoPlayer.setMediaItem(MediaItem.fromUri(url));
        exoPlayer.prepare();
    }

    /**
     * The show methods only set visibility. The presenter is expected to call resetBackground or
     * resetText first, so that a single layer and a single text view remain visible.
     */
    @Override
    public void showBackgroundColor() {
        colorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBackgroundGradient() {
        gradientView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBackgroundImage() {
        imageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBackgroundLED() {
        ledBView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showBackgroundVideo() {
        playerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDefaultTV() {
        defaultTVView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showDefaultTH() {
        defaultTHView.setVisibility(View.VISIBLE);
    }


    @Override
    public void showLEDTV() {
        ledTVView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLEDTH() {
        ledTHView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLEDTBV() {
        ledTBVView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLEDTBH() {
        ledTBHView.setVisibility(View.VISIBLE);
    }

    @Override
    public void setText() {
        // The text comes from preferences rather than from inputView, so an unsaved edit in the
        // field is not shown.
        String text = AppPreferences.getInstance().getText();

        // All six views get the new text even when hidden, and the startText call at the end
        // restarts the active one.
        defaultTVView.stop();
        defaultTVView.setText(text);

        defaultTHView.stop();
        defaultTHView.setText(text);

        ledTVView.stop();
        ledTVView.setText(text);

        ledTHView.stop();
        ledTHView.setText(text);

        ledTBVView.stop();
        ledTBVView.setText(text);

        ledTBHView.stop();
        ledTBHView.setText(text);

        presenter.startText();
    }

    @Override
    public void resetBackground() {
        // Uses INVISIBLE rather than GONE, so each layer keeps its laid-out size for the
        // transforms applied in initViews.
        colorView.setVisibility(View.INVISIBLE);
        ledBView.setVisibility(View.INVISIBLE);
        gradientView.setVisibility(View.INVISIBLE);
        imageView.setVisibility(View.INVISIBLE);

        exoPlayer.setMediaItem(MediaItem.fromUri(""));
        // The player is paused and stopped and its view hidden, so a video background stops after
        // a switch to another background type.
        exoPlayer.pause();
        exoPlayer.stop();
        playerView.setVisibility(View.INVISIBLE);

        // The two LED text views with their own backdrop are also stopped and hidden here, not
        // only in resetText.
        ledTBVView.stop();
        ledTBVView.setVisibility(View.INVISIBLE);
        ledTBHView.stop();
        ledTBHView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void resetText() {
        // Every text view is stopped and hidden, and the presenter then shows and starts exactly
        // the one it needs.
        defaultTVView.stop();
        defaultTVView.setVisibility(View.INVISIBLE);

        defaultTHView.stop();
        defaultTHView.setVisibility(View.INVISIBLE);

        ledTVView.stop();
        ledTVView.setVisibility(View.INVISIBLE);

        ledTHView.stop();
        ledTHView.setVisibility(View.INVISIBLE);

        ledTBVView.stop();
        ledTBVView.setVisibility(View.INVISIBLE);

        ledTBHView.stop();
        ledTBHView.setVisibility(View.INVISIBLE);
    }

    @Override
    public void closeSound() {
        // A volume of 0 mutes the player without pausing it, and openSound sets it back to full
        // volume with 1.0.
        exoPlayer.setVolume(0.0f);
    }

    @Override
    public void openSound() {
        exoPlayer.setVolume(1.0f);
    }

    @Override
    public void hideKeyboard() {
        // Uses the input field's window token, so it hides the keyboard for this window.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(inputView.getWindowToken(), 0);
    }

    @Override
    public void setLock() {
        // If any lock animation is running the call returns early, leaving the lock preference and
        // the views unchanged, so rapid taps cannot stack transitions.
        if ((initLockFadeAnimator != null && initLockFadeAnimator.isRunning())
                || (hideLockAnimator != null && hideLockAnimator.isRunning())
                || (lockFadeAnimator != null && lockFadeAnimator.isRunning())
                || (unlockSetAnimator != null && unlockSetAnimator.isRunning())
                || (showLockAnimator != null && showLockAnimator.isRunning())) {
            return;
        }
        // The lock state is saved before the animation starts, so it holds even if the activity
        // stops mid-animation.
        AppPreferences.getInstance().setLock(true);
        lockView.setImageResource(R.drawable.main_lock);
        lockView.setAlpha(1.0f);
        lockView.setVisibility(View.VISIBLE);

        int screenHeight = ScreenUtils.getScreenHeight(this);

        int backHeight = ScreenUtils.dpToPx(48);
        int backRight = ScreenUtils.dpToPx(16);
        // Each slide starts from the current translation, so it continues from wherever an earlier
        // animation left the view.
        float backStartY = backView.getTranslationY();
        // Moves the back button up by its 48dp size plus 16dp, for example to -192 px at 3 px per
        // dp, which takes it fully off the top.
        float backEndY = -(backHeight + backRight);

        float settingsStartY = settingsLayout.getTranslationY();
        float settingsEndY = screenHeight;

        // The target is one dp below the bottom edge, so the toolbar ends fully off screen.
        int toolHeight = ScreenUtils.dpToPx(1);
        float toolStartY = toolLayout.getTranslationY();
        float toolEndY = screenHeight + toolHeight;

        ObjectAnimator backAnimator = ObjectAnimator.ofFloat(backView, View.TRANSLATION_Y, backStartY, backEndY);

        // A new fade is created on each lock and stored in the field, so the guards see it while
        // it runs.
        lockFadeAnimator = ObjectAnimator.ofFloat(lockView, View.ALPHA, 1.0f, 0.0f);
        lockFadeAnimator.setDuration(800);
        // Once fully transparent the icon is made INVISIBLE, so showLock's visibility check treats
        // it as hidden.
        lockFadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                lockView.setVisibility(View.INVISIBLE);
            }
        });

        ObjectAnimator settingsAnimator = ObjectAnimator.ofFloat(settingsLayout, View.TRANSLATION_Y, settingsStartY, settingsEndY);

        ObjectAnimator toolAnimator = ObjectAnimator.ofFloat(toolLayout, View.TRANSLATION_Y, toolStartY, toolEndY);

        hideLockAnimator = new AnimatorSet();
        hideLockAnimator.playTogether(backAnimator, settingsAnimator, toolAnimator);
        hideLockAnimator.setDuration(300);
        // Chaining through onAnimationEnd puts the 300 ms slide-out first and the 800 ms fade
        // second, about 1.1 s in total.
        hideLockAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                lockFadeAnimator.start();
            }
        });
        hideLockAnimator.start();
    }

    /**
     * Unlike the other lock transitions, a running showLockAnimator does not block unlocking. It
     * is cancelled below instead, and its cancel callback sets showLockCancelled. Its end callback
     * then leaves the lock view visible, so the unlock icon set below stays on screen.
     */
    @Override
    public void setUnlock() {
        // The guard leaves out showLockAnimator, so an unlock during the hint goes ahead.
        if ((initLockFadeAnimator != null && initLockFadeAnimator.isRunning())
                || (hideLockAnimator != null && hideLockAnimator.isRunning())
                || (lockFadeAnimator != null && lockFadeAnimator.isRunning())
                || (unlockSetAnimator != null && unlockSetAnimator.isRunning())) {
            return;
        }
        // The unlocked state is saved before the views move.
        AppPreferences.getInstance().setLock(false);

        // AnimatorSet.cancel() fires onAnimationCancel and then onAnimationEnd. With
        // showLockCancelled already set, the end callback only clears the flag and skips hiding the
        // view.
        if (showLockAnimator != null && showLockAnimator.isRunning()) {
            showLockAnimator.cancel();
        }

        // No fade is started, so the unlock icon stays visible at full opacity after this call.
        lockView.setImageResource(R.drawable.main_unlock);
        lockView.setAlpha(1.0f);
        lockView.setVisibility(View.VISIBLE);
        int screenHeight = ScreenUtils.getScreenHeight(this);

        float backStartY = backView.getTranslationY();
        // The back button returns to its laid-out position at translation 0. The lock button's X
        // offset and the settings panel are not changed here.
        float backEndY = 0;

        int toolHeight = ScreenUtils.dpToPx(16);
        int toolBottom = ScreenUtils.dpToPx(48);
        float toolStartY = toolLayout.getTranslationY();
        // The toolbar returns to the same resting value as in initViews.
        float toolEndY = screenHeight - toolHeight - toolBottom;

        ObjectAnimator backAnimator = ObjectAnimator.ofFloat(backView, View.TRANSLATION_Y, backStartY, backEndY);
        ObjectAnimator toolAnimator = ObjectAnimator.ofFloat(toolLayout, View.TRANSLATION_Y, toolStartY, toolEndY);

        unlockSetAnimator = new AnimatorSet();
        unlockSetAnimator.playTogether(backAnimator, toolAnimator);
        // This set goes in unlockSetAnimator, so the other lock methods refuse to start during
        // these 300 ms.
        unlockSetAnimator.setDuration(300);
        unlockSetAnimator.start();
    }

    @Override
    public void setLockForInit() {
        // Same guard as setLock. Unlike setLock, this method writes no preference.
        if ((initLockFadeAnimator != null && initLockFadeAnimator.isRunning())
                || (hideLockAnimator != null && hideLockAnimator.isRunning())
                || (lockFadeAnimator != null && lockFadeAnimator.isRunning())
                || (unlockSetAnimator != null && unlockSetAnimator.isRunning())
                || (showLockAnimator != null && showLockAnimator.isRunning())) {
            return;
        }
        lockView.setImageResource(R.drawable.main_lock);
        lockView.setAlpha(1.0f);
        lockView.setVisibility(View.VISIBLE);

        int screenHeight = ScreenUtils.getScreenHeight(this);

        int backHeight = ScreenUtils.dpToPx(48);
        int backRight = ScreenUtils.dpToPx(16);
        float backEndY = -(backHeight + backRight);
        float settingsEndY = screenHeight;

        int toolHeight = ScreenUtils.dpToPx(1);
        float toolEndY = screenHeight + toolHeight;

        // The back button, panel and toolbar jump straight to setLock's end positions, with no
        // slide. Only the icon fades, over 800 ms.
        backView.setTranslationY(backEndY);
        settingsLayout.setTranslationY(settingsEndY);
        toolLayout.setTranslationY(toolEndY);

        initLockFadeAnimator = ObjectAnimator.ofFloat(lockView, View.ALPHA, 1.0f, 0.0f);
        initLockFadeAnimator.setDuration(800);
        initLockFadeAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                lockView.setVisibility(View.INVISIBLE);
            }
        });

        initLockFadeAnimator.start();
    }

    @Override
    public void setUnlockForInit() {
        // No guard, no preference write and no movement. Only the unlock icon is shown at full
        // opacity.
        lockView.setImageResource(R.drawable.main_unlock);
        lockView.setAlpha(1.0f);
        lockView.setVisibility(View.VISIBLE);
    }

    @Override
    public void showLock() {
        // The hint is skipped while any lock animation runs, and also while the icon is already
        // visible, for example after setUnlock.
        if ((initLockFadeAnimator != null && initLockFadeAnimator.isRunning())
                || (hideLockAnimator != null && hideLockAnimator.isRunning())
                || (lockFadeAnimator != null && lockFadeAnimator.isRunning())
                || (unlockSetAnimator != null && unlockSetAnimator.isRunning())
                || (showLockAnimator != null && showLockAnimator.isRunning())) {
            return;
        }
        if (lockView.getVisibility() != View.VISIBLE) {
            // Alpha is set to 0 before the view becomes visible, so the icon cannot flash at full
            // opacity before the fade begins.
            lockView.setAlpha(0.0f);
            lockView.setVisibility(View.VISIBLE);

            ObjectAnimator lockFadeIn = ObjectAnimator.ofFloat(lockView, View.ALPHA, 0.0f, 1.0f);
            lockFadeIn.setDuration(800);

            // Both fades play together: the fade-in runs from 0 to 800 ms and the fade-out,
            // delayed by 1600 ms, from 1600 to 2400 ms, so the set lasts 2400 ms.
            ObjectAnimator lockFadeOut = ObjectAnimator.ofFloat(lockView, View.ALPHA, 1.0f, 0.0f);
            lockFadeOut.setDuration(800);
            lockFadeOut.setStartDelay(800 * 2);
            // Cleared before each new run, so a cancel from an earlier hint cannot keep this one
            // visible.
            showLockCancelled = false;

            showLockAnimator = new AnimatorSet();
            showLockAnimator.playTogether(lockFadeIn, lockFadeOut);
            showLockAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationCancel(Animator animation) {
                    // Set only when setUnlock cancels the hint. The end callback that follows
                    // reads it.
                    showLockCancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    // On a normal finish the icon is hidden. After a cancel the flag is cleared
                    // and the view stays visible with the unlock icon set by setUnlock.
                    if (showLockCancelled) {
                        showLockCancelled = false;
                    } else {
                        lockView.setVisibility(View.INVISIBLE);
                    }
                }
            });
            showLockAnimator.start();
        }
    }

    /**
     * Slides the back button up and the lock button sideways, and drops the toolbar below the
     * screen, all over 300 ms. The settings panel is not touched, and unlike setLock these moves
     * are not stored in a field.
     */
    @Override
    public void hideTool() {
        int screenHeight = ScreenUtils.getScreenHeight(this);

        int backHeight = ScreenUtils.dpToPx(48);
        int backRight = ScreenUtils.dpToPx(16);
        float backStartY = backView.getTranslationY();
        float backEndY = -(backHeight + backRight);

        int lockHeight = ScreenUtils.dpToPx(48);
        int lockRight = ScreenUtils.dpToPx(16);
        float lockStartX = lockView.getTranslationX();
        float lockEndX;
        // The lock button leaves toward the start edge: -64dp in left-to-right layouts, for
        // example -192 px at 3 px per dp, and +64dp in right-to-left layouts.
        if (RtlUtils.isRtl()) {
            lockEndX = lockHeight + lockRight;
        } else {
            lockEndX = -(lockHeight + lockRight);
        }

        int toolHeight = ScreenUtils.dpToPx(1);
        float toolStartY = toolLayout.getTranslationY();
        // Same off-screen target as in setLock: one dp below the bottom edge.
        float toolEndY = screenHeight + toolHeight;

        ObjectAnimator backAnimator = ObjectAnimator.ofFloat(backView, View.TRANSLATION_Y, backStartY, backEndY);
        ObjectAnimator lockAnimator = ObjectAnimator.ofFloat(lockView, View.TRANSLATION_X, lockStartX, lockEndX);
        ObjectAnimator toolAnimator = ObjectAnimator.ofFloat(toolLayout, View.TRANSLATION_Y, toolStartY, toolEndY);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(backAnimator, lockAnimator, toolAnimator);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * The lock button slides out sideways by 64dp, as in hideTool.
     */
    @Override
    public void hideToolAndSettings() {
        int screenHeight = ScreenUtils.getScreenHeight(this);

        int backHeight = ScreenUtils.dpToPx(48);
        int backRight = ScreenUtils.dpToPx(16);
        float backStartY = backView.getTranslationY();
        float backEndY = -(backHeight + backRight);

        int lockHeight = ScreenUtils.dpToPx(48);
        int lockRight = ScreenUtils.dpToPx(16);
        float lockStartX = lockView.getTranslationX();
        float lockEndX;
        if (RtlUtils.isRtl()) {
            lockEndX = lockHeight + lockRight;
        } else {
            lockEndX = -(lockHeight + lockRight);
        }

        // The panel also goes back to its parked position, one screen height down, so the tools
        // and the settings leave together.
        float settingsStartY = settingsLayout.getTranslationY();
        float settingsEndY = screenHeight;

        int toolHeight = ScreenUtils.dpToPx(1);
        float toolStartY = toolLayout.getTranslationY();
        float toolEndY = screenHeight + toolHeight;

        ObjectAnimator backAnimator = ObjectAnimator.ofFloat(backView, View.TRANSLATION_Y, backStartY, backEndY);
        ObjectAnimator lockAnimator = ObjectAnimator.ofFloat(lockView, View.TRANSLATION_X, lockStartX, lockEndX);
        ObjectAnimator settingsAnimator = ObjectAnimator.ofFloat(settingsLayout, View.TRANSLATION_Y, settingsStartY, settingsEndY);
        ObjectAnimator toolAnimator = ObjectAnimator.ofFloat(toolLayout, View.TRANSLATION_Y, toolStartY, toolEndY);

        AnimatorSet animatorSet = new AnimatorSet();
        // All four moves share one 300 ms set, so they start and end together.
        animatorSet.playTogether(backAnimator, lockAnimator, settingsAnimator, toolAnimator);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    @Override
    public void showSettings() {
        int screenHeight = ScreenUtils.getScreenHeight(this);
        // Repeats the 60% height used in initViews, so the target lines up with the panel's real
        // height.
        int settingsHeight = (int) (screenHeight * 0.6f);
        int settingsMargin = ScreenUtils.dpToPx(16);

        float settingsStartY = settingsLayout.getTranslationY();
        // With a height of 2400 and 3 px per dp: 2400 - 1440 - 48 = 912, so 16dp of space is left
        // below the panel.
        float settingsEndY = screenHeight - settingsHeight - settingsMargin;

        int toolHeight = ScreenUtils.dpToPx(16);
        int toolBottom = ScreenUtils.dpToPx(48);
        float toolStartY = toolLayout.getTranslationY();
        // The toolbar sits 64dp above the panel's top: 912 - 48 - 144 = 720 in the same example.
        float toolEndY = settingsEndY - toolHeight - toolBottom;

        ObjectAnimator toolAnimator = ObjectAnimator.ofFloat(toolLayout, View.TRANSLATION_Y, toolStartY, toolEndY);
        ObjectAnimator settingsAnimator = ObjectAnimator.ofFloat(settingsLayout, View.TRANSLATION_Y, settingsStartY, settingsEndY);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(toolAnimator, settingsAnimator);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * The keyboard height is ignored, and the panel opens at its normal position.
     */
    @Override
    public void showSettingsForKeyboardShow(int keyboardHeight) {
        showSettings();
    }

    @Override
    public void hideSettings() {
        int screenHeight = ScreenUtils.getScreenHeight(this);
        float settingsStartY = settingsLayout.getTranslationY();
        // The panel returns to its parked position, and the toolbar below returns to its resting
        // position.
        float settingsEndY = screenHeight;

        int toolHeight = ScreenUtils.dpToPx(16);
        int toolBottom = ScreenUtils.dpToPx(48);
        float toolStartY = toolLayout.getTranslationY();
        float toolEndY = screenHeight - toolHeight - toolBottom;

        ObjectAnimator settingsAnimator = ObjectAnimator.ofFloat(settingsLayout, View.TRANSLATION_Y, settingsStartY, settingsEndY);
        ObjectAnimator toolAnimator = ObjectAnimator.ofFloat(toolLayout, View.TRANSLATION_Y, toolStartY, toolEndY);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(settingsAnimator, toolAnimator);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    @Override
    public void hideSettingsForKeyboardShow(int keyboardHeight) {
        int screenHeight = ScreenUtils.getScreenHeight(this);
        float settingsStartY = settingsLayout.getTranslationY();
        float settingsEndY = screenHeight;

        int toolHeight = ScreenUtils.dpToPx(16);
        int toolBottom = ScreenUtils.dpToPx(48);
        float toolStartY = toolLayout.getTranslationY();
        // Same as hideSettings, except the toolbar stops above the keyboard, matching the height
        // computed in onKeyboardShow.
        float toolEndY = screenHeight - keyboardHeight - toolHeight - toolBottom;

        ObjectAnimator settingsAnimator = ObjectAnimator.ofFloat(settingsLayout, View.TRANSLATION_Y, settingsStartY, settingsEndY);
        ObjectAnimator toolAnimator = ObjectAnimator.ofFloat(toolLayout, View.TRANSLATION_Y, toolStartY, toolEndY);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(settingsAnimator, toolAnimator);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    @Override
    public void showTool() {
        int screenHeight = ScreenUtils.getScreenHeight(this);
        float backStartY = backView.getTranslationY();
        // Undoes hideTool. The back button and lock button go back to translation 0, and the
        // toolbar to its resting value.
        float backEndY = 0;

        float lockStartX = lockView.getTranslationX();
        float lockEndX = 0;

        int toolHeight = ScreenUtils.dpToPx(16);
        int toolBottom = ScreenUtils.dpToPx(48);
        float toolStartY = toolLayout.getTranslationY();
        float toolEndY = screenHeight - toolHeight - toolBottom;

        ObjectAnimator backAnimator = ObjectAnimator.ofFloat(backView, View.TRANSLATION_Y, backStartY, backEndY);
        ObjectAnimator lockAnimator = ObjectAnimator.ofFloat(lockView, View.TRANSLATION_X, lockStartX, lockEndX);
        ObjectAnimator toolAnimator = ObjectAnimator.ofFloat(toolLayout, View.TRANSLATION_Y, toolStartY, toolEndY);

        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(backAnimator, lockAnimator, toolAnimator);
        animatorSet.setDuration(300);
        animatorSet.start();
    }

    /**
     * Each start passes this activity to the view. Pause, resume and stop below act on a single
     * view with no argument.
     */
    @Override
    public void startDefaultTV() {
        // Only one start method exists per view, so the presenter decides which one runs.
        defaultTVView.start(this);
    }

    @Override
    public void startDefaultTH() {
        defaultTHView.start(this);
    }


    @Override
    public void startLEDTV() {
        ledTVView.start(this);
    }

    @Override
    public void startLEDTH() {
        ledTHView.start(this);
    }

    @Override
    public void startLEDTBV() {
        ledTBVView.start(this);
    }

    @Override
    public void startLEDTBH() {
        ledTBHView.start(this);
    }

    @Override
    public void pauseDefaultTV() {
        // Pause and resume keep a view's state. Stop, which every setter in this class calls
        // first, is what lets a changed setting take effect.
        defaultTVView.pause();
    }

    @Override
    public void pauseDefaultTH() {
        defaultTHView.pause();
    }


    @Override
    public void pauseLEDTV() {
        ledTVView.pause();
    }

    @Override
    public void pauseLEDTH() {
        ledTHView.pause();
    }

    @Override
    public void pauseLEDTBV() {
        ledTBVView.pause();
    }

    @Override
    public void pauseLEDTBH() {
        ledTBHView.pause();
    }

    @Override
    public void resumeDefaultTV() {
        defaultTVView.resume();
    }

    @Override
    public void resumeDefaultTH() {
        defaultTHView.resume();
    }


    @Override
    public void resumeLEDTV() {
        ledTVView.resume();
    }

    @Override
    public void resumeLEDTH() {
        ledTHView.resume();
    }

    @Override
    public void resumeLEDTBV() {
        ledTBVView.resume();
    }

    @Override
    public void resumeLEDTBH() {
        ledTBHView.resume();
    }

    @Override
    public void stopDefaultTV() {
        // These stop methods are the same call each setter and reset method here makes before
        // changing a view.
        defaultTVView.stop();
    }

    @Override
    public void stopDefaultTH() {
        defaultTHView.stop();
    }


    @Override
    public void stopLEDTV() {
        ledTVView.stop();
    }

    @Override
    public void stopLEDTH() {
        ledTHView.stop();
    }

    @Override
    public void stopLEDTBV() {
        ledTBVView.stop();
    }

    @Override
    public void stopLEDTBH() {
        ledTBHView.stop();
    }

    @Override
    public void setLEDTBV(int backgroundLed) {
        // The caller passes the LED pattern directly; setBackgroundLED above reads it from
        // preferences instead.
        ledTBVView.setBackgroundLED(backgroundLed);
    }

    @Override
    public void setLEDTBH(int backgroundLed) {
        ledTBHView.setBackgroundLED(backgroundLed);
    }

    @Override
    public void startBackgroundVideo() {
        // Plays whatever item setBackgroundVideo prepared. Looping comes from the repeat mode set
        // in initViews.
        exoPlayer.play();
    }

    /**
     * The event payload is unused. The handler reads the new direction from AppPreferences, so it
     * must be saved there before the event is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDirectionVerticalSelectedEvent(DirectionVerticalEvent event) {
        refreshDirection();
    }

    /**
     * Both directions share refreshDirection, which reads the stored direction itself.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDirectionHorizontalSelectedEvent(DirectionHorizontalEvent event) {
        refreshDirection();
    }

    /**
     * Every background event of any kind (color, LED, gradient, image or video, whether picked or
     * numbered) ends in refreshBackground. The presenter reads the new choice from preferences,
     * not from the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundColorSelectedEvent(BackgroundColorSelectedEvent event) {
        refreshBackground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundColor1SelectedEvent(BackgroundColor1Event event) {
        refreshBackground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundColor2SelectedEvent(BackgroundColor2Event event) {
        refreshBackground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundColor3SelectedEvent(BackgroundColor3Event event) {
        refreshBackground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundColor4SelectedEvent(BackgroundColor4Event event) {
        refreshBackground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundColor5SelectedEvent(BackgroundColor5Event event) {
        refreshBackground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundLEDSelectedEvent(BackgroundLEDSelectedEvent event) {
        refreshBackground();
    }

    /**
     * The LED variants also rebuild the whole background. The pattern index is read from
     * preferences by setBackgroundLED.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundLED1SelectedEvent(BackgroundLed1Event event) {
        refreshBackground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundLED2SelectedEvent(BackgroundLed2Event event) {
        refreshBackground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundLED3SelectedEvent(BackgroundLed3Event event) {
        refreshBackground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundLED4SelectedEvent(BackgroundLed4Event event) {
        refreshBackground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundLED5SelectedEvent(BackgroundLed5Event event) {
        refreshBackground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundGradientSelectedEvent(BackgroundGradientSelectedEvent event) {
        refreshBackground();
    }

    /**
     * The gradient colors reach setBackgroundGradient through the presenter. The event object
     * carries nothing used here.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundGradient1SelectedEvent(BackgroundGradient1Event event) {
        refreshBackground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundGradient2SelectedEvent(BackgroundGradient2Event event) {
        refreshBackground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundGradient3SelectedEvent(BackgroundGradient3Event event) {
        refreshBackground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundGradient4SelectedEvent(BackgroundGradient4Event event) {
        refreshBackground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundGradient5SelectedEvent(BackgroundGradient5Event event) {
        refreshBackground();
    }

    /**
     * This handler subscribes to BackgroundImageSelectedEvent, so every post of that type rebuilds the
     * background.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundImageSelectedEvent(BackgroundImageSelectedEvent event) {
        refreshBackground();
    }

    /**
     * The numbered image events take the same path as the selection event above.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundImage1SelectedEvent(BackgroundImage1Event event) {
        refreshBackground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundImage2SelectedEvent(BackgroundImage2Event event) {
        refreshBackground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundImage3SelectedEvent(BackgroundImage3Event event) {
        refreshBackground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundImage4SelectedEvent(BackgroundImage4Event event) {
        refreshBackground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundImage5SelectedEvent(BackgroundImage5Event event) {
        refreshBackground();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundVideoSelectedEvent(BackgroundVideoSelectedEvent event) {
        refreshBackground();
    }

    /**
     * The numbered video events rebuild the background. resetBackground then stops the old item
     * before the presenter sets a new one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundVideo1SelectedEvent(BackgroundVideo1Event event) {
        refreshBackground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundVideo2SelectedEvent(BackgroundVideo2Event event) {
        refreshBackground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundVideo3SelectedEvent(BackgroundVideo3Event event) {
        refreshBackground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundVideo4SelectedEvent(BackgroundVideo4Event event) {
        refreshBackground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBackgroundVideo5SelectedEvent(BackgroundVideo5Event event) {
        refreshBackground();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLanguageEvent(LanguageChangedEvent event) {
        // Null checks on the event and the Language object mean an event without a language is
        // ignored.
        if (event != null) {
            Language language = event.getLanguage();
            if (language != null) {
                String languageStr = language.getLanguage();
                // A value with an underscore is split into two parts, so "pt_BR" becomes
                // setLanguage("pt", "BR"). Only the first two parts are used.
                if (languageStr.contains("_")) {
                    String[] languageInfo = languageStr.split("_");
                    setLanguage(languageInfo[0], languageInfo[1]);
                } else {
                    setLanguage(language.getLanguage());
                }

                // After setLanguage, the window's layout direction is set from the current
                // configuration, so right-to-left languages mirror the layout.
                getWindow().getDecorView().setLayoutDirection(getResources().getConfiguration().getLayoutDirection());
            }
        }
    }

    /**
     * Every blink choice is handled the same way. refreshTextBlink reads the saved blink value, so
     * the payload is ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextBlink05SelectedEvent(TextBlink05Event event) {
        refreshTextBlink();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextBlink1SelectedEvent(TextBlink1Event event) {
        refreshTextBlink();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextBlink15SelectedEvent(TextBlink15Event event) {
        refreshTextBlink();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextBlink2SelectedEvent(TextBlink2Event event) {
        refreshTextBlink();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextBlink0SelectedEvent(TextBlink0Event event) {
        refreshTextBlink();
    }

    /**
     * Solid-color and gradient events both go to refreshTextColor, which picks between them using
     * the saved text type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextColorSelectedEvent(TextColorChangedEvent event) {
        refreshTextColor();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextColor1SelectedEvent(TextColor1Event event) {
        refreshTextColor();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextColor2SelectedEvent(TextColor2Event event) {
        refreshTextColor();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextColor3SelectedEvent(TextColor3Event event) {
        refreshTextColor();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextColor4SelectedEvent(TextColor4Event event) {
        refreshTextColor();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextColor5SelectedEvent(TextColor5Event event) {
        refreshTextColor();
    }

    /**
     * Both fonts take the full rebuild path of refreshTextFont rather than a per-view update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextFontDefaultSelectedEvent(TextFontDefaultEvent event) {
        refreshTextFont();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextFontLEDSelectedEvent(TextFontLedEvent event) {
        refreshTextFont();
    }

    /**
     * Gradient changes also go through refreshTextColor, which uses the gradient pair only when
     * the text type is 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextGradientSelectedEvent(TextGradientChangedEvent event) {
        refreshTextColor();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextGradient1SelectedEvent(TextGradient1Event event) {
        refreshTextColor();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextGradient2SelectedEvent(TextGradient2Event event) {
        refreshTextColor();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextGradient3SelectedEvent(TextGradient3Event event) {
        refreshTextColor();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextGradient4SelectedEvent(TextGradient4Event event) {
        refreshTextColor();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextGradient5SelectedEvent(TextGradient5Event event) {
        refreshTextColor();
    }

    /**
     * All size events call refreshTextSize, which reads the size from preferences.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextSizeXSSelectedEvent(TextSizeXSEvent event) {
        refreshTextSize();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextSizeSSelectedEvent(TextSizeSEvent event) {
        refreshTextSize();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextSizeMSelectedEvent(TextSizeMEvent event) {
        refreshTextSize();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextSizeLSelectedEvent(TextSizeLEvent event) {
        refreshTextSize();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextSizeXLSelectedEvent(TextSizeXLEvent event) {
        refreshTextSize();
    }

    /**
     * All speed events call refreshTextSpeed, which reads the speed from preferences.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextSpeed05SelectedEvent(TextSpeed05Event event) {
        refreshTextSpeed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextSpeed1SelectedEvent(TextSpeed1Event event) {
        refreshTextSpeed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextSpeed15SelectedEvent(TextSpeed15Event event) {
        refreshTextSpeed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextSpeed2SelectedEvent(TextSpeed2Event event) {
        refreshTextSpeed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTextSpeed0SelectedEvent(TextSpeed0Event event) {
        refreshTextSpeed();
    }

    /**
     * Sound changes only set the player volume. Playback position and state are left as they are.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSoundOpenSelectedEvent(SoundOpenEvent event) {
        openSound();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSoundCloseSelectedEvent(SoundCloseEvent event) {
        closeSound();
    }

}
