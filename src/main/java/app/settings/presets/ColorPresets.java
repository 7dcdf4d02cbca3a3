/*
 * Builds a fixed list of sixty preset Color entries with ids 6 through 65, each pairing its id
 * with the color resource of the same number. One private factory per id creates a new Color on
 * every call. getPresetColors is the only caller, and it adds them in ascending id order no matter
 * what order the factories are declared in. The class holds no state, so each getPresetColors call
 * returns a new, independent list.
 */
package app.settings.presets;

import com.welteno.ledscroller.ledbanner.R;
import com.welteno.ledscroller.ledbanner.settings.bean.Color;

import java.util.ArrayList;
import java.util.List;

public class ColorPresets {
    /**
     * Each factory passes setColor an Android R.color resource id rather than a resolved color
     * value. This one gives id 36, which lands at index 30 of getPresetColors because the index is
     * the id minus 6.
     */
    private Color presetColor36() {
        Color color = new Color();
        color.setId(36);
        color.setColor(R.color.settings_color_36_color);
        return color;
    }

    /**
     * Id 37, at index 31 of the preset list.
     */
    private Color presetColor37() {
        Color color = new Color();
        color.setId(37);
        color.setColor(R.color.settings_color_37_color);
        return color;
    }

    /**
     * Id 38, at index 32 of the preset list.
     */
    private Color presetColor38() {
        Color color = new Color();
        color.setId(38);
        color.setColor(R.color.settings_color_38_color);
        return color;
    }

    /**
     * Id 39, at index 33 of the preset list.
     */
    private Color presetColor39() {
        Color color = new Color();
        color.setId(39);
        color.setColor(R.color.settings_color_39_color);
        return color;
    }

    /**
     * Id 40, at index 34 of the preset list.
     */
    private Color presetColor40() {
        Color color = new Color();
        color.setId(40);
        color.setColor(R.color.settings_color_40_color);
        return color;
    }

    /**
     * Id 41, at index 35 of the preset list.
     */
    private Color presetColor41() {
        Color color = new Color();
        color.setId(41);
        color.setColor(R.color.settings_color_41_color);
        return color;
    }

    /**
     * Id 42, at index 36 of the preset list.
     */
    private Color presetColor42() {
        Color color = new Color();
        color.setId(42);
        color.setColor(R.color.settings_color_42_color);
        return color;
    }

    /**
     * Id 43, at index 37 of the preset list.
     */
    private Color presetColor43() {
        Color color = new Color();
        color.setId(43);
        color.setColor(R.color.settings_color_43_color);
        return color;
    }

    /**
     * Id 44, at index 38 of the preset list.
     */
    private Color presetColor44() {
        Color color = new Color();
        color.setId(44);
        color.setColor(R.color.settings_color_44_color);
        return color;
    }

    /**
     * Id 45, at index 39 of the preset list.
     */
    private Color presetColor45() {
        Color color = new Color();
        color.setId(45);
        color.setColor(R.color.settings_color_45_color);
        return color;
    }

    /**
     * Id 46, at index 40 of the preset list.
     */
    private Color presetColor46() {
        Color color = new Color();
        color.setId(46);
        color.setColor(R.color.settings_color_46_color);
        return color;
    }

    /**
     * Id 47, at index 41 of the preset list.
     */
    private Color presetColor47() {
        Color color = new Color();
        color.setId(47);
        color.setColor(R.color.settings_color_47_color);
        return color;
    }

    /**
     * Id 48, at index 42 of the preset list.
     */
    private Color presetColor48() {
        Color color = new Color();
        color.setId(48);
        color.setColor(R.color.settings_color_48_color);
        return color;
    }

    /**
     * Id 49, at index 43 of the preset list.
     */
    private Color presetColor49() {
        Color color = new Color();
        color.setId(49);
        color.setColor(R.color.settings_color_49_color);
        return color;
    }

    /**
     * Id 50, at index 44 of the preset list.
     */
    private Color presetColor50() {
        Color color = new Color();
        color.setId(50);
        color.setColor(R.color.settings_color_50_color);
        return color;
    }

    /**
     * Id 51, at index 45 of the preset list.
     */
    private Color presetColor51() {
        Color color = new Color();
        color.setId(51);
        color.setColor(R.color.settings_color_51_color);
        return color;
    }

    /**
     * Id 52, at index 46 of the preset list.
     */
    private Color presetColor52() {
        Color color = new Color();
        color.setId(52);
        color.setColor(R.color.settings_color_52_color);
        return color;
    }

    /**
     * Id 53, at index 47 of the preset list.
     */
    private Color presetColor53() {
        Color color = new Color();
        color.setId(53);
        color.setColor(R.color.settings_color_53_color);
        return color;
    }

    /**
     * Id 54, at index 48 of the preset list.
     */
    private Color presetColor54() {
        Color color = new Color();
        color.setId(54);
        color.setColor(R.color.settings_color_54_color);
        return color;
    }

    /**
     * Id 55, at index 49 of the preset list.
     */
    private Color presetColor55() {
        Color color = new Color();
        color.setId(55);
        color.setColor(R.color.settings_color_55_color);
        return color;
    }

    /**
     * Id 56, at index 50 of the preset list.
     */
    private Color presetColor56() {
        Color color = new Color();
        color.setId(56);
        color.setColor(R.color.settings_color_56_color);
        return color;
    }

    /**
     * Id 57, at index 51 of the preset list.
     */
    private Color presetColor57() {
        Color color = new Color();
        color.setId(57);
        color.setColor(R.color.settings_color_57_color);
        return color;
    }

    /**
     * Id 58, at index 52 of the preset list.
     */
    private Color presetColor58() {
        Color color = new Color();
        color.setId(58);
        color.setColor(R.color.settings_color_58_color);
        return color;
    }

    /**
     * Id 59, at index 53 of the preset list.
     */
    private Color presetColor59() {
        Color color = new Color();
        color.setId(59);
        color.setColor(R.color.settings_color_59_color);
        return color;
    }

    /**
     * Id 6 is the first entry, at index 0. It is declared among the higher ids, yet
     * getPresetColors still adds it first.
     */
    private Color presetColor6() {
        Color color = new Color();
        color.setId(6);
        color.setColor(R.color.settings_color_6_color);
        return color;
    }

    /**
     * Id 60, at index 54 of the preset list.
     */
    private Color presetColor60() {
        Color color = new Color();
        color.setId(60);
        color.setColor(R.color.settings_color_60_color);
        return color;
    }

    /**
     * Id 10, at index 4 of the preset list.
     */
    private Color presetColor10() {
        Color color = new Color();
        color.setId(10);
        color.setColor(R.color.settings_color_10_color);
        return color;
    }

    /**
     * Id 61, at index 55 of the preset list.
     */
    private Color presetColor61() {
        Color color = new Color();
        color.setId(61);
        color.setColor(R.color.settings_color_61_color);
        return color;
    }

    /**
     * Id 11, at index 5 of the preset list.
     */
    private Color presetColor11() {
        Color color = new Color();
        color.setId(11);
        color.setColor(R.color.settings_color_11_color);
        return color;
    }

    /**
     * Id 62, at index 56 of the preset list.
     */
    private Color presetColor62() {
        Color color = new Color();
        color.setId(62);
        color.setColor(R.color.settings_color_62_color);
        return color;
    }

    /**
     * Id 12, at index 6 of the preset list.
     */
    private Color presetColor12() {
        Color color = new Color();
        color.setId(12);
        color.setColor(R.color.settings_color_12_color);
        return color;
    }

    /**
     * Id 63, at index 57 of the preset list.
     */
    private Color presetColor63() {
        Color color = new Color();
        color.setId(63);
        color.setColor(R.color.settings_color_63_color);
        return color;
    }

    /**
     * Id 13, at index 7 of the preset list.
     */
    private Color presetColor13() {
        Color color = new Color();
        color.setId(13);
        color.setColor(R.color.settings_color_13_color);
        return color;
    }

    /**
     * Id 64, at index 58 of the preset list.
     */
    private Color presetColor64() {
        Color color = new Color();
        color.setId(64);
        color.setColor(R.color.settings_color_64_color);
        return color;
    }

    /**
     * Id 14, at index 8 of the preset list.
     */
    private Color presetColor14() {
        Color color = new Color();
        color.setId(14);
        color.setColor(R.color.settings_color_14_color);
        return color;
    }

    /**
     * Id 65 is the last entry, at index 59.
     */
    private Color presetColor65() {
        Color color = new Color();
        color.setId(65);
        color.setColor(R.color.settings_color_65_color);
        return color;
    }

    /**
     * Id 15, at index 9 of the preset list.
     */
    private Color presetColor15() {
        Color color = new Color();
        color.setId(15);
        color.setColor(R.color.settings_color_15_color);
        return color;
    }

    /**
     * Id 7, at index 1 of the preset list.
     */
    private Color presetColor7() {
        Color color = new Color();
        color.setId(7);
        color.setColor(R.color.settings_color_7_color);
        return color;
    }

    /**
     * Id 16, at index 10 of the preset list.
     */
    private Color presetColor16() {
        Color color = new Color();
        color.setId(16);
        color.setColor(R.color.settings_color_16_color);
        return color;
    }

    /**
     * Id 8, at index 2 of the preset list.
     */
    private Color presetColor8() {
        Color color = new Color();
        color.setId(8);
        color.setColor(R.color.settings_color_8_color);
        return color;
    }

    /**
     * Id 17, at index 11 of the preset list.
     */
    private Color presetColor17() {
        Color color = new Color();
        color.setId(17);
        color.setColor(R.color.settings_color_17_color);
        return color;
    }

    /**
     * Id 9, at index 3 of the preset list.
     */
    private Color presetColor9() {
        Color color = new Color();
        color.setId(9);
        color.setColor(R.color.settings_color_9_color);
        return color;
    }

    /**
     * Id 18, at index 12 of the preset list.
     */
    private Color presetColor18() {
        Color color = new Color();
        color.setId(18);
        color.setColor(R.color.settings_color_18_color);
        return color;
    }

    /**
     * Id 19, at index 13 of the preset list.
     */
    private Color presetColor19() {
        Color color = new Color();
        color.setId(19);
        color.setColor(R.color.settings_color_19_color);
        return color;
    }

    /**
     * Id 20, at index 14 of the preset list.
     */
    private Color presetColor20() {
        Color color = new Color();
        color.setId(20);
        color.setColor(R.color.settings_color_20_color);
        return color;
    }

    /**
     * Id 21, at index 15 of the preset list.
     */
    private Color presetColor21() {
        Color color = new Color();
        color.setId(21);
        color.setColor(R.color.settings_color_21_color);
        return color;
    }

    /**
     * Id 22, at index 16 of the preset list.
     */
    private Color presetColor22() {
        Color color = new Color();
        color.setId(22);
        color.setColor(R.color.settings_color_22_color);
        return color;
    }

    /**
     * Id 23, at index 17 of the preset list.
     */
    private Color presetColor23() {
        Color color = new Color();
        color.setId(23);
        color.setColor(R.color.settings_color_23_color);
        return color;
    }

    /**
     * Id 24, at index 18 of the preset list.
     */
    private Color presetColor24() {
        Color color = new Color();
        color.setId(24);
        color.setColor(R.color.settings_color_24_color);
        return color;
    }

    /**
     * Id 25, at index 19 of the preset list.
     */
    private Color presetColor25() {
        Color color = new Color();
        color.setId(25);
        color.setColor(R.color.settings_color_25_color);
        return color;
    }

    /**
     * Id 26, at index 20 of the preset list.
     */
    private Color presetColor26() {
        Color color = new Color();
        color.setId(26);
        color.setColor(R.color.settings_color_26_color);
        return color;
    }

    /**
     * Id 27, at index 21 of the preset list.
     */
    private Color presetColor27() {
        Color color = new Color();
        color.setId(27);
        color.setColor(R.color.settings_color_27_color);
        return color;
    }

    /**
     * Id 28, at index 22 of the preset list.
     */
    private Color presetColor28() {
        Color color = new Color();
        color.setId(28);
        color.setColor(R.color.settings_color_28_color);
        return color;
    }

    /**
     * Id 29, at index 23 of the preset list.
     */
    private Color presetColor29() {
        Color color = new Color();
        color.setId(29);
        color.setColor(R.color.settings_color_29_color);
        return color;
    }

    /**
     * Id 30, at index 24 of the preset list.
     */
    private Color presetColor30() {
        Color color = new Color();
        color.setId(30);
        color.setColor(R.color.settings_color_30_color);
        return color;
    }

    /**
     * Id 31, at index 25 of the preset list.
     */
    private Color presetColor31() {
        Color color = new Color();
        color.setId(31);
        color.setColor(R.color.settings_color_31_color);
        return color;
    }

    /**
     * Id 32, at index 26 of the preset list.
     */
    private Color presetColor32() {
        Color color = new Color();
        color.setId(32);
        color.setColor(R.color.settings_color_32_color);
        return color;
    }

    /**
     * Id 33, at index 27 of the preset list.
     */
    private Color presetColor33() {
        Color color = new Color();
        color.setId(33);
        color.setColor(R.color.settings_color_33_color);
        return color;
    }

    /**
     * Id 34, at index 28 of the preset list.
     */
    private Color presetColor34() {
        Color color = new Color();
        color.setId(34);
        color.setColor(R.color.settings_color_34_color);
        return color;
    }

    /**
     * Id 35, at index 29 of the preset list.
     */
    private Color presetColor35() {
        Color color = new Color();
        color.setId(35);
        color.setColor(R.color.settings_color_35_color);
        return color;
    }

    /**
     * Returns a new list of 60 entries with ids 6 to 65 in ascending order, so the entry at index
     * i has id i + 6; for example, index 0 holds id 6 and index 59 holds id 65. Every factory
     * builds a new Color, so changing an entry in one returned list does not affect later calls.
     * Adding a preset takes a factory with matching id and resource plus an add call here at the
     * position its id belongs.
     */
    public List<Color> getPresetColors() {
        // The raw ArrayList compiles with an unchecked warning; only Color objects are ever added
        // to it.
        List<Color> list = new ArrayList();
        // Ids below 6 have no entry, so the list starts at id 6.
        list.add(presetColor6());
        list.add(presetColor7());
        list.add(presetColor8());
        list.add(presetColor9());
        list.add(presetColor10());
        list.add(presetColor11());
        list.add(presetColor12());
        list.add(presetColor13());
        list.add(presetColor14());
        list.add(presetColor15());
        list.add(presetColor16());
        list.add(presetColor17());
        list.add(presetColor18());
        list.add(presetColor19());
        list.add(presetColor20());
        list.add(presetColor21());
        list.add(presetColor22());
        list.add(presetColor23());
        list.add(presetColor24());
        list.add(presetColor25());
        list.add(presetColor26());
        list.add(presetColor27());
        list.add(presetColor28());
        list.add(presetColor29());
        list.add(presetColor30());
        list.add(presetColor31());
        list.add(presetColor32());
        list.add(presetColor33());
        list.add(presetColor34());
        list.add(presetColor35());
        list.add(presetColor36());
        list.add(presetColor37());
        list.add(presetColor38());
        list.add(presetColor39());
        list.add(presetColor40());
        list.add(presetColor41());
        list.add(presetColor42());
        list.add(presetColor43());
        list.add(presetColor44());
        list.add(presetColor45());
        list.add(presetColor46());
        list.add(presetColor47());
        list.add(presetColor48());
        list.add(presetColor49());
        list.add(presetColor50());
        list.add(presetColor51());
        list.add(presetColor52());
        list.add(presetColor53());
        list.add(presetColor54());
        list.add(presetColor55());
        list.add(presetColor56());
        list.add(presetColor57());
        list.add(presetColor58());
        list.add(presetColor59());
        list.add(presetColor60());
        list.add(presetColor61());
        list.add(presetColor62());
        list.add(presetColor63());
        list.add(presetColor64());
        // This final add brings the size to 60.
        list.add(presetColor65());
        return list;
    }
}
