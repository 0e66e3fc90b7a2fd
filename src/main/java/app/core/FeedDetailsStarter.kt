package app.core

/**
 * The feed entries' detail screens: a home doctor call's details and a telemedicine consultation's.
 */
interface FeedDetailsStarter {
    fun createDoctorCallDetails(initParams: DoctorCallDetailsInitParams): ButtonItem

    /** A telemedicine consultation's details, opened from a feed entry. */
    fun createChat(initParams: ChatParams): ButtonItem

    /** The doctor call details' page on when the doctor arrives. */
    fun getScreen(): ButtonItem

    /** [createChat] as the medical card's consultations tab asks for it. */
    fun openTelemed(initParams: TelemedDetailsInitParams): ButtonItem

    /** The medical card's name for [createDoctorCallDetails]. */
    fun openDoctorCall(initParams: DoctorCallDetailsInitParams): ButtonItem = createDoctorCallDetails(initParams)
}

/** The main screen's name for [FeedDetailsStarter]. */
typealias FeedDetailsScreenStarter = FeedDetailsStarter
