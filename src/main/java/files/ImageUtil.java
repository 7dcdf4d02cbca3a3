package files;

import java.util.Locale;

import app.util.AppPreferences;

/**
 * The source of the stored background image.
 */
public class ImageUtil {

    private static final String ASSET_IMAGE = "file:///android_asset/image/image_%d.png";

    /**
     * The picked uri when the stored image is -1, else the image of that id that ships with the
     * app.
     */
    public static String getBackgroundImage() {
        int image = AppPreferences.getInstance().getBackgroundImage();
        if (image == -1) {
            return AppPreferences.getInstance().getLocalBackgroundImage();
        }
        return String.format(Locale.ENGLISH, ASSET_IMAGE, image);
    }
}
