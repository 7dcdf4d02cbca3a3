/*
 * Exposes a current color int and lets ColorListener instances subscribe or unsubscribe.
 */
package ui.colorpicker;

public interface ColorObservable {

    public int getColor();

    void subscribe(ColorListener colorListener);

    void unsubscribe(ColorListener colorListener);

}
