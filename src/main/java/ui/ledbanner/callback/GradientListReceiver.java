/*
 * Single-method contract that accepts a List of Gradient beans to set.
 */
package ui.ledbanner.callback;

import com.welteno.ledscroller.ledbanner.settings.bean.Gradient;

import java.util.List;

public interface GradientListReceiver {

    public void setGradientList(List<Gradient> gradientList);

}
