/*
 * Holds named int values as public static fields that callers read by name. The fields are not
 * final, so any code can reassign them at run time, and they are not compile-time constants: they
 * cannot serve as switch case labels and are read from the class rather than copied into callers.
 * The values rise strictly in declaration order, and that order follows the names sorted as text,
 * so no two fields share a value.
 */
package app.core;

public abstract class ColorResources {
    /**
     * Smallest value in the table; every field below holds a larger one.
     */
    public static int accent = 2131099673;
    public static int base_01 = 2131099689;
    public static int base_02 = 2131099690;
    public static int base_03 = 2131099691;
    public static int base_04 = 2131099692;
    public static int base_05 = 2131099693;
    public static int base_06 = 2131099694;
    public static int base_07 = 2131099695;
    public static int base_08 = 2131099696;
    public static int base_09 = 2131099697;
    public static int black_10 = 2131099699;
    public static int black_30 = 2131099700;
    public static int black_50 = 2131099701;
    public static int black_60 = 2131099702;
    public static int black_70 = 2131099703;
    public static int black_80 = 2131099704;
    public static int color_text_input_layout_stroke = 2131099724;
    public static int dark_green_300 = 2131099736;
    public static int dark_grey = 2131099737;
    public static int ghost_pressed = 2131099796;
    public static int gray_300 = 2131099797;
    public static int green_300 = 2131099798;
    public static int grey_4 = 2131099799;
    public static int link = 2131099807;
    public static int link_hover = 2131099808;
    /**
     * Values are not contiguous: negative is 697 above link_hover, and other gaps appear
     * elsewhere. Code must not derive one field from another by adding an offset.
     */
    public static int negative = 2131100505;
    public static int negative_night = 2131100506;
    public static int primary = 2131100511;
    public static int primary_disabled = 2131100514;
    public static int primary_hover = 2131100515;
    public static int primary_label = 2131100516;
    public static int primary_label_inverse = 2131100517;
    public static int primary_pale = 2131100520;
    public static int primary_pressed = 2131100521;
    public static int purple_100 = 2131100526;
    public static int purple_300 = 2131100527;
    public static int secondary = 2131100533;
    public static int secondary_hover = 2131100534;
    public static int secondary_label = 2131100535;
    public static int secondary_label_inverse = 2131100536;
    public static int secondary_pressed = 2131100537;
    public static int shadow_grey = 2131100544;
    public static int shrine_display_text_color = 2131100545;
    public static int support_101 = 2131100546;
    public static int support_102 = 2131100547;
    public static int support_103 = 2131100548;
    public static int support_104 = 2131100549;
    public static int support_202 = 2131100550;
    public static int support_203 = 2131100551;
    public static int support_204 = 2131100552;
    public static int support_301 = 2131100553;
    public static int support_302 = 2131100554;
    public static int support_303 = 2131100555;
    public static int support_303_night = 2131100556;
    public static int support_304 = 2131100557;
    public static int support_401 = 2131100558;
    public static int support_501 = 2131100559;
    public static int support_503 = 2131100560;
    public static int support_601 = 2131100561;
    public static int tertiary_label = 2131100570;
    public static int tertiaty_label_inverse = 2131100571;
    public static int transparent = 2131100574;
    public static int white_10 = 2131100579;
    public static int white_30 = 2131100580;
    /**
     * Because names sort as text, white_5 falls between white_30 and white_50, and so does its
     * value.
     */
    public static int white_5 = 2131100581;
    public static int white_50 = 2131100582;
    public static int white_60 = 2131100583;
    public static int white_70 = 2131100584;
    public static int white_90 = 2131100585;
    public static int white_97 = 2131100586;
    public static int yellow_100 = 2131100587;
    public static int yellow_200 = 2131100588;
}
