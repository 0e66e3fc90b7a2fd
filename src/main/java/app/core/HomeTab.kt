package app.core

/**
 * The home screen's bottom tabs; [HomeNavItemData] names the tab it opens.
 */
enum class HomeTab {
    MAIN_SCREEN,
    MARKET_PLACE,
    MY_CARD,
    MORE,
}
