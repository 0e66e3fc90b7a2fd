/*
 * Loads one order and its payments when created, and exposes the result as a loading, content or
 * error state. A download button flag and a file URI are exposed as separate states. `loadData`
 * must finish first, because it records the receipt file id that `downloadFile` needs; before
 * that, `downloadFile` does nothing. During a download the screen state shows loading. Once the
 * download ends, the previous state comes back, and a successful download publishes the saved
 * file's URI.
 */
package app.core

import android.net.Uri
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

class CardOrdersViewModel @AssistedInject constructor(
    /**
     * Cards and orders repository.
     */
    private val cardAndOrdersKmpRepository: CardAndOrdersRepository,
    private val filesRepository: FileStorage,
    private val systemMessageNotifier: SystemMessageNotifier,

    /** Initialization parameters. */
    @Assisted
    private val initParams: OrderSummary,

    /**
     * Order to view API model mapper.
     */
    private val orderUIModelMapper: RecordMapper,

    /**
     * Payment to view API model mapper.
     */
    private val paymentUIModelMapper: PaymentUiModelMapper,

    /**
     * Launch starter.
     */
    launchStarter: LaunchStarter,

    /**
     * Analytics tracker.
     */
    analyticsProvider: AnalyticsProvider,

    /**
     * Router.
     */
    router: ScreenRouter,

    /**
     * List of exception handlers.
     */
    exceptionHandlers: List<@JvmSuppressWildcards LCEErrorHandler>,
) : OrderDetailsViewModel(
    launchStarter = launchStarter,
    exceptionHandlers = exceptionHandlers,
    router = router,
    analyticsProvider = analyticsProvider,
    ) {

    /**
     * Starts as Loading and is replaced by Content or Error in `loadData`; `downloadFile` sets
     * Loading only while a download runs and then restores its snapshot.
     */
    private val _loadingState = StateFactory.createState<OrderDetailsUiState>(OrderDetailsUiState.Loading)
    /**
     * Written only by `loadData`; it stays null when no payment has a ready receipt, and then
     * `downloadFile` returns at once.
     */
    private var fileId: String? = null

    /**
     * `Uri.EMPTY` means no downloaded file to open; it is set on download completion and reset by
     * `clearFileUri`.
     */
    private val _fileUri = StateFactory.createState(Uri.EMPTY)
    private val _isDownloadBtnEnabled = StateFactory.createState(false)

    /**
     * Runs in the constructor, so loading starts as soon as the factory creates the instance.
     */
    init {
        loadData()
    }

    /**
     * Downloads the receipt file of the last successful payment.
     */
    override fun downloadFile() {
        val fileIdAttachment: String = fileId ?: return
        // The loader shows while the file downloads; the order comes back once it ends.
        val content = _loadingState.value
        launchSafely {
            // Each emission carries a progress state; every Progress sets Loading again, and only
            // Completed or Error give back the saved state.
            filesRepository.downloadAndSaveFileToLocalDir(filesRepository.getFileUri(fileIdAttachment), fileIdAttachment).collect {

                val progress = it.state
                when (progress) {
                    is DownloadProgress.Progress -> _loadingState.value = OrderDetailsUiState.Loading

                    // Puts back the state captured before the download, so order content reappears
                    // instead of staying on the loader.
                    DownloadProgress.Completed -> {
                        _loadingState.value = content
                        it.fileUri?.let { uri ->
                            _fileUri.value = uri
                        } ?: run {
                            // A completion without a URI leaves no file to open, the same as after
                            // `clearFileUri`.
                            _fileUri.value = Uri.EMPTY
                        }
                    }

                    is DownloadProgress.Error -> {
                        val exception = progress.error
                        _loadingState.value = content
                        Logger.e(exception)
                        systemMessageNotifier.showMessage(
                            exception?.let { error -> mapError(error).getDescriptionOrDefault() } ?: "",
                            R.drawable.support_104,
                        )
                    }
                }
            }
        }.onError { throwable ->
            _loadingState.value = content
            // Covers failures thrown outside the flow's own Error emission, with the same restore,
            // log and message.
            handleDownloadError(throwable)
        }.start()
    }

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
            _loadingState.value = OrderDetailsUiState.Loading

            val orderWithPayments = cardAndOrdersKmpRepository.getOrderWithPayments(orderId = initParams.orderId)
            val orderSummary = orderWithPayments.summary
            // A missing summary gives null as the first element of the Content pair.
            val orderDetailVo = if (orderSummary != null) {
                orderUIModelMapper.map(orderSummary)
            } else {
                null
            }
            val paymentUIModels = orderWithPayments.payments
                .map { paymentUIModelMapper.map(it) }
            // Picks the latest payment in list order with a non-empty receipt id and Success
            // status; with payments [A: receipt ready, B: no receipt], A's id is stored while
            // Content still pairs with B, the last payment.
            val receiptPayment = paymentUIModels.lastOrNull {
                it.receiptFileId.isNotEmpty() && it.receiptGenerationStatus == ItemStatus.Success
            }
            fileId = receiptPayment?.receiptFileId
            _loadingState.value = OrderDetailsUiState.Content(orderDetailVo to paymentUIModels.lastOrNull())

            // Enables download exactly when a receipt id was found.
            _isDownloadBtnEnabled.value = fileId != null
        }.onError(::handleLoadError).start()
    }

    private fun handleLoadError(throwable: Throwable) {
        Logger.e(throwable)
        // Any load failure replaces the loader with an error state holding the mapped description.
        _loadingState.value = OrderDetailsUiState.Error(message = mapError(throwable).getDescriptionOrDefault())
    }

    /**
     * Only `initParams` is passed by the caller; every other constructor argument is injected.
     */
    @AssistedFactory
    interface Factory {
        fun create(initParams: OrderSummary): CardOrdersViewModel
    }
}
