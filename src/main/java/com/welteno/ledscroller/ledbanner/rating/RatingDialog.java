/*
 * Shows a full-screen dialog asking the user to rate the app. Cancel only dismisses it. OK
 * dismisses it, sets flags in AppPreferences and opens the app's own store page. Building the
 * dialog stores the current time as its show time, and an optional Listener is told about every
 * dismissal.
 */
package com.welteno.ledscroller.ledbanner.rating;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.welteno.ledscroller.ledbanner.R;
import com.welteno.ledscroller.ledbanner.base.BaseDialog;

import app.util.AppPreferences;
import app.util.ScreenUtils;

import store.StoreUtil;

/**
 * 评分对话框
 */
public class RatingDialog extends BaseDialog {
    public interface Listener {
        void onDialogDismiss();
    }

    private Listener listener;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.cancel_view) {
                dismissIfShowing();
            } else if (id == R.id.ok_view) {
                onRatingConfirmed();
            }
        }
    };

    public RatingDialog(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setContentView(R.layout.rating_dialog);

        Window window = getWindow();
        // Stretches the window to the full screen instead of the default dialog size.
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        findViewById(R.id.cancel_view).setOnClickListener(clickListener);
        findViewById(R.id.ok_view).setOnClickListener(clickListener);

        ImageView topView = findViewById(R.id.rating_top_view);
        // The top image is the screen width minus 30dp on each side, with a height of 32% of that
        // width. For example, on a 1080px screen at density 3: 1080 - 2*90 = 900px wide and
        // (int)(900*0.32) = 288px high.
        int w = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(30.0F) * 2;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topView.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = (int) (w * 0.32f);
        topView.setLayoutParams(layoutParams);

        // Stamped when the dialog is built, not in show(), so a dialog that is created but never
        // shown still records a show time.
        AppPreferences.getInstance().setRatingDialogShowTime(System.currentTimeMillis());

        // Fires for cancel, OK and any other dismissal, so onDialogDismiss alone cannot tell
        // whether the user agreed to rate.
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (listener != null) {
                    listener.onDialogDismiss();
                }
            }
        });
    }

    private void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    private void onRatingConfirmed() {
        if (isShowing()) {
            dismiss();
        }

        // Sets both rating flags and a rewarded timestamp, so agreeing here also sets the flag
        // that RatingToUnlockDialog writes.
        AppPreferences.getInstance().setRatingDialogYesClicked(true);
        AppPreferences.getInstance().setRatingToUnlockDialogYesClicked(true);
        AppPreferences.getInstance().setRewardedShowTime(System.currentTimeMillis());

        String packageName = getContext().getPackageName();
        // Uses this app's own package name, so the store page opened is always the app's own.
        StoreUtil.toGooglePlay(getContext(), packageName);
    }

    /**
     * May be called after construction and before dismissal; passing null stops the callback.
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
