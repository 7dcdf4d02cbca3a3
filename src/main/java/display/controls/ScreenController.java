/*
 * Declares what a screen host must provide for an Android Activity with input text and a
 * background. It covers text reset and read-back, keyboard show and hide with a height, tool and
 * settings panels, lock and sound toggles, and a media3 Player. Each display mode (DefaultTV/TH,
 * LEDTV/TH, LEDTBV/TBH) has its own show, start, stop, pause and resume calls.
 */
package display.controls;

import android.app.Activity;

import androidx.media3.common.Player;

public interface ScreenController {
    Activity getActivity();
    void resetText();
    String getInputText();

    void finish();
    void onBackPressed();

    void onKeyboardShow(int height);
    void onKeyboardHide(int height);

    void hideToolAndSettings();
    void hideKeyboard();
    void resetBackground();

    void pauseDefaultTV();
    void pauseDefaultTH();
    void pauseLEDTV();
    void pauseLEDTH();
    void pauseLEDTBV();
    void pauseLEDTBH();

    void resumeDefaultTV();
    void resumeDefaultTH();
    void resumeLEDTV();
    void resumeLEDTH();
    void resumeLEDTBV();
    void resumeLEDTBH();

    void startDefaultTV();
    void startDefaultTH();

    void startLEDTV();
    void startLEDTH();
    void stopLEDTV();
    void stopLEDTH();

    void startLEDTBV();
    void startLEDTBH();
    void stopLEDTBV();
    void stopLEDTBH();

    void stopDefaultTV();
    void stopDefaultTH();

    void hideTool();
    void showTool();

    void showDefaultTV();
    void showDefaultTH();
    void showBackgroundLED();

    void showLEDTV();
    void showLEDTH();
    void showLEDTBV();
    void showLEDTBH();

    void setText();
    void setBackgroundColor(int color);
    /**
     * Unlike the no-argument setBackgroundLED, these two take an int backgroundLed value.
     */
    void setLEDTBV(int backgroundLed);
    void setLEDTBH(int backgroundLed);
    /**
     * The gradient runs from startColor to endColor, both given as int colors.
     */
    void setBackgroundGradient(int startColor, int endColor);
    /**
     * Image and video backgrounds are both passed as file path strings.
     */
    void setBackgroundImage(String filePath);
    void setBackgroundVideo(String filePath);
    void setBackgroundLED();


    /**
     * The init variants of lock and unlock are separate calls from setLock and setUnlock.
     */
    void setLockForInit();
    void setUnlockForInit();
    void openSound();
    void closeSound();
    void setLock();
    void setUnlock();
    void showLock();

    void showSettings();
    /**
     * Unlike showSettings and hideSettings, these variants also receive the current keyboard
     * height.
     */
    void showSettingsForKeyboardShow(int keyboardHeight);
    void hideSettings();
    void hideSettingsForKeyboardShow(int keyboardHeight);
    void showBackgroundColor();
    void showBackgroundGradient();
    void showBackgroundImage();
    void showBackgroundVideo();

    Player getPlayer();

    void startBackgroundVideo();


}
