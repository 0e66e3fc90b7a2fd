/*
 * Builds the screen for an offer's details; both extra methods just delegate to create.
 */
package app.core

/**
 * Opens an offer's details screen.
 */
interface OfferScreenStarter {
    fun create(initParams: AppointmentParams): AppScreen

    fun createScreen(initParams: AppointmentParams): AppScreen = create(initParams)

    fun offerScreen(initParams: AppointmentParams): AppScreen = create(initParams)
}
