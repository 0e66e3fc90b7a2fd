package app.core

/** How a main screen banner opens: only [WEB_VIEW] banners are shown. */
enum class BannerType {
    WEB_VIEW,
    UNKNOWN,
}
