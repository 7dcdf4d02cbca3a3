/*
 * Full-screen exit confirmation dialog built from the exit_app_dialog layout, with the same button
 * handling as CommonDialog: cancel only dismisses, while OK dismisses and calls onOkClicked, and
 * any dismissal reaches onDialogDismiss. Unlike CommonDialog, it keeps no view references and has
 * no message setter. Its setListener returns nothing, so calls cannot be chained.
 */
package com.welteno.ledscroller.ledbanner.common.view;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.WindowManager;

import com.welteno.ledscroller.ledbanner.R;
import com.welteno.ledscroller.ledbanner.base.BaseDialog;

public class ExitAppDialog extends BaseDialog {

    private Callback listener;

    public interface Callback {

        public void onOkClicked();

        public void onDialogDismiss();
    }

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

    public ExitAppDialog(Context context) {
        super(context);
        initViews();
    }

    private void initViews() {
        setContentView(R.layout.exit_app_dialog);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);

        // Buttons are looked up only to attach the click listener and are not kept.
        findViewById(R.id.cancel_view).setOnClickListener(clickListener);

        findViewById(R.id.ok_view).setOnClickListener(clickListener);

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

    /**
     * Dismisses first if the dialog is showing, then notifies; onOkClicked is called even if the
     * dialog was already closed.
     */
    private void confirmAndDismiss() {
        if (isShowing()) {
            dismiss();
        }
        if (listener != null) {
            listener.onOkClicked();
        }
    }

    public void setListener(Callback listener) {
        this.listener = listener;
    }


}
