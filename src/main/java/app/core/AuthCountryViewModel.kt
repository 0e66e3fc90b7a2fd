package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * The phone-country picker of the sign-in: the screen reads [screenState] and reports a tap with
 * [onCountryClicked]; the picked country goes back to the phone screen as a router result.
 */
abstract class AuthCountryViewModel(
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ErrorHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    abstract val state: MutableStateFlow<UiState>

    fun screenState(): StateFlow<UiState> = state

    abstract fun loadCountries()

    abstract fun onCountrySelected(country: Country)

    fun onCountryClicked(country: Country) = onCountrySelected(country)

    /** An empty [error] means none; the screen shows it as [errorMessage]. */
    data class UiState(
        val isLoading: Boolean,
        val countries: List<Country> = emptyList(),
        val error: String = "",
    ) {
        val errorMessage: String get() = error
    }
}
