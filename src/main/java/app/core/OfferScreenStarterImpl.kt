/*
 * Builds an OfferDetails item from the given appointment parameters on every call.
 */
package app.core

class OfferScreenStarterImpl: OfferScreenStarter {
    override fun create(initParams : AppointmentParams) : ButtonItem {
        return OfferDetails(initParams)
    }
}
