/*
 * Handles clicks, keyboard changes and lifecycle events for the scrolling-text screen, storing
 * choices in the AppPreferences singleton and driving the ScreenController. It keeps flags for
 * whether the tool bar, settings panel and keyboard are shown, and these flags pick which show or
 * hide call each event makes. The show, start, pause, resume and stop paths each pick one text
 * view variant from three stored values: background type 1 or not, text font 1 or not, and
 * direction 1 or not. initData runs the startup sequence, onActivityResult applies a picked image
 * or video as the background, and onResume may offer the rating dialog.
 */
package app.main;

import app.ads.AdShowGate;
import app.ads.InterstitialAdManager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.inputmethod.EditorInfo;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.welteno.ledscroller.ledbanner.R;
import com.welteno.ledscroller.ledbanner.rating.RatingDialog;

import app.util.AppPreferences;

import event.BackgroundVideoSelectedEvent;
import event.BackgroundImageSelectedEvent;

import display.controls.ScreenController;

import app.config.RemoteConfigHolder;

import files.FileUtil;
import files.ImageUtil;

import consent.ConsentManager;

public class MainController {

    private ScreenController activity;
    private boolean toolShown;
    private boolean settingsShown;
    private boolean keyboardShown;
    /**
     * Last height reported by onKeyBoardEvent; toggleSettings passes it on while the keyboard is
     * up.
     */
    private int keyboardHeight;
    /**
     * Time of the last accepted root click, used to drop clicks that come less than 300 ms later.
     */
    private long lastClickTime;
    private Handler handler;

    /**
     * Must be called on a thread with a Looper, because new Handler() binds to the current
     * thread's looper.
     */
    public MainController(ScreenController activity) {
        this.activity = activity;
        toolShown = true;
        settingsShown = false;
        keyboardShown = false;

        handler = new Handler();
    }

    /**
     * A null intent or one without a URI leaves every setting unchanged. Type 3 is the value
     * setBackground maps to an image, the other background values are overwritten so no earlier
     * choice stays active, and the event is sent only after every setting is written.
     */
    private void applyImageBackground(Intent data) {
        if (data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                AppPreferences.getInstance().setBackgroundType(3);
                AppPreferences.getInstance().setBackgroundColor(0);
                AppPreferences.getInstance().setBackgroundLED(0);
                AppPreferences.getInstance().setBackgroundGradientStartColor(0);
                AppPreferences.getInstance().setBackgroundGradientEndColor(0);
                AppPreferences.getInstance().setBackgroundImage(-1);
                AppPreferences.getInstance().setBackgroundVideo(Integer.MIN_VALUE);
                AppPreferences.getInstance().setLocalBackgroundImage(uri.toString());
                new BackgroundImageSelectedEvent().send();
            }
        }
    }

    /**
     * Same steps as the image case but with type 4, which setBackground's final branch handles
     * together with any type outside 0 to 3; the image and video markers are swapped.
     */
    private void applyVideoBackground(Intent data) {
        if (data != null) {
            Uri uri = data.getData();
            if (uri != null) {
                AppPreferences.getInstance().setBackgroundType(4);
                AppPreferences.getInstance().setBackgroundColor(0);
                AppPreferences.getInstance().setBackgroundLED(0);
                AppPreferences.getInstance().setBackgroundGradientStartColor(0);
                AppPreferences.getInstance().setBackgroundGradientEndColor(0);
                AppPreferences.getInstance().setBackgroundImage(Integer.MIN_VALUE);
                AppPreferences.getInstance().setBackgroundVideo(-1);
                AppPreferences.getInstance().setLocalBackgroundVideo(uri.toString());
                new BackgroundVideoSelectedEvent().send();
            }
        }
    }

    private void pressBack() {
        activity.onBackPressed();
    }

    /**
     * The stored lock flag decides which way the toggle goes.
     */
    private void toggleLock() {
        if (AppPreferences.getInstance().isLock()) {
            activity.setUnlock();
        } else {
            activity.setLock();
        }
    }

    private void onRootClicked() {
        long now = System.currentTimeMillis();
        // ignore clicks that follow each other too quickly
        if (now - lastClickTime < 300) {
            return;
        }
        // Only accepted clicks move the mark: of clicks at 1000, 1250 and 1350 ms the first and
        // third are kept, since 1250 - 1000 = 250 is under 300 and 1350 - 1000 = 350 is not.
        lastClickTime = now;

        // While locked, a click only shows the lock and leaves the tool and settings flags
        // unchanged.
        if (AppPreferences.getInstance().isLock()) {
            activity.showLock();
        } else {
            if (toolShown) {
                toolShown = false;

                // Keyboard and settings are closed before the tool bar is hidden; keyboardShown is
                // left for onKeyBoardEvent to update.
                if (keyboardShown) {
                    activity.hideKeyboard();
                }
                if (settingsShown) {
                    settingsShown = false;
                    activity.hideToolAndSettings();
                }

                activity.hideTool();
            } else {
                toolShown = true;

                activity.showTool();
            }
        }
    }

    /**
     * A null input is stored as an empty string. The text is saved before activity.setText runs,
     * and the interstitial ad call comes last.
     */
    private void sendText() {
        String text = activity.getInputText();
        if (text == null) {
            text = "";
        }

        AppPreferences.getInstance().setText(text);
        activity.hideKeyboard();
        activity.setText();
        InterstitialAdManager.getInstance().sendAd(activity.getActivity());
    }

    /**
     * While the keyboard is visible, the keyboard-aware variants are used and receive
     * keyboardHeight.
     */
    private void toggleSettings() {
        if (settingsShown) {
            settingsShown = false;

            if (keyboardShown) {
                activity.hideSettingsForKeyboardShow(keyboardHeight);
            } else {
                activity.hideSettings();
            }
        } else {
            settingsShown = true;

            if (keyboardShown) {
                activity.showSettingsForKeyboardShow(keyboardHeight);
            } else {
                activity.showSettings();
            }
        }
    }

    /**
     * Variant choice: type 1 with font 1 uses LEDTB, any other type with font 1 uses LEDT, and a
     * font other than 1 uses Default whatever the type; direction 1 picks the H form and anything
     * else the V form. For example, type 0, font 1, direction 2 pauses LEDTV.
     */
    private void pauseAnimation() {
        if (AppPreferences.getInstance().getBackgroundType() == 1) {
            if (AppPreferences.getInstance().getTextFont() == 1) {
                if (AppPreferences.getInstance().getDirection() == 1) {
                    activity.pauseLEDTBH();
                } else {
                    activity.pauseLEDTBV();
                }
            } else {
                if (AppPreferences.getInstance().getDirection() == 1) {
                    activity.pauseDefaultTH();
                } else {
                    activity.pauseDefaultTV();
                }
            }
        } else {
            if (AppPreferences.getInstance().getTextFont() == 1) {
                if (AppPreferences.getInstance().getDirection() == 1) {
                    activity.pauseLEDTH();
                } else {
                    activity.pauseLEDTV();
                }
            } else {
                if (AppPreferences.getInstance().getDirection() == 1) {
                    activity.pauseDefaultTH();
                } else {
                    activity.pauseDefaultTV();
                }
            }
        }
    }

    /**
     * Uses the same variant choice as pauseAnimation, so the resumed view is the paused one as
     * long as the stored values did not change in between.
     */
    private void resumeAnimation() {
        if (AppPreferences.getInstance().getBackgroundType() == 1) {
            if (AppPreferences.getInstance().getTextFont() == 1) {
                if (AppPreferences.getInstance().getDirection() == 1) {
                    activity.resumeLEDTBH();
                } else {
                    activity.resumeLEDTBV();
                }
            } else {
                if (AppPreferences.getInstance().getDirection() == 1) {
                    activity.resumeDefaultTH();
                } else {
                    activity.resumeDefaultTV();
                }
            }
        } else {
            if (AppPreferences.getInstance().getTextFont() == 1) {
                if (AppPreferences.getInstance().getDirection() == 1) {
                    activity.resumeLEDTH();
                } else {
                    activity.resumeLEDTV();
                }
            } else {
                if (AppPreferences.getInstance().getDirection() == 1) {
                    activity.resumeDefaultTH();
                } else {
                    activity.resumeDefaultTV();
                }
            }
        }
    }

    private void initLockState() {
        if (AppPreferences.getInstance().isLock()) {
            activity.setLockForInit();
        } else {
            activity.setUnlockForInit();
        }
    }

    /**
     * A stored sound value of 1 closes the sound; any other value opens it.
     */
    private void updateSound() {
        if (AppPreferences.getInstance().getSound() == 1) {
            activity.closeSound();
        } else {
            activity.openSound();
        }
    }

    /**
     * Consent info is requested only when AdShowGate allows ads, and the decision is logged either
     * way.
     */
    private void requestConsent() {
        boolean canShowAd = AdShowGate.shouldShowAd();
        Log.i("ump", "canShowAd: " + canShowAd);
        if (canShowAd) {
            ConsentManager.getInstance().requestConsentInfoUpdate(activity.getActivity());
        }
    }

    /**
     * Same variant choice as pauseAnimation; onDestroy calls it before releasing the player.
     */
    private void stopAnimation() {
        if (AppPreferences.getInstance().getBackgroundType() == 1) {
            if (AppPreferences.getInstance().getTextFont() == 1) {
                if (AppPreferences.getInstance().getDirection() == 1) {
                    activity.stopLEDTBH();
                } else {
                    activity.stopLEDTBV();
                }
            } else {
                if (AppPreferences.getInstance().getDirection() == 1) {
                    activity.stopDefaultTH();
                } else {
                    activity.stopDefaultTV();
                }
            }
        } else {
            if (AppPreferences.getInstance().getTextFont() == 1) {
                if (AppPreferences.getInstance().getDirection() == 1) {
                    activity.stopLEDTH();
                } else {
                    activity.stopLEDTV();
                }
            } else {
                if (AppPreferences.getInstance().getDirection() == 1) {
                    activity.stopDefaultTH();
                } else {
                    activity.stopDefaultTV();
                }
            }
        }
    }

    public boolean handleEditorAction(int actionId) {
        // the send action sends the typed text
        if (actionId == EditorInfo.IME_ACTION_SEND) {
            sendText();

            // Returning true consumes the send action, so the default IME handling does not run.
            return true;
        }

        return false;
    }

    /**
     * The open count is raised first, so the first launch stores 1, which fails onResume's
     * appOpenCount > 1 test. Lock and sound are applied before the background, and the text is set
     * before it is started.
     */
    public void initData() {
        int appOpenCount = AppPreferences.getInstance().getAppOpenCount();
        AppPreferences.getInstance().setAppOpenCount(appOpenCount + 1);
        initLockState();
        updateSound();
        setBackground();
        setText();
        startText();
        RemoteConfigHolder.fetchAndActivate(activity.getActivity());
        requestConsent();
    }

    /**
     * Results other than RESULT_OK, and request codes other than the two below, are ignored.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            // 10001: picked image, 10002: picked video
            switch (requestCode) {
                case 10001:
                    applyImageBackground(data);
                    break;

                case 10002:
                    applyVideoBackground(data);
                    break;
            }
        }
    }

    public void onBackPressed() {
        activity.finish();
    }

    /**
     * Animation stops before the player is released.
     */
    public void onDestroy() {
        stopAnimation();
        activity.getPlayer().release();
    }

    /**
     * A repeated report of the same visibility returns early, so a height change while the
     * keyboard stays open is not stored: (true, 800) then (true, 900) leaves keyboardHeight at
     * 800.
     */
    public void onKeyBoardEvent(boolean visible, int size) {
        if (keyboardShown == visible) {
            return;
        }
        keyboardShown = visible;
        keyboardHeight = size;

        // Only with the tool bar shown and settings closed does the screen itself react to the
        // keyboard; in every case the status bar is hidden while the keyboard is up and all bars
        // once it goes away.
        if (toolShown && !settingsShown) {
            if (visible) {
                activity.onKeyboardShow(size);
                ImmersionBar.with(activity.getActivity()).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
            } else {
                activity.onKeyboardHide(size);
                ImmersionBar.with(activity.getActivity()).hideBar(BarHide.FLAG_HIDE_BAR).init();
            }
        } else {
            if (visible) {
                ImmersionBar.with(activity.getActivity()).hideBar(BarHide.FLAG_HIDE_STATUS_BAR).init();
            } else {
                ImmersionBar.with(activity.getActivity()).hideBar(BarHide.FLAG_HIDE_BAR).init();
            }
        }
    }

    /**
     * Animation pauses at once, and the player pauses 100 ms later through a handler on the
     * current thread's looper.
     */
    public void onPause() {
        pauseAnimation();
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                activity.getPlayer().pause();
            }

        }, 100);
    }

    /**
     * The player resumes before any rating checks, so it plays whether or not the dialog follows.
     */
    public void onResume() {
        resumeAnimation();
        activity.getPlayer().play();

        boolean isDialogYesClicked = AppPreferences.getInstance().isRatingDialogYesClicked();
        boolean isToUnlockDialogYesClicked = AppPreferences.getInstance().isRatingToUnlockDialogYesClicked();
        // If either stored yes flag is set, the rating dialog is skipped.
        if (isDialogYesClicked || isToUnlockDialogYesClicked) {
            return;
        }

        int appOpenCount = AppPreferences.getInstance().getAppOpenCount();
        long ratingDialogShowTime = AppPreferences.getInstance().getRatingDialogShowTime();
        long now = System.currentTimeMillis();
        // show the rating dialog after the first launch if it was never shown, or six hours after it was last shown
        if ((appOpenCount > 1 && ratingDialogShowTime < 0)
                || (ratingDialogShowTime > 0 && now - ratingDialogShowTime > 6 * 60 * 60 * 1000)) {
            // Six hours is 6 * 60 * 60 * 1000 = 21,600,000 ms; a stored time of exactly 0 meets
            // neither condition, so no dialog is shown. The dialog is built 100 ms later, and any
            // exception while building or showing it is dropped.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {
                    try {
                        final RatingDialog dialog = new RatingDialog(activity.getActivity());
                        dialog.setListener(new RatingDialog.Listener() {

                            @Override
                            public void onDialogDismiss() {
                                // On dismissal the dialog's bar settings are released and the
                                // activity's bars are hidden again.
                                ImmersionBar.destroy(activity.getActivity(), dialog);
                                ImmersionBar.with(activity.getActivity()).hideBar(BarHide.FLAG_HIDE_BAR).init();
                            }

                        });
                        // Bars are hidden for the dialog window before it is shown.
                        ImmersionBar.with(activity.getActivity(), dialog).hideBar(BarHide.FLAG_HIDE_BAR).init();
                        dialog.show();
                    } catch (Exception e) {
                    }
                }

            }, 100);
        }
    }

    /**
     * Ids not listed here are ignored.
     */
    public void onViewClicked(int id) {
        switch (id) {
            case R.id.root_layout:
                onRootClicked();
                break;

            case R.id.back_view:
                pressBack();
                break;

            case R.id.send_view:
                sendText();
                break;

            case R.id.lock_view:
                toggleLock();
                break;

            case R.id.settings_view:
                toggleSettings();
                break;
        }
    }

    /**
     * The old background is reset first. For type 1 with font 1, both LED views get the stored LED
     * background and the direction picks which is shown; type 1 with another font uses the plain
     * LED background. Types 0, 2 and 3 show a color, gradient or image, and any other type shows
     * and starts the background video.
     */
    public void setBackground() {
        activity.resetBackground();

        if (AppPreferences.getInstance().getBackgroundType() == 1) {
            if (AppPreferences.getInstance().getTextFont() == 1) {
                activity.setLEDTBH(AppPreferences.getInstance().getBackgroundLed());
                activity.setLEDTBV(AppPreferences.getInstance().getBackgroundLed());

                if (AppPreferences.getInstance().getDirection() == 1) {
                    activity.showLEDTBH();
                } else {
                    activity.showLEDTBV();
                }
            } else {
                activity.setBackgroundLED();
                activity.showBackgroundLED();
            }
        } else if (AppPreferences.getInstance().getBackgroundType() == 0) {
            activity.setBackgroundColor(AppPreferences.getInstance().getBackgroundColor());
            activity.showBackgroundColor();
        } else if (AppPreferences.getInstance().getBackgroundType() == 2) {
            activity.setBackgroundGradient(AppPreferences.getInstance().getBackgroundGradientStartColor(),
                    AppPreferences.getInstance().getBackgroundGradientEndColor());
            activity.showBackgroundGradient();
        } else if (AppPreferences.getInstance().getBackgroundType() == 3) {
            activity.setBackgroundImage(ImageUtil.getBackgroundImage());
            activity.showBackgroundImage();
        } else {
            activity.setBackgroundVideo(FileUtil.getBackgroundVideo());
            activity.showBackgroundVideo();
            activity.startBackgroundVideo();
        }
    }

    /**
     * Resets the text views, then shows the variant picked as in pauseAnimation.
     */
    public void setText() {
        activity.resetText();

        if (AppPreferences.getInstance().getBackgroundType() == 1) {
            if (AppPreferences.getInstance().getTextFont() == 1) {
                if (AppPreferences.getInstance().getDirection() == 1) {
                    activity.showLEDTBH();
                } else {
                    activity.showLEDTBV();
                }
            } else {
                if (AppPreferences.getInstance().getDirection() == 1) {
                    activity.showDefaultTH();
                } else {
                    activity.showDefaultTV();
                }
            }
        } else {
            if (AppPreferences.getInstance().getTextFont() == 1) {
                if (AppPreferences.getInstance().getDirection() == 1) {
                    activity.showLEDTH();
                } else {
                    activity.showLEDTV();
                }
            } else {
                if (AppPreferences.getInstance().getDirection() == 1) {
                    activity.showDefaultTH();
                } else {
                    activity.showDefaultTV();
                }
            }
        }
    }

    /**
     * Starts the variant picked as in pauseAnimation, matching the one setText showed; initData
     * calls the two in that order.
     */
    public void startText() {
        if (AppPreferences.getInstance().getBackgroundType() == 1) {
            if (AppPreferences.getInstance().getTextFont() == 1) {
                if (AppPreferences.getInstance().getDirection() == 1) {
                    activity.startLEDTBH();
                } else {
                    activity.startLEDTBV();
                }
            } else {
                if (AppPreferences.getInstance().getDirection() == 1) {
                    activity.startDefaultTH();
                } else {
                    activity.startDefaultTV();
                }
            }
        } else {
            if (AppPreferences.getInstance().getTextFont() == 1) {
                if (AppPreferences.getInstance().getDirection() == 1) {
                    activity.startLEDTH();
                } else {
                    activity.startLEDTV();
                }
            } else {
                if (AppPreferences.getInstance().getDirection() == 1) {
                    activity.startDefaultTH();
                } else {
                    activity.startDefaultTV();
                }
            }
        }
    }

}
