/*
 * Dialog base that applies the CommonDialog theme and lets the window draw opaque system bar
 * backgrounds in place of a translucent status bar; any failure while doing so is ignored.
 */
package com.welteno.ledscroller.ledbanner.base;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.view.WindowManager;

import com.welteno.ledscroller.ledbanner.R;

public class BaseDialog extends Dialog {
    public BaseDialog(Context context) {
        super(context, R.style.CommonDialog);

        try {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }
        catch (Exception e){

        }
    }
}
