package app.core

/** Drawable resources (R.drawable) under the names the screens use. */
object DrawableRes {
    const val bg_subtract = R.drawable.bg_subtract
    const val ic_aids_orange = R.drawable.ic_aids_orange
    const val ic_attach_file = R.drawable.ic_attach_file
    const val ic_notification_call = R.drawable.ic_notification_call
    const val ic_stethoscope = R.drawable.ic_stethoscope
}
