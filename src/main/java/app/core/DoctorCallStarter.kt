package app.core

/** Opens the home doctor call flow. */
interface DoctorCallStarter {
    fun start(initParams: DoctorCallInfoInitParams): ButtonItem

    /** [start] as the subscription choice's navigator (DoctorCallSubscriptionHandler) names it. */
    fun createScreen(initParams: DoctorCallInfoInitParams): ButtonItem = start(initParams)

    /** A page that lists the call's times or prices. */
    fun details(initParams: DoctorCallInfoDetailsInitParams): ButtonItem
}
