package app.core

import com.core.team.renins.app.App

/**
 * The application's component. [attachApp] hands the application what it is built from; the
 * `on*` methods fill in the fields of a navigator or route that was made outside the component
 * (restored with its screen) and asked for them through App.dispatchEvent.
 */
abstract class AppRouter {
    abstract fun attachApp(app: App)

    abstract fun onSuccessNavigation(target: SuccessScreen.SuccessNavigation)

    abstract fun onNeedAuth(target: AuthFlow.NeedAuthRoute)

    abstract fun onReturnHome(target: AuthFlow.ReturnHomeHandler)

    abstract fun onDoctorCall(target: DoctorCallNavigator)

    abstract fun onSubscriptionSelection(target: SubscriptionSelectionListener)

    abstract fun onSelectSubscription(target: SelectSubscriptionTelemedDoctorNavigator)

    abstract fun onTelemedDoctors(target: TelemedDoctorsNavigator)

    abstract fun onHealthIndexOffer(target: HealthIndexOfferHandler)

    abstract fun onPaymentFail(target: TelemedPaymentFailRoute)

    abstract fun onPaymentSuccess(target: PaymentSuccessRoute)

    abstract fun onSubscriptionContract(target: SubscriptionContract)

    // The handler is internal to the app, and so is this method.
    internal abstract fun onAmbulanceSubscription(target: AmbulanceSubscriptionHandler)

    abstract fun onArgsFragment(target: ArgsFragmentFactory)
}
