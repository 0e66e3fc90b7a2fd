package app.core

/**
 * The feed entries' detail screens: a home doctor call's details and a consultation's chat.
 */
interface FeedDetailsStarter {
    fun createDoctorCallDetails(initParams: DoctorCallDetailsInitParams): ButtonItem

    fun createChat(initParams: ChatParams): ButtonItem
}

/** The main screen's name for [FeedDetailsStarter]. */
typealias FeedDetailsScreenStarter = FeedDetailsStarter
