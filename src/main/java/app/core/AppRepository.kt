package app.core

/**
 * The useful-habits feature's repository (popular questions, free items, promo codes), served
 * through Koin ([KoinServiceLocator]); its members come with that feature.
 */
interface AppRepository
