/*
 * Handles every tap on the LED banner's settings screen. Each tap writes the chosen text or
 * background option to AppPreferences, updates the highlight through SettingsView and posts a
 * matching event so other screens can react. Images 2–5 and videos 2–5 are gated: they apply only
 * when the app is ad-free or a rewarded-ad window stamped in preferences is under ten minutes old.
 * Otherwise a dialog offers a rewarded ad, handled by rewardedAdListener. Videos 2–5 are
 * downloaded on first use, and pendingVideo ties the DownloadTask callbacks to the tile that
 * started them. initData and setBackground/setText rebuild the highlights from stored preferences.
 */
package settings;

import android.content.DialogInterface;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.gyf.immersionbar.BarHide;
import com.gyf.immersionbar.ImmersionBar;
import com.welteno.ledscroller.ledbanner.LEDBannerApplication;
import com.welteno.ledscroller.ledbanner.R;
import com.welteno.ledscroller.ledbanner.common.view.CommonDialog;
import com.welteno.ledscroller.ledbanner.common.view.LoadingDialog;
import com.welteno.ledscroller.ledbanner.pro.ProActivity;
import com.welteno.ledscroller.ledbanner.rating.RatingToUnlockDialog;
import com.welteno.ledscroller.ledbanner.settings.bean.Video;

import app.ads.InterstitialAdManager;
import app.ads.RewardedAdManager;
import app.ads.RewardedAdManager.RewardedAdListener;
import app.settings.presets.DownloadTask;
import app.util.AppIntents;
import app.util.AppPreferences;
import app.util.NetworkUtils;
import app.adfree.AdFreeState;
import files.FileUtil;
import constants.ScrollConstants;
import ui.ledbanner.callback.SettingsView;

import java.io.File;
import java.util.Locale;

import event.BackgroundColor1Event;
import event.BackgroundColor2Event;
import event.BackgroundColor3Event;
import event.BackgroundColor4Event;
import event.BackgroundColor5Event;
import event.BackgroundGradient1Event;
import event.BackgroundGradient2Event;
import event.BackgroundGradient3Event;
import event.BackgroundGradient4Event;
import event.BackgroundGradient5Event;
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
import event.BackgroundVideo1Event;
import event.BackgroundVideo2Event;
import event.BackgroundVideo3Event;
import event.BackgroundVideo4Event;
import event.BackgroundVideo5Event;
import event.DirectionHorizontalEvent;
import event.DirectionVerticalEvent;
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
import event.TextFontDefaultEvent;
import event.TextFontLedEvent;
import event.TextGradient1Event;
import event.TextGradient2Event;
import event.TextGradient3Event;
import event.TextGradient4Event;
import event.TextGradient5Event;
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

/**
 * Presenter for the settings screen; all of its state is per instance except what it reads from
 * and writes to the AppPreferences and ad-manager singletons.
 */
public class SettingsPresenter {
    /**
     * Active download task, or null. It is set only in startDownload and cleared on success, on
     * failure or in cancelDownload, so a non-null value means a task has been started and not yet
     * finished or cancelled.
     */
    private DownloadTask videoDownloader;
    /**
     * Screen callback target; every highlight change and every Activity lookup goes through it, so
     * the presenter must not outlive the Activity it returns.
     */
    private SettingsView view;
    /**
     * Spinner shown while a rewarded ad loads; it is built once in the constructor and reused for
     * every request.
     */
    private LoadingDialog loadingDialog;
    /**
     * Video whose download is in flight. Progress and success callbacks act only while it is
     * non-null, so clearing it is how a download is orphaned.
     */
    private Video pendingVideo;

    /**
     * Runs when the user backs out of the loading spinner. Clearing the request flag and
     * unregistering stops a late onRewardedAdLoaded from popping an ad the user has already walked
     * away from.
     */
    private DialogInterface.OnCancelListener cancelListener = new DialogInterface.OnCancelListener() {
        @Override
        public void onCancel(DialogInterface dialog) {
            Log.i("myc", "onCancel.");
            rewardedAdRequested = false;
            RewardedAdManager.getInstance().unregisterRewardedAdListener();
        }
    };

    /**
     * Showing the loading dialog hides the system bars through a per-dialog ImmersionBar; on
     * dismiss that instance is released and the Activity's bars are hidden again so the screen
     * stays full-screen.
     */
    private DialogInterface.OnDismissListener dismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
            ImmersionBar.destroy(view.getActivity(), loadingDialog);

            // Re-set hide the status bar and navigation bar
            ImmersionBar.with(view.getActivity()).hideBar(BarHide.FLAG_HIDE_BAR).init();
        }
    };

    /**
     * True between the user asking for a rewarded ad and the ad being shown or abandoned; the
     * listener shows the spinner and the ad only while it is set.
     */
    private boolean rewardedAdRequested;

    /**
     * Drives the rewarded-ad flow after requestRewardedAd registers it. Loaded shows the ad, and
     * failure, close or reward unregisters it. Outcomes that stamp the time open the ten-minute
     * window the gated selectors check; the user must tap the tile again to apply it.
     */
    private RewardedAdListener rewardedAdListener = new RewardedAdListener() {
        @Override
        public void onRewardedAdLoading() {
            // Dismissing first and then re-showing conditionally keeps at most one spinner on
            // screen even if loading is reported more than once.
            dismissLoadingDialog();
            Log.i("myc", "onRewardedAdLoading: " + rewardedAdRequested);
            // Loading callbacks that arrive without a user request, such as after a cancel, leave
            // the spinner hidden.
            if (rewardedAdRequested) {
                showLoadingDialogIfHidden();
            }
        }

        @Override
        public void onRewardedAdLoaded() {
            // The spinner goes away whether or not the ad will be shown.
            dismissLoadingDialog();
            Log.i("myc", "onRewardedAdLoaded: " + rewardedAdRequested);
            // The flag is cleared before showing, so a second loaded callback cannot show the ad
            // twice.
            if (rewardedAdRequested) {
                rewardedAdRequested = false;
                RewardedAdManager.getInstance().showRewardedAd(view.getActivity());
            }
        }

        @Override
        public void onRewardedAdOpened() {
            Log.i("myc", "onRewardedAdOpened.");
        }

        @Override
        public void onRewardedAdFailedToLoad() {
            Log.i("myc", "onRewardedAdFailedToLoad.");
            // A failed load also ends the request, so a later load started elsewhere will not show
            // an ad here.
            rewardedAdRequested = false;

            dismissLoadingDialog();
            RewardedAdManager.getInstance().unregisterRewardedAdListener();

            // A failed load still stamps the time, so the gated items become usable for ten
            // minutes even though no ad played.
            saveRewardedShowTime();
        }

        @Override
        public void onRewardedAdFailedToShow() {
            Log.i("myc", "onRewardedAdFailedToShow.");
            // The request flag was already cleared in onRewardedAdLoaded, so only the spinner and
            // the registration need cleanup here.
            dismissLoadingDialog();
            RewardedAdManager.getInstance().unregisterRewardedAdListener();

            // Like a failed load, a failed show opens the same ten-minute window.
            saveRewardedShowTime();
        }

        @Override
        public void onRewardedAdClosed() {
            Log.i("myc", "onRewardedAdClosed.");
            // Closing without a reward only cleans up and does not stamp the time; if the reward
            // callback also fired, its stamp stands.
            dismissLoadingDialog();
            RewardedAdManager.getInstance().unregisterRewardedAdListener();
        }

        @Override
        public void onUserEarnedReward() {
            Log.i("myc", "onUserEarnedReward.");
            dismissLoadingDialog();
            // Unregistering here means a later close callback finds no listener, depending on how
            // RewardedAdManager dispatches.
            RewardedAdManager.getInstance().unregisterRewardedAdListener();

            // Reward grants a window of 10 * 60 * 1000 = 600000 ms from now; a stamp at t=1000000
            // lets taps up to t=1600000 apply gated items.
            saveRewardedShowTime();
        }

        // Single write point for the unlock timestamp used by the listener; showRatingUnlockDialog
        // writes the same preference directly.
        private void saveRewardedShowTime() {
            long rewardedShowTime = System.currentTimeMillis();
            AppPreferences.getInstance().setRewardedShowTime(rewardedShowTime);
        }
    };

    /**
     * Wires the loading dialog's cancel and dismiss listeners before any rewarded request can show
     * it, so view.getActivity() must already return a live Activity here.
     */
    public SettingsPresenter(SettingsView view) {
        this.view = view;

        // Because the dialog is created here and never nulled, the null checks in
        // showLoadingDialogIfHidden and dismissLoadingDialog always pass that part.
        loadingDialog = new LoadingDialog(view.getActivity());
        loadingDialog.setOnCancelListener(cancelListener);
        loadingDialog.setOnDismissListener(dismissListener);
    }

    /**
     * Gated image tile 2. When open it writes type 3 (image), zeroes the color fields and sets the
     * video to Integer.MIN_VALUE as the none marker, then highlights and broadcasts. When locked
     * it asks for a rewarded ad instead.
     */
    private void selectBackgroundImage2() {
        long currentTimeMillis = System.currentTimeMillis();
        long rewardedShowTime = AppPreferences.getInstance().getRewardedShowTime();
        // Window check: with the stamp at 1000000, a tap at 1500000 gives 500000 ≤ 600000 and
        // applies; a tap at 1700000 gives 700000 and shows the dialog. Ad-free skips the check
        // entirely.
        if (AdFreeState.isAdFree() || currentTimeMillis - rewardedShowTime <= 10 * 60 * 1000L) {
            // Every background selector writes all seven fields, so stale values from another
            // background type never linger; setBackground reads only the fields for the stored
            // type.
            AppPreferences.getInstance().setBackgroundType(3);
            AppPreferences.getInstance().setBackgroundColor(0);
            AppPreferences.getInstance().setBackgroundLED(0);
            AppPreferences.getInstance().setBackgroundGradientStartColor(0);
            AppPreferences.getInstance().setBackgroundGradientEndColor(0);
            AppPreferences.getInstance().setBackgroundImage(2);
            // Integer.MIN_VALUE marks "no video"; setBackground's image and video branches match
            // only 1–5, so it never matches a tile.
            AppPreferences.getInstance().setBackgroundVideo(Integer.MIN_VALUE);

            // The view is updated before the event is sent, so the highlight is in place by the
            // time listeners react.
            view.backgroundImage2Selected();
            new BackgroundImage2Event().send();
        } else {
            // Locked path: the prompt offers a rewarded ad, and OK starts requestRewardedAd.
            // Nothing is applied now, so after the reward the user has to tap the tile again.
            final CommonDialog dialog = new CommonDialog(view.getActivity());
            dialog.setMessage(R.string.rewarded_message);
            // The callback re-hides the system bars when the dialog closes, mirroring
            // dismissListener for the loading dialog.
            dialog.setListener(new CommonDialog.Callback() {
                @Override
                public void onDialogDismiss() {
                    ImmersionBar.destroy(view.getActivity(), dialog);

                    // Re-set hide the status bar and navigation bar
                    ImmersionBar.with(view.getActivity()).hideBar(BarHide.FLAG_HIDE_BAR).init();
                }

                @Override
                public void onOkClicked() {
                    // Starts the network check, listener registration and load; the listener does
                    // the rest.
                    requestRewardedAd();
                }
            });
            // Bars are hidden for the dialog's own window before show so it opens full-screen.
            ImmersionBar.with(view.getActivity(), dialog).hideBar(BarHide.FLAG_HIDE_BAR).init();
            dialog.show();
        }
    }

    /**
     * Speed selectors, unlike text size, have no same-value guard, so re-tapping the current speed
     * rewrites it and resends the event.
     */
    private void selectTextSpeed15() {
        view.textSpeed15Selected();
        AppPreferences.getInstance().setTextSpeed(ScrollConstants.getTextSpeed15());
        new TextSpeed15Event().send();
    }

    /**
     * Same gate and writes as selectBackgroundImage2, with image index 3.
     */
    private void selectBackgroundImage3() {
        long currentTimeMillis = System.currentTimeMillis();
        long rewardedShowTime = AppPreferences.getInstance().getRewardedShowTime();
        if (AdFreeState.isAdFree() || currentTimeMillis - rewardedShowTime <= 10 * 60 * 1000L) {
            AppPreferences.getInstance().setBackgroundType(3);
            AppPreferences.getInstance().setBackgroundColor(0);
            AppPreferences.getInstance().setBackgroundLED(0);
            AppPreferences.getInstance().setBackgroundGradientStartColor(0);
            AppPreferences.getInstance().setBackgroundGradientEndColor(0);
            AppPreferences.getInstance().setBackgroundImage(3);
            AppPreferences.getInstance().setBackgroundVideo(Integer.MIN_VALUE);

            view.backgroundImage3Selected();
            new BackgroundImage3Event().send();
        } else {
            final CommonDialog dialog = new CommonDialog(view.getActivity());
            dialog.setMessage(R.string.rewarded_message);
            dialog.setListener(new CommonDialog.Callback() {
                @Override
                public void onDialogDismiss() {
                    ImmersionBar.destroy(view.getActivity(), dialog);

                    // Re-set hide the status bar and navigation bar
                    ImmersionBar.with(view.getActivity()).hideBar(BarHide.FLAG_HIDE_BAR).init();
                }

                @Override
                public void onOkClicked() {
                    requestRewardedAd();
                }
            });
            ImmersionBar.with(view.getActivity(), dialog).hideBar(BarHide.FLAG_HIDE_BAR).init();
            dialog.show();
        }
    }

    /**
     * Stores the value from ScrollConstants, so updateTextSpeedSelection matches it exactly when
     * the screen is rebuilt.
     */
    private void selectTextSpeed1() {
        view.textSpeed1Selected();
        AppPreferences.getInstance().setTextSpeed(ScrollConstants.getTextSpeed1());
        new TextSpeed1Event().send();
    }

    /**
     * Same gate and writes as selectBackgroundImage2, with image index 4.
     */
    private void selectBackgroundImage4() {
        long currentTimeMillis = System.currentTimeMillis();
        long rewardedShowTime = AppPreferences.getInstance().getRewardedShowTime();
        if (AdFreeState.isAdFree() || currentTimeMillis - rewardedShowTime <= 10 * 60 * 1000L) {
            AppPreferences.getInstance().setBackgroundType(3);
            AppPreferences.getInstance().setBackgroundColor(0);
            AppPreferences.getInstance().setBackgroundLED(0);
            AppPreferences.getInstance().setBackgroundGradientStartColor(0);
            AppPreferences.getInstance().setBackgroundGradientEndColor(0);
            AppPreferences.getInstance().setBackgroundImage(4);
            AppPreferences.getInstance().setBackgroundVideo(Integer.MIN_VALUE);

            view.backgroundImage4Selected();
            new BackgroundImage4Event().send();
        } else {
            final CommonDialog dialog = new CommonDialog(view.getActivity());
            dialog.setMessage(R.string.rewarded_message);
            dialog.setListener(new CommonDialog.Callback() {
                @Override
                public void onDialogDismiss() {
                    ImmersionBar.destroy(view.getActivity(), dialog);

                    // Re-set hide the status bar and navigation bar
                    ImmersionBar.with(view.getActivity()).hideBar(BarHide.FLAG_HIDE_BAR).init();
                }

                @Override
                public void onOkClicked() {
                    requestRewardedAd();
                }
            });
            ImmersionBar.with(view.getActivity(), dialog).hideBar(BarHide.FLAG_HIDE_BAR).init();
            dialog.show();
        }
    }

    /**
     * Highest speed option; the view, preference and event are updated in that order, as in the
     * other speed selectors.
     */
    private void selectTextSpeed2() {
        view.textSpeed2Selected();
        AppPreferences.getInstance().setTextSpeed(ScrollConstants.getTextSpeed2());
        new TextSpeed2Event().send();
    }

    /**
     * Same gate and writes as selectBackgroundImage2, with image index 5.
     */
    private void selectBackgroundImage5() {
        long currentTimeMillis = System.currentTimeMillis();
        long rewardedShowTime = AppPreferences.getInstance().getRewardedShowTime();
        if (AdFreeState.isAdFree() || currentTimeMillis - rewardedShowTime <= 10 * 60 * 1000L) {
            AppPreferences.getInstance().setBackgroundType(3);
            AppPreferences.getInstance().setBackgroundColor(0);
            AppPreferences.getInstance().setBackgroundLED(0);
            AppPreferences.getInstance().setBackgroundGradientStartColor(0);
            AppPreferences.getInstance().setBackgroundGradientEndColor(0);
            AppPreferences.getInstance().setBackgroundImage(5);
            AppPreferences.getInstance().setBackgroundVideo(Integer.MIN_VALUE);

            view.backgroundImage5Selected();
            new BackgroundImage5Event().send();
        } else {
            final CommonDialog dialog = new CommonDialog(view.getActivity());
            dialog.setMessage(R.string.rewarded_message);
            dialog.setListener(new CommonDialog.Callback() {
                @Override
                public void onDialogDismiss() {
                    ImmersionBar.destroy(view.getActivity(), dialog);

                    // Re-set hide the status bar and navigation bar
                    ImmersionBar.with(view.getActivity()).hideBar(BarHide.FLAG_HIDE_BAR).init();
                }

                @Override
                public void onOkClicked() {
                    requestRewardedAd();
                }
            });
            ImmersionBar.with(view.getActivity(), dialog).hideBar(BarHide.FLAG_HIDE_BAR).init();
            dialog.show();
        }
    }

    /**
     * Shared end for a failed download and for the early exits in startDownload. It clears both
     * references so a retry tap on the same video is not swallowed by the equality guard in the
     * video selectors.
     */
    private void onVideoDownloadFailed() {
        Log.i("myc", "onVideoDownloadFailed.");
        // Both fields are cleared before the view call, so any callback that follows finds no
        // pending video.
        videoDownloader = null;
        pendingVideo = null;

        // Resets the tile's download UI; no background preference is written on failure, so the
        // previous background stays active.
        view.backgroundVideoDownloadFinish();

        // Show download failed toast
        Toast.makeText(LEDBannerApplication.getAppLocalizedContext(), R.string.download_failed, Toast.LENGTH_SHORT).show();
    }

    /**
     * Opening the full image picker abandons any video download in progress and then requests an
     * interstitial ad.
     */
    private void showBackgroundImageMore() {
        view.showBackgroundImage();

        // Cancelling here also clears pendingVideo, so a success callback already queued for the
        // old task writes nothing.
        cancelVideoDownload();

        // The interstitial is requested after the view switch; whether it shows is up to
        // InterstitialAdManager.
        InterstitialAdManager.getInstance().sendAd(view.getActivity());
    }

    /**
     * Forwards percentage progress to the view only while a video is still pending, so an
     * abandoned task cannot move the bar.
     */
    private void onVideoDownloadProgress(int progress) {
        Log.i("myc", "onVideoDownloadProgress, progress: " + progress);

        // pendingVideo is null after cancelVideoDownload or a failure, which filters out stale
        // progress.
        if (pendingVideo != null) {
            view.backgroundVideoDownloadProgress(progress);
        }
    }

    /**
     * LED background tile 1: type 1, with the color resolved from resources stored in the LED
     * field while the plain color and gradient fields are zeroed.
     */
    private void selectBackgroundLed1() {
        AppPreferences.getInstance().setBackgroundType(1);
        AppPreferences.getInstance().setBackgroundColor(0);
        // The stored int is the resolved color, and setBackground finds the tile by comparing
        // against the same resource; the two resource ids must change together.
        AppPreferences.getInstance().setBackgroundLED(view.getActivity().getResources().getColor(R.color.settings_color_1_color));
        AppPreferences.getInstance().setBackgroundGradientStartColor(0);
        AppPreferences.getInstance().setBackgroundGradientEndColor(0);
        // Image and video use Integer.MIN_VALUE, not 0, as their none marker.
        AppPreferences.getInstance().setBackgroundImage(Integer.MIN_VALUE);
        AppPreferences.getInstance().setBackgroundVideo(Integer.MIN_VALUE);

        view.backgroundLED1Selected();
        new BackgroundLed1Event().send();
    }

    /**
     * Applies the downloaded video as the background only if it is still the pending one. A
     * cancelled download's file stays on disk, so the next tap on that tile finds it and applies
     * it directly.
     */
    private void onVideoDownloadSuccess(String path) {
        Log.i("myc", "onVideoDownloadSuccess, path: " + path);
        // The task is done, so the reference is dropped whether or not the result is used.
        videoDownloader = null;

        // Null here means the user moved on through cancelVideoDownload, so the preferences are
        // left untouched.
        if (pendingVideo != null) {
            AppPreferences.getInstance().setBackgroundType(4);
            AppPreferences.getInstance().setBackgroundColor(0);
            AppPreferences.getInstance().setBackgroundLED(0);
            AppPreferences.getInstance().setBackgroundGradientStartColor(0);
            AppPreferences.getInstance().setBackgroundGradientEndColor(0);
            AppPreferences.getInstance().setBackgroundImage(Integer.MIN_VALUE);
            // The stored video index is the pending id, which is 2–5 because only those selectors
            // start downloads.
            AppPreferences.getInstance().setBackgroundVideo(pendingVideo.getId());

            view.backgroundVideoDownloadFinish();

            // Picks the highlight and event by id; an id outside 2–5 would store the preference
            // but update no tile.
            if (pendingVideo.getId() == 2) {
                view.backgroundVideo2Selected();
                new BackgroundVideo2Event().send();
            } else if (pendingVideo.getId() == 3) {
                view.backgroundVideo3Selected();
                new BackgroundVideo3Event().send();
            } else if (pendingVideo.getId() == 4) {
                view.backgroundVideo4Selected();
                new BackgroundVideo4Event().send();
            } else if (pendingVideo.getId() == 5) {
                view.backgroundVideo5Selected();
                new BackgroundVideo5Event().send();
            }
        }

        // Cleared last because the branches above read its id.
        pendingVideo = null;
    }

    /**
     * LED tile 2; it uses the same color resource as background color tile 2 but is stored under
     * type 1 in the LED field.
     */
    private void selectBackgroundLed2() {
        AppPreferences.getInstance().setBackgroundType(1);
        AppPreferences.getInstance().setBackgroundColor(0);
        AppPreferences.getInstance().setBackgroundLED(view.getActivity().getResources().getColor(R.color.settings_color_2_2_color));
        AppPreferences.getInstance().setBackgroundGradientStartColor(0);
        AppPreferences.getInstance().setBackgroundGradientEndColor(0);
        AppPreferences.getInstance().setBackgroundImage(Integer.MIN_VALUE);
        AppPreferences.getInstance().setBackgroundVideo(Integer.MIN_VALUE);

        view.backgroundLED2Selected();
        new BackgroundLed2Event().send();
    }

    /**
     * Lock overlays are hidden once the rating dialog's yes flag is set; it runs on resume and
     * after the rating dialog's OK.
     */
    private void updateBackgroundLockVisibility() {
        boolean unlocked = AppPreferences.getInstance().isRatingToUnlockDialogYesClicked();
        if (unlocked) {
            view.hideBackgroundLock();
        } else {
            view.showBackgroundLock();
        }
    }

    /**
     * LED tile 3; its color resource is shared with background color 3 and text color 3.
     */
    private void selectBackgroundLed3() {
        AppPreferences.getInstance().setBackgroundType(1);
        AppPreferences.getInstance().setBackgroundColor(0);
        AppPreferences.getInstance().setBackgroundLED(view.getActivity().getResources().getColor(R.color.settings_color_6_color));
        AppPreferences.getInstance().setBackgroundGradientStartColor(0);
        AppPreferences.getInstance().setBackgroundGradientEndColor(0);
        AppPreferences.getInstance().setBackgroundImage(Integer.MIN_VALUE);
        AppPreferences.getInstance().setBackgroundVideo(Integer.MIN_VALUE);

        view.backgroundLED3Selected();
        new BackgroundLed3Event().send();
    }

    /**
     * Direction 1 is horizontal; every other stored value, including an unset one, highlights
     * vertical.
     */
    private void updateDirectionSelection() {
        int direction = AppPreferences.getInstance().getDirection();
        if (direction == 1) {
            view.directionHorizontalSelected();
        } else {
            view.directionVerticalSelected();
        }
    }

    /**
     * LED tile 4, with the same write pattern as the other LED tiles.
     */
    private void selectBackgroundLed4() {
        AppPreferences.getInstance().setBackgroundType(1);
        AppPreferences.getInstance().setBackgroundColor(0);
        AppPreferences.getInstance().setBackgroundLED(view.getActivity().getResources().getColor(R.color.settings_color_7_color));
        AppPreferences.getInstance().setBackgroundGradientStartColor(0);
        AppPreferences.getInstance().setBackgroundGradientEndColor(0);
        AppPreferences.getInstance().setBackgroundImage(Integer.MIN_VALUE);
        AppPreferences.getInstance().setBackgroundVideo(Integer.MIN_VALUE);

        view.backgroundLED4Selected();
        new BackgroundLed4Event().send();
    }

    /**
     * Hides the remove-ads entry for ad-free users; it runs at start and again when billing
     * refresh finishes, since that can change the state.
     */
    private void updateRemoveAdsVisibility() {
        if (AdFreeState.isAdFree()) {
            view.setRemoveAdsVisibility(View.GONE);
        } else {
            view.setRemoveAdsVisibility(View.VISIBLE);
        }
    }

    /**
     * LED tile 5, with the same write pattern as the other LED tiles.
     */
    private void selectBackgroundLed5() {
        AppPreferences.getInstance().setBackgroundType(1);
        AppPreferences.getInstance().setBackgroundColor(0);
        AppPreferences.getInstance().setBackgroundLED(view.getActivity().getResources().getColor(R.color.settings_color_9_color));
        AppPreferences.getInstance().setBackgroundGradientStartColor(0);
        AppPreferences.getInstance().setBackgroundGradientEndColor(0);
        AppPreferences.getInstance().setBackgroundImage(Integer.MIN_VALUE);
        AppPreferences.getInstance().setBackgroundVideo(Integer.MIN_VALUE);

        view.backgroundLED5Selected();
        new BackgroundLed5Event().send();
    }

    /**
     * Restores the blink highlight by exact match against the ScrollConstants values; unlike size
     * and speed there is no fallback, so an unknown stored value leaves no blink option
     * highlighted.
     */
    private void updateTextBlinkSelection() {
        int textBlink = AppPreferences.getInstance().getTextBlink();
        if (textBlink == ScrollConstants.getTextBlink0()) {
            view.textBlink0Selected();
        } else if (textBlink == ScrollConstants.getTextBlink05()) {
            view.textBlink05Selected();
        } else if (textBlink == ScrollConstants.getTextBlink1()) {
            view.textBlink1Selected();
        } else if (textBlink == ScrollConstants.getTextBlink15()) {
            view.textBlink15Selected();
        } else if (textBlink == ScrollConstants.getTextBlink2()) {
            view.textBlink2Selected();
        }
    }

    /**
     * Opens the full LED picker and, like the other background "more" actions, abandons any
     * pending video download before requesting an interstitial.
     */
    private void showBackgroundLedMore() {
        view.showBackgroundLED();

        cancelVideoDownload();

        InterstitialAdManager.getInstance().sendAd(view.getActivity());
    }

    /**
     * Font 1 is LED; any other value highlights the default font.
     */
    private void updateTextFontSelection() {
        int textFont = AppPreferences.getInstance().getTextFont();
        if (textFont == 1) {
            view.textFontLEDSelected();
        } else {
            view.textFontDefaultSelected();
        }
    }

    /**
     * Shown when any locked image or video tile is tapped; OK stamps the rewarded time and
     * refreshes the lock overlays.
     */
    private void showRatingUnlockDialog() {
        final RatingToUnlockDialog dialog = new RatingToUnlockDialog(view.getActivity());
        dialog.setListener(new RatingToUnlockDialog.Listener() {
            @Override
            public void onDialogDismiss() {
                ImmersionBar.destroy(view.getActivity(), dialog);

                // Re-set hide the status bar and navigation bar
                ImmersionBar.with(view.getActivity()).hideBar(BarHide.FLAG_HIDE_BAR).init();
            }

            @Override
            public void onOkClicked() {
                // This opens the same ten-minute window a rewarded ad grants, so gated tiles apply
                // right after OK.
                long rewardedShowTime = System.currentTimeMillis();
                AppPreferences.getInstance().setRewardedShowTime(rewardedShowTime);

                // Re-reads the rating flag from preferences so the overlays reflect whatever the
                // dialog stored.
                updateBackgroundLockVisibility();
            }
        });
        // Bars are hidden for the dialog window before it shows; onDialogDismiss restores the
        // Activity's hidden bars.
        ImmersionBar.with(view.getActivity(), dialog).hideBar(BarHide.FLAG_HIDE_BAR).init();
        dialog.show();
    }

    /**
     * Restores the size highlight by exact float comparison with ScrollConstants values. Any
     * stored value that matches none of XS, S, M or XL, such as an unset default, highlights L.
     */
    private void updateTextSizeSelection() {
        float textSize = AppPreferences.getInstance().getTextSize();
        if (textSize == ScrollConstants.getTextSizeXS()) {
            view.textSizeXSSelected();
        } else if (textSize == ScrollConstants.getTextSizeS()) {
            view.textSizeSSelected();
        } else if (textSize == ScrollConstants.getTextSizeM()) {
            view.textSizeMSelected();
        } else if (textSize == ScrollConstants.getTextSizeXL()) {
            view.textSizeXLSelected();
        } else {
            view.textSizeLSelected();
        }
    }

    /**
     * Video tile 1 never downloads and is applied directly under its gate. Besides ad-free and the
     * ten-minute window, the gate also passes while the rating flag is not set.
     */
    private void selectBackgroundVideo1() {
        boolean unlocked = AppPreferences.getInstance().isRatingToUnlockDialogYesClicked();
        long currentTimeMillis = System.currentTimeMillis();
        long rewardedShowTime = AppPreferences.getInstance().getRewardedShowTime();
        // With the rating flag unset, !unlocked is true and the tile applies at once, whatever the
        // timestamp.
        if (AdFreeState.isAdFree() || !unlocked || currentTimeMillis - rewardedShowTime <= 10 * 60 * 1000L) {
            AppPreferences.getInstance().setBackgroundType(4);
            AppPreferences.getInstance().setBackgroundColor(0);
            AppPreferences.getInstance().setBackgroundLED(0);
            AppPreferences.getInstance().setBackgroundGradientStartColor(0);
            AppPreferences.getInstance().setBackgroundGradientEndColor(0);
            AppPreferences.getInstance().setBackgroundImage(Integer.MIN_VALUE);
            AppPreferences.getInstance().setBackgroundVideo(1);

            view.backgroundVideo1Selected();
            new BackgroundVideo1Event().send();
        } else {
            final CommonDialog dialog = new CommonDialog(view.getActivity());
            dialog.setMessage(R.string.rewarded_message);
            dialog.setListener(new CommonDialog.Callback() {
                @Override
                public void onDialogDismiss() {
                    ImmersionBar.destroy(view.getActivity(), dialog);

                    // Re-set hide the status bar and navigation bar
                    ImmersionBar.with(view.getActivity()).hideBar(BarHide.FLAG_HIDE_BAR).init();
                }

                @Override
                public void onOkClicked() {
                    requestRewardedAd();
                }
            });
            ImmersionBar.with(view.getActivity(), dialog).hideBar(BarHide.FLAG_HIDE_BAR).init();
            dialog.show();
        }
    }

    /**
     * Speed fallback is the 1 option: any stored value other than 0, 0.5, 1.5 or 2 highlights
     * speed 1.
     */
    private void updateTextSpeedSelection() {
        float textSpeed = AppPreferences.getInstance().getTextSpeed();
        if (textSpeed == ScrollConstants.getTextSpeed0()) {
            view.textSpeed0Selected();
        } else if (textSpeed == ScrollConstants.getTextSpeed05()) {
            view.textSpeed05Selected();
        } else if (textSpeed == ScrollConstants.getTextSpeed15()) {
            view.textSpeed15Selected();
        } else if (textSpeed == ScrollConstants.getTextSpeed2()) {
            view.textSpeed2Selected();
        } else {
            view.textSpeed1Selected();
        }
    }

    /**
     * Video tile 2. When open, an existing local file is applied at once; otherwise a download
     * starts and the background is set by onVideoDownloadSuccess. When locked, a rewarded ad is
     * offered.
     */
    private void selectBackgroundVideo2() {
        long currentTimeMillis = System.currentTimeMillis();
        long rewardedShowTime = AppPreferences.getInstance().getRewardedShowTime();
        if (AdFreeState.isAdFree() || currentTimeMillis - rewardedShowTime <= 10 * 60 * 1000L) {
            // The file name comes from a format resource filled with the id. Locale.ENGLISH keeps
            // the digit ASCII so the name matches the one startDownload writes whatever the device
            // locale.
            String path = FileUtil.getFilePath(String.format(Locale.ENGLISH, LEDBannerApplication.getAppLocalizedContext().getResources().getString(R.string.video_background_name), 2));
            File file = new File(path);
            // The check only tests existence; a file left by an earlier successful download is
            // reused without a fresh download.
            if (file.exists()) {
                AppPreferences.getInstance().setBackgroundType(4);
                AppPreferences.getInstance().setBackgroundColor(0);
                AppPreferences.getInstance().setBackgroundLED(0);
                AppPreferences.getInstance().setBackgroundGradientStartColor(0);
                AppPreferences.getInstance().setBackgroundGradientEndColor(0);
                AppPreferences.getInstance().setBackgroundImage(Integer.MIN_VALUE);
                AppPreferences.getInstance().setBackgroundVideo(2);

                view.backgroundVideo2Selected();
                new BackgroundVideo2Event().send();
            } else {
                // Only the id is set here; the URL comes from Video itself when startDownload
                // calls getUrl.
                Video video = new Video();
                video.setId(2);
                // A second tap while this video is still downloading returns early, so the running
                // task is not restarted; equality is whatever Video.equals defines.
                if (pendingVideo != null && pendingVideo.equals(video)) {
                    return;
                }

                // Stops a download for a different video first; its pendingVideo is then replaced
                // by startVideoDownload.
                cancelDownload();
                // The view switches this tile to its downloading state before the task starts, so
                // an immediate failure can reset it.
                view.backgroundVideo2DownloadStart();

                // Sets pendingVideo and then starts the task; the order matters because
                // startDownload reads pendingVideo.
                startVideoDownload(video);
            }
        } else {
            final CommonDialog dialog = new CommonDialog(view.getActivity());
            dialog.setMessage(R.string.rewarded_message);
            dialog.setListener(new CommonDialog.Callback() {
                @Override
                public void onDialogDismiss() {
                    ImmersionBar.destroy(view.getActivity(), dialog);

                    // Re-set hide the status bar and navigation bar
                    ImmersionBar.with(view.getActivity()).hideBar(BarHide.FLAG_HIDE_BAR).init();
                }

                @Override
                public void onOkClicked() {
                    requestRewardedAd();
                }
            });
            ImmersionBar.with(view.getActivity(), dialog).hideBar(BarHide.FLAG_HIDE_BAR).init();
            dialog.show();
        }
    }

    /**
     * Entry point for every "watch an ad" OK. Without a network connection it only toasts and
     * leaves the flag and listener untouched.
     */
    private void requestRewardedAd() {
        // Checked before registering so a doomed request leaves no listener attached and no flag
        // set.
        if (!NetworkUtils.isNetworkAvailable()) {
            Toast.makeText(LEDBannerApplication.getAppLocalizedContext(), R.string.network_error, Toast.LENGTH_SHORT).show();

            return;
        }

        // The flag must be set before loading, since the loading and loaded callbacks test it to
        // decide on the spinner and the show.
        rewardedAdRequested = true;
        // Registration comes before the load call so callbacks fired during loadRewardedAd are not
        // missed.
        RewardedAdManager.getInstance().registerRewardedAdListener(rewardedAdListener);
        RewardedAdManager.getInstance().loadRewardedAd();
    }

    /**
     * Same download-or-apply flow as selectBackgroundVideo2, with id 3.
     */
    private void selectBackgroundVideo3() {
        long currentTimeMillis = System.currentTimeMillis();
        long rewardedShowTime = AppPreferences.getInstance().getRewardedShowTime();
        if (AdFreeState.isAdFree() || currentTimeMillis - rewardedShowTime <= 10 * 60 * 1000L) {
            String path = FileUtil.getFilePath(String.format(Locale.ENGLISH, LEDBannerApplication.getAppLocalizedContext().getResources().getString(R.string.video_background_name), 3));
            File file = new File(path);
            if (file.exists()) {
                AppPreferences.getInstance().setBackgroundType(4);
                AppPreferences.getInstance().setBackgroundColor(0);
                AppPreferences.getInstance().setBackgroundLED(0);
                AppPreferences.getInstance().setBackgroundGradientStartColor(0);
                AppPreferences.getInstance().setBackgroundGradientEndColor(0);
                AppPreferences.getInstance().setBackgroundImage(Integer.MIN_VALUE);
                AppPreferences.getInstance().setBackgroundVideo(3);

                view.backgroundVideo3Selected();
                new BackgroundVideo3Event().send();
            } else {
                Video video = new Video();
                video.setId(3);
                if (pendingVideo != null && pendingVideo.equals(video)) {
                    return;
                }

                cancelDownload();
                view.backgroundVideo3DownloadStart();

                startVideoDownload(video);
            }
        } else {
            final CommonDialog dialog = new CommonDialog(view.getActivity());
            dialog.setMessage(R.string.rewarded_message);
            dialog.setListener(new CommonDialog.Callback() {
                @Override
                public void onDialogDismiss() {
                    ImmersionBar.destroy(view.getActivity(), dialog);

                    // Re-set hide the status bar and navigation bar
                    ImmersionBar.with(view.getActivity()).hideBar(BarHide.FLAG_HIDE_BAR).init();
                }

                @Override
                public void onOkClicked() {
                    requestRewardedAd();
                }
            });
            ImmersionBar.with(view.getActivity(), dialog).hideBar(BarHide.FLAG_HIDE_BAR).init();
            dialog.show();
        }
    }

    /**
     * Shows the spinner with bars hidden unless it is already up, so repeated loading callbacks do
     * not stack show calls.
     */
    private void showLoadingDialogIfHidden() {
        // isShowing guards against re-initialising ImmersionBar on a dialog that is already
        // visible.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            ImmersionBar.with(view.getActivity(), loadingDialog).hideBar(BarHide.FLAG_HIDE_BAR).init();
            loadingDialog.show();
        }
    }

    /**
     * Same download-or-apply flow as selectBackgroundVideo2, with id 4.
     */
    private void selectBackgroundVideo4() {
        long currentTimeMillis = System.currentTimeMillis();
        long rewardedShowTime = AppPreferences.getInstance().getRewardedShowTime();
        if (AdFreeState.isAdFree() || currentTimeMillis - rewardedShowTime <= 10 * 60 * 1000L) {
            String path = FileUtil.getFilePath(String.format(Locale.ENGLISH, LEDBannerApplication.getAppLocalizedContext().getResources().getString(R.string.video_background_name), 4));
            File file = new File(path);
            if (file.exists()) {
                AppPreferences.getInstance().setBackgroundType(4);
                AppPreferences.getInstance().setBackgroundColor(0);
                AppPreferences.getInstance().setBackgroundLED(0);
                AppPreferences.getInstance().setBackgroundGradientStartColor(0);
                AppPreferences.getInstance().setBackgroundGradientEndColor(0);
                AppPreferences.getInstance().setBackgroundImage(Integer.MIN_VALUE);
                AppPreferences.getInstance().setBackgroundVideo(4);

                view.backgroundVideo4Selected();
                new BackgroundVideo4Event().send();
            } else {
                Video video = new Video();
                video.setId(4);

                if (pendingVideo != null && pendingVideo.equals(video)) {
                    return;
                }

                cancelDownload();

                view.backgroundVideo4DownloadStart();

                startVideoDownload(video);
            }
        } else {
            final CommonDialog dialog = new CommonDialog(view.getActivity());
            dialog.setMessage(R.string.rewarded_message);
            dialog.setListener(new CommonDialog.Callback() {
                @Override
                public void onDialogDismiss() {
                    ImmersionBar.destroy(view.getActivity(), dialog);

                    // Re-set hide the status bar and navigation bar
                    ImmersionBar.with(view.getActivity()).hideBar(BarHide.FLAG_HIDE_BAR).init();
                }

                @Override
                public void onOkClicked() {
                    requestRewardedAd();
                }
            });
            ImmersionBar.with(view.getActivity(), dialog).hideBar(BarHide.FLAG_HIDE_BAR).init();
            dialog.show();
        }
    }

    /**
     * Builds and starts the DownloadTask for pendingVideo. Each callback is forwarded to the
     * presenter methods, which check pendingVideo themselves, so a task that is cancelled or
     * superseded changes nothing.
     */
    private void startDownload() {
        Log.i("myc", "startDownload.");
        // No network fails immediately through the shared failure path, which clears pendingVideo,
        // resets the tile and toasts.
        if (!NetworkUtils.isNetworkAvailable()) {
            onVideoDownloadFailed();
            return;
        }

        // Reached only if a caller skips startVideoDownload; it is treated as a failure so the
        // tile does not stay in its downloading state.
        if (pendingVideo == null) {
            onVideoDownloadFailed();
            return;
        }

        // Makes sure at most one task runs; when called from the video selectors it is already a
        // no-op, since they cancelled first.
        cancelDownload();

        String url = pendingVideo.getUrl();
        // The same format and id as the selectors' existence check, so a completed download is
        // found on the next tap.
        String path = FileUtil.getFilePath(String.format(Locale.ENGLISH, view.getActivity().getResources().getString(R.string.video_background_name), pendingVideo.getId()));
        Log.i("myc", "url: " + url);
        Log.i("myc", "path: " + path);
        // The callbacks delegate to the presenter methods instead of acting inline, keeping the
        // pendingVideo checks in one place.
        videoDownloader = new DownloadTask(url, path, new DownloadTask.DownloadListener() {
            @Override
            public void onDownloadProgress(int progress) {
                SettingsPresenter.this.onVideoDownloadProgress(progress);
            }

            @Override
            public void onDownloadSuccess(String path) {
                SettingsPresenter.this.onVideoDownloadSuccess(path);
            }

            @Override
            public void onDownloadFailed() {
                SettingsPresenter.this.onVideoDownloadFailed();
            }
        });
        // The task is stored before starting, so cancelDownload can reach it even if callbacks
        // begin right away.
        videoDownloader.startDownload();
    }

    /**
     * Same download-or-apply flow as selectBackgroundVideo2, with id 5.
     */
    private void selectBackgroundVideo5() {
        long currentTimeMillis = System.currentTimeMillis();
        long rewardedShowTime = AppPreferences.getInstance().getRewardedShowTime();
        if (AdFreeState.isAdFree() || currentTimeMillis - rewardedShowTime <= 10 * 60 * 1000L) {
            String path = FileUtil.getFilePath(String.format(Locale.ENGLISH, LEDBannerApplication.getAppLocalizedContext().getResources().getString(R.string.video_background_name), 5));
            File file = new File(path);
            if (file.exists()) {
                AppPreferences.getInstance().setBackgroundType(4);
                AppPreferences.getInstance().setBackgroundColor(0);
                AppPreferences.getInstance().setBackgroundLED(0);
                AppPreferences.getInstance().setBackgroundGradientStartColor(0);
                AppPreferences.getInstance().setBackgroundGradientEndColor(0);
                AppPreferences.getInstance().setBackgroundImage(Integer.MIN_VALUE);
                AppPreferences.getInstance().setBackgroundVideo(5);

                view.backgroundVideo5Selected();
                new BackgroundVideo5Event().send();
            } else {
                Video video = new Video();
                video.setId(5);

                if (pendingVideo != null && pendingVideo.equals(video)) {
                    return;
                }

                cancelDownload();
                view.backgroundVideo5DownloadStart();

                startVideoDownload(video);
            }
        } else {
            final CommonDialog dialog = new CommonDialog(view.getActivity());
            dialog.setMessage(R.string.rewarded_message);
            dialog.setListener(new CommonDialog.Callback() {
                @Override
                public void onDialogDismiss() {
                    ImmersionBar.destroy(view.getActivity(), dialog);

                    // Re-set hide the status bar and navigation bar
                    ImmersionBar.with(view.getActivity()).hideBar(BarHide.FLAG_HIDE_BAR).init();
                }

                @Override
                public void onOkClicked() {
                    requestRewardedAd();
                }
            });
            ImmersionBar.with(view.getActivity(), dialog).hideBar(BarHide.FLAG_HIDE_BAR).init();
            dialog.show();
        }
    }

    /**
     * Records which video is in flight and starts it; onVideoDownloadSuccess later uses the
     * recorded id to choose the tile and event.
     */
    private void startVideoDownload(Video video) {
        Log.i("myc", "startVideoDownload.");

        // Set before startDownload, whose null check would otherwise report failure.
        pendingVideo = video;

        startDownload();
    }

    /**
     * Opening the full video picker abandons the current tile download, so only one download path
     * is active.
     */
    private void showBackgroundVideoMore() {
        view.showBackgroundVideo();

        cancelVideoDownload();

        InterstitialAdManager.getInstance().sendAd(view.getActivity());
    }

    /**
     * Returns early when horizontal is already stored, so no redundant event is sent.
     */
    private void selectDirectionHorizontal() {
        int direction = AppPreferences.getInstance().getDirection();
        // 1 means horizontal, matching updateDirectionSelection.
        if (direction == 1) {
            return;
        }

        view.directionHorizontalSelected();
        AppPreferences.getInstance().setDirection(1);
        new DirectionHorizontalEvent().send();
    }

    /**
     * Stores 0 for vertical; the early return mirrors selectDirectionHorizontal.
     */
    private void selectDirectionVertical() {
        int direction = AppPreferences.getInstance().getDirection();
        if (direction == 0) {
            return;
        }

        view.directionVerticalSelected();
        AppPreferences.getInstance().setDirection(0);
        new DirectionVerticalEvent().send();
    }

    /**
     * Feedback, share and remove-ads only hand off to the Activity; none of them touch
     * preferences.
     */
    private void openFeedback() {
        AppIntents.feedback(view.getActivity());
    }

    /**
     * Opens the language picker and then requests an interstitial, like the "more" pickers.
     */
    private void showLanguage() {
        view.showLanguage();
        InterstitialAdManager.getInstance().sendAd(view.getActivity());
    }

    /**
     * Starts the purchase screen; a finished purchase comes back through
     * onBillingRefreshFinishEvent.
     */
    private void openRemoveAds() {
        ProActivity.start(view.getActivity());
    }

    private void shareApp() {
        AppIntents.share(view.getActivity());
    }

    /**
     * Sound 1 means off, which setSound maps back to the closed highlight.
     */
    private void selectSoundClose() {
        view.soundCloseSelected();
        AppPreferences.getInstance().setSound(1);
        new SoundCloseEvent().send();
    }

    /**
     * Sound 0 means on; any value other than 1 restores as on.
     */
    private void selectSoundOpen() {
        view.soundOpenSelected();
        AppPreferences.getInstance().setSound(0);
        new SoundOpenEvent().send();
    }

    /**
     * Blink selectors store ScrollConstants values so updateTextBlinkSelection can match them
     * exactly.
     */
    private void selectTextBlink05() {
        view.textBlink05Selected();
        AppPreferences.getInstance().setTextBlink(ScrollConstants.getTextBlink05());
        new TextBlink05Event().send();
    }

    /**
     * Blink 0 option; it writes like the other blink selectors.
     */
    private void selectTextBlink0() {
        view.textBlink0Selected();
        AppPreferences.getInstance().setTextBlink(ScrollConstants.getTextBlink0());
        new TextBlink0Event().send();
    }

    /**
     * Blink 1.5 option; it writes like the other blink selectors.
     */
    private void selectTextBlink15() {
        view.textBlink15Selected();
        AppPreferences.getInstance().setTextBlink(ScrollConstants.getTextBlink15());
        new TextBlink15Event().send();
    }

    /**
     * Blink 1 option; it writes like the other blink selectors.
     */
    private void selectTextBlink1() {
        view.textBlink1Selected();
        AppPreferences.getInstance().setTextBlink(ScrollConstants.getTextBlink1());
        new TextBlink1Event().send();
    }

    /**
     * Blink 2 option; it writes like the other blink selectors.
     */
    private void selectTextBlink2() {
        view.textBlink2Selected();
        AppPreferences.getInstance().setTextBlink(ScrollConstants.getTextBlink2());
        new TextBlink2Event().send();
    }

    /**
     * Solid text color 1: type 0 with the resolved color, gradient ends zeroed so setText reads
     * only the color field.
     */
    private void selectTextColor1() {
        view.textColor1Selected();
        // Text type 0 is solid color and 1 is gradient; setText treats any value other than 1 as
        // solid.
        AppPreferences.getInstance().setTextType(0);
        AppPreferences.getInstance().setTextColor(view.getActivity().getResources().getColor(R.color.settings_color_1_color));
        AppPreferences.getInstance().setTextGradientStartColor(0);
        AppPreferences.getInstance().setTextGradientEndColor(0);
        new TextColor1Event().send();
    }

    /**
     * Text color 2 uses the 2_1 resource, while background color and LED tile 2 use 2_2; setText
     * must compare against the same 2_1 resource.
     */
    private void selectTextColor2() {
        view.textColor2Selected();
        AppPreferences.getInstance().setTextType(0);
        // Must stay in step with the 2_1 comparison in setText, or the restored highlight will not
        // match.
        AppPreferences.getInstance().setTextColor(view.getActivity().getResources().getColor(R.color.settings_color_2_1_color));
        AppPreferences.getInstance().setTextGradientStartColor(0);
        AppPreferences.getInstance().setTextGradientEndColor(0);
        new TextColor2Event().send();
    }

    /**
     * Text color 3, with the same write pattern as text color 1.
     */
    private void selectTextColor3() {
        view.textColor3Selected();
        AppPreferences.getInstance().setTextType(0);
        AppPreferences.getInstance().setTextColor(view.getActivity().getResources().getColor(R.color.settings_color_6_color));
        AppPreferences.getInstance().setTextGradientStartColor(0);
        AppPreferences.getInstance().setTextGradientEndColor(0);
        new TextColor3Event().send();
    }

    /**
     * Text color 4, with the same write pattern as text color 1.
     */
    private void selectTextColor4() {
        view.textColor4Selected();
        AppPreferences.getInstance().setTextType(0);
        AppPreferences.getInstance().setTextColor(view.getActivity().getResources().getColor(R.color.settings_color_7_color));
        AppPreferences.getInstance().setTextGradientStartColor(0);
        AppPreferences.getInstance().setTextGradientEndColor(0);
        new TextColor4Event().send();
    }

    /**
     * Text color 5, with the same write pattern as text color 1.
     */
    private void selectTextColor5() {
        view.textColor5Selected();
        AppPreferences.getInstance().setTextType(0);
        AppPreferences.getInstance().setTextColor(view.getActivity().getResources().getColor(R.color.settings_color_9_color));
        AppPreferences.getInstance().setTextGradientStartColor(0);
        AppPreferences.getInstance().setTextGradientEndColor(0);
        new TextColor5Event().send();
    }

    /**
     * Text pickers do not cancel video downloads; only the background "more" actions do.
     */
    private void showTextColorMore() {
        view.showTextColor();
        InterstitialAdManager.getInstance().sendAd(view.getActivity());
    }

    /**
     * Stops and drops the task but leaves pendingVideo as it is; callers that abandon the video
     * clear it themselves, through cancelVideoDownload or by overwriting it in startVideoDownload.
     */
    private void cancelDownload() {
        Log.i("myc", "cancelDownload.");
        if (videoDownloader != null) {
            videoDownloader.cancelDownload();
            videoDownloader = null;
        }
    }

    /**
     * Font 0 is the default font; re-tapping resends the event since there is no same-value guard.
     */
    private void selectTextFontDefault() {
        view.textFontDefaultSelected();
        AppPreferences.getInstance().setTextFont(0);
        new TextFontDefaultEvent().send();
    }

    /**
     * Font 1 is the LED font, matching updateTextFontSelection.
     */
    private void selectTextFontLed() {
        view.textFontLEDSelected();
        AppPreferences.getInstance().setTextFont(1);
        new TextFontLedEvent().send();
    }

    /**
     * Safe to call in any state; the isShowing check makes a repeat dismissal a no-op.
     */
    private void dismissLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Solid background color 1: type 0 with the resolved color, and the LED, gradient, image and
     * video fields reset.
     */
    private void selectBackgroundColor1() {
        AppPreferences.getInstance().setBackgroundType(0);
        AppPreferences.getInstance().setBackgroundColor(view.getActivity().getResources().getColor(R.color.settings_color_1_color));
        AppPreferences.getInstance().setBackgroundLED(0);
        AppPreferences.getInstance().setBackgroundGradientStartColor(0);
        AppPreferences.getInstance().setBackgroundGradientEndColor(0);
        AppPreferences.getInstance().setBackgroundImage(Integer.MIN_VALUE);
        AppPreferences.getInstance().setBackgroundVideo(Integer.MIN_VALUE);

        view.backgroundColor1Selected();
        new BackgroundColor1Event().send();
    }

    /**
     * Text gradient 1: type 1 with both ends resolved from resources and the solid color zeroed;
     * setText matches only when both ends match.
     */
    private void selectTextGradient1() {
        view.textGradient1Selected();
        // Set together with the two ends below; setText picks the branch from this value alone.
        AppPreferences.getInstance().setTextType(1);
        AppPreferences.getInstance().setTextColor(0);
        AppPreferences.getInstance().setTextGradientStartColor(view.getActivity().getResources().getColor(R.color.settings_gradient_1_start_color));
        AppPreferences.getInstance().setTextGradientEndColor(view.getActivity().getResources().getColor(R.color.settings_gradient_1_end_color));
        new TextGradient1Event().send();
    }

    /**
     * Background color 2 uses the 2_2 resource, which setBackground compares against.
     */
    private void selectBackgroundColor2() {
        AppPreferences.getInstance().setBackgroundType(0);
        AppPreferences.getInstance().setBackgroundColor(view.getActivity().getResources().getColor(R.color.settings_color_2_2_color));
        AppPreferences.getInstance().setBackgroundLED(0);
        AppPreferences.getInstance().setBackgroundGradientStartColor(0);
        AppPreferences.getInstance().setBackgroundGradientEndColor(0);
        AppPreferences.getInstance().setBackgroundImage(Integer.MIN_VALUE);
        AppPreferences.getInstance().setBackgroundVideo(Integer.MIN_VALUE);

        view.backgroundColor2Selected();
        new BackgroundColor2Event().send();
    }

    /**
     * Text gradient 2, with the same write pattern as text gradient 1.
     */
    private void selectTextGradient2() {
        view.textGradient2Selected();
        AppPreferences.getInstance().setTextType(1);
        AppPreferences.getInstance().setTextColor(0);
        AppPreferences.getInstance().setTextGradientStartColor(view.getActivity().getResources().getColor(R.color.settings_gradient_2_start_color));
        AppPreferences.getInstance().setTextGradientEndColor(view.getActivity().getResources().getColor(R.color.settings_gradient_2_end_color));
        new TextGradient2Event().send();
    }

    /**
     * Background color 3, with the same write pattern as background color 1.
     */
    private void selectBackgroundColor3() {
        AppPreferences.getInstance().setBackgroundType(0);
        AppPreferences.getInstance().setBackgroundColor(view.getActivity().getResources().getColor(R.color.settings_color_6_color));
        AppPreferences.getInstance().setBackgroundLED(0);
        AppPreferences.getInstance().setBackgroundGradientStartColor(0);
        AppPreferences.getInstance().setBackgroundGradientEndColor(0);
        AppPreferences.getInstance().setBackgroundImage(Integer.MIN_VALUE);
        AppPreferences.getInstance().setBackgroundVideo(Integer.MIN_VALUE);

        view.backgroundColor3Selected();
        new BackgroundColor3Event().send();
    }

    /**
     * Text gradient 3, with the same write pattern as text gradient 1.
     */
    private void selectTextGradient3() {
        view.textGradient3Selected();
        AppPreferences.getInstance().setTextType(1);
        AppPreferences.getInstance().setTextColor(0);
        AppPreferences.getInstance().setTextGradientStartColor(view.getActivity().getResources().getColor(R.color.settings_gradient_3_start_color));
        AppPreferences.getInstance().setTextGradientEndColor(view.getActivity().getResources().getColor(R.color.settings_gradient_3_end_color));
        new TextGradient3Event().send();
    }

    /**
     * Background color 4, with the same write pattern as background color 1.
     */
    private void selectBackgroundColor4() {
        AppPreferences.getInstance().setBackgroundType(0);
        AppPreferences.getInstance().setBackgroundColor(view.getActivity().getResources().getColor(R.color.settings_color_7_color));
        AppPreferences.getInstance().setBackgroundLED(0);
        AppPreferences.getInstance().setBackgroundGradientStartColor(0);
        AppPreferences.getInstance().setBackgroundGradientEndColor(0);
        AppPreferences.getInstance().setBackgroundImage(Integer.MIN_VALUE);
        AppPreferences.getInstance().setBackgroundVideo(Integer.MIN_VALUE);

        view.backgroundColor4Selected();
        new BackgroundColor4Event().send();
    }

    /**
     * Text gradient 4, with the same write pattern as text gradient 1.
     */
    private void selectTextGradient4() {
        view.textGradient4Selected();
        AppPreferences.getInstance().setTextType(1);
        AppPreferences.getInstance().setTextColor(0);
        AppPreferences.getInstance().setTextGradientStartColor(view.getActivity().getResources().getColor(R.color.settings_gradient_4_start_color));
        AppPreferences.getInstance().setTextGradientEndColor(view.getActivity().getResources().getColor(R.color.settings_gradient_4_end_color));
        new TextGradient4Event().send();
    }

    /**
     * Background color 5, with the same write pattern as background color 1.
     */
    private void selectBackgroundColor5() {
        AppPreferences.getInstance().setBackgroundType(0);
        AppPreferences.getInstance().setBackgroundColor(view.getActivity().getResources().getColor(R.color.settings_color_9_color));
        AppPreferences.getInstance().setBackgroundLED(0);
        AppPreferences.getInstance().setBackgroundGradientStartColor(0);
        AppPreferences.getInstance().setBackgroundGradientEndColor(0);
        AppPreferences.getInstance().setBackgroundImage(Integer.MIN_VALUE);
        AppPreferences.getInstance().setBackgroundVideo(Integer.MIN_VALUE);

        view.backgroundColor5Selected();
        new BackgroundColor5Event().send();
    }

    /**
     * Text gradient 5, with the same write pattern as text gradient 1.
     */
    private void selectTextGradient5() {
        view.textGradient5Selected();
        AppPreferences.getInstance().setTextType(1);
        AppPreferences.getInstance().setTextColor(0);
        AppPreferences.getInstance().setTextGradientStartColor(view.getActivity().getResources().getColor(R.color.settings_gradient_5_start_color));
        AppPreferences.getInstance().setTextGradientEndColor(view.getActivity().getResources().getColor(R.color.settings_gradient_5_end_color));
        new TextGradient5Event().send();
    }

    /**
     * Full color picker; a video download in progress is abandoned first.
     */
    private void showBackgroundColorMore() {
        view.showBackgroundColor();

        cancelVideoDownload();

        InterstitialAdManager.getInstance().sendAd(view.getActivity());
    }

    /**
     * Full text gradient picker, followed by an interstitial request; downloads are left alone.
     */
    private void showTextGradientMore() {
        view.showTextGradient();
        InterstitialAdManager.getInstance().sendAd(view.getActivity());
    }

    /**
     * Background gradient 1: type 2 with both ends resolved from the same gradient resources the
     * text gradients use.
     */
    private void selectBackgroundGradient1() {
        AppPreferences.getInstance().setBackgroundType(2);
        AppPreferences.getInstance().setBackgroundColor(0);
        AppPreferences.getInstance().setBackgroundLED(0);
        AppPreferences.getInstance().setBackgroundGradientStartColor(view.getActivity().getResources().getColor(R.color.settings_gradient_1_start_color));
        AppPreferences.getInstance().setBackgroundGradientEndColor(view.getActivity().getResources().getColor(R.color.settings_gradient_1_end_color));
        AppPreferences.getInstance().setBackgroundImage(Integer.MIN_VALUE);
        AppPreferences.getInstance().setBackgroundVideo(Integer.MIN_VALUE);

        view.backgroundGradient1Selected();
        new BackgroundGradient1Event().send();
    }

    /**
     * Size selectors return early when the stored size already equals the target, so no event is
     * sent for a re-tap.
     */
    private void selectTextSizeL() {
        float textSize = AppPreferences.getInstance().getTextSize();
        // Exact float equality works because both sides come from the same ScrollConstants getter.
        if (textSize == ScrollConstants.getTextSizeL()) {
            return;
        }

        view.textSizeLSelected();
        AppPreferences.getInstance().setTextSize(ScrollConstants.getTextSizeL());
        new TextSizeLEvent().send();
    }

    /**
     * Background gradient 2, with the same write pattern as gradient 1.
     */
    private void selectBackgroundGradient2() {
        AppPreferences.getInstance().setBackgroundType(2);
        AppPreferences.getInstance().setBackgroundColor(0);
        AppPreferences.getInstance().setBackgroundLED(0);
        AppPreferences.getInstance().setBackgroundGradientStartColor(view.getActivity().getResources().getColor(R.color.settings_gradient_2_start_color));
        AppPreferences.getInstance().setBackgroundGradientEndColor(view.getActivity().getResources().getColor(R.color.settings_gradient_2_end_color));
        AppPreferences.getInstance().setBackgroundImage(Integer.MIN_VALUE);
        AppPreferences.getInstance().setBackgroundVideo(Integer.MIN_VALUE);

        view.backgroundGradient2Selected();
        new BackgroundGradient2Event().send();
    }

    /**
     * Size M, with the same guard as size L.
     */
    private void selectTextSizeM() {
        float textSize = AppPreferences.getInstance().getTextSize();
        if (textSize == ScrollConstants.getTextSizeM()) {
            return;
        }

        view.textSizeMSelected();
        AppPreferences.getInstance().setTextSize(ScrollConstants.getTextSizeM());
        new TextSizeMEvent().send();
    }

    /**
     * Background gradient 3, with the same write pattern as gradient 1.
     */
    private void selectBackgroundGradient3() {
        AppPreferences.getInstance().setBackgroundType(2);
        AppPreferences.getInstance().setBackgroundColor(0);
        AppPreferences.getInstance().setBackgroundLED(0);
        AppPreferences.getInstance().setBackgroundGradientStartColor(view.getActivity().getResources().getColor(R.color.settings_gradient_3_start_color));
        AppPreferences.getInstance().setBackgroundGradientEndColor(view.getActivity().getResources().getColor(R.color.settings_gradient_3_end_color));
        AppPreferences.getInstance().setBackgroundImage(Integer.MIN_VALUE);
        AppPreferences.getInstance().setBackgroundVideo(Integer.MIN_VALUE);

        view.backgroundGradient3Selected();
        new BackgroundGradient3Event().send();
    }

    /**
     * Size S, with the same guard as size L.
     */
    private void selectTextSizeS() {
        float textSize = AppPreferences.getInstance().getTextSize();
        if (textSize == ScrollConstants.getTextSizeS()) {
            return;
        }

        view.textSizeSSelected();
        AppPreferences.getInstance().setTextSize(ScrollConstants.getTextSizeS());
        new TextSizeSEvent().send();
    }

    /**
     * Background gradient 4, with the same write pattern as gradient 1.
     */
    private void selectBackgroundGradient4() {
        AppPreferences.getInstance().setBackgroundType(2);
        AppPreferences.getInstance().setBackgroundColor(0);
        AppPreferences.getInstance().setBackgroundLED(0);
        AppPreferences.getInstance().setBackgroundGradientStartColor(view.getActivity().getResources().getColor(R.color.settings_gradient_4_start_color));
        AppPreferences.getInstance().setBackgroundGradientEndColor(view.getActivity().getResources().getColor(R.color.settings_gradient_4_end_color));
        AppPreferences.getInstance().setBackgroundImage(Integer.MIN_VALUE);
        AppPreferences.getInstance().setBackgroundVideo(Integer.MIN_VALUE);

        view.backgroundGradient4Selected();
        new BackgroundGradient4Event().send();
    }

    /**
     * Size XL, with the same guard as size L.
     */
    private void selectTextSizeXL() {
        float textSize = AppPreferences.getInstance().getTextSize();
        if (textSize == ScrollConstants.getTextSizeXL()) {
            return;
        }

        view.textSizeXLSelected();
        AppPreferences.getInstance().setTextSize(ScrollConstants.getTextSizeXL());
        new TextSizeXLEvent().send();
    }

    /**
     * Background gradient 5, with the same write pattern as gradient 1.
     */
    private void selectBackgroundGradient5() {
        AppPreferences.getInstance().setBackgroundType(2);
        AppPreferences.getInstance().setBackgroundColor(0);
        AppPreferences.getInstance().setBackgroundLED(0);
        AppPreferences.getInstance().setBackgroundGradientStartColor(view.getActivity().getResources().getColor(R.color.settings_gradient_5_start_color));
        AppPreferences.getInstance().setBackgroundGradientEndColor(view.getActivity().getResources().getColor(R.color.settings_gradient_5_end_color));
        AppPreferences.getInstance().setBackgroundImage(Integer.MIN_VALUE);
        AppPreferences.getInstance().setBackgroundVideo(Integer.MIN_VALUE);

        view.backgroundGradient5Selected();
        new BackgroundGradient5Event().send();
    }

    /**
     * Size XS, with the same guard as size L.
     */
    private void selectTextSizeXS() {
        float textSize = AppPreferences.getInstance().getTextSize();
        if (textSize == ScrollConstants.getTextSizeXS()) {
            return;
        }

        view.textSizeXSSelected();
        AppPreferences.getInstance().setTextSize(ScrollConstants.getTextSizeXS());
        new TextSizeXSEvent().send();
    }

    /**
     * Full gradient picker; a video download in progress is abandoned first.
     */
    private void showBackgroundGradientMore() {
        view.showBackgroundGradient();

        cancelVideoDownload();

        InterstitialAdManager.getInstance().sendAd(view.getActivity());
    }

    /**
     * Speed 0.5 option; there is no same-value guard.
     */
    private void selectTextSpeed05() {
        view.textSpeed05Selected();
        AppPreferences.getInstance().setTextSpeed(ScrollConstants.getTextSpeed05());
        new TextSpeed05Event().send();
    }

    /**
     * Image tile 1 uses the same gate as video tile 1: ad-free, rating flag unset, or within the
     * ten-minute window.
     */
    private void selectBackgroundImage1() {
        long currentTimeMillis = System.currentTimeMillis();
        long rewardedShowTime = AppPreferences.getInstance().getRewardedShowTime();
        boolean unlocked = AppPreferences.getInstance().isRatingToUnlockDialogYesClicked();
        // Evaluated left to right; a tap within 600000 ms of the stamp passes even when the other
        // two are false.
        if (AdFreeState.isAdFree() || !unlocked || currentTimeMillis - rewardedShowTime <= 10 * 60 * 1000L) {
            AppPreferences.getInstance().setBackgroundType(3);
            AppPreferences.getInstance().setBackgroundColor(0);
            AppPreferences.getInstance().setBackgroundLED(0);
            AppPreferences.getInstance().setBackgroundGradientStartColor(0);
            AppPreferences.getInstance().setBackgroundGradientEndColor(0);
            AppPreferences.getInstance().setBackgroundImage(1);
            AppPreferences.getInstance().setBackgroundVideo(Integer.MIN_VALUE);

            view.backgroundImage1Selected();
            new BackgroundImage1Event().send();
        } else {
            final CommonDialog dialog = new CommonDialog(view.getActivity());
            dialog.setMessage(R.string.rewarded_message);
            dialog.setListener(new CommonDialog.Callback() {
                @Override
                public void onDialogDismiss() {
                    ImmersionBar.destroy(view.getActivity(), dialog);

                    // Re-set hide the status bar and navigation bar
                    ImmersionBar.with(view.getActivity()).hideBar(BarHide.FLAG_HIDE_BAR).init();
                }

                @Override
                public void onOkClicked() {
                    requestRewardedAd();
                }
            });
            ImmersionBar.with(view.getActivity(), dialog).hideBar(BarHide.FLAG_HIDE_BAR).init();
            dialog.show();
        }
    }

    /**
     * Speed 0 option; updateTextSpeedSelection matches it exactly by value.
     */
    private void selectTextSpeed0() {
        view.textSpeed0Selected();
        AppPreferences.getInstance().setTextSpeed(ScrollConstants.getTextSpeed0());
        new TextSpeed0Event().send();
    }

    /**
     * Public so the screen can drop a download, for example on leaving. It cancels only when a
     * video is pending, and it always resets the download UI so a stale progress bar cannot
     * remain.
     */
    public void cancelVideoDownload() {
        Log.i("myc", "cancelVideoDownload.");
        // A task without a pending video cannot exist here, because startDownload only builds one
        // after pendingVideo is set.
        if (pendingVideo != null) {
            cancelDownload();
            pendingVideo = null;
        }

        // Runs even with nothing pending, so calling it repeatedly is harmless.
        view.resetBackgroundVideoDownload();
    }

    /**
     * Rebuilds every highlight from stored preferences; call it after the view is ready, as each
     * step calls into it.
     */
    public void initData() {
        updateRemoveAdsVisibility();
        updateDirectionSelection();
        updateTextSizeSelection();
        updateTextFontSelection();
        updateTextSpeedSelection();
        setText();
        setBackground();
        updateTextBlinkSelection();
        setSound();
    }

    /**
     * Billing results can flip the ad-free state, so only the remove-ads entry is refreshed.
     */
    public void onBillingRefreshFinishEvent() {
        updateRemoveAdsVisibility();
    }

    /**
     * The lock overlays are refreshed on every resume because the rating flag can change while the
     * screen is away.
     */
    public void onResume() {
        updateBackgroundLockVisibility();
    }

    /**
     * Routes view ids to the selectors; unknown ids fall through to the default and do nothing.
     */
    public void onViewClicked(int viewId) {
        switch (viewId) {
            case R.id.background_color_1_view:
                selectBackgroundColor1();
                break;
            case R.id.background_color_2_view:
                selectBackgroundColor2();
                break;
            case R.id.background_color_3_view:
                selectBackgroundColor3();
                break;
            case R.id.background_color_4_view:
                selectBackgroundColor4();
                break;
            case R.id.background_color_5_view:
                selectBackgroundColor5();
                break;
            case R.id.background_color_more_view:
                showBackgroundColorMore();
                break;
            case R.id.background_gradient_1_view:
                selectBackgroundGradient1();
                break;
            case R.id.background_gradient_2_view:
                selectBackgroundGradient2();
                break;
            case R.id.background_gradient_3_view:
                selectBackgroundGradient3();
                break;
            case R.id.background_gradient_4_view:
                selectBackgroundGradient4();
                break;
            case R.id.background_gradient_5_view:
                selectBackgroundGradient5();
                break;
            case R.id.background_gradient_more_view:
                showBackgroundGradientMore();
                break;
            case R.id.background_image_1_view:
                selectBackgroundImage1();
                break;
            // Every locked image and video overlay opens the same rating dialog, whatever tile it
            // covers.
            case R.id.background_image_2_lock_view:
            case R.id.background_image_3_lock_view:
            case R.id.background_image_4_lock_view:
            case R.id.background_image_5_lock_view:
            case R.id.background_video_2_lock_view:
            case R.id.background_video_3_lock_view:
            case R.id.background_video_4_lock_view:
            case R.id.background_video_5_lock_view:
                showRatingUnlockDialog();
                break;
            case R.id.background_image_2_view:
                selectBackgroundImage2();
                break;
            case R.id.background_image_3_view:
                selectBackgroundImage3();
                break;
            case R.id.background_image_4_view:
                selectBackgroundImage4();
                break;
            case R.id.background_image_5_view:
                selectBackgroundImage5();
                break;
            case R.id.background_image_more_view:
                showBackgroundImageMore();
                break;
            case R.id.background_led_1_view:
                selectBackgroundLed1();
                break;
            case R.id.background_led_2_view:
                selectBackgroundLed2();
                break;
            case R.id.background_led_3_view:
                selectBackgroundLed3();
                break;
            case R.id.background_led_4_view:
                selectBackgroundLed4();
                break;
            case R.id.background_led_5_view:
                selectBackgroundLed5();
                break;
            case R.id.background_led_more_view:
                showBackgroundLedMore();
                break;
            case R.id.background_video_1_view:
                selectBackgroundVideo1();
                break;
            case R.id.background_video_2_view:
                selectBackgroundVideo2();
                break;
            case R.id.background_video_3_view:
                selectBackgroundVideo3();
                break;
            case R.id.background_video_4_view:
                selectBackgroundVideo4();
                break;
            case R.id.background_video_5_view:
                selectBackgroundVideo5();
                break;
            case R.id.background_video_more_view:
                showBackgroundVideoMore();
                break;
            case R.id.direction_horizontal_view:
                selectDirectionHorizontal();
                break;
            case R.id.direction_vertical_view:
                selectDirectionVertical();
                break;
            case R.id.feedback_layout:
                openFeedback();
                break;
            case R.id.language_layout:
                showLanguage();
                break;
            case R.id.remove_ads_layout:
                openRemoveAds();
                break;
            case R.id.share_layout:
                shareApp();
                break;
            case R.id.sound_close_view:
                selectSoundClose();
                break;
            case R.id.sound_open_view:
                selectSoundOpen();
                break;
            case R.id.text_blink_0_5_view:
                selectTextBlink05();
                break;
            case R.id.text_blink_0_view:
                selectTextBlink0();
                break;
            case R.id.text_blink_1_5_view:
                selectTextBlink15();
                break;
            case R.id.text_blink_1_view:
                selectTextBlink1();
                break;
            case R.id.text_blink_2_view:
                selectTextBlink2();
                break;
            case R.id.text_color_1_view:
                selectTextColor1();
                break;
            case R.id.text_color_2_view:
                selectTextColor2();
                break;
            case R.id.text_color_3_view:
                selectTextColor3();
                break;
            case R.id.text_color_4_view:
                selectTextColor4();
                break;
            case R.id.text_color_5_view:
                selectTextColor5();
                break;
            case R.id.text_color_more_view:
                showTextColorMore();
                break;
            case R.id.text_font_default_view:
                selectTextFontDefault();
                break;
            case R.id.text_font_led_view:
                selectTextFontLed();
                break;
            case R.id.text_gradient_1_view:
                selectTextGradient1();
                break;
            case R.id.text_gradient_2_view:
                selectTextGradient2();
                break;
            case R.id.text_gradient_3_view:
                selectTextGradient3();
                break;
            case R.id.text_gradient_4_view:
                selectTextGradient4();
                break;
            case R.id.text_gradient_5_view:
                selectTextGradient5();
                break;
            case R.id.text_gradient_more_view:
                showTextGradientMore();
                break;
            case R.id.text_size_l_view:
                selectTextSizeL();
                break;
            case R.id.text_size_m_view:
                selectTextSizeM();
                break;
            case R.id.text_size_s_view:
                selectTextSizeS();
                break;
            case R.id.text_size_xl_view:
                selectTextSizeXL();
                break;
            case R.id.text_size_xs_view:
                selectTextSizeXS();
                break;
            case R.id.text_speed_0_5_view:
                selectTextSpeed05();
                break;
            case R.id.text_speed_0_view:
                selectTextSpeed0();
                break;
            case R.id.text_speed_1_5_view:
                selectTextSpeed15();
                break;
            case R.id.text_speed_1_view:
                selectTextSpeed1();
                break;
            case R.id.text_speed_2_view:
                selectTextSpeed2();
                break;
            // Ids not listed, such as image 1 and video 1 lock views, which do not exist in this
            // switch, are ignored.
            default:
                break;
        }
    }

    /**
     * Restores the background highlight from the stored type: 0 color, 1 LED, 2 gradient, 3 image,
     * and any other value treated as video. A stored value that matches no tile leaves that row
     * unhighlighted.
     */
    public void setBackground() {
        int backgroundType = AppPreferences.getInstance().getBackgroundType();
        // The color values are compared as resolved ints, so a theme or resource change to any
        // tile color makes old preferences match nothing.
        if (backgroundType == 0) {
            int backgroundColor = AppPreferences.getInstance().getBackgroundColor();
            if (backgroundColor == view.getActivity().getResources().getColor(R.color.settings_color_1_color)) {
                view.backgroundColor1Selected();
            } else if (backgroundColor == view.getActivity().getResources().getColor(R.color.settings_color_2_2_color)) {
                view.backgroundColor2Selected();
            } else if (backgroundColor == view.getActivity().getResources().getColor(R.color.settings_color_6_color)) {
                view.backgroundColor3Selected();
            } else if (backgroundColor == view.getActivity().getResources().getColor(R.color.settings_color_7_color)) {
                view.backgroundColor4Selected();
            } else if (backgroundColor == view.getActivity().getResources().getColor(R.color.settings_color_9_color)) {
                view.backgroundColor5Selected();
            }
        } else if (backgroundType == 1) {
            // Reads the LED field; selectBackgroundLed* stored the resolved color there.
            int backgroundLed = AppPreferences.getInstance().getBackgroundLed();
            if (backgroundLed == view.getActivity().getResources().getColor(R.color.settings_color_1_color)) {
                view.backgroundLED1Selected();
            } else if (backgroundLed == view.getActivity().getResources().getColor(R.color.settings_color_2_2_color)) {
                view.backgroundLED2Selected();
            } else if (backgroundLed == view.getActivity().getResources().getColor(R.color.settings_color_6_color)) {
                view.backgroundLED3Selected();
            } else if (backgroundLed == view.getActivity().getResources().getColor(R.color.settings_color_7_color)) {
                view.backgroundLED4Selected();
            } else if (backgroundLed == view.getActivity().getResources().getColor(R.color.settings_color_9_color)) {
                view.backgroundLED5Selected();
            }
        } else if (backgroundType == 2) {
            // Both ends must match the same gradient; a mix of gradient 1's start and gradient 2's
            // end highlights nothing.
            int backgroundGradientStartColor = AppPreferences.getInstance().getBackgroundGradientStartColor();
            int backgroundGradientEndColor = AppPreferences.getInstance().getBackgroundGradientEndColor();
            if (backgroundGradientStartColor == view.getActivity().getResources().getColor(R.color.settings_gradient_1_start_color) && backgroundGradientEndColor == view.getActivity().getResources().getColor(R.color.settings_gradient_1_end_color)) {
                view.backgroundGradient1Selected();
            } else if (backgroundGradientStartColor == view.getActivity().getResources().getColor(R.color.settings_gradient_2_start_color) && backgroundGradientEndColor == view.getActivity().getResources().getColor(R.color.settings_gradient_2_end_color)) {
                view.backgroundGradient2Selected();
            } else if (backgroundGradientStartColor == view.getActivity().getResources().getColor(R.color.settings_gradient_3_start_color) && backgroundGradientEndColor == view.getActivity().getResources().getColor(R.color.settings_gradient_3_end_color)) {
                view.backgroundGradient3Selected();
            } else if (backgroundGradientStartColor == view.getActivity().getResources().getColor(R.color.settings_gradient_4_start_color) && backgroundGradientEndColor == view.getActivity().getResources().getColor(R.color.settings_gradient_4_end_color)) {
                view.backgroundGradient4Selected();
            } else if (backgroundGradientStartColor == view.getActivity().getResources().getColor(R.color.settings_gradient_5_start_color) && backgroundGradientEndColor == view.getActivity().getResources().getColor(R.color.settings_gradient_5_end_color)) {
                view.backgroundGradient5Selected();
            }
        } else if (backgroundType == 3) {
            // Image indices 1–5 map directly to tiles; Integer.MIN_VALUE matches none.
            int backgroundImage = AppPreferences.getInstance().getBackgroundImage();
            if (backgroundImage == 1) {
                view.backgroundImage1Selected();
            } else if (backgroundImage == 2) {
                view.backgroundImage2Selected();
            } else if (backgroundImage == 3) {
                view.backgroundImage3Selected();
            } else if (backgroundImage == 4) {
                view.backgroundImage4Selected();
            } else if (backgroundImage == 5) {
                view.backgroundImage5Selected();
            }
        } else {
            // The else branch also catches unexpected types, where the video field is normally
            // Integer.MIN_VALUE and nothing is highlighted.
            int backgroundVideo = AppPreferences.getInstance().getBackgroundVideo();
            if (backgroundVideo == 1) {
                view.backgroundVideo1Selected();
            } else if (backgroundVideo == 2) {
                view.backgroundVideo2Selected();
            } else if (backgroundVideo == 3) {
                view.backgroundVideo3Selected();
            } else if (backgroundVideo == 4) {
                view.backgroundVideo4Selected();
            } else if (backgroundVideo == 5) {
                view.backgroundVideo5Selected();
            }
        }
    }

    /**
     * Sound controls are shown only for a video background (type 4); the on/off highlight is
     * restored either way.
     */
    public void setSound() {
        int type = AppPreferences.getInstance().getBackgroundType();
        // Type 4 is written only by the video selectors and onVideoDownloadSuccess.
        if (type == 4) {
            view.showSound();
        } else {
            view.hideSound();
        }

        // 1 means sound off; any other value, including an unset one, shows sound on.
        int soundType = AppPreferences.getInstance().getSound();
        if (soundType == 1) {
            view.soundCloseSelected();
        } else {
            view.soundOpenSelected();
        }
    }

    /**
     * Restores the text highlight: type 1 matches both gradient ends, anything else matches the
     * solid color; a value matching no tile leaves nothing highlighted.
     */
    public void setText() {
        int textType = AppPreferences.getInstance().getTextType();
        // Gradient is chosen only for an exact 1; unknown types fall to the solid-color branch.
        if (textType == 1) {
            int textGradientStartColor = AppPreferences.getInstance().getTextGradientStartColor();
            int textGradientEndColor = AppPreferences.getInstance().getTextGradientEndColor();
            if (textGradientStartColor == view.getActivity().getResources().getColor(R.color.settings_gradient_1_start_color) && textGradientEndColor == view.getActivity().getResources().getColor(R.color.settings_gradient_1_end_color)) {
                view.textGradient1Selected();
            } else if (textGradientStartColor == view.getActivity().getResources().getColor(R.color.settings_gradient_2_start_color) && textGradientEndColor == view.getActivity().getResources().getColor(R.color.settings_gradient_2_end_color)) {
                view.textGradient2Selected();
            } else if (textGradientStartColor == view.getActivity().getResources().getColor(R.color.settings_gradient_3_start_color) && textGradientEndColor == view.getActivity().getResources().getColor(R.color.settings_gradient_3_end_color)) {
                view.textGradient3Selected();
            } else if (textGradientStartColor == view.getActivity().getResources().getColor(R.color.settings_gradient_4_start_color) && textGradientEndColor == view.getActivity().getResources().getColor(R.color.settings_gradient_4_end_color)) {
                view.textGradient4Selected();
            } else if (textGradientStartColor == view.getActivity().getResources().getColor(R.color.settings_gradient_5_start_color) && textGradientEndColor == view.getActivity().getResources().getColor(R.color.settings_gradient_5_end_color)) {
                view.textGradient5Selected();
            }
        } else {
            // The text color 2 comparison uses the 2_1 resource, matching what selectTextColor2
            // stored.
            int textColor = AppPreferences.getInstance().getTextColor();
            if (textColor == view.getActivity().getResources().getColor(R.color.settings_color_1_color)) {
                view.textColor1Selected();
            } else if (textColor == view.getActivity().getResources().getColor(R.color.settings_color_2_1_color)) {
                view.textColor2Selected();
            } else if (textColor == view.getActivity().getResources().getColor(R.color.settings_color_6_color)) {
                view.textColor3Selected();
            } else if (textColor == view.getActivity().getResources().getColor(R.color.settings_color_7_color)) {
                view.textColor4Selected();
            } else if (textColor == view.getActivity().getResources().getColor(R.color.settings_color_9_color)) {
                view.textColor5Selected();
            }
        }
    }
}
