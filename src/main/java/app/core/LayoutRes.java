package app.core;

/**
 * Layout resource ids. The values must match the packaged resource table.
 */
public abstract class LayoutRes {
    public static int item_intensity_select = 2131558480;
    public static int fragment_emotion_select = 2131558467;

    // Ids without a fixed number: these take their value from R.
    public static int view_notification_incoming_call = R.layout.view_notification_incoming_call;
}
