/*
 * Single-method contract that accepts a List of Image beans to set.
 */
package ui.ledbanner.callback;

import com.welteno.ledscroller.ledbanner.settings.bean.Image;

import java.util.List;

public interface ImageListReceiver {

    public void setImageList(List<Image> imageList);

}
