package app.core

/** Opens the home doctor call flow. */
interface DoctorCallStarter {
    fun createWidget(initParams: DoctorCallInfoInitParams): ButtonItem

    /** A page that lists the call's times or prices. */
    fun createWidgetWithParams(initParams: DoctorCallInfoDetailsInitParams): ButtonItem

    /** [createWidget] as the doctor call's view model names it. */
    fun start(initParams: DoctorCallInfoInitParams): ButtonItem = createWidget(initParams)

    /** [createWidget] as the subscription choice's navigator (DoctorCallSubscriptionHandler) names it. */
    fun createScreen(initParams: DoctorCallInfoInitParams): ButtonItem = createWidget(initParams)

    /** [createWidgetWithParams] as the doctor call's view model names it. */
    fun details(initParams: DoctorCallInfoDetailsInitParams): ButtonItem = createWidgetWithParams(initParams)
}

/** The doctor call's details page, under the name [WidgetFactory] builds it by. */
typealias DoctorCallInfoDetailsViewModel = DoctorCallInfoDetails
