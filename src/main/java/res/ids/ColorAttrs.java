/*
 * Holds one raw resource attribute id as a compile-time constant.
 */
package res.ids;

public final class ColorAttrs {

    public static final int ATTR_ID = 0x7f04045b;

}
