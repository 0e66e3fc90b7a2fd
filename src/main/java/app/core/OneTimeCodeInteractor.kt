package app.core

class OneTimeCodeInteractor(private val oneTimeCodeService: OneTimeCodeApi) {

    /**
     * Suspends until the service answers and returns its result unchanged.
     */
    suspend fun requestOneTimeCode(): Boolean {
        return oneTimeCodeService.postOneTimeCode()
    }
}
