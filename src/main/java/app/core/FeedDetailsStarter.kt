package app.core

/**
 * The feed entries' detail screens: a home doctor call's details and a consultation's chat.
 */
interface FeedDetailsStarter {
    fun createDoctorCallDetails(initParams: DoctorCallDetailsInitParams): ButtonItem

    fun createChat(initParams: ChatParams): ButtonItem

    /** The doctor call details' page on when the doctor arrives. */
    fun getScreen(): ButtonItem

    /** A telemedicine consultation's details (the medical card's consultations tab). */
    fun openTelemed(initParams: TelemedDetailsInitParams): ButtonItem

    /** The medical card's name for [createDoctorCallDetails]. */
    fun openDoctorCall(initParams: DoctorCallDetailsInitParams): ButtonItem = createDoctorCallDetails(initParams)
}

/** The main screen's name for [FeedDetailsStarter]. */
typealias FeedDetailsScreenStarter = FeedDetailsStarter
