/*
 * Loads countries into the state flow as soon as it is created, and hands the country a user picks
 * back to the previous screen. init tracks an analytics event, then loadCountries runs a job that
 * marks loading, fetches through the countries use case and stores the list. A failure is logged
 * and shown as a mapped error message.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class CountryPickerViewModel(
    private val componentsProvider: ComponentsProvider,
    analyticsProvider: AnalyticsProvider,
    router: Router,
    launchStarter: LaunchStarter,
    exceptionHandlers: List<ExceptionHandler>,
) : AuthCountryViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    override val state = MutableStateFlow(UiState(true))

    override fun loadCountries() {
        launchJob {
            updateState(isLoading = true, countries = null, error = "")
            val countries = componentsProvider.countriesUseCase().execute()
            updateState(isLoading = false, countries = countries, error = null)
        }
            .onError { onLoadError(it) }
            .execute()
    }

    /**
     * Null arguments keep the current value, so no field can be cleared to null through here. The
     * reload's countries = null keeps any earlier list.
     */
    private fun updateState(isLoading: Boolean? = null, countries: List<Country>? = null, error: String? = null) {
        state.update {
            it.copy(
                isLoading = isLoading ?: it.isLoading,
                countries = countries ?: it.countries,
                error = error ?: it.error,
            )
        }
    }

    private fun onLoadError(e: Throwable) {
        Logger.e(e)
        updateState(isLoading = false, error = mapError(e).message)
    }

    override fun onCountrySelected(country: Country) {
        analyticsProvider.trackEvent(AnalyticsEvent.CountrySelectDone(countryName = country.countryName))
        router.setResult("KEY_SELECTED_COUNTRY", country)
        router.back()
    }

    init {
        analyticsProvider.trackEvent(AnalyticsEvent.CountryNeedSelect)
        loadCountries()
    }

    interface Factory2 {
        fun create(): CountryPickerViewModel
    }

    companion object
}
