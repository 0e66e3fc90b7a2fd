/*
 * Holds health screen state: the constructor defaults leave loading false, while DEFAULT, returned
 * by getDefault, starts with loading true.
 */
package app.core

data class HealthUiState(
    val loading: Boolean = false,
    val refreshing: Boolean = false,
    val items: List<HealthItem> = emptyList(),
) {
    companion object {
        val DEFAULT = HealthUiState(
            loading = true,
            refreshing = false,
            items = emptyList()
        )

        fun getDefault(): HealthUiState = DEFAULT
    }
}
