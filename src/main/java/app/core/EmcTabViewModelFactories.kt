package app.core

/**
 * Holds one factory per tab so they can be passed as one value.
 */
internal data class EmcTabViewModelFactories(
    val consultationsViewModelFactory: ConsultationsViewModel.Factory,
    val complaintsViewModelFactory: AuthViewModel.ViewModelFactory,
    val documentsViewModelFactory: DocumentsListViewModel.DocumentsListViewModelFactory,
    val healthViewModelFactory: HealthSummaryPresenter.Factory
)
