package app.core;

/**
 * Layout resource ids. The values must match the packaged resource table.
 */
public abstract class LayoutRes {
    public static int item_intensity_select = 2131558480;
    public static int fragment_emotion_select = 2131558467;
}
