/*
 * Holds fixed int values for named margins, text size, divider height, toolbar heights and line
 * spacings.
 */
package app.core;

public abstract class DimenRes {
    /**
     * The fields are static but not final, so any code can reassign them at run time, and every
     * later reader sees the new value.
     */
    public static int default_half_horizontal_margin = 2131165284;
    public static int default_horizontal_margin = 2131165285;
    public static int default_large_text_size = 2131165286;
    public static int default_middle_vertical_margin = 2131165287;
    public static int default_vertical_margin = 2131165288;
    public static int default_divider_height = 2131165283;
    public static int image_toolbar_height = 2131165387;
    public static int large_toolbar_height_one_line = 2131165391;
    public static int large_toolbar_height_two_lines = 2131165392;
    public static int small_toolbar_height = 2131166095;
    public static int normal_line_spacing = 2131166077;
    public static int smaller_line_spacing = 2131166096;
    public static int micro_line_spacing = 2131165875;
}
