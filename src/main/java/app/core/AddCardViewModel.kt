/*
 * Starts an add-card payment through the repository, then replaces the current screen with a web
 * page at the returned payment URL. The page's success route maps to a button list that opens home
 * and a success thank-you page. Its fail route maps to a button that opens an error thank-you
 * page. A loading flag, handed out as the router state, is set true before the request and false
 * before navigating or when the request errors.
 */
package app.core

import kotlinx.coroutines.flow.MutableStateFlow

class AddCardViewModel constructor(
    cardAndOrdersKmpRepository: CardAndOrdersRepository,
    private val webScreenStarter: WebScreenStarter,
    private val systemMessageNotifier: SystemMessageNotifier,
    private val resourcesProvider: ResourcesProvider,
    private val homeStarter: HomeStarter,
    private val thankYouPageStarter: ThankYouPageStarter,
    launchStarter: LaunchStarter,
    analyticsProvider: AnalyticsProvider,
    router: ScreenRouter,
    exceptionHandlers: List<@JvmSuppressWildcards WrapExceptionHandler>
) : AddCardInfoViewModel(
    router = router,
    launchStarter = launchStarter,
    analyticsProvider = analyticsProvider,
    exceptionHandlers = exceptionHandlers
) {

    private val cardAndOrdersRepository = cardAndOrdersKmpRepository

    /**
     * Starts false. getRouterState returns this same flow, so readers of the router state see the
     * changes made in prepareContent and handleError.
     */
    private val loadingFlow = StateFactory.createState(false)

    override fun getRouterState(): MutableStateFlow<Boolean> = loadingFlow

    override fun prepareContent() {
        launchSafely {
            loadingFlow.value = true
            val paymentResult = cardAndOrdersRepository.addCardPayment()
            // The error page is built before the web screen opens, so the fail route's target is
            // fixed at the moment the screen is opened.
            val paymentMethodAddFailStep = ThankYouPageStepInfo(
                imageDrawableRes = DrawableIds.ic_patch,
                title = resourcesProvider.getString(StringResources.add_card_error_title),
                body = resourcesProvider.getString(StringResources.add_card_error_subtitle),
                mainButtonText = resourcesProvider.getString(StringResources.add_card_error_button)
            )
            val errorPageParams = ThankYouPageInitParams(
                stepInfoList = listOf(paymentMethodAddFailStep),
                titleButtonType = TitleButtonType.NONE
            )
            // Both route paths must match what the payment page reports, or neither outcome page
            // is reached.
            val webScreenInitParams = WebScreenInitParams(
                fullUrl = paymentResult.payment!!.paymentUrl,
                titleInToolbar = resourcesProvider.getString(StringResources.add_card_title),
                handleRoutes = mapOf(
                    Route3("/payment/telemed/success") to ButtonModels.ButtonList(
                        listOf(
                            homeStarter.openHome(),
                            thankYouPageStarter.open(createSuccessState())
                        )
                    ),
                    Route3("/payment/telemed/fail") to
                            ButtonModels.ButtonModel(thankYouPageStarter.open(errorPageParams))
                ),
                showToolbar = true
            )
            // Loading is cleared before the screen is replaced; on the error path handleError
            // clears it instead.
            loadingFlow.value = false
            router.replaceCurrent(webScreenStarter.open(webScreenInitParams))
        }.onError { it.handleError() }.start()
    }

    /**
     * Resets loading so the indicator does not stay on, then shows the mapped error message tinted
     * with support_104.
     */
    private fun Throwable.handleError() {
        loadingFlow.value = false
        systemMessageNotifier.showMessage(this.mapError().message, ColorResources.support_104)
    }

    /**
     * Same layout as the error step, but with the success image and strings; both pages use
     * TitleButtonType.NONE.
     */
    private fun createSuccessState(): ThankYouPageInitParams {
        return ThankYouPageInitParams(
            stepInfoList = listOf(
                ThankYouPageStepInfo(
                    imageDrawableRes = DrawableIds.ic_ok_aids,
                    title = resourcesProvider.getString(StringResources.add_card_success_title),
                    body = resourcesProvider.getString(StringResources.add_card_success_subtitle),
                    mainButtonText = resourcesProvider.getString(StringResources.add_card_success_button)
                )
            ),
            titleButtonType = TitleButtonType.NONE
        )
    }

    interface Factory2 {
        fun create(): AddCardViewModel
    }
}
