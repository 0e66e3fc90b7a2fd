/*
 * Handles the telemedicine payment-failure path. open reads the failstatus query parameter and
 * picks one of three result pages. Each page logs an analytics event, then resets the router to a
 * home entry plus a one-step thank-you page. The init block offers each new instance to the
 * registry when one exists. The lateinit fields must be filled before open or any show method
 * runs, or an UninitializedPropertyAccessException is thrown.
 */
package app.core

import app.core.ButtonModels.ButtonList
import app.core.ButtonModels.ButtonModel
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull

public class TelemedPaymentFailRoute(
    public val scenario: TelemedScenario,
    private val additionalParams: String,
    private val telemedPaywallSuccessNavigator: PaymentSuccessRoute
) : Route {
    override val path: String
        get() = "/payment/telemed/fail"

    override fun open(router: ScreenRouter, url: String): Boolean {
        // A URL that fails to parse or lacks failstatus yields an empty string, which leads to the
        // generic payment-error page; unknown values land there too.
        when (url.toHttpUrlOrNull()?.queryParameter("failstatus")
            ?: "") {
            "nosubscription" -> {
                showNoSubscriptionPage(router)
            }

            "noconsultation" -> {
                showNoConsultationPage(router)
            }

            else -> {
                showPaymentErrorPage(router)
            }
        }

        // Reports the URL as handled whatever the status was.
        return true
    }

    public fun showPaymentErrorPage(router: ScreenRouter) {
        analyticsProvider.logEvent(
            event = AnalyticsEvent.SomethingWrong(
                errorMessage = resourcesProvider.getString(Res.string.fail_payment_money_pay_error_title)
            )
        )

        // A fresh route with the same arguments goes into the retry paywall's route list after the
        // success navigator, so a second failure comes back here. Constructing it also runs init,
        // which registers it.
        val route = TelemedPaymentFailRoute(scenario, additionalParams, telemedPaywallSuccessNavigator)

        val paywallInitParams = SubscriptionInitParams(
            scenario = scenario.value,
            routes = listOf(telemedPaywallSuccessNavigator, route),
            extraQuery = additionalParams
        )

        val steps = listOf(
            ThankYouPageStepInfo(
                imageDrawableRes = DrawableIds.ic_patch,
                title = resourcesProvider.getString(Res.string.fail_payment_money_pay_error_title),
                body = resourcesProvider.getString(Res.string.fail_payment_money_pay_error_body),
                mainButtonText = resourcesProvider.getString(Res.string.fail_payment_money_pay_error_button),
                mainButtonAnalyticsEvent = AnalyticsEvent.SomethingWrongRetry
            ),
        )

        val footer = ButtonList(listOf(homeStarter.toButtonItem()))
        // Here the primary button opens the paywall again, rather than holding a list of
        // destinations as on the other two pages.
        val primaryButton = ButtonModel(route = paywallScreenStarter.create(paywallInitParams))

        val initParams = ThankYouPageInitParams(
            steps = steps,
            primaryButton = primaryButton,
            footer = footer
        )
        router.newRootChainWith(homeStarter.toButtonItem(), thankYouStarter().create(initParams))
    }

    /**
     * Throws if thankYouPageStarter has not been set yet.
     */
    public fun thankYouStarter(): ThankYouPageStarter {
        return thankYouPageStarter
    }

    public fun showNoConsultationPage(router: ScreenRouter) {
        analyticsProvider.logEvent(
            event = AnalyticsEvent.SomethingWrong(
                errorMessage = resourcesProvider.getString(Res.string.fail_payment_no_consultation_body)
            )
        )

        val footer = ButtonList(listOf(homeStarter.toButtonItem()))
        // The primary button holds only the home entry, same as the footer, and the step sets no
        // button analytics event.
        val primaryButton =
            ButtonList(listOf(homeStarter.toButtonItem()))

        val steps = listOf(
            ThankYouPageStepInfo(
                imageDrawableRes = DrawableIds.ic_baloon,
                title = resourcesProvider.getString(Res.string.fail_payment_no_consultation_title),
                body = resourcesProvider.getString(Res.string.fail_payment_no_consultation_body),
                mainButtonText = resourcesProvider.getString(Res.string.fail_payment_no_consultation_button),
            ),
        )

        val initParams = ThankYouPageInitParams(
            steps = steps,
            primaryButton = primaryButton, footer = footer
        )
        router.newRootChainWith(homeStarter.toButtonItem(), thankYouStarter().create(initParams))
    }

    public fun showNoSubscriptionPage(router: ScreenRouter) {
        analyticsProvider.logEvent(
            event = AnalyticsEvent.SomethingWrong(
                errorMessage = resourcesProvider.getString(Res.string.fail_payment_no_subscription_body)
            )
        )

        // The primary button offers home and the support chat, which opens with the SUPPORT chat
        // type.
        val primaryButton = ButtonList(
            listOf(
                homeStarter.toButtonItem(),
                supportChatStarter.toButtonItem(ChatInitParams(type = ChatType.SUPPORT))
            )
        )

        val footer =
            ButtonList(listOf(homeStarter.toButtonItem()))

        val steps = listOf(
            ThankYouPageStepInfo(
                imageDrawableRes = DrawableIds.ic_baloon,
                title = resourcesProvider.getString(Res.string.fail_payment_no_consultation_title),
                body = resourcesProvider.getString(Res.string.fail_payment_no_subscription_body),
                mainButtonText = resourcesProvider.getString(Res.string.fail_payment_no_subscription_button),
                mainButtonAnalyticsEvent = AnalyticsEvent.SupportChatOpen
            ),
        )

        val initParams = ThankYouPageInitParams(
            steps = steps, primaryButton = primaryButton, footer = footer
        )

        router.newRootChainWith(homeStarter.toButtonItem(), thankYouStarter().create(initParams))
    }

    public companion object {}

    init {
        // When registry() returns null, nothing is registered here.
        RegistryHolder.registry()?.register(this)
    }

    @Transient
    public lateinit var resourcesProvider: ResourcesProvider

    @Transient
    public lateinit var analyticsProvider: AnalyticsProvider

    @Transient
    public lateinit var supportChatStarter: SupportChatStarter

    @Transient
    public lateinit var thankYouPageStarter: ThankYouPageStarter

    @Transient
    public lateinit var homeStarter: HomeStarter

    @Transient
    public lateinit var paywallScreenStarter: PaywallScreenStarter
}
