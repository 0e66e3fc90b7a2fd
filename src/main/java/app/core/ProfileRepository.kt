package app.core

/**
 * The user's profile repository, served through Koin ([KoinServiceLocator]).
 */
interface ProfileRepository
