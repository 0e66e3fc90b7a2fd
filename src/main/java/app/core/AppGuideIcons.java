/*
 * Holds six public static int fields with hexadecimal initial values; they are not final, so other
 * code can reassign them.
 */
package app.core;

public abstract class AppGuideIcons {
    public static int ic_camera_appguide = 0x7f080153;
    public static int ic_chat_appguide = 0x7f080158;
    public static int ic_leaflet_appguide = 0x7f0801b7;
    public static int ic_lightning_appguide = 0x7f0801b8;
    public static int ic_lightnings_appguide = 0x7f0801b9;
    public static int ic_schedule_appguide = 0x7f0801ed;
}
