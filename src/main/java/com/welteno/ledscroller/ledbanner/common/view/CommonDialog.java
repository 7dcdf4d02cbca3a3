/*
 * Full-screen confirmation dialog built from the common_dialog layout, with a message, a cancel
 * button and an OK button. Cancel only dismisses the dialog. OK dismisses it and calls the
 * callback's onOkClicked. Every dismissal, whether by a button or otherwise, reaches
 * onDialogDismiss through the dismiss listener, so an OK click triggers both callbacks.
 */
package com.welteno.ledscroller.ledbanner.common.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.welteno.ledscroller.ledbanner.R;
import com.welteno.ledscroller.ledbanner.base.BaseDialog;

public class CommonDialog extends BaseDialog {

    private TextView titleView, messageView, cancelView, okView;

    /**
     * Optional; every use is null-checked, so a dialog without a listener still dismisses
     * normally.
     */
    private Callback listener;

    public interface Callback {

        public void onOkClicked();

        public void onDialogDismiss();
    }

    /**
     * Routes clicks by view id; a click from any other view does nothing.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int id = v.getId();
            if (id == R.id.cancel_view) {
                handleCancel();
            } else if (id == R.id.ok_view) {
                handleOk();
            }
        }
    };

    public CommonDialog(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.common_dialog);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        titleView = findViewById(R.id.title_view);
        messageView = findViewById(R.id.message_view);

        cancelView = findViewById(R.id.cancel_view);
        cancelView.setOnClickListener(clickListener);

        okView = findViewById(R.id.ok_view);
        okView.setOnClickListener(clickListener);

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {

                if (listener != null) {
                    listener.onDialogDismiss();
                }
            }
        });
    }

    private void handleCancel() {
        dismissIfShowing();
    }

    private void handleOk() {
        confirmAndDismiss();
    }

    private void dismissIfShowing() {
        if (isShowing()) {
            dismiss();
        }
    }

    private void confirmAndDismiss() {
        // The isShowing guard avoids dismissing a dialog that is already closed; the listener is
        // called whether or not it was showing.
        if (isShowing()) {
            dismiss();
        }
        if (listener != null) {
            listener.onOkClicked();
        }
    }

    /**
     * Returns this so calls can be chained, e.g. setMessage(id).setListener(cb) on a new
     * CommonDialog.
     */
    public CommonDialog setMessage(int resId) {
        messageView.setText(resId);
        return this;
    }

    public CommonDialog setListener(Callback listener) {
        this.listener = listener;
        return this;
    }
}
