package keyboard;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's content view for the soft keyboard: when the visible part of the window
 * is more than a quarter shorter than the root view, the keyboard is taken as shown, with the
 * missing part as its height.
 */
public class KeyBoardHelper {
    public static void registerKeyboardListener(Activity activity, KeyBoardListener listener) {
        View content = activity.findViewById(android.R.id.content);
        content.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            private boolean lastShown;
            private int lastHeight;

            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                content.getWindowVisibleDisplayFrame(visible);
                int rootHeight = content.getRootView().getHeight();
                int keyboardHeight = rootHeight - visible.bottom;
                boolean shown = keyboardHeight > rootHeight / 4;
                int height = shown ? keyboardHeight : 0;
                if (shown != lastShown || height != lastHeight) {
                    lastShown = shown;
                    lastHeight = height;
                    listener.onKeyBoardEvent(shown, height);
                }
            }
        });
    }
}
