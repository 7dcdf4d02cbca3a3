/*
 * Callback receiving a color int plus two boolean flags per call.
 */
package ui.colorpicker;

public interface ColorListener {

    void onColor(int color, boolean fromUser, boolean shouldPropagate);

}
