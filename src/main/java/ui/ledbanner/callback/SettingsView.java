/*
 * Lists the calls a caller can make on a settings screen: show a section, mark one of its options
 * as selected, and report background video downloads. Sections cover background color, gradient,
 * image, video and LED, text color and gradient, font, scroll direction, blink, speed and size,
 * plus sound, language, a background lock and a remove-ads control. getActivity returns the
 * implementation's Activity.
 */
package ui.ledbanner.callback;

import android.app.Activity;

public interface SettingsView {

    public void resetBackgroundVideoDownload();

    public void showLanguage();

    public void hideSound();

    public void showSound();

    public void soundOpenSelected();

    public void soundCloseSelected();

    public Activity getActivity();

    public void setRemoveAdsVisibility(int visibility);

    public void showBackgroundColor();

    public void backgroundColor1Selected();

    public void backgroundColor2Selected();

    public void backgroundColor3Selected();

    public void backgroundColor4Selected();

    public void backgroundColor5Selected();

    public void showBackgroundGradient();

    public void backgroundGradient1Selected();

    public void backgroundGradient2Selected();

    public void backgroundGradient3Selected();

    public void backgroundGradient4Selected();

    public void backgroundGradient5Selected();

    public void showBackgroundImage();

    public void backgroundImage1Selected();

    public void backgroundImage2Selected();

    public void backgroundImage3Selected();

    public void backgroundImage4Selected();

    public void backgroundImage5Selected();

    public void showBackgroundVideo();

    /**
     * Video option 1 has only a selected call, while options 2 to 5 each also have a
     * download-start call.
     */
    public void backgroundVideo1Selected();

    public void backgroundVideo2DownloadStart();

    public void backgroundVideo3DownloadStart();

    public void backgroundVideo4DownloadStart();

    public void backgroundVideo5DownloadStart();

    /**
     * Progress, finish and reset carry no option number, so the implementation must itself know
     * which download is running.
     */
    public void backgroundVideoDownloadProgress(int downloadProgress);

    public void backgroundVideoDownloadFinish();

    public void backgroundVideo2Selected();

    public void backgroundVideo3Selected();

    public void backgroundVideo4Selected();

    public void backgroundVideo5Selected();

    public void showBackgroundLED();

    public void backgroundLED1Selected();

    public void backgroundLED2Selected();

    public void backgroundLED3Selected();

    public void backgroundLED4Selected();

    public void backgroundLED5Selected();

    public void showBackgroundLock();

    public void hideBackgroundLock();

    public void showTextColor();

    public void textColor1Selected();

    public void textColor2Selected();

    public void textColor3Selected();

    public void textColor4Selected();

    public void textColor5Selected();

    public void showTextGradient();

    public void textGradient1Selected();

    public void textGradient2Selected();

    public void textGradient3Selected();

    public void textGradient4Selected();

    public void textGradient5Selected();

    /**
     * Font and direction each offer exactly two choices.
     */
    public void textFontDefaultSelected();

    public void textFontLEDSelected();

    public void directionHorizontalSelected();

    public void directionVerticalSelected();

    /**
     * Blink, speed and size each offer five fixed choices, one method per choice, with no
     * argument.
     */
    public void textBlink0Selected();

    public void textBlink05Selected();

    public void textBlink1Selected();

    public void textBlink15Selected();

    public void textBlink2Selected();

    public void textSpeed0Selected();

    public void textSpeed05Selected();

    public void textSpeed1Selected();

    public void textSpeed15Selected();

    public void textSpeed2Selected();

    public void textSizeXSSelected();

    public void textSizeSSelected();

    public void textSizeMSelected();

    public void textSizeLSelected();

    public void textSizeXLSelected();

}
