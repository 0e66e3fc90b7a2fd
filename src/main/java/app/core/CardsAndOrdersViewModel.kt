/*
 * Backs a screen with a paged list of card and order items and a separate footer state. The pager
 * starts in init, and every PagingData it emits is written into a state flow that the screen
 * collects. User actions either navigate through the router or change footer fields through
 * updateState. The link request runs in launchSafely, with an error branch that clears loading and
 * shows a message.
 */
package app.core

import androidx.lifecycle.viewModelScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.cachedIn
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

class CardsAndOrdersViewModel(
    private val cardAndOrdersKmpRepository: CardAndOrdersRepository,
    private val cardAndOrderScreensStarter: CardScreensStarter,
    private val systemMessageNotifier: SystemMessageNotifier,
    private val orderUIModelMapper: RecordMapper,
    private val cardUiModelMapper: ModelMapper,
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<BaseCoroutineExceptionHandler>,
) : CardsAndOrdersViewModelContract(launchStarter, analyticsProvider, router, exceptionHandlers) {

    /**
     * Starts empty so the screen has a valid value to render before the first page is loaded.
     */
    private val state = MutableStateFlow(PagingData.empty<CardOrdersItem>())
    private val footerState = MutableStateFlow(CardsUiState())

    override val contentFlow: MutableStateFlow<PagingData<CardOrdersItem>>
        get() = state

    override val footerFlow: MutableStateFlow<CardsUiState>
        get() = footerState

    init {
        loadOrders()
    }

    private fun loadOrders() {
        viewModelScope.launch {
            // The factory lambda builds a new CardsPagingSource whenever the pager needs one, and
            // each source loads 20 items per page.
            val pager = Pager(
                config = PagingConfig(pageSize = 20),
                pagingSourceFactory = { CardsPagingSource(cardAndOrdersKmpRepository, orderUIModelMapper, cardUiModelMapper) },
            )
            // cachedIn keeps loaded pages in viewModelScope, so a screen that collects again gets
            // the cached pages instead of starting a new load.
            pager.flow
                .cachedIn(viewModelScope)
                .collect { state.value = it }
        }
    }

    /**
     * Refresh opens the adding of a card; it does not invalidate the pager.
     */
    override fun refresh() {
        router.navigateTo(cardAndOrderScreensStarter.cardsScreen())
    }

    override fun onBack() {
        updateState(isLoading = false, isVisible = false)
    }

    override fun onRetry() {
        // Clears loading and the done flag but leaves visibility and the selected card number as
        // they are.
        updateState(isLoading = false, isDone = false)
    }

    override fun openLink(cardId: String) {
        // The confirmation closes as the delete starts. isDone is set only when getLink returns
        // without throwing. On failure, loading is cleared and the mapped error message is shown.
        launchSafely {
            updateState(isLoading = true, cardId = "")
            cardAndOrdersKmpRepository.getLink(cardId)
            updateState(isDone = true)
        }.onError {
            updateState(isLoading = false)
            systemMessageNotifier.show(mapError(it).message, ColorResources.support_104)
        }.execute()
    }

    override fun showLoading() {
        updateState(isVisible = true)
    }

    override fun onAgree() {
        updateState(cardId = "")
    }

    override fun showMessage(cardId: String) {
        updateState(cardId = cardId)
    }

    override fun showItems(orderUIModel: OrderUIModel) {
        router.navigateTo(cardAndOrderScreensStarter.orderScreen(OrderSummary(orderUIModel.id, orderUIModel.serviceName)))
    }

    /**
     * Merges into the footer, where a null argument keeps the current field. isVisible sets
     * isRefreshing, cardId sets cardNumber and isDone sets shouldReload; for example,
     * updateState(cardId = "") changes only cardNumber.
     */
    private fun updateState(
        isLoading: Boolean? = null,
        isVisible: Boolean? = null,
        cardId: String? = null,
        isDone: Boolean? = null,
    ) {
        footerState.update {
            it.copy(
                isLoading = isLoading ?: it.isLoading,
                isRefreshing = isVisible ?: it.isRefreshing,
                cardNumber = cardId ?: it.cardNumber,
                shouldReload = isDone ?: it.shouldReload,
            )
        }
    }

    interface CardsViewModelFactory {
        fun create(): CardsAndOrdersViewModel
    }
}
