/*
 * View ids kept as mutable static ints with fixed numbers. Code that finds views by these ids
 * relies on each number matching the id assigned in the layouts.
 */
package app.core;

public abstract class ViewIdConstants {
    /**
     * The fields are not final, so any code can reassign an id, and every later lookup then uses
     * the new number.
     */
    public static int date = 2131361995;
    public static int smallToolbar = 2131362416;
    public static int left_icon = 2131362181;
    public static int right_icon = 2131362371;
    public static int buttonNo = 2131361925;
    public static int buttonYes = 2131361927;
    public static int title = 2131362491;
    public static int container = 2131361979;
    public static int left = 2131362179;
    public static int right = 2131362369;
    public static int collapsed = 2131361971;
    public static int expanded = 2131362103;
    public static int button_image = 2131361928;
    public static int button_image_left = 2131361929;
    public static int button_image_right = 2131361930;
    public static int button_root = 2131361931;
    public static int largeText = 2131362177;
    public static int textView = 2131362479;
    public static int L = 2131361797;
    public static int S = 2131361801;
    public static int XS = 2131361809;
    public static int M = 2131361798;
}
