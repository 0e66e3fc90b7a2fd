package app.core

/**
 * The cards-and-orders screen around its list: a delete in progress ([isLoading]), a pull to
 * refresh, a reload after a delete, and the card whose delete waits for confirmation.
 */
data class CardsUiState(
    val isLoading: Boolean = false,
    val isRefreshing: Boolean = false,
    val cardNumber: String = "",
    val shouldReload: Boolean = false,
)
