package app.core

/**
 * The cards-and-orders feature's repository (orders with their payments, the card-binding link),
 * served through Koin ([KoinServiceLocator]); its members come with that feature.
 */
interface CardAndOrdersRepository
