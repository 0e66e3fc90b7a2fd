/*
 * Screen state for the favourite doctors list, with loading, refresh and error flags.
 */
package app.core

data class FavoriteDoctorsStateUi(
    val loading: Boolean = false,
    val error: String = "",
    val itemChangeNotification: Int? = null,
    val refreshing: Boolean = false,
    val favoriteItems: List<FavoriteDoctor> = emptyList()
)
