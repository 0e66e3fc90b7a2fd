package app.core;

/**
 * These ids are non-final statics, so their values can be reassigned at runtime.
 */
public abstract class DrawableRes3 {
   public static int budu_logo_loader = 2131230883;
   public static int preview_health = 2131231335;

   // Ids without a fixed number: these take their value from R.
   public static int ic_android_notificatoin_icon = R.drawable.ic_android_notificatoin_icon;
}
