/*
 * Checks the rating, rating-to-unlock, common and loading dialogs on a plain Robolectric activity.
 * Each button test shows a dialog, clicks one of its views, runs the main looper and expects the
 * dialog to be closed. It then reads the stored answers from AppPreferences, the listener calls
 * gathered in calls, and whether a store page was started. start is taken when the test instance
 * is created and is the lower bound for every time the dialogs store.
 */
package com.welteno.ledscroller.ledbanner.rating;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import com.welteno.ledscroller.ledbanner.R;
import com.welteno.ledscroller.ledbanner.common.view.CommonDialog;
import com.welteno.ledscroller.ledbanner.common.view.LoadingDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {
    /**
     * JUnit creates a new instance for each test, so each test gets a fresh activity and no
     * started intent carries over between tests.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> calls = new ArrayList<>();
    /**
     * Taken before any dialog exists, so any time a dialog stores during the test must be at least
     * this value.
     */
    private final long start = System.currentTimeMillis();

    /**
     * Shows the dialog before clicking it, then idles the main looper so a posted dismissal has
     * run before the dialog is checked closed.
     */
    private void click(Dialog dialog, int id) {
        dialog.show();
        dialog.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(dialog.isShowing());
    }

    private void assertStorePageOpened() {
        // Only checks that the next started intent's data mentions this app's package name.
        // getNextStartedActivity also removes that intent from Robolectric's queue, so a later
        // check sees only newer starts.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertTrue(intent.getDataString().contains(activity.getPackageName()));
    }

    @Test
    public void ratingOkOpensStoreStoresAnswerAndOpensTheWindow() {
        RatingDialog dialog = new RatingDialog(activity);
        dialog.setListener(() -> calls.add("dismiss"));
        // Building the rating dialog already records its show time, before any button is clicked.
        assertTrue(AppPreferences.getInstance().getRatingDialogShowTime() >= start);
        click(dialog, R.id.ok_view);
        assertStorePageOpened();
        // An OK on the rating dialog sets both yes flags and also the rewarded show time. The
        // cancel test proves cancel leaves that time unchanged.
        assertTrue(AppPreferences.getInstance().isRatingDialogYesClicked());
        assertTrue(AppPreferences.getInstance().isRatingToUnlockDialogYesClicked());
        assertTrue(AppPreferences.getInstance().getRewardedShowTime() >= start);
        assertEquals(List.of("dismiss"), calls);
    }

    @Test
    public void ratingCancelJustCloses() {
        // Read before the click so the test can prove cancel leaves this time as it was.
        long rewardedShowTime = AppPreferences.getInstance().getRewardedShowTime();
        click(new RatingDialog(activity), R.id.cancel_view);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(AppPreferences.getInstance().isRatingDialogYesClicked());
        assertFalse(AppPreferences.getInstance().isRatingToUnlockDialogYesClicked());
        assertEquals(rewardedShowTime, AppPreferences.getInstance().getRewardedShowTime());
    }

    private RatingToUnlockDialog unlockDialog() {
        // setListener returns the dialog, so this chain hands back the configured dialog for the
        // click helper.
        return new RatingToUnlockDialog(activity).setListener(new RatingToUnlockDialog.Listener() {
            @Override
            public void onOkClicked() {
                calls.add("ok");
            }

            @Override
            public void onDialogDismiss() {
                calls.add("dismiss");
            }
        });
    }

    @Test
    public void ratingToUnlockOkOpensStoreStoresAnswerAndReportsOkLater() {
        click(unlockDialog(), R.id.ok_view);
        assertStorePageOpened();
        assertTrue(AppPreferences.getInstance().isRatingToUnlockDialogYesClicked());
        assertFalse(AppPreferences.getInstance().isRatingDialogYesClicked());
        // Right after the click, only the dismissal has been reported.
        assertEquals(List.of("dismiss"), calls);
        // The caller opens the ten-minute window from onOkClicked, 500 ms after the store opened.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(List.of("dismiss", "ok"), calls);
    }

    @Test
    public void ratingToUnlockCancelJustCloses() {
        click(unlockDialog(), R.id.cancel_view);
        // The same 500 ms is run here to show that cancel never reports OK, not even late.
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(AppPreferences.getInstance().isRatingToUnlockDialogYesClicked());
        assertEquals(List.of("dismiss"), calls);
    }

    @Test
    public void commonDialogReportsOkOnlyForOkAndLoadingDialogCancelsOnBack() {
        CommonDialog.Callback callback = new CommonDialog.Callback() {
            @Override
            public void onOkClicked() {
                calls.add("ok");
            }

            @Override
            public void onDialogDismiss() {
                calls.add("dismiss");
            }
        };
        click(new CommonDialog(activity).setListener(callback), R.id.cancel_view);
        click(new CommonDialog(activity).setListener(callback), R.id.ok_view);
        // Cancel reports only dismiss, and OK reports ok and then dismiss, which gives three calls
        // in this order.
        assertEquals(List.of("dismiss", "ok", "dismiss"), calls);

        LoadingDialog loading = new LoadingDialog(activity);
        loading.setOnCancelListener(d -> calls.add("cancel"));
        loading.show();
        // Back on the loading dialog cancels it, so its cancel listener adds a fourth entry after
        // the three calls from the common dialogs.
        loading.onBackPressed();
        ShadowLooper.idleMainLooper();
        assertFalse(loading.isShowing());
        assertEquals("cancel", calls.get(3));
    }
}
