/*
 * Single-method contract for objects that update themselves from a MotionEvent.
 */
package ui.colorpicker;

import android.view.MotionEvent;

public interface TouchUpdatable {

    void update(MotionEvent event);

}
