package app.core

/** The main screen's banner: its image (a file id) and the page it opens. */
data class Banner(
    val type: BannerType,
    val imageId: String?,
    val link: String?,
)
