package app.core

import kotlinx.coroutines.flow.StateFlow

/** A medkit's drug list as its screen reads it. */
abstract class MedKitDrugListViewModel(
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<ExceptionHandler>,
) : BaseViewModel(analyticsProvider, router, launchStarter, exceptionHandlers) {

    /** Whether "Наличие и цены" is offered. */
    abstract val isAvailable: StateFlow<Boolean>

    /** The medkit shown. */
    abstract val errorMessage: StateFlow<MedkitType?>

    abstract val sections: StateFlow<List<DrugListRow>>

    /** Opens the page that answers "Наличие и цены". */
    abstract fun openFeedback()

    abstract fun onAnswerSent(success: Boolean)
}

/** A row of a medkit's drug list. */
sealed interface DrugListRow {
    data class DrugRow(val name: String) : DrugListRow

    data class HeaderRow(val title: String) : DrugListRow
}
