package app.core

/**
 * The home doctor call's repository ([DoctorCallRepositoryImpl]), served through Koin
 * ([KoinServiceLocator]); its members come with that feature.
 */
interface DoctorCallRepository
