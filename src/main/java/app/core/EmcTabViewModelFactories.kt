/*
 * Groups the four tab view-model factories into one object that can be handed to the tabs, and
 * each create method delegates to its factory's create.
 */
package app.core

internal data class EmcTabViewModelFactories(
    val consultations: ConsultationsViewModel.Factory,
    val complaints: AuthViewModel.ViewModelFactory,
    val documents: DocumentsListViewModel.DocumentsListViewModelFactory,
    val health: HealthSummaryPresenter.Factory
) {
    fun createConsultationsViewModel(): ConsultationsViewModel = consultations.create()

    /**
     * The complaints tab gets an AuthViewModel from the complaints factory.
     */
    fun createComplaintsViewModel(): AuthViewModel = complaints.create()

    fun createDocumentsViewModel(): DocumentsListViewModel = documents.create()

    fun createHealthViewModel(): HealthSummaryPresenter = health.create()
}

/** The tab factories under the name the fragment provides them by. */
internal val LocalEmcActions get() = LocalEmcHandler
