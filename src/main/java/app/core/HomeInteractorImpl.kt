package app.core

/**
 * Asks the server once per run of the app whether the user is in a partner store, and keeps the
 * answer as the home screen's in-store flag. A failed request leaves the flag as it was and is
 * asked again the next time the home screen starts.
 */
class HomeInteractorImpl(
    private val homeRepository: HomeRepository,
) : HomeInteractor {

    override fun initialize() {
        if (homeRepository.isInStoreCached()) return
        CoroutineLauncher.launch {
            try {
                homeRepository.setInStoreEnabled(homeRepository.fetchInStoreStatus())
                homeRepository.setInStoreCached(true)
            } catch (throwable: Throwable) {
                Logger2.LoggerInstance.error(throwable)
            }
        }
    }
}
