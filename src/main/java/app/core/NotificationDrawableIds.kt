package app.core

/** Drawable resources (R.drawable) under the names the screens use. */
object NotificationDrawableIds {
    const val ic_android_notificatoin_icon = R.drawable.ic_android_notificatoin_icon
}
