package app.core

/**
 * Params of the home screen: the tab it opens on, and the params handed to that tab's screen.
 */
data class HomeParams(
    val homeTab: HomeTab = HomeTab.MAIN_SCREEN,
    val initParams: InitParams? = null,
) : InitParams

/** Home as the doctor call's pages go back to it. */
typealias DoctorRequestParams = HomeParams
