package files;

import com.welteno.ledscroller.ledbanner.LEDBannerApplication;
import com.welteno.ledscroller.ledbanner.R;

import java.io.File;
import java.util.Locale;

import app.util.AppPreferences;

/**
 * Files of the app's own storage, and the source of the stored background video.
 */
public class FileUtil {

    /**
     * The video of id 1 ships with the app; the others are downloaded.
     */
    private static final String ASSET_VIDEO_1 = "asset:///video/video_1.mp4";

    /**
     * A path in the app's private files directory; the file need not exist.
     */
    public static String getFilePath(String name) {
        return new File(LEDBannerApplication.getAppLocalizedContext().getFilesDir(), name).getAbsolutePath();
    }

    /**
     * The picked uri when the stored video is -1, the video that ships with the app for id 1,
     * else the downloaded file of that id.
     */
    public static String getBackgroundVideo() {
        int video = AppPreferences.getInstance().getBackgroundVideo();
        if (video == -1) {
            return AppPreferences.getInstance().getLocalBackgroundVideo();
        }
        if (video == 1) {
            return ASSET_VIDEO_1;
        }
        String name = String.format(Locale.ENGLISH, LEDBannerApplication.getAppLocalizedContext().getString(R.string.video_background_name), video);
        return getFilePath(name);
    }
}
