/*
 * Integer mode constants 0 to 2, plus an array of three raw resource attribute ids.
 */
package ui.colorpicker;

public final class ColorModes {

    public static final int MODE_NONE = 0;
    public static final int MODE_SOLID = 1;
    public static final int MODE_GRADIENT = 2;
    public static final int[] ATTRIBUTE_IDS = new int[]{
            0x7f0401ff, 0x7f040200, 0x7f040409};

}
