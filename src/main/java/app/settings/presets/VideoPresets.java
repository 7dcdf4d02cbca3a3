/*
 * Builds the list of built-in video presets, each identified only by a numeric id. getVideos calls
 * fourteen private factories in sequence, so the returned list holds ids 0 to 13 and each id
 * equals its index. Nothing besides the id is set on a Video here.
 */
package app.settings.presets;

import com.welteno.ledscroller.ledbanner.settings.bean.Video;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
public class VideoPresets {
    // Returns a new mutable list on each call. Index 0 holds id 0 and index 13 holds id 13, so a
    // list position can be used directly as the id.
    public List<Video> getVideos() {
        List<Video> videos = new ArrayList<>();
        videos.add(createVideo0());
        videos.add(createVideo1());
        videos.add(createVideo2());
        videos.add(createVideo3());
        videos.add(createVideo4());
        videos.add(createVideo5());
        videos.add(createVideo6());
        videos.add(createVideo7());
        videos.add(createVideo8());
        videos.add(createVideo9());
        videos.add(createVideo10());
        videos.add(createVideo11());
        videos.add(createVideo12());
        videos.add(createVideo13());
        return videos;
    }

    // Numbering starts at 0, as with the image presets, and each factory allocates a new Video, so
    // separate calls never share an object.
    private Video createVideo0() {
        Video video = new Video();
        video.setId(0);
        return video;
    }

    private Video createVideo1() {
        Video video = new Video();
        video.setId(1);
        return video;
    }

    private Video createVideo2() {
        Video video = new Video();
        video.setId(2);
        return video;
    }

    private Video createVideo3() {
        Video video = new Video();
        video.setId(3);
        return video;
    }

    private Video createVideo4() {
        Video video = new Video();
        video.setId(4);
        return video;
    }

    private Video createVideo5() {
        Video video = new Video();
        video.setId(5);
        return video;
    }

    private Video createVideo6() {
        Video video = new Video();
        video.setId(6);
        return video;
    }

    private Video createVideo7() {
        Video video = new Video();
        video.setId(7);
        return video;
    }

    private Video createVideo8() {
        Video video = new Video();
        video.setId(8);
        return video;
    }

    private Video createVideo9() {
        Video video = new Video();
        video.setId(9);
        return video;
    }

    private Video createVideo10() {
        Video video = new Video();
        video.setId(10);
        return video;
    }

    private Video createVideo11() {
        Video video = new Video();
        video.setId(11);
        return video;
    }

    private Video createVideo12() {
        Video video = new Video();
        video.setId(12);
        return video;
    }

    // Id 13 is the highest. The factories are private, so extending the set means adding both a
    // factory and a matching add call in getVideos.
    private Video createVideo13() {
        Video video = new Video();
        video.setId(13);
        return video;
    }
}
