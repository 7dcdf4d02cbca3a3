/*
 * Single-method contract that accepts a List of Color beans to set.
 */
package ui.ledbanner.callback;

import com.welteno.ledscroller.ledbanner.settings.bean.Color;

import java.util.List;

public interface ColorListReceiver {

    public void setColorList(List<Color> colorList);

}
