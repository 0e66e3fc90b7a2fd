package app.core

import kotlinx.serialization.Serializable

/** The subscriptions service of the mobile API gateway ([SubscriptionsApiImpl]). */
interface Subscriptions {
    /** The banner of the user's main screen; null when there is none. */
    suspend fun getBannerOnMainScreen(): MainScreenBanner?
}

/** The main screen's banner as the server sends it: [type] names how it opens. */
@Serializable
data class MainScreenBanner(val type: String? = null, val imageId: String? = null, val link: String? = null)
