package files;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import app.util.AppPreferences;

@RunWith(RobolectricTestRunner.class)
public class FileUtilTest {

    /**
     * A picked video plays from its uri, video 1 from the assets and any other id from its
     * downloaded file in the app's files directory.
     */
    @Test
    public void backgroundVideoSource() {
        AppPreferences preferences = AppPreferences.getInstance();
        preferences.setLocalBackgroundVideo("content://media/video/7");
        preferences.setBackgroundVideo(-1);
        assertEquals("content://media/video/7", FileUtil.getBackgroundVideo());

        preferences.setBackgroundVideo(1);
        assertEquals("asset:///video/video_1.mp4", FileUtil.getBackgroundVideo());

        preferences.setBackgroundVideo(3);
        File expected = new File(RuntimeEnvironment.getApplication().getFilesDir(), "video_background_3.mp4");
        assertEquals(expected.getAbsolutePath(), FileUtil.getBackgroundVideo());
    }

    /**
     * A picked image shows from its uri, any other id from the image that ships in the assets.
     */
    @Test
    public void backgroundImageSource() {
        AppPreferences preferences = AppPreferences.getInstance();
        preferences.setLocalBackgroundImage("content://media/image/9");
        preferences.setBackgroundImage(-1);
        assertEquals("content://media/image/9", ImageUtil.getBackgroundImage());

        preferences.setBackgroundImage(2);
        assertEquals("file:///android_asset/image/image_2.png", ImageUtil.getBackgroundImage());
    }
}
