/*
 * Builds the list of built-in image presets, each identified only by a numeric id. getImages calls
 * fourteen private factories in sequence, so the returned list holds ids 0 to 13 and each id
 * equals its index. Nothing besides the id is set on an Image here.
 */
package app.settings.presets;

import com.welteno.ledscroller.ledbanner.settings.bean.Image;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"WeakerAccess", "unused"})
public class ImagePresets {
    // Returns a new mutable list on each call. Index 0 holds id 0 and index 13 holds id 13, so a
    // list position can be used directly as the id.
    public List<Image> getImages() {
        List<Image> images = new ArrayList<>();
        images.add(createImage0());
        images.add(createImage1());
        images.add(createImage2());
        images.add(createImage3());
        images.add(createImage4());
        images.add(createImage5());
        images.add(createImage6());
        images.add(createImage7());
        images.add(createImage8());
        images.add(createImage9());
        images.add(createImage10());
        images.add(createImage11());
        images.add(createImage12());
        images.add(createImage13());
        return images;
    }

    // Numbering starts at 0 here, unlike the gradient presets, which start at 1.
    private Image createImage0() {
        Image image = new Image();
        image.setId(0);
        return image;
    }

    private Image createImage1() {
        Image image = new Image();
        image.setId(1);
        return image;
    }

    private Image createImage2() {
        Image image = new Image();
        image.setId(2);
        return image;
    }

    private Image createImage3() {
        Image image = new Image();
        image.setId(3);
        return image;
    }

    private Image createImage4() {
        Image image = new Image();
        image.setId(4);
        return image;
    }

    private Image createImage5() {
        Image image = new Image();
        image.setId(5);
        return image;
    }

    private Image createImage6() {
        Image image = new Image();
        image.setId(6);
        return image;
    }

    private Image createImage7() {
        Image image = new Image();
        image.setId(7);
        return image;
    }

    private Image createImage8() {
        Image image = new Image();
        image.setId(8);
        return image;
    }

    private Image createImage9() {
        Image image = new Image();
        image.setId(9);
        return image;
    }

    private Image createImage10() {
        Image image = new Image();
        image.setId(10);
        return image;
    }

    private Image createImage11() {
        Image image = new Image();
        image.setId(11);
        return image;
    }

    private Image createImage12() {
        Image image = new Image();
        image.setId(12);
        return image;
    }

    // Id 13 is the highest. The factories are private, so extending the set means adding both a
    // factory and a matching add call in getImages.
    private Image createImage13() {
        Image image = new Image();
        image.setId(13);
        return image;
    }
}
