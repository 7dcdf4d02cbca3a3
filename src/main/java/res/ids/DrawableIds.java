/*
 * Three consecutive raw resource id constants, each one above the last.
 */
package res.ids;

public final class DrawableIds {

    public static final int ICON_ONE = 0x7f0700b8;

    public static final int ICON_TWO = 0x7f0700b9;

    public static final int ICON_THREE = 0x7f0700ba;

}
