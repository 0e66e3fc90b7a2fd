/*
 * Holds an offer banner's icon, title, subtitle and color as optional strings.
 */
package app.core

data class OfferBannerModel(
    val icon: String?,
    val title: String?,
    val subtitle: String?,
    val color: String?
) {
    /**
     * The printed label differs from the class name.
     */
    override fun toString(): String {
        return "TelemedOfferBannerKmpModel(icon=$icon, title=$title, subtitle=$subtitle, color=$color)"
    }
}
