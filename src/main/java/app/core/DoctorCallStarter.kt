package app.core

/** Opens the home doctor call flow. */
interface DoctorCallStarter {
    fun start(initParams: DoctorCallInfoInitParams): ButtonItem

    /** A page that lists the call's times or prices. */
    fun details(initParams: DoctorCallInfoDetailsInitParams): ButtonItem
}
