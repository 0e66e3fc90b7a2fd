package app.core

/** Drawable resources (R.drawable) under the names the screens use. */
object CollapseIcons {
    const val ic_health_index = R.drawable.ic_health_index
    const val ic_notification_shop = R.drawable.ic_notification_shop
    const val ic_player_25dp = R.drawable.ic_player_25dp
    const val ic_sertificate = R.drawable.ic_sertificate
    const val onboarding_background = R.drawable.onboarding_background
    const val shop_banner = R.drawable.shop_banner
}
