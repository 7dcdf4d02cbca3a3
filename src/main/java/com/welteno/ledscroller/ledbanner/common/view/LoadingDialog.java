/*
 * Full-screen dialog that only shows the loading_dialog layout; it holds no callbacks or state, so
 * callers show and dismiss it themselves.
 */
package com.welteno.ledscroller.ledbanner.common.view;

import android.content.Context;
import android.view.WindowManager;

import com.welteno.ledscroller.ledbanner.R;
import com.welteno.ledscroller.ledbanner.base.BaseDialog;

public class LoadingDialog extends BaseDialog {

    public LoadingDialog(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        setContentView(R.layout.loading_dialog);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
    }
}
