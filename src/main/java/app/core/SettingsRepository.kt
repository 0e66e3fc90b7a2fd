package app.core

/**
 * The app settings' repository, served through Koin ([KoinServiceLocator]).
 */
interface SettingsRepository
