package constants;

import app.util.ScreenUtils;

/**
 * The text sizes, speeds and blinks that the settings offer. The views use a size as the paint's
 * text size in pixels, a speed as milliseconds per pixel of travel (so speed 2 takes half the time
 * of speed 1) and a blink as the period in milliseconds of one show-and-hide cycle. Speed 0 holds
 * the text still and blink 0 means no blink. Each getter returns one fixed value, since the
 * settings compare stored values with ==.
 */
public class ScrollConstants {

    /**
     * Milliseconds per pixel at speed 1.
     */
    private static final float SPEED_1_MS_PER_PIXEL = 3f;

    public static float getTextSizeXS() {
        return ScreenUtils.dpToPx(48f);
    }

    public static float getTextSizeS() {
        return ScreenUtils.dpToPx(96f);
    }

    public static float getTextSizeM() {
        return ScreenUtils.dpToPx(144f);
    }

    public static float getTextSizeL() {
        return ScreenUtils.dpToPx(192f);
    }

    public static float getTextSizeXL() {
        return ScreenUtils.dpToPx(240f);
    }

    public static float getTextSpeed0() {
        return 0f;
    }

    public static float getTextSpeed05() {
        return SPEED_1_MS_PER_PIXEL / 0.5f;
    }

    public static float getTextSpeed1() {
        return SPEED_1_MS_PER_PIXEL;
    }

    public static float getTextSpeed15() {
        return SPEED_1_MS_PER_PIXEL / 1.5f;
    }

    public static float getTextSpeed2() {
        return SPEED_1_MS_PER_PIXEL / 2f;
    }

    public static int getTextBlink0() {
        return 0;
    }

    public static int getTextBlink05() {
        return 500;
    }

    public static int getTextBlink1() {
        return 1000;
    }

    public static int getTextBlink15() {
        return 1500;
    }

    public static int getTextBlink2() {
        return 2000;
    }
}
