package app.core

/**
 * The telemed offers' repository ([ProductOfferRepository]), served through Koin
 * ([KoinServiceLocator]); its members come with that feature.
 */
interface OfferRepository
