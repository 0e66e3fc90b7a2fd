package app.core

/** String resources (R.string) under the names the screens use. */
object RString {
    const val select_subscription_menu_title = R.string.select_subscription_menu_title
}
