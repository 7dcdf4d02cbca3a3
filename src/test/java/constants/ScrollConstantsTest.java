package constants;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ScrollConstantsTest {

    /**
     * The views take a speed as milliseconds per pixel and a blink as its period in milliseconds,
     * so the labels 0.5 to 2 scale the scroll time inversely and name the blink period in seconds;
     * 0 stands still and does not blink. Sizes grow from XS to XL.
     */
    @Test
    public void valuesGiveTheLabelledSpeedsBlinksAndSizes() {
        float pass1 = 1000 * ScrollConstants.getTextSpeed1();
        assertEquals(pass1 / 0.5f, 1000 * ScrollConstants.getTextSpeed05(), 0.01f);
        assertEquals(pass1 / 1.5f, 1000 * ScrollConstants.getTextSpeed15(), 0.01f);
        assertEquals(pass1 / 2f, 1000 * ScrollConstants.getTextSpeed2(), 0.01f);
        assertEquals(0f, ScrollConstants.getTextSpeed0(), 0f);

        assertEquals(0, ScrollConstants.getTextBlink0());
        assertEquals(500, ScrollConstants.getTextBlink05());
        assertEquals(1000, ScrollConstants.getTextBlink1());
        assertEquals(1500, ScrollConstants.getTextBlink15());
        assertEquals(2000, ScrollConstants.getTextBlink2());

        assertTrue(ScrollConstants.getTextSizeXS() > 0);
        assertTrue(ScrollConstants.getTextSizeS() > ScrollConstants.getTextSizeXS());
        assertTrue(ScrollConstants.getTextSizeM() > ScrollConstants.getTextSizeS());
        assertTrue(ScrollConstants.getTextSizeL() > ScrollConstants.getTextSizeM());
        assertTrue(ScrollConstants.getTextSizeXL() > ScrollConstants.getTextSizeL());
    }
}
