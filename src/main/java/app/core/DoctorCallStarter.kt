package app.core

/** Opens the home doctor call flow. */
interface DoctorCallStarter {
    fun start(initParams: DoctorCallInfoInitParams): ButtonItem
}
