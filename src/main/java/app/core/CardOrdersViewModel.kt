package app.core

import android.net.Uri
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

/**
 * Shows one order with its payments and lets the user download the latest available receipt.
 */
class CardOrdersViewModel @AssistedInject constructor(
    /**
     * Cards and orders repository.
     */
    private val cardAndOrdersKmpRepository: CardAndOrdersRepository,
    private val filesRepository: FilesRepository,
    private val systemMessageNotifier: SystemMessageNotifier,

    /** Initialization parameters. */
    @Assisted
    private val initParams: OrderSummary,

    /**
     * Order to view API model mapper.
     */
    private val orderUIModelMapper: OrderUIModelMapper,

    /**
     * Payment to view API model mapper.
     */
    private val paymentUIModelMapper: PaymentUIModelMapper,

    /**
     * Launch starter.
     */
    launchStarter: LCEs,

    /**
     * Analytics tracker.
     */
    analyticsProvider: AnalyticsProvider,

    /**
     * Router.
     */
    router: client,

    /**
     * List of exception handlers.
     */
    exceptionHandlers: List<@JvmSuppressWildcards LCEErrorHandler>,
) : BaseViewModel7(
    launchStarter = launchStarter,
    exceptionHandlers = exceptionHandlers,
    router = router,
    analyticsProvider = analyticsProvider,
    ) {

    private val _loadingState = StateFactory.create<UiState>(initialState = UiState.Loading)
    private var fileId: String? = null

    private val _fileUri = StateFactory.create(initialState = Uri.EMPTY)
    private val _isDownloadBtnEnabled = StateFactory.create(initialState = false)

    /**
     * Data is requested as soon as the view model is created.
     */
    init {
        loadData()
    }

    /**
     * Downloads the receipt file of the last successful payment.
     */
    override fun downloadFile() {
        // Does nothing until loadData has found a payment with a generated receipt.
        val fileIdAttachment: String = fileId ?: return
        launchSafely {
            filesRepository.downloadFile(fileIdAttachment).collect {

                val progress = it.progress
                when (progress) {
                    is DownloadState.InProgress -> _loadingState.value = UiState.Loading

                    DownloadState.Success -> {
                        // A successful download without a URI resets the URI to empty.
                        it.fileUri?.let { uri ->
                            _fileUri.value = uri
                        } ?: run {
                            _fileUri.value = Uri.EMPTY
                        }
                    }

                    is DownloadState.Failed -> {
                        val exception = progress.throwable
                        Logger.e(exception)
                        systemMessageNotifier.showMessage(
                            exception?.let { error -> mapError(error).getDescriptionOrDefault() } ?: "",
                            R.drawable.support_104,
                        )
                    }

                    DownloadState.Idle -> Unit
                }
            }
        }.onError(::handleDownloadError).start()
    }

    /**
     * Handles exceptions thrown while collecting the download, as opposed to a reported Failed
     * state.
     */
    private fun handleDownloadError(throwable: Throwable) {
        Logger.e(throwable)
        systemMessageNotifier.showMessage(mapError(throwable).getDescriptionOrDefault(), R.drawable.support_104)
    }

    /**
     * Observable load state.
     */
    override fun loadingState() = _loadingState
    override val downloadEnabled get() = _isDownloadBtnEnabled
    override fun fileUri() = _fileUri

    override fun clearFileUri() {
        _fileUri.value = Uri.EMPTY
    }

    /**
     * Loads the order and its payments.
     */
    override fun loadData() {
        launchSafely {
            _loadingState.value = UiState.Loading

            val orderWithPayments = cardAndOrdersKmpRepository.getOrderWithPayments(orderId = initParams.orderId)
            val orderSummary = orderWithPayments.summary
            // A missing summary is passed on as null instead of failing the load.
            val orderDetailVo = if (orderSummary != null) {
                orderUIModelMapper.map(orderSummary)
            } else {
                null
            }
            val paymentUIModels = orderWithPayments.payments
                .map { paymentUIModelMapper.map(it) }
            // Takes the last payment with a non-empty receipt id and a successful generation. With
            // none, fileId becomes null and download stays disabled.
            val receiptPayment = paymentUIModels.lastOrNull {
                it.receiptFileId.isNotEmpty() && it.receiptGenerationStatus == ItemStatus.Success
            }
            fileId = receiptPayment?.receiptFileId
            // The UI gets the last payment, which may not be the payment whose receipt is
            // downloaded.
            _loadingState.value = UiState.Success(orderDetailVo to paymentUIModels.lastOrNull())

            _isDownloadBtnEnabled.value = fileId != null
        }.onError(::handleLoadError).start()
    }

    /**
     * Load failures replace the screen state with an error. Download failures only show a message.
     */
    private fun handleLoadError(throwable: Throwable) {
        Logger.e(throwable)
        _loadingState.value = UiState.Error(error = mapError(throwable).getDescriptionOrDefault())
    }

    /**
     * The order summary is supplied when the view model is created. The other dependencies are
     * injected.
     */
    @AssistedFactory
    interface Factory {
        fun create(initParams: OrderSummary): CardOrdersViewModel
    }
}
