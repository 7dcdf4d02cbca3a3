/*
 * Holds every stored setting of the app behind one lazily created singleton that keeps no state of
 * its own. Each getter or setter reopens the same private SharedPreferences file through the
 * Application found by getContext, so callers pass no context and can read settings before any
 * localized context exists. A getter returns a fixed default while its key was never written. A
 * setter writes with apply, so the new value is visible to the next getter in this process at once
 * and reaches disk later. The defaults for text size, speed and blink come from ScrollConstants.
 */
package app.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.welteno.ledscroller.ledbanner.R;

import constants.ScrollConstants;

/**
 * The app's stored settings, kept in one SharedPreferences file of the application. Each value has
 * one key; the defaults are those of a first launch: white text on a black background, scrolling
 * at speed 1 with size L and no blink, and a rating dialog that was never shown.
 */
public class AppPreferences {

    /**
     * Renaming this file name starts every user from the defaults again, because the old file is
     * no longer read.
     */
    private static final String PREFERENCES_NAME = "app_preferences";

    /**
     * Each string is the name stored on disk, so renaming one loses what users saved under it.
     * Each key must keep one type: reading a key with a getter of another type, such as getInt on
     * a stored string, throws ClassCastException.
     */
    private static final String KEY_APP_OPEN_COUNT = "app_open_count";
    private static final String KEY_BACKGROUND_TYPE = "background_type";
    private static final String KEY_BACKGROUND_COLOR = "background_color";
    private static final String KEY_BACKGROUND_LED = "background_led";
    private static final String KEY_BACKGROUND_GRADIENT_START_COLOR = "background_gradient_start_color";
    private static final String KEY_BACKGROUND_GRADIENT_END_COLOR = "background_gradient_end_color";
    private static final String KEY_BACKGROUND_IMAGE = "background_image";
    private static final String KEY_BACKGROUND_VIDEO = "background_video";
    private static final String KEY_LOCAL_BACKGROUND_IMAGE = "local_background_image";
    private static final String KEY_LOCAL_BACKGROUND_VIDEO = "local_background_video";
    private static final String KEY_DIRECTION = "direction";
    private static final String KEY_LANGUAGE = "language";
    private static final String KEY_LOCK = "lock";
    private static final String KEY_SOUND = "sound";
    private static final String KEY_TEXT = "text";
    private static final String KEY_TEXT_TYPE = "text_type";
    private static final String KEY_TEXT_COLOR = "text_color";
    private static final String KEY_TEXT_GRADIENT_START_COLOR = "text_gradient_start_color";
    private static final String KEY_TEXT_GRADIENT_END_COLOR = "text_gradient_end_color";
    private static final String KEY_TEXT_FONT = "text_font";
    private static final String KEY_TEXT_SIZE = "text_size";
    private static final String KEY_TEXT_SPEED = "text_speed";
    private static final String KEY_TEXT_BLINK = "text_blink";
    private static final String KEY_RATING_DIALOG_SHOW_TIME = "rating_dialog_show_time";
    private static final String KEY_RATING_DIALOG_YES_CLICKED = "rating_dialog_yes_clicked";
    private static final String KEY_RATING_TO_UNLOCK_DIALOG_YES_CLICKED = "rating_to_unlock_dialog_yes_clicked";
    private static final String KEY_REWARDED_SHOW_TIME = "rewarded_show_time";
    private static final String KEY_SUBSCRIPTION = "subscription";
    private static final String KEY_INAPP = "inapp";

    /**
     * Created on the first getInstance call and never replaced.
     */
    private static AppPreferences instance;

    private AppPreferences() {
    }

    /**
     * Synchronized so that two threads calling at the same time for the first time still end up
     * with one instance.
     */
    public static synchronized AppPreferences getInstance() {
        if (instance == null) {
            instance = new AppPreferences();
        }
        return instance;
    }

    /**
     * The Application of this process, as the framework keeps it. Not the app's localized context:
     * making that one reads the language, which LEDBannerApplication reads from here.
     */
    private static Context getContext() {
        try {
            return (Application) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            // A reflection failure becomes an unchecked exception, so every getter and setter
            // throws instead of falling back to its default.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Looked up on every call, so the file always belongs to the running application.
     */
    private SharedPreferences preferences() {
        // MODE_PRIVATE keeps the file to this app. The platform caches the object per file name,
        // so this repeated lookup does not reread the file on each call.
        return getContext().getSharedPreferences(PREFERENCES_NAME, Context.MODE_PRIVATE);
    }

    public int getAppOpenCount() {
        // 0 until a count is stored. The setter overwrites the value, so counting an open means
        // reading this value, adding one and writing it back.
        return preferences().getInt(KEY_APP_OPEN_COUNT, 0);
    }

    public void setAppOpenCount(int count) {
        // apply updates the in-memory values at once and writes the file in the background without
        // reporting failure.
        preferences().edit().putInt(KEY_APP_OPEN_COUNT, count).apply();
    }

    /**
     * 0 colour, 1 LED, 2 gradient, 3 image, 4 video.
     */
    public int getBackgroundType() {
        // With the default 0 and the Color.BLACK default of the colour, a first launch shows a
        // solid black background.
        return preferences().getInt(KEY_BACKGROUND_TYPE, 0);
    }

    public void setBackgroundType(int type) {
        preferences().edit().putInt(KEY_BACKGROUND_TYPE, type).apply();
    }

    public int getBackgroundColor() {
        return preferences().getInt(KEY_BACKGROUND_COLOR, Color.BLACK);
    }

    public void setBackgroundColor(int color) {
        preferences().edit().putInt(KEY_BACKGROUND_COLOR, color).apply();
    }

    public int getBackgroundLed() {
        // 0 read as an ARGB colour is fully transparent.
        return preferences().getInt(KEY_BACKGROUND_LED, 0);
    }

    public void setBackgroundLED(int color) {
        preferences().edit().putInt(KEY_BACKGROUND_LED, color).apply();
    }

    public int getBackgroundGradientStartColor() {
        // The gradient ends also default to 0, which is transparent, until both are written.
        return preferences().getInt(KEY_BACKGROUND_GRADIENT_START_COLOR, 0);
    }

    public void setBackgroundGradientStartColor(int color) {
        preferences().edit().putInt(KEY_BACKGROUND_GRADIENT_START_COLOR, color).apply();
    }

    public int getBackgroundGradientEndColor() {
        return preferences().getInt(KEY_BACKGROUND_GRADIENT_END_COLOR, 0);
    }

    public void setBackgroundGradientEndColor(int color) {
        preferences().edit().putInt(KEY_BACKGROUND_GRADIENT_END_COLOR, color).apply();
    }

    /**
     * An image id, -1 for a picked image, or Integer.MIN_VALUE for none.
     */
    public int getBackgroundImage() {
        // Integer.MIN_VALUE keeps "none" apart from -1, which marks a picked image.
        return preferences().getInt(KEY_BACKGROUND_IMAGE, Integer.MIN_VALUE);
    }

    public void setBackgroundImage(int image) {
        preferences().edit().putInt(KEY_BACKGROUND_IMAGE, image).apply();
    }

    /**
     * A video id, -1 for a picked video, or Integer.MIN_VALUE for none.
     */
    public int getBackgroundVideo() {
        return preferences().getInt(KEY_BACKGROUND_VIDEO, Integer.MIN_VALUE);
    }

    public void setBackgroundVideo(int video) {
        preferences().edit().putInt(KEY_BACKGROUND_VIDEO, video).apply();
    }

    public String getLocalBackgroundImage() {
        // Empty rather than null while nothing is stored, so callers test isEmpty.
        return preferences().getString(KEY_LOCAL_BACKGROUND_IMAGE, "");
    }

    public void setLocalBackgroundImage(String uri) {
        // Passing null removes the key, as SharedPreferences defines, so the getter returns the
        // empty default again.
        preferences().edit().putString(KEY_LOCAL_BACKGROUND_IMAGE, uri).apply();
    }

    public String getLocalBackgroundVideo() {
        return preferences().getString(KEY_LOCAL_BACKGROUND_VIDEO, "");
    }

    public void setLocalBackgroundVideo(String uri) {
        preferences().edit().putString(KEY_LOCAL_BACKGROUND_VIDEO, uri).apply();
    }

    /**
     * 1 horizontal, 0 vertical.
     */
    public int getDirection() {
        // The default 0 means a first launch scrolls vertically.
        return preferences().getInt(KEY_DIRECTION, 0);
    }

    public void setDirection(int direction) {
        preferences().edit().putInt(KEY_DIRECTION, direction).apply();
    }

    /**
     * Empty until the user picks a language.
     */
    public String getLanguage() {
        // Passing null to the setter removes the key, which brings back this empty default.
        return preferences().getString(KEY_LANGUAGE, "");
    }

    public void setLanguage(String language) {
        preferences().edit().putString(KEY_LANGUAGE, language).apply();
    }

    public boolean isLock() {
        return preferences().getBoolean(KEY_LOCK, false);
    }

    public void setLock(boolean lock) {
        preferences().edit().putBoolean(KEY_LOCK, lock).apply();
    }

    /**
     * 1 closed, 0 open.
     */
    public int getSound() {
        // The default 0 means sound is on at first launch.
        return preferences().getInt(KEY_SOUND, 0);
    }

    public void setSound(int sound) {
        preferences().edit().putInt(KEY_SOUND, sound).apply();
    }

    /**
     * The app name until the user sends a text.
     */
    public String getText() {
        // The default is resolved on each read through the Application from getContext, until a
        // text is stored.
        return preferences().getString(KEY_TEXT, getContext().getString(R.string.app_name));
    }

    public void setText(String text) {
        // Storing null removes the key, so getText falls back to the app name again.
        preferences().edit().putString(KEY_TEXT, text).apply();
    }

    /**
     * 0 solid colour, 1 gradient.
     */
    public int getTextType() {
        return preferences().getInt(KEY_TEXT_TYPE, 0);
    }

    public void setTextType(int type) {
        preferences().edit().putInt(KEY_TEXT_TYPE, type).apply();
    }

    public int getTextColor() {
        // White on the black background default.
        return preferences().getInt(KEY_TEXT_COLOR, Color.WHITE);
    }

    public void setTextColor(int color) {
        preferences().edit().putInt(KEY_TEXT_COLOR, color).apply();
    }

    public int getTextGradientStartColor() {
        return preferences().getInt(KEY_TEXT_GRADIENT_START_COLOR, 0);
    }

    public void setTextGradientStartColor(int color) {
        preferences().edit().putInt(KEY_TEXT_GRADIENT_START_COLOR, color).apply();
    }

    public int getTextGradientEndColor() {
        return preferences().getInt(KEY_TEXT_GRADIENT_END_COLOR, 0);
    }

    public void setTextGradientEndColor(int color) {
        preferences().edit().putInt(KEY_TEXT_GRADIENT_END_COLOR, color).apply();
    }

    /**
     * 0 default font, 1 LED font.
     */
    public int getTextFont() {
        return preferences().getInt(KEY_TEXT_FONT, 0);
    }

    public void setTextFont(int font) {
        preferences().edit().putInt(KEY_TEXT_FONT, font).apply();
    }

    public float getTextSize() {
        // The default is 192 dp rounded to pixels on this screen, for example 384 px at density 2.
        // A stored size is kept as fixed pixels.
        return preferences().getFloat(KEY_TEXT_SIZE, ScrollConstants.getTextSizeL());
    }

    public void setTextSize(float size) {
        preferences().edit().putFloat(KEY_TEXT_SIZE, size).apply();
    }

    public float getTextSpeed() {
        // The default speed 1 is 3 milliseconds per pixel of travel.
        return preferences().getFloat(KEY_TEXT_SPEED, ScrollConstants.getTextSpeed1());
    }

    public void setTextSpeed(float speed) {
        preferences().edit().putFloat(KEY_TEXT_SPEED, speed).apply();
    }

    public int getTextBlink() {
        // The default 0 means the text does not blink.
        return preferences().getInt(KEY_TEXT_BLINK, ScrollConstants.getTextBlink0());
    }

    public void setTextBlink(int blink) {
        preferences().edit().putInt(KEY_TEXT_BLINK, blink).apply();
    }

    /**
     * Negative while the rating dialog was never shown.
     */
    public long getRatingDialogShowTime() {
        // -1 is the default, so a stored time of 0 or more means the dialog was shown at least
        // once.
        return preferences().getLong(KEY_RATING_DIALOG_SHOW_TIME, -1L);
    }

    public void setRatingDialogShowTime(long time) {
        preferences().edit().putLong(KEY_RATING_DIALOG_SHOW_TIME, time).apply();
    }

    public boolean isRatingDialogYesClicked() {
        // False until the user confirms in the rating dialog.
        return preferences().getBoolean(KEY_RATING_DIALOG_YES_CLICKED, false);
    }

    public void setRatingDialogYesClicked(boolean clicked) {
        preferences().edit().putBoolean(KEY_RATING_DIALOG_YES_CLICKED, clicked).apply();
    }

    public boolean isRatingToUnlockDialogYesClicked() {
        // Kept apart from the plain rating flag, so each dialog records its own answer.
        return preferences().getBoolean(KEY_RATING_TO_UNLOCK_DIALOG_YES_CLICKED, false);
    }

    public void setRatingToUnlockDialogYesClicked(boolean clicked) {
        preferences().edit().putBoolean(KEY_RATING_TO_UNLOCK_DIALOG_YES_CLICKED, clicked).apply();
    }

    /**
     * 0 until a reward was earned, so the reward window starts closed.
     */
    public long getRewardedShowTime() {
        return preferences().getLong(KEY_REWARDED_SHOW_TIME, 0L);
    }

    public void setRewardedShowTime(long time) {
        preferences().edit().putLong(KEY_REWARDED_SHOW_TIME, time).apply();
    }

    public boolean isSubscription() {
        // AdFreeState removes ads when either this flag or the one-time purchase flag is true.
        // With both left at their false defaults, ads stay on.
        return preferences().getBoolean(KEY_SUBSCRIPTION, false);
    }

    public void setSubscription(boolean subscription) {
        preferences().edit().putBoolean(KEY_SUBSCRIPTION, subscription).apply();
    }

    public boolean isInapp() {
        // Defaults to false, like the subscription flag.
        return preferences().getBoolean(KEY_INAPP, false);
    }

    public void setInapp(boolean inapp) {
        preferences().edit().putBoolean(KEY_INAPP, inapp).apply();
    }
}
