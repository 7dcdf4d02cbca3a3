/*
 * Shows a full-screen rating dialog that is laid out like RatingDialog. Cancel only dismisses it.
 * OK dismisses it, sets the rating-to-unlock flag, opens the app's store page and, 500ms later,
 * calls onOkClicked on the listener. Unlike RatingDialog, it records no show time. onDialogDismiss
 * fires for every dismissal, including the one that comes before onOkClicked.
 */
package com.welteno.ledscroller.ledbanner.rating;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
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
 * 评分解锁对话框
 */
public class RatingToUnlockDialog extends BaseDialog {
    public interface Listener {
        void onOkClicked();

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

    public RatingToUnlockDialog(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setContentView(R.layout.rating_to_unlock_dialog);
        Window window = getWindow();
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        findViewById(R.id.cancel_view).setOnClickListener(clickListener);
        findViewById(R.id.ok_view).setOnClickListener(clickListener);
        ImageView topView = findViewById(R.id.rating_top_view);
        // The same 30dp side margins and 0.32 height ratio as RatingDialog.
        int w = ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(30.0F) * 2;
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) topView.getLayoutParams();
        layoutParams.width = w;
        layoutParams.height = (int) (w * 0.32f);
        topView.setLayoutParams(layoutParams);
        // Runs on every dismissal, whether from cancel, from OK or from outside the buttons.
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
        // Dismissing first means onDialogDismiss is delivered before the delayed onOkClicked.
        if (isShowing()) {
            dismiss();
        }
        // Only this flag is set; RatingDialog's own yes flag and the rewarded time are left
        // untouched.
        AppPreferences.getInstance().setRatingToUnlockDialogYesClicked(true);
        String packageName = getContext().getPackageName();
        StoreUtil.toGooglePlay(getContext(), packageName); //跳转到Google Play
        // Posted to the main looper after 500ms, so onOkClicked runs after the store has been
        // launched. The listener field is read when the runnable fires, so a listener that is
        // replaced or cleared in the meantime takes effect.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onOkClicked();
                }
            }
        }, 500);
    }

    /**
     * Returns this dialog so that calls can be chained, for example new
     * RatingToUnlockDialog(context).setListener(l).show().
     */
    public RatingToUnlockDialog setListener(Listener listener) {
        this.listener = listener;
        return this;
    }
}
